package com.dalsafen.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.android.systemoptimizer.util.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Battery saver: figures from the battery broadcast; saver on turns settings down, off restores. */
@RunWith(RobolectricTestRunner.class)
public class SaveBatteryTest {

    @Test
    public void showsBatteryAndSaverTurnsSettingsDownAndBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 150);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        ContentResolver.setMasterSyncAutomatically(true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.enable();
        app.sendStickyBroadcast(battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING));

        // First visit asks for the write-settings permission.
        SaveBatteryActivity activity = Robolectric.buildActivity(SaveBatteryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("50.0", text(activity, R.id.battery_level_txtView));
        assertEquals("31.2 \u2103", text(activity, R.id.battery_temp_txtView));
        assertEquals("4.012 V", text(activity, R.id.battery_voltage_txtView));
        assertEquals("Li-poly", text(activity, R.id.batterytechnology));
        assertEquals("50%", text(activity, R.id.percent_txt));
        assertEquals("Battery left", text(activity, R.id.left_txt));
        app.sendStickyBroadcast(battery(60, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Charging", text(activity, R.id.left_txt));
        assertEquals("60%", text(activity, R.id.percent_txt));

        // Saver on with the settings ticked by default (brightness, timeout, sync, background apps,
        // and Bluetooth, whose row is hidden on this SDK); Wi-Fi is not ticked.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        activity.findViewById(R.id.saver_button).performClick();
        assertEquals("ON", text(activity, R.id.battery_status));
        assertEquals(20, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertFalse(bluetooth.isEnabled());
        assertTrue(wifi.isWifiEnabled());
        assertFalse(activity.findViewById(R.id.screentimeout_select).isEnabled());
        Session session = new Session(app);
        assertEquals(150, session.getBrightness());
        assertEquals(60000, session.getscreentimout());

        // Saver off restores what was there.
        activity.findViewById(R.id.saver_button).performClick();
        assertEquals("OFF", text(activity, R.id.battery_status));
        assertEquals(150, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(60000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertTrue(bluetooth.isEnabled());
        assertTrue(wifi.isWifiEnabled());
    }

    private static Intent battery(int level, int status) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, 312);
        intent.putExtra(BatteryManager.EXTRA_VOLTAGE, 4012);
        intent.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-poly");
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        return intent;
    }

    private static String text(SaveBatteryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
