package com.dalsafen.duplicatefilescleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.wrapper.DataController;
import com.dalsafen.cleaner.MediaStoreRows;
import com.dalsafen.cleaner.R;
import com.dalsafen.cleaner.ResultScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** The duplicate finder: the scan's groups, their tabs, the selection presets and the delete. */
@RunWith(RobolectricTestRunner.class)
public class DuplicateFilesTest {
    private File root;

    @Before
    public void setUp() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MediaStoreRows.install();
        root = Environment.getExternalStorageDirectory();
        byte[] photo = content(5000, 1);
        byte[] song = content(3000, 2);
        write("A/deep/dir/p.jpg", photo);
        write("DCIM/p.jpg", photo);
        write("Pictures/Old/p.jpg", photo);
        write("Backup/song.mp3", song);
        write("Music/song.mp3", song);
        // Same size as the photo, other bytes: not a copy.
        write("Documents/other.jpg", content(5000, 3));
        write("Documents/empty.txt", new byte[0]);
        write("Documents/empty2.txt", new byte[0]);
    }

    private static byte[] content(int size, int seed) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * seed + seed);
        }
        return bytes;
    }

    private void write(String path, byte[] bytes) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the scan screen and opens the results screen it starts. */
    private DataFillerActivity scanAndShow() {
        ScanningClass scan = Robolectric.buildActivity(ScanningClass.class).setup().get();
        idle();
        assertTrue(scan.isFinishing());
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(DataFillerActivity.class.getName(), next.getComponent().getClassName());
        DataFillerActivity results = Robolectric.buildActivity(DataFillerActivity.class, next).setup().get();
        idle();
        return results;
    }

    private static RecyclerViewFragment tab(DataFillerActivity results, int position) {
        ViewPager pager = results.findViewById(R.id.viewpager);
        pager.setCurrentItem(position);
        idle();
        for (Fragment fragment : results.getSupportFragmentManager().getFragments()) {
            if (fragment == results.adpter.getRegisteredFragment(position)) {
                return (RecyclerViewFragment) fragment;
            }
        }
        throw new AssertionError("tab " + position + " not shown");
    }

    /** The paths under the storage root that are ticked, in list order. */
    private String ticked() {
        StringBuilder paths = new StringBuilder();
        for (FileDetails file : DataController.getInstance().duplicateList) {
            if (file.isChecked()) {
                paths.append(file.getFilePath().substring(root.getPath().length() + 1)).append(' ');
            }
        }
        return paths.toString().trim();
    }

    @Test
    public void scanGroupsCopiesAndDeleteKeepsOneOfEach() {
        DataFillerActivity results = scanAndShow();

        DataController data = DataController.getInstance();
        assertEquals(5, data.duplicateList.size());
        assertEquals("1 1 1 2 2", groupNumbers());
        assertTrue(data.duplicateList.get(0).getFilePath().endsWith("p.jpg"));
        assertEquals(3, data.IndividualGroup.get(Constant.CategoryTypeID.pictures.getCategoryCode()).size());
        assertEquals(2, data.IndividualGroup.get(Constant.CategoryTypeID.audio.getCategoryCode()).size());
        assertEquals(2, data.uniqueIDDuplicateGroup.size());

        // The Picture tab lists the photo group under its title; the All tab both groups.
        assertEquals(4, tab(results, 3).mRecyclerView.getAdapter().getItemCount());
        RecyclerViewFragment all = tab(results, 0);
        assertEquals(7, all.mRecyclerView.getAdapter().getItemCount());

        // Keep the copy with the shortest path; on a tie, the first.
        shadowOf(results).clickMenuItem(R.id.stortestpath);
        assertEquals("A/deep/dir/p.jpg Pictures/Old/p.jpg Music/song.mp3", ticked());
        assertEquals("3 files (12.7 KB)", ((TextView) all.getView().findViewById(R.id.delete_text)).getText().toString());

        all.getView().findViewById(R.id.deleteallbutton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(new File(root, "A/deep/dir/p.jpg").exists());
        assertFalse(new File(root, "Pictures/Old/p.jpg").exists());
        assertFalse(new File(root, "Music/song.mp3").exists());
        assertTrue(new File(root, "DCIM/p.jpg").exists());
        assertTrue(new File(root, "Backup/song.mp3").exists());
        assertTrue(new File(root, "Documents/other.jpg").exists());
        // Every group is down to one file, so no group is left to show.
        assertEquals(0, data.duplicateList.size());
        Intent result = shadowOf(results).getNextStartedActivity();
        assertEquals(ResultScreenActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("isFromDuplicate", false));
        assertEquals(13000, result.getLongExtra("totalrelease", 0));
    }

    private static String groupNumbers() {
        String[] numbers = new String[DataController.getInstance().duplicateList.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = DataController.getInstance().duplicateList.get(i).getgroupNumber();
        }
        return String.join(" ", Arrays.asList(numbers));
    }

    @Test
    public void presetsLeaveOneCopyOfEachGroupUnticked() {
        DataFillerActivity results = scanAndShow();
        RecyclerViewFragment all = tab(results, 0);

        // On opening, every copy but the first of each group is ticked.
        assertEquals("DCIM/p.jpg Pictures/Old/p.jpg Music/song.mp3", ticked());
        shadowOf(results).clickMenuItem(R.id.unselectlast);
        assertEquals("A/deep/dir/p.jpg DCIM/p.jpg Backup/song.mp3", ticked());

        // Ticking the last unticked copy of a group is refused.
        all.mRecyclerView.scrollToPosition(3);
        idle();
        all.mRecyclerView.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.chkbox).performClick();
        assertEquals(results.getString(R.string.notwholegroup), ShadowToast.getTextOfLatestToast());
        assertEquals("A/deep/dir/p.jpg DCIM/p.jpg Backup/song.mp3", ticked());

        shadowOf(results).clickMenuItem(R.id.unselectall);
        assertEquals("", ticked());
        assertEquals("0 files (0 B)", ((TextView) all.getView().findViewById(R.id.delete_text)).getText().toString());
    }
}
