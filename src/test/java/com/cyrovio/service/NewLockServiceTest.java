package com.cyrovio.service;

import static com.cyrovio.LockerTestSupport.find;
import static com.cyrovio.LockerTestSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyrovio.LockerTestSupport;
import com.cyrovio.lib.enums.KeyboardButtonEnum;
import com.cyrovio.lib.managers.AppLockActivityOverLay;
import com.cyrovio.model.AppsModel;
import com.cyrovio.utils.Preferences;
import com.cyrovio.utils.Util;
import com.dalsafen.cleaner.SplashActivity;
import com.dalsafen.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/** The lock itself: NewLockService puts the PIN over a locked app that comes to the front. */
@RunWith(RobolectricTestRunner.class)
public class NewLockServiceTest {
    private Application app;
    private NewLockService service;
    private long lastEvent;

    @Before
    public void setUp() throws Throwable {
        app = LockerTestSupport.freshLocker();
        LockerTestSupport.install(app, "org.example.chat", "Alpha Chat");
        LockerTestSupport.install(app, "org.example.mail", "Beta Mail");
        LockerTestSupport.listApps(app);
        List<AppsModel> apps = stored(app, "AllAppsKey");
        find(apps, "org.example.chat").setLock(true);
        Util.SavingSerializedObject(app, "AllAppsKey", apps);
        LockerTestSupport.setPin("2580");
        LockerTestSupport.grantUsageAccess(app, true);
        ShadowSettings.setCanDrawOverlays(true);
        service = Robolectric.buildService(NewLockService.class).create().startCommand(0, 1).get();
    }

    /** A usage event a moment ago (the service reads the last 10 s of the wall clock). */
    private void toFront(String packageName) {
        toFront(packageName, packageName + ".Main");
    }

    private void toFront(String packageName, String className) {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        lastEvent = Math.max(System.currentTimeMillis() - 5000, lastEvent + 1);
        shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(packageName)
                .setClass(className).setTimeStamp(lastEvent).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private View overlay() {
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(WindowManager.class));
        View found = null;
        for (View view : windows.getViews()) {
            if (view instanceof AppLockActivityOverLay.CustomLayout) {
                found = view;
            }
        }
        assertNotNull(found);
        return found;
    }

    private void type(String pin) {
        for (char c : pin.toCharArray()) {
            overlay().findViewById(R.id.pin_code_keyboard_view)
                    .findViewWithTag(KeyboardButtonEnum.values()[c - '0']).performClick();
        }
    }

    @Test
    public void aLockedAppInFrontIsCoveredUntilTheRightPin() {
        toFront("org.example.mail");
        assertEquals(View.GONE, overlay().getVisibility());

        toFront("org.example.chat");
        assertEquals(View.VISIBLE, overlay().getVisibility());
        assertEquals(app.getString(R.string.pin_code_step_unlock, 4),
                ((TextView) overlay().findViewById(R.id.pin_code_step_textview)).getText().toString());
        type("1111");
        // A wrong PIN shakes the keypad and the lock stays.
        assertNotNull(overlay().findViewById(R.id.pin_code_keyboard_view).getAnimation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, overlay().getVisibility());

        type("2580");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, overlay().getVisibility());
        // Unlocked, the app stays open while it keeps the front.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, overlay().getVisibility());

        // Once another app came forward, the locked one is covered again.
        toFront("org.example.mail");
        assertEquals(View.GONE, overlay().getVisibility());
        toFront("org.example.chat");
        assertEquals(View.VISIBLE, overlay().getVisibility());
    }

    @Test
    public void threeWrongPinsOfferForgotPin() {
        toFront("org.example.chat");
        type("1111");
        type("2222");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        type("3333");
        AlertDialog forgot = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(forgot);
        assertTrue(forgot.isShowing());
        assertEquals(View.VISIBLE, overlay().getVisibility());
    }

    @Test
    public void thisAppIsCoveredOnlyWhileItsOwnLockIsOn() {
        String own = app.getPackageName();
        toFront(own, SplashActivity.class.getName());
        assertEquals(View.GONE, overlay().getVisibility());

        Preferences.setAppLock(true);
        toFront("org.example.mail");
        toFront(own, SplashActivity.class.getName());
        assertEquals(View.VISIBLE, overlay().getVisibility());
        type("2580");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, overlay().getVisibility());
    }
}
