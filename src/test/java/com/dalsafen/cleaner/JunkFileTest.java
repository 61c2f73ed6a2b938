package com.dalsafen.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.systemoptimizer.global.GlobalMethods;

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
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;

/** Junk scan, clean, category and file lists. */
@RunWith(RobolectricTestRunner.class)
public class JunkFileTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static File write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /**
     * Runs the scan with the screen's posts handled while the scan thread still lives, as a UI
     * thread would: the thread is held at its last step, the synchronized
     * {@code scanProgress.setProgress} after its last post, while that post runs.
     */
    private static JunkFile scan() throws Exception {
        ActivityController<JunkFile> controller = Robolectric.buildActivity(JunkFile.class).setup();
        JunkFile activity = controller.get();
        Field field = JunkFile.class.getDeclaredField("systemCheckJunkThread");
        field.setAccessible(true);
        Thread thread = (Thread) field.get(activity);
        ProgressBar progress = activity.findViewById(R.id.scan_progress_junk);
        long deadline = System.nanoTime() + 20_000_000_000L;
        synchronized (progress) {
            while (thread.isAlive() && !blockedIn(thread, "setProgress") && System.nanoTime() < deadline) {
                if (blockedIn(thread, "setMax")) {
                    progress.wait(1);
                } else {
                    Thread.sleep(1);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        thread.join(20000);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean blockedIn(Thread thread, String method) {
        StackTraceElement[] stack = thread.getStackTrace();
        return thread.getState() == Thread.State.BLOCKED && stack.length > 0 && stack[0].getMethodName().endsWith(method);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanShowsEachCategoryAndTheTotal() throws Exception {
        ShadowEnvironment.addExternalDir("primary");
        // Without all-files access the screen only asks for it.
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        JunkFile denied = Robolectric.buildActivity(JunkFile.class).setup().get();
        assertEquals(View.VISIBLE, denied.findViewById(R.id.permission_req).getVisibility());
        assertEquals("Permission required", text(denied, R.id.permission_req));
        assertEquals(View.GONE, denied.findViewById(R.id.memory_txt_junk).getVisibility());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        File root = Environment.getExternalStorageDirectory();
        write(new File(root, "a.tmp"), 3000);
        write(new File(root, "logs/b.log"), 1000);
        write(new File(root, "Download/old.apk"), 5000);
        new File(root, "Movies").mkdirs();
        try (RandomAccessFile big = new RandomAccessFile(new File(root, "Movies/big.mkv"), "rw")) {
            big.setLength(11L * 1024 * 1024);
        }
        File unused = write(new File(root, "Oldstuff/notes.txt"), 2048).getParentFile();
        unused.setLastModified(System.currentTimeMillis() - 90 * DAY);
        new File(root, "Empty").mkdirs();
        // An installed office app keeps both of its folders.
        GameBoosterTest.install("cn.wps.moffice_eng", "WPS Office", 0);
        write(new File(root, "KingsoftOffice/a.doc"), 1024).getParentFile().setLastModified(System.currentTimeMillis() - 90 * DAY);
        write(new File(root, "KingsoftOfficeBackup/b.doc"), 1024).getParentFile().setLastModified(System.currentTimeMillis() - 90 * DAY);

        JunkFile activity = scan();

        assertEquals(GlobalMethods.readableFileSize(4000), text(activity, R.id.temp_info_junk));
        assertEquals(GlobalMethods.readableFileSize(5000), text(activity, R.id.apkfile_info_junk));
        assertEquals("11 MB", text(activity, R.id.biggest_junk));
        assertEquals(GlobalMethods.readableFileSize(2048), text(activity, R.id.unusedfolder_info_junk));
        assertEquals(GlobalMethods.readableFileSize(4000), text(activity, R.id.memory_txt_junk));
        // Under 100 MB the header turns orange, and stays so once the scan's colour animation is over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(Color.parseColor("#cd8800"), ((ColorDrawable) activity.findViewById(R.id.junkfile_colorlayout).getBackground()).getColor());
        // The icon progress loop ends with the scan: after its last step nothing more is posted.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1500);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void cleanDeletesTheCheckedFilesAndShowsTheFreedSize() throws Exception {
        ShadowEnvironment.addExternalDir("primary");
        File root = Environment.getExternalStorageDirectory();
        File tmp = write(new File(root, "a.tmp"), 3000);
        File apk = write(new File(root, "Download/old.apk"), 5000);
        new File(root, "Movies").mkdirs();
        File bigFile = new File(root, "Movies/big.mkv");
        try (RandomAccessFile big = new RandomAccessFile(bigFile, "rw")) {
            big.setLength(11L * 1024 * 1024);
        }
        File unused = write(new File(root, "Oldstuff/notes.txt"), 2048).getParentFile();
        unused.setLastModified(System.currentTimeMillis() - 90 * DAY);
        File empty = new File(root, "Empty");
        empty.mkdirs();

        JunkFile activity = scan();
        activity.findViewById(R.id.apkfile_select_all).performClick();
        activity.findViewById(R.id.unusedfolder_select_all).performClick();
        assertEquals(GlobalMethods.readableFileSize(3000 + 5000 + 2048), text(activity, R.id.memory_txt_junk));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // "No" on the confirm dialog keeps everything.
        activity.findViewById(R.id.cleanbutton_junk).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tmp.exists() && apk.exists() && unused.exists());
        activity.findViewById(R.id.cleanbutton_junk).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Field field = JunkFile.class.getDeclaredField("cleanallThread");
        field.setAccessible(true);
        ((Thread) field.get(activity)).join(20000);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(tmp.exists());
        assertFalse(apk.exists());
        assertFalse(unused.exists());
        assertFalse(empty.exists());
        assertTrue(bigFile.exists());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultScreenActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(3000 + 5000 + 2048, result.getLongExtra("totalrelease", 0));
        assertTrue(result.getBooleanExtra("IsComingFromJunk", false));
        assertTrue(activity.isFinishing());
    }

    /** Rows of a list screen's ListView, by the text of their file_name. */
    private static View row(Activity activity, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.junk_detail_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.file_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void listsChangeTheTotalAndShowFolderContents() throws Exception {
        ShadowEnvironment.addExternalDir("primary");
        File root = Environment.getExternalStorageDirectory();
        write(new File(root, "a.tmp"), 3000);
        write(new File(root, "logs/b.log"), 1000);
        File notes = write(new File(root, "Oldstuff/notes.txt"), 2048);
        write(new File(root, "Oldstuff/sub/deep.txt"), 1000);
        notes.getParentFile().setLastModified(System.currentTimeMillis() - 90 * DAY);
        JunkFile junk = scan();

        // Category list: unchecking the log category leaves the temp files in the total.
        junk.findViewById(R.id.temofile_linear_junk).performClick();
        Intent toCategories = shadowOf(junk).getNextStartedActivity();
        JunkCategoryList categories = Robolectric.buildActivity(JunkCategoryList.class, toCategories).setup().get();
        row(categories, junk.getString(R.string.Log_Folder)).findViewById(R.id.check).performClick();
        assertTrue(text(categories, R.id.total_info).endsWith(GlobalMethods.readableFileSize(3000)));
        categories.onBackPressed();
        shadowOf(junk).receiveResult(toCategories, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        assertEquals(GlobalMethods.readableFileSize(3000), text(junk, R.id.memory_txt_junk));

        // File list: checking the unused folder adds its whole size.
        junk.findViewById(R.id.unusedfolder_linear_junk).performClick();
        Intent toFiles = shadowOf(junk).getNextStartedActivity();
        JunkDetail files = Robolectric.buildActivity(JunkDetail.class, toFiles).setup().get();
        View folderRow = row(files, "Oldstuff");
        folderRow.findViewById(R.id.check).performClick();
        files.onBackPressed();
        shadowOf(junk).receiveResult(toFiles, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        assertEquals(GlobalMethods.readableFileSize(3000 + 3048), text(junk, R.id.memory_txt_junk));

        // The folder row opens its contents with their sizes; the info button shows the path.
        folderRow.findViewById(R.id.junkdetail_clicklayout).performClick();
        Intent toFolder = shadowOf(files).getNextStartedActivity();
        assertEquals(notes.getParent(), toFolder.getStringExtra("filepath"));
        UnUsedFolderDetail folder = Robolectric.buildActivity(UnUsedFolderDetail.class, toFolder).setup().get();
        assertEquals(GlobalMethods.size(folder, 1000), ((TextView) row(folder, "sub").findViewById(R.id.file_size)).getText().toString());
        View notesRow = row(folder, "notes.txt");
        assertEquals(GlobalMethods.size(folder, 2048), ((TextView) notesRow.findViewById(R.id.file_size)).getText().toString());
        notesRow.findViewById(R.id.info).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(notes.getPath(), ((TextView) ((ViewGroup) popup.getContentView()).getChildAt(0)).getText().toString());
    }
}
