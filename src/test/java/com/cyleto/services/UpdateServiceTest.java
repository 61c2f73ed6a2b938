package com.cyleto.services;

import static com.cyleto.services.EngineTestSupport.definitions;
import static com.cyleto.services.EngineTestSupport.install;
import static com.cyleto.services.EngineTestSupport.release;
import static com.cyleto.services.EngineTestSupport.sha1;
import static com.cyleto.services.EngineTestSupport.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import androidx.preference.PreferenceManager;

import com.cyleto.androidantimalware.UILApplication;
import com.cyleto.data.model.AppInfo;
import com.cyleto.data.model.Constants;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.definitionserver.DefinitionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Definition updates from the local definition server, as UpdateService runs them. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    private UILApplication app;
    private DefinitionServer server;
    /** What the result receiver got: ISUPDATERUNNING, ISUPTODATE, in order. */
    private final List<boolean[]> reports = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = UILApplication.getInstance();
        EngineTestSupport.clearPackages();
        server = new DefinitionServer();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(PreferenceUtil.KEY_MALWARE_DB_URL, server.url("release.json")).commit();
        app.setResultReceiverObj(new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle data) {
                reports.add(new boolean[]{data.getBoolean(Constants.IntentValues.ISUPDATERUNNING.name()),
                        data.getBoolean(Constants.IntentValues.ISUPTODATE.name())});
            }
        });
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Runs the update on the service's own worker thread; the service stops only once it has ended. */
    private void runUpdate() throws Exception {
        reports.clear();
        EngineTestSupport.waitForStopSelf(Robolectric.buildService(UpdateService.class).create().startCommand(0, 1).get());
        assertFalse("ended before the service stopped", reports.get(reports.size() - 1)[0]);
    }

    @Test
    public void updateDownloadsNewerDefinitionsAndRescanFlagsNewlyListedApp() throws Exception {
        File apk = zip(new File(app.getCacheDir(), "new.apk"), "classes.dex", "new threat");
        install("org.example.fresh", "Fresh Game", apk);
        String zipUrl = server.put("defs10.zip", definitions("defs10", sha1(apk), "Spyware.New"));
        server.put("release.json", ("{\"sCompleteRelease\":" + release(10, zipUrl, "defs10.zip") + ",\"sDailyUpdate\":[]}")
                .getBytes(StandardCharsets.UTF_8));
        assertTrue("not listed before the update", EngineTestSupport.scan(0, new ArrayList<>()).isEmpty());

        runUpdate();

        assertEquals(10, PreferenceUtil.getInstalledDBVersion());
        assertTrue("up to date at the end", reports.get(reports.size() - 1)[1]);
        assertEquals(List.of("release.json", "defs10.zip"), server.requests());
        List<AppInfo> found = EngineTestSupport.scan(0, new ArrayList<>());
        assertEquals(1, found.size());
        assertEquals("org.example.fresh", found.get(0).pn);
        assertEquals("Spyware.New", found.get(0).mt);
    }

    /**
     * A daily update adds to the definitions and only the newest daily release is fetched; a
     * download that fails leaves the installed version and ends the update as not up to date.
     */
    @Test
    public void dailyUpdateMergesNewestAndFailedDownloadKeepsVersion() throws Exception {
        PreferenceUtil.setInstalledDBVersion(10);
        EngineTestSupport.define(sha1("old"), "Old.Threat");
        String url12 = server.put("defs12.zip", definitions("defs12", sha1("new"), "New.Threat"));
        server.put("release.json", ("{\"sCompleteRelease\":" + release(10, server.url("defs10.zip"), "defs10.zip")
                + ",\"sDailyUpdate\":[" + release(11, server.url("defs11.zip"), "defs11.zip") + "," + release(12, url12, "defs12.zip") + "]}")
                .getBytes(StandardCharsets.UTF_8));

        runUpdate();

        assertEquals(12, PreferenceUtil.getInstalledDBVersion());
        assertEquals(List.of("release.json", "defs12.zip"), server.requests());
        assertEquals("Old.Threat", app.sProcess.getMalwareType(sha1("old")));
        assertEquals("New.Threat", app.sProcess.getMalwareType(sha1("new")));

        server.put("release.json", ("{\"sCompleteRelease\":" + release(13, server.url("missing.zip"), "missing.zip") + "}")
                .getBytes(StandardCharsets.UTF_8));
        runUpdate();

        assertEquals(12, PreferenceUtil.getInstalledDBVersion());
        assertEquals(false, reports.get(reports.size() - 1)[1]);
        assertEquals("Old.Threat", app.sProcess.getMalwareType(sha1("old")));
    }
}
