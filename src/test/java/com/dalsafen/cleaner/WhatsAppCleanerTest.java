package com.dalsafen.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalsafen.cleaner.Latest_SAC.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The WhatsApp cleaner on a WhatsApp media tree and installed packages the test makes. */
@RunWith(RobolectricTestRunner.class)
public class WhatsAppCleanerTest {
    private static final int[] SIZE_VIEWS = {R.id.pictursize, R.id.videosize, R.id.musicsize, R.id.docsize,
            R.id.voicenotesize, R.id.wallpapersize, R.id.gifsize, R.id.profilepicsize};
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private Application app;
    private File root;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        root = Environment.getExternalStorageDirectory();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Destroying the screens stops their native-ad timers. */
    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
    }

    private void file(String path, int size) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
    }

    /**
     * One file per category under media (its folders named prefix + kind), sizes base+1 .. base+8
     * in the order of SIZE_VIEWS, plus files the scan must skip or must find one folder down.
     */
    private void mediaTree(String media, String prefix, int base) throws IOException {
        file(media + prefix + "Images/a.jpg", base + 1);
        file(media + prefix + "Video/v.mp4", base + 2);
        file(media + prefix + "Audio/x.mp3", base + 3);
        file(media + prefix + "Documents/d.pdf", base + 4);
        file(media + prefix + "Voice Notes/201/ptt.opus", base + 5);
        file(media + "WallPaper/w.jpg", base + 6);
        file(media + prefix + "Animated Gifs/g.mp4", base + 7);
        file(media + prefix + "Profile Photos/p.jpg", base + 8);
        file(media + prefix + "Images/Sent/b.jpg", 500);
        file(media + prefix + "Images/notes.txt", 5);
        file(media + prefix + "Images/Other/o.jpg", 5);
        file(media + prefix + "Voice Notes/.nomedia", 0);
        file(media + prefix + "Animated Gifs/still.gif", 5);
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Each tab's eight counts: images hold a.jpg and Sent/b.jpg, the others their one file. */
    private static void assertCounts(Fragment tab, int base) {
        for (int i = 0; i < SIZE_VIEWS.length; i++) {
            String expected = i == 0 ? "2 file (" + (base + 1 + 500) + " B)" : "1 file (" + (base + 1 + i) + " B)";
            assertEquals(expected, text(tab.getView(), SIZE_VIEWS[i]));
        }
    }

    /** Clicks a home-screen tile and returns the activity it starts. */
    private Intent clickHomeTile(int id) {
        // A storage volume, so that the home screen can ask for all-files access.
        ShadowEnvironment.addExternalDir("sdcard");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(home);
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        home.get().findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        idle();
        return controller;
    }

    /** Both variants installed, each with its media tree in the older layout. */
    private void bothVariants() throws IOException {
        install("com.whatsapp");
        install("com.whatsapp.w4b");
        mediaTree("WhatsApp/Media/", "WhatsApp ", 0);
        mediaTree("WhatsApp Business/Media/", "WhatsApp Business ", 100);
    }

    private ActivityController<WhatsAppManager> openManager() throws IOException {
        bothVariants();
        return start(WhatsAppManager.class, new Intent(app, WhatsAppManager.class));
    }

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.listview1);
    }

    private static View row(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getChildAt(position);
    }

    /** Answers the confirm dialog with Yes and returns its message. */
    private static String confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return message;
    }

    /** The screen restarts itself, then the result screen opens and shows the freed size. */
    private void assertResult(Activity screen, long freed) {
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getIntent().getComponent(), shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals(freed, result.getLongExtra("totalrelease", -1));
        ResultScreenActivity shown = start(ResultScreenActivity.class, result).get();
        assertEquals(freed + " B", text(shown.getWindow().getDecorView(), R.id.result_size));
    }

    @Test
    public void whatsAppTileOpensATabPerVariantThatCountsAndSizesEachCategory() throws IOException {
        bothVariants();

        WhatsAppManager manager = start(WhatsAppManager.class, clickHomeTile(R.id.whatsapp_cleaner_cardView)).get();

        TabLayout tabs = manager.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("WhatsApp", tabs.getTabAt(0).getText().toString());
        assertEquals("WhatsApp Business", tabs.getTabAt(1).getText().toString());
        assertCounts(manager.tabAdapter.getItem(0), 0);
        assertCounts(manager.tabAdapter.getItem(1), 100);
    }

    @Test
    public void receivedAndSentListDeletesTheCheckedFileAndTheCountDrops() throws IOException {
        ActivityController<WhatsAppManager> manager = openManager();
        Fragment tab = manager.get().tabAdapter.getItem(0);
        tab.getView().findViewById(R.id.picture_linear_junk).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(5, open.getIntExtra("Index", 0));
        assertEquals("Images", open.getStringExtra("Tittle"));
        WhatsAppMediaContent images = start(WhatsAppMediaContent.class, open).get();
        WhatsAppFragment received = (WhatsAppFragment) images.adpter.getItem(0);
        WhatsAppFragment sent = (WhatsAppFragment) images.adpter.getItem(1);
        assertEquals(1, received.listview1.getAdapter().getCount());
        assertEquals(1, sent.listview1.getAdapter().getCount());

        // Delete with nothing ticked only asks for a selection; Yes deletes nothing.
        received.deleteallbutton.performClick();
        assertEquals(app.getString(R.string.storage_selection), confirm());
        assertTrue(new File(root, "WhatsApp/Media/WhatsApp Images/a.jpg").exists());

        row(received.listview1, 0).findViewById(R.id.checkBox).performClick();
        assertEquals("(1 " + app.getString(R.string.file_) + ",1 B " + app.getString(R.string.size1) + ")", received.delete_text.getText().toString());
        received.deleteallbutton.performClick();
        confirm();

        assertFalse(new File(root, "WhatsApp/Media/WhatsApp Images/a.jpg").exists());
        assertTrue(new File(root, "WhatsApp/Media/WhatsApp Images/Sent/b.jpg").exists());
        assertEquals(1, WhatsAppManager.handle.WhatsAppimagesReceived.size());
        assertResult(images, 1);
        // The restarted screen: Received is empty and has no Delete, Sent keeps b.jpg.
        WhatsAppMediaContent again = start(WhatsAppMediaContent.class, open).get();
        assertEquals(View.GONE, ((WhatsAppFragment) again.adpter.getItem(0)).deleteallbutton.getVisibility());
        assertEquals(1, ((WhatsAppFragment) again.adpter.getItem(1)).listview1.getAdapter().getCount());
        // Back on the manager the tab scans again.
        manager.pause().resume();
        idle();
        assertEquals("1 file (500 B)", text(tab.getView(), R.id.pictursize));
    }

    @Test
    public void singleListDeletesTheSelectedVoiceNotesAndAnEmptyListHasNoDelete() throws IOException {
        ActivityController<WhatsAppManager> manager = openManager();
        Fragment tab = manager.get().tabAdapter.getItem(0);
        tab.getView().findViewById(R.id.voicenote_linear_junk).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(8, open.getIntExtra("Index", 0));
        WhatsAppMediaContentSingleTab notes = start(WhatsAppMediaContentSingleTab.class, open).get();
        assertEquals(1, list(notes).getAdapter().getCount());

        notes.selectall.performClick();
        notes.deleteallbutton.performClick();
        confirm();

        assertFalse(new File(root, "WhatsApp/Media/WhatsApp Voice Notes/201/ptt.opus").exists());
        assertTrue(WhatsAppManager.handle.WhatsAppVoiceNotesReceived.isEmpty());
        assertResult(notes, 5);

        // The restarted list is empty: no list and no Delete button.
        WhatsAppMediaContentSingleTab empty = start(WhatsAppMediaContentSingleTab.class, open).get();
        assertEquals(View.GONE, list(empty).getVisibility());
        assertEquals(View.GONE, empty.deleteallbutton.getVisibility());
        manager.pause().resume();
        idle();
        assertEquals("0 file (0 B)", text(tab.getView(), R.id.voicenotesize));
    }

    @Test
    public void aFileGoneSinceTheScanLeavesTheListAndFreesNothing() throws IOException {
        ActivityController<WhatsAppManager> manager = openManager();
        manager.get().tabAdapter.getItem(0).getView().findViewById(R.id.video_linear_junk).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(7, open.getIntExtra("Index", 0));
        WhatsAppMediaContent videos = start(WhatsAppMediaContent.class, open).get();
        WhatsAppFragment received = (WhatsAppFragment) videos.adpter.getItem(0);
        row(received.listview1, 0).findViewById(R.id.checkBox).performClick();
        assertTrue(new File(root, "WhatsApp/Media/WhatsApp Video/v.mp4").delete());

        received.deleteallbutton.performClick();
        confirm();

        assertTrue(WhatsAppManager.handle.WhatsAppVideoReceived.isEmpty());
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(0, result.getLongExtra("totalrelease", -1));
        ResultScreenActivity shown = start(ResultScreenActivity.class, result).get();
        assertEquals(View.GONE, shown.findViewById(R.id.result_size).getVisibility());
        assertEquals(app.getString(R.string.zero_sizerecoverd), text(shown.getWindow().getDecorView(), R.id.result_message));
    }

    @Test
    public void longPressShowsTheFileDetailsAndSharesItThroughTheFileProvider() throws IOException {
        ActivityController<WhatsAppManager> manager = openManager();
        manager.get().tabAdapter.getItem(0).getView().findViewById(R.id.doc_linear_junk).performClick();
        WhatsAppMediaContent docs = start(WhatsAppMediaContent.class, shadowOf(app).getNextStartedActivity()).get();
        WhatsAppFragment received = (WhatsAppFragment) docs.adpter.getItem(0);
        File pdf = new File(root, "WhatsApp/Media/WhatsApp Documents/d.pdf");

        row(received.listview1, 0).findViewById(R.id.linearmain).performLongClick();
        idle();
        View detail = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertEquals(app.getString(R.string.filename) + " d.pdf", text(detail, R.id.file_name));
        assertEquals(app.getString(R.string.filepath) + " " + pdf.getAbsolutePath(), text(detail, R.id.filepath));
        assertEquals(app.getString(R.string.filesize) + " 4 B", text(detail, R.id.filesize));

        detail.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dalsafen.cleaner.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/WhatsApp/Media/WhatsApp Documents/d.pdf"));
        assertEquals(4, app.getContentResolver().openInputStream(stream).available());
    }

    @Test
    public void whatsAppUtilityTileShowsTheInstalledVariantsMediaAndOpensItsLists() throws IOException {
        install("com.whatsapp.w4b");
        // Newer phones keep the media under Android/media/<package>.
        mediaTree("Android/media/com.whatsapp.w4b/WhatsApp Business/Media/", "WhatsApp Business ", 100);

        WhatsAppUtilityActivity utility = start(WhatsAppUtilityActivity.class, clickHomeTile(R.id.whatsapp_utility_cardView)).get();

        TabLayout tabs = utility.findViewById(R.id.tab_layout);
        assertEquals(1, tabs.getTabCount());
        assertEquals("WhatsApp Business", tabs.getTabAt(0).getText().toString());
        Fragment tab = utility.tabAdapter.getItem(0);
        assertCounts(tab, 100);
        tab.getView().findViewById(R.id.wallpaper_linear_junk).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("Index", 0));
        WhatsAppMediaContentSingleTab wallpapers = start(WhatsAppMediaContentSingleTab.class, open).get();
        assertEquals("w.jpg", text(row(list(wallpapers), 0), R.id.title));
    }
}
