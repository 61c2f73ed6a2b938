package com.dalsafen.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.systemoptimizer.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

/** App manager: user apps with size and date, uninstall, backup to Archived, delete a backup. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @Test
    public void listsUninstallsBacksUpAndDeletesArchivedApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File[] old = Constant.APP_BACKUP_PATH.listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        // notes.apk: a manifest-only APK (package org.example.notes, label Notes) made with aapt.
        File apk = new File(Files.createTempDirectory("apk").toFile(), "base.apk");
        try (InputStream in = getClass().getResourceAsStream("notes.apk")) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        long modified = 1_700_000_000_000L;
        apk.setLastModified(modified);
        install("org.example.notes", "Notes", apk.getPath(), 0);
        install("org.example.system", "System Tool", apk.getPath(), ApplicationInfo.FLAG_SYSTEM);

        AppManager activity = Robolectric.buildActivity(AppManager.class).setup().get();
        ListView appList = activity.findViewById(R.id.app_list);
        Button installedBtn = activity.findViewById(R.id.installed_btn);
        Button archivedBtn = activity.findViewById(R.id.archived_btn);
        waitFor(() -> appList.getAdapter() != null);
        // User apps only: this app and Notes, alphabetically; this app can't be uninstalled.
        assertEquals("Installed (2)", installedBtn.getText().toString());
        View own = row(appList, 0);
        assertEquals(app.getString(R.string.app_name), text(own, R.id.app_name));
        assertFalse(own.findViewById(R.id.uninstall_btn).isEnabled());
        View notes = row(appList, 1);
        assertEquals("Notes", text(notes, R.id.app_name));
        assertEquals("532 B | " + new SimpleDateFormat("MM/dd/yyyy").format(new Date(modified)),
                text(notes, R.id.size_date));

        // Backup: the APK lands in the backup folder and shows under Archived; a file there that
        // is no APK is left out.
        Constant.APP_BACKUP_PATH.mkdirs();
        Files.write(new File(Constant.APP_BACKUP_PATH, "broken.apk").toPath(), new byte[] {1, 2, 3});
        notes.findViewById(R.id.backup_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.backup).performClick();
        File backup = new File(Constant.APP_BACKUP_PATH, "Notes.apk");
        assertEquals(532, backup.length());
        waitFor(() -> archivedBtn.getText().toString().equals("Archived (1)"));
        ListView archivedList = activity.findViewById(R.id.archived_app_list);
        View archived = row(archivedList, 0);
        assertEquals("Notes", text(archived, R.id.app_name));

        // Uninstall: the system uninstall screen for the package, then the list reloads.
        ListAdapter before = appList.getAdapter();
        row(appList, 1).findViewById(R.id.uninstall_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.uninstall).performClick();
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:org.example.notes"), delete.getData());
        shadowOf(app.getPackageManager()).deletePackage("org.example.notes");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.notes")));
        waitFor(() -> appList.getAdapter() != before);
        assertEquals("Installed (1)", installedBtn.getText().toString());
        AlertDialog summary = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("532 B", ((TextView) summary.findViewById(R.id.size_txt)).getText().toString());

        // Delete the archived APK.
        activity.findViewById(R.id.archived_btn).performClick();
        row(archivedList, 0).findViewById(R.id.delete_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(backup.exists());
        assertEquals("Archived (0)", archivedBtn.getText().toString());
    }

    private static void install(String pkg, String label, String path, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.2";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = path;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until the loader thread's result has landed (at most 10 s). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
