package com.cyleto.services;

import static com.cyleto.services.EngineTestSupport.EICAR;
import static com.cyleto.services.EngineTestSupport.define;
import static com.cyleto.services.EngineTestSupport.install;
import static com.cyleto.services.EngineTestSupport.sha1;
import static com.cyleto.services.EngineTestSupport.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;

import com.cyleto.androidantimalware.UILApplication;
import com.cyleto.data.model.AppInfo;
import com.cyleto.data.model.Constants;
import com.cyleto.data.model.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Quick and deep scans of ScannerService, started and bound as the scan screen does. */
@RunWith(RobolectricTestRunner.class)
public class ScannerServiceTest {
    private UILApplication app;
    private final List<Bundle> progress = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = UILApplication.getInstance();
        EngineTestSupport.clearPackages();
    }

    private List<AppInfo> scan(int type) throws Exception {
        return EngineTestSupport.scan(type, progress);
    }

    private AppInfo find(List<AppInfo> list, String name) {
        for (AppInfo info : list) if (name.equals(info.appName)) return info;
        return null;
    }

    @Test
    public void quickScanFlagsListedAppSkipsWhitelistedAndReports() throws Exception {
        File dir = app.getCacheDir();
        File bad = zip(new File(dir, "bad.apk"), "classes.dex", "bad code");
        File white = zip(new File(dir, "white.apk"), "classes.dex", "white code");
        install("org.example.bad", "Bad Game", bad);
        install("org.example.white", "Trusted Tool", white);
        install("org.example.clean", "Clean Notes", zip(new File(dir, "clean.apk"), "classes.dex", "clean code"));
        File storageFile = new File(Environment.getExternalStorageDirectory(), "eicar.com");
        Files.write(storageFile.toPath(), EICAR.getBytes(StandardCharsets.US_ASCII));
        define(sha1(bad), "Trojan.Test");
        define(sha1(white), "Adware.Test");
        app.db.add_whitelist("org.example.white", "Trusted Tool", "Adware.Test", white.getPath(), 0);

        List<AppInfo> found = scan(0);

        assertEquals(1, found.size());
        AppInfo info = found.get(0);
        assertEquals("org.example.bad", info.pn);
        assertEquals("Bad Game", info.appName);
        assertEquals("Trojan.Test", info.mt);
        assertFalse(info.isApk);
        try (Cursor history = app.db.getReadableDatabase().rawQuery("SELECT malware_count, log_type, app_names FROM history", null)) {
            assertEquals(1, history.getCount());
            history.moveToFirst();
            assertEquals(1, history.getInt(0));
            assertEquals(Global.ScanLogs.SCM.ordinal(), history.getInt(1));
            assertEquals("Bad Game,", history.getString(2));
        }
        boolean counted = false;
        for (Bundle b : progress) counted |= b.getInt(Constants.IntentValues.MALWARECOUNT.name()) == 1;
        assertTrue("client got the malware count", counted);
        assertTrue("client told to unbind", progress.get(progress.size() - 1).getBoolean(Constants.IntentValues.UNBIND.name()));
    }

    /** When the app list cannot be saved, the installed apps are still scanned. */
    @Test
    public void quickScanWithAnUnsavableAppListStillScansTheApps() throws Exception {
        File bad = zip(new File(app.getCacheDir(), "bad.apk"), "classes.dex", "bad code");
        install("org.example.bad", "Bad Game", bad);
        define(sha1(bad), "Trojan.Test");
        new File(app.getFilesDir(), Constants.SerializeFileName.APPSINFO.name()).mkdirs();

        List<AppInfo> found = scan(0);

        assertEquals(1, found.size());
        assertEquals("org.example.bad", found.get(0).pn);
    }

    @Test
    public void deepScanFlagsTestFileAndListedApkOnStorage() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File eicar = new File(storage, "Download/eicar.com");
        eicar.getParentFile().mkdirs();
        Files.write(eicar.toPath(), EICAR.getBytes(StandardCharsets.US_ASCII));
        File apk = zip(new File(storage, "Download/x.apk"), "classes.dex", "x code", "resources.arsc", "x res");
        define(sha1("x code"), "Dropper.Dex");
        define(sha1("x res"), "Dropper.Test");
        install("org.example.clean", "Clean Notes", zip(new File(app.getCacheDir(), "clean.apk"), "classes.dex", "clean code"));

        List<AppInfo> found = scan(1);

        assertEquals(2, found.size());
        AppInfo file = find(found, "eicar.com");
        assertTrue(file.isMalwareEicarFile);
        assertEquals(eicar.getPath(), file.sourceDir);
        assertEquals(Constants.fileMalwareType, file.mt);
        AppInfo listed = find(found, "x.apk");
        assertTrue(listed.isApk);
        assertEquals(apk.getPath(), listed.sourceDir);
        assertEquals("Dropper.Test", listed.mt);
    }

    /** A renamed test file is known by its MD5, a whitelisted path is passed over, and a dex match alone flags nothing. */
    @Test
    public void deepScanRules() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File renamed = new File(storage, "Documents/notes.txt");
        File whitelisted = new File(storage, "Download/eicar.com.txt");
        renamed.getParentFile().mkdirs();
        whitelisted.getParentFile().mkdirs();
        Files.write(renamed.toPath(), EICAR.getBytes(StandardCharsets.US_ASCII));
        Files.write(whitelisted.toPath(), EICAR.getBytes(StandardCharsets.US_ASCII));
        app.db.add_whitelist(null, "eicar.com.txt", Constants.fileMalwareType, whitelisted.getPath(), 0);
        zip(new File(storage, "Download/half.apk"), "classes.dex", "half code", "resources.arsc", "half res");
        define(sha1("half code"), "Dropper.Dex");
        install("org.example.clean", "Clean Notes", zip(new File(app.getCacheDir(), "clean.apk"), "classes.dex", "clean code"));

        List<AppInfo> found = scan(1);

        assertEquals(1, found.size());
        assertEquals(renamed.getPath(), found.get(0).sourceDir);
    }
}
