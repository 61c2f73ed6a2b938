package com.cyleto.receiver;

import static com.cyleto.services.EngineTestSupport.definitions;
import static com.cyleto.services.EngineTestSupport.install;
import static com.cyleto.services.EngineTestSupport.release;
import static com.cyleto.services.EngineTestSupport.sha1;
import static com.cyleto.services.EngineTestSupport.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.cyleto.androidantimalware.UILApplication;
import com.cyleto.data.model.AppInfo;
import com.cyleto.data.model.Constants;
import com.cyleto.dataSaving.PreferenceUtil;
import com.cyleto.services.EngineTestSupport;
import com.cyleto.services.ScannerService;
import com.cyleto.services.UpdateService;
import com.dalsafen.definitionserver.DefinitionServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The scheduled scan: the alarm set at boot runs the definition update, then the scan. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRecieverTest {

    /** A time zone in which it is now past 14:00, so that a 09:00 schedule's alarm is handled late. */
    private static TimeZone afternoon() {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        return TimeZone.getTimeZone(String.format("GMT%+03d:00", 14 - utcHour));
    }

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void bootAlarmRunsUpdateThenScan() throws Exception {
        TimeZone.setDefault(afternoon());
        UILApplication app = UILApplication.getInstance();
        EngineTestSupport.clearPackages();
        File apk = zip(new File(app.getCacheDir(), "late.apk"), "classes.dex", "late threat");
        install("org.example.late", "Late Game", apk);
        try (DefinitionServer server = new DefinitionServer()) {
            String zipUrl = server.put("defs10.zip", definitions("defs10", sha1(apk), "Worm.Late"));
            server.put("release.json", ("{\"sCompleteRelease\":" + release(10, zipUrl, "defs10.zip") + "}").getBytes(StandardCharsets.UTF_8));
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(PreferenceUtil.KEY_MALWARE_DB_URL, server.url("release.json")).commit();
            Calendar at = Calendar.getInstance();
            at.set(Calendar.HOUR_OF_DAY, 9);
            at.set(Calendar.MINUTE, 0);
            PreferenceUtil.setScheduleScanTime(at.getTimeInMillis());
            PreferenceUtil.setScheduleScan(true);
            PreferenceUtil.setScanType(0);

            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            shadowOf(Looper.getMainLooper()).idle();
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
            assertNotNull("boot sets the scan alarm", alarm);
            Calendar when = Calendar.getInstance();
            when.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(9, when.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, when.get(Calendar.MINUTE));
            assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

            ShadowApplication shadowApp = shadowOf(app);
            shadowApp.clearStartedServices();
            alarm.operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            Intent update = shadowApp.getNextStartedService();
            assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
            assertNull("the scan waits for the update", shadowApp.getNextStartedService());
            when.setTimeInMillis(PreferenceUtil.getScanScheduleTime());
            assertEquals("the late alarm keeps the schedule's hour", 9, when.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, when.get(Calendar.MINUTE));

            Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
            EngineTestSupport.waitFor(() -> shadowApp.peekNextStartedService() != null);
            assertEquals(10, PreferenceUtil.getInstalledDBVersion());
            Intent scan = shadowApp.getNextStartedService();
            assertEquals(ScannerService.class.getName(), scan.getComponent().getClassName());
            assertEquals(0, scan.getIntExtra(Constants.IntentValues.SCANTYPE.name(), -1));
            assertTrue(PreferenceUtil.getIsScheduled());
        }
        List<AppInfo> found = EngineTestSupport.scan(0, new ArrayList<>());
        assertEquals(1, found.size());
        assertEquals("Worm.Late", found.get(0).mt);
    }

    /** Power-on also sets the alarm; with scheduled scans off it starts nothing; offline it scans at once and sets the next alarm. */
    @Test
    public void alarmRules() throws Exception {
        UILApplication app = UILApplication.getInstance();
        ShadowApplication shadowApp = shadowOf(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        app.sendBroadcast(new Intent("android.intent.action.QUICKBOOT_POWERON"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("power-on sets the scan alarm", alarm);

        shadowApp.clearStartedServices();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("scheduled scans are off", shadowApp.getNextStartedService());

        PreferenceUtil.setScheduleScan(true);
        PreferenceUtil.setScanType(1);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent scan = shadowApp.getNextStartedService();
        assertEquals(ScannerService.class.getName(), scan.getComponent().getClassName());
        assertEquals(1, scan.getIntExtra(Constants.IntentValues.SCANTYPE.name(), -1));
        assertNull(shadowApp.getNextStartedService());
        assertNotNull("offline, the next alarm is still set", alarms.getNextScheduledAlarm());

        // Offline with definitions version 9 the scan starts at once, and the next alarm is set too.
        PreferenceUtil.setInstalledDBVersion(9);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScannerService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertNotNull(alarms.getNextScheduledAlarm());
    }
}
