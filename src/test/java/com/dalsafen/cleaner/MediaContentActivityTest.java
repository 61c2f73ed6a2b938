package com.dalsafen.cleaner;

import static com.dalsafen.cleaner.MediaStoreRows.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.systemoptimizer.wrapper.DataController;
import com.dalsafen.parsing.GetAllFilesSdCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/** A category of the storage overview, listed in MediaContentActivity: delete, filter, share, details. */
@RunWith(RobolectricTestRunner.class)
public class MediaContentActivityTest {
    private ActivityController<StorageMediaManager> overview;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MediaStoreRows.install();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scans with the overview, taps its row and opens the category list with the row's intent. */
    private MediaContentActivity openFromOverview(int rowId) {
        overview = Robolectric.buildActivity(StorageMediaManager.class).setup();
        idle();
        overview.get().findViewById(rowId).performClick();
        Intent intent = shadowOf(overview.get()).getNextStartedActivity();
        MediaContentActivity activity = Robolectric.buildActivity(MediaContentActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static ListView list(MediaContentActivity activity) {
        return activity.findViewById(R.id.listview);
    }

    /** The row as the list binds it. */
    private static View row(MediaContentActivity activity, int position) {
        ListView list = list(activity);
        return list.getAdapter().getView(position, null, list);
    }

    private static CheckBox checkBox(View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = checkBox(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tick(MediaContentActivity activity, int position) {
        checkBox(row(activity, position)).performClick();
    }

    private static String text(MediaContentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void deletingTickedFilesAfterConfirmOpensResultScreen() throws IOException {
        long now = System.currentTimeMillis();
        File a = file("Music/a.mp3", 4096);
        File b = file("Music/b.mp3", 2048);
        File c = file("Music/c.mp3", 1024);
        for (File f : new File[]{a, b, c}) {
            MediaStoreRows.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, f, now);
        }
        MediaContentActivity activity = openFromOverview(R.id.audio_linear_junk);
        assertEquals(3, list(activity).getAdapter().getCount());

        // Largest first: rows 0 and 2 are a.mp3 and c.mp3.
        tick(activity, 0);
        tick(activity, 2);
        assertEquals("2 files (5 KB)", text(activity, R.id.delete_text));
        activity.findViewById(R.id.deleteallbutton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.confirm_delete_alert), shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(a.exists());
        assertTrue(b.exists());
        assertFalse(c.exists());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultScreenActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(5120, result.getLongExtra("totalrelease", 0));
        assertEquals("5 KB ", result.getStringExtra("sizeTxt"));
        assertEquals(1, list(activity).getAdapter().getCount());

        // Back on the overview, the music row shows what is left.
        assertEquals(1024 * 2, GetAllFilesSdCard.TotalAudioySize);
        overview.pause().resume();
        assertEquals("1 file (2 KB)", ((TextView) overview.get().findViewById(R.id.musicsize)).getText().toString());
    }

    @Test
    public void selectAllTicksEveryFilePastTheAdRows() throws IOException {
        // Seven files make eight rows: an ad row sits before the sixth file.
        File[] files = new File[7];
        for (int i = 0; i < files.length; i++) {
            files[i] = file("Music/" + i + ".mp3", 1024 * (i + 1));
            MediaStoreRows.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, files[i], 0);
        }
        MediaContentActivity activity = openFromOverview(R.id.audio_linear_junk);
        assertEquals(8, list(activity).getAdapter().getCount());

        activity.getSupportActionBar().getCustomView().performClick();
        assertEquals("7 files (28 KB)", text(activity, R.id.delete_text));
        activity.findViewById(R.id.deleteallbutton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        for (File f : files) {
            assertFalse(f.exists());
        }
        assertEquals(28 * 1024, shadowOf(activity).getNextStartedActivity().getLongExtra("totalrelease", 0));
    }

    @Test
    public void deleteWithNothingTickedOnlyWarns() throws IOException {
        File a = file("Music/a.mp3", 4096);
        MediaStoreRows.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, a, 0);
        MediaContentActivity activity = openFromOverview(R.id.audio_linear_junk);

        shadowOf(activity).clickMenuItem(R.id.item_delete);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.storage_selection), shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.exists());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bigFileFilterKeepsFilesAboveTheChosenSize() throws IOException {
        file("Movies/small.mkv", 12L << 20);
        file("Movies/mid.mkv", 30L << 20);
        file("Movies/large.mkv", 120L << 20);
        MediaContentActivity activity = openFromOverview(R.id.bigfiles_linear);
        ListAdapter rows = list(activity).getAdapter();
        assertEquals(3, rows.getCount());

        // Above 25 MB, any number of files.
        shadowOf(activity).clickMenuItem(R.id.setting);
        Dialog filter = ShadowDialog.getLatestDialog();
        ((Spinner) filter.findViewById(R.id.select_size)).setSelection(1);
        filter.findViewById(R.id.bigfile_alrt_details).performClick();
        idle();
        assertEquals(2, rows.getCount());

        // Nothing is above 1 GB: a toast, and the list stays as it was.
        shadowOf(activity).clickMenuItem(R.id.setting);
        filter = ShadowDialog.getLatestDialog();
        ((Spinner) filter.findViewById(R.id.select_size)).setSelection(4);
        filter.findViewById(R.id.bigfile_alrt_details).performClick();
        idle();
        assertEquals(activity.getString(R.string.filenotfound), ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows.getCount());
    }

    @Test
    public void shareSendsTickedFilesAndDetailsShowTheFile() throws IOException {
        long now = System.currentTimeMillis();
        MediaStoreRows.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file("Movies/a.mp4", 4096), now);
        MediaStoreRows.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file("Movies/b.mp4", 2048), now);
        MediaContentActivity activity = openFromOverview(R.id.video_linear_junk);

        tick(activity, 0);
        tick(activity, 1);
        shadowOf(activity).clickMenuItem(R.id.item_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("video/*", share.getType());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        for (Uri uri : uris) {
            assertEquals("com.dalsafen.cleaner.provider", uri.getAuthority());
        }

        // A long press shows the file's details; their share button sends that one file.
        row(activity, 1).findViewById(R.id.mediarel).performLongClick();
        idle();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) details.findViewById(R.id.filenme_detail)).getText().toString().contains("b.mp4"));
        assertTrue(((TextView) details.findViewById(R.id.percent_saved_space)).getText().toString().contains("2 KB"));
        details.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("Movies/b.mp4"));
        assertEquals(2, DataController.getInstance().Video.size());
    }
}
