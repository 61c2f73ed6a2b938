package com.cyleto.services;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.cyleto.androidantimalware.UILApplication;
import com.cyleto.data.model.AppInfo;
import com.cyleto.data.model.Constants;
import com.cyleto.data.model.Global;

import org.apache.commons.codec.digest.DigestUtils;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Apps, APK files, definitions and waits shared by the anti-malware engine tests. */
public final class EngineTestSupport {
    private EngineTestSupport() {
    }

    /** The 68-byte EICAR anti-malware test file, built in two parts so this source is no test file itself. */
    public static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$" + "EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    /** Writes the EICAR test file and returns its entry as the deep scan saves it. */
    public static AppInfo testFile(File file) throws IOException {
        Files.write(file.toPath(), EICAR.getBytes(StandardCharsets.US_ASCII));
        AppInfo info = new AppInfo();
        info.isMalwareEicarFile = info.isWhiteListNonApkFile = true;
        info.appName = file.getName();
        info.sourceDir = file.getPath();
        info.mt = Constants.fileMalwareType;
        return info;
    }

    /** Writes an APK file and returns its entry as the deep scan saves a flagged one. */
    public static AppInfo apkFile(File file) throws IOException {
        AppInfo info = new AppInfo();
        info.isApk = true;
        info.pn = info.appName = file.getName();
        info.sourceDir = zip(file, "classes.dex", "bad code").getPath();
        info.mt = "Trojan.Test";
        return info;
    }

    /** Writes a zip with the given entries (name, text, name, text...). */
    public static File zip(File file, String... entries) throws IOException {
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                ZipEntry entry = new ZipEntry(entries[i]);
                entry.setTime(0);
                out.putNextEntry(entry);
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    public static String sha1(File file) throws IOException {
        return DigestUtils.sha1Hex(Files.readAllBytes(file.toPath()));
    }

    public static String sha1(String text) {
        return DigestUtils.sha1Hex(text.getBytes(StandardCharsets.UTF_8));
    }

    public static void define(String sha1, String malwareType) {
        UILApplication.getInstance().db.getWritableDatabase()
                .execSQL("INSERT OR REPLACE INTO malware VALUES (?, ?)", new Object[]{sha1, malwareType});
    }

    /** A zip holding one definitions database with the given malware rows (sha1, type, ...). */
    public static byte[] definitions(String name, String... rows) throws Exception {
        File file = new File(UILApplication.getInstance().getCacheDir(), name + ".db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE malware (sha1 TEXT PRIMARY KEY, mt TEXT)");
        for (int i = 0; i < rows.length; i += 2)
            db.execSQL("INSERT INTO malware VALUES (?, ?)", new Object[]{rows[i], rows[i + 1]});
        db.close();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(name + ".db"));
            out.write(Files.readAllBytes(file.toPath()));
        }
        return bytes.toByteArray();
    }

    public static String release(int version, String url, String name) {
        return "{\"sReleaseVersion\":" + version + ",\"sDownloadUrl\":\"" + url + "\",\"sDBName\":\"" + name + "\"}";
    }

    /** Installs a launchable app whose APK is apk, and lists it for the "pm" stand-in. */
    public static void install(String pn, String label, File apk) throws IOException {
        UILApplication app = UILApplication.getInstance();
        PackageInfo pi = new PackageInfo();
        pi.packageName = pn;
        pi.versionName = "1.0";
        pi.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pn;
        pi.applicationInfo.sourceDir = apk.getPath();
        pi.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(pi);
        ComponentName main = new ComponentName(pn, pn + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        File list = new File(System.getenv("PM_PACKAGES"));
        String old = list.isFile() ? new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8) : "";
        Files.write(list.toPath(), (old + pn + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** Empties the "pm" stand-in's list; each test starts with no app installed. */
    public static void clearPackages() throws IOException {
        Files.write(new File(System.getenv("PM_PACKAGES")).toPath(), new byte[0]);
    }

    /** Idles the main looper in 100 ms steps of fake time until done, for up to 20 s of real time. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitForStopSelf(Service service) throws InterruptedException {
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    /**
     * Starts a scan of the given type as the scan screen does, registers a client that keeps the
     * progress bundles, waits until the service stops itself, destroys it and returns SAVEMALWARES.
     */
    public static List<AppInfo> scan(int type, List<Bundle> progress) throws Exception {
        UILApplication app = UILApplication.getInstance();
        Intent intent = new Intent(app, ScannerService.class).putExtra(Constants.IntentValues.SCANTYPE.name(), type);
        ServiceController<ScannerService> controller = Robolectric.buildService(ScannerService.class, intent).create();
        Message register = Message.obtain(null, ScannerService.MSG_REGISTER_CLIENT);
        register.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                progress.add(msg.getData());
            }
        });
        new Messenger(controller.get().onBind(intent)).send(register);
        controller.startCommand(0, 1);
        waitForStopSelf(controller.get());
        controller.destroy();
        if (!Global.isObjExist(app, Constants.SerializeFileName.SAVEMALWARES.name())) return new ArrayList<>();
        return (List<AppInfo>) Global.getObj(app, Constants.SerializeFileName.SAVEMALWARES.name());
    }
}
