package com.dalsafen.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import com.android.systemoptimizer.util.LogService;
import com.android.systemoptimizer.util.Session;
import com.cyleto.androidantimalware.TabsFragment;
import com.cyrovio.service.NewLockService;
import com.cyrovio.ui.HomeActivity;
import com.dalsafen.cleaner.Latest_SAC.MainActivity;
import com.dalsafen.duplicatefilescleaner.ScanningClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The launch, the terms and permission wizard, the notification's buttons. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher activity as Android does, runs the splash delay (5 s on the first launch, else 3 s), returns what it opened. */
    private String launch(int delaySeconds) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delaySeconds * 1000 - 100));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Before
    public void storage() {
        ShadowEnvironment.addExternalDir("sdcard");  // the device's shared storage, as Environment lists it
    }

    /** All-files access as the system's Settings toggle keeps it: the app-op. */
    private void allFilesAccess(boolean granted) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private static int visibility(MainActivity home, int id) {
        return home.findViewById(id).getVisibility();
    }

    @Test
    public void launchOpensTermsFirstThenHome() {
        assertEquals(PrivacyActivity.class.getName(), launch(5));
        assertEquals(NewLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(2));
        // The first run hides the paid tiles on the home screen; later runs show them.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, visibility(home, R.id.anti_malware_cardView));
        assertEquals(View.GONE, visibility(home, R.id.privatebrowsing_cardView));

        new Session(app).set_term_accepted(true);
        assertEquals(MainActivity.class.getName(), launch(3));
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, visibility(home, R.id.anti_malware_cardView));
        assertEquals(View.VISIBLE, visibility(home, R.id.privatebrowsing_cardView));
    }

    @Test
    public void termsLeadThroughPermissionsToJunkScanAndAreRemembered() {
        allFilesAccess(false);
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        privacy.findViewById(R.id.start_scan).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(privacy.isFinishing());

        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class, next).setup();
        PermissionActivity wizard = controller.get();
        wizard.findViewById(R.id.btnAllowMedia).performClick();
        assertEquals(104, shadowOf(wizard).getLastRequestedPermission().requestCode);
        shadowOf(app).clearNextStartedActivities();  // the system's permission prompt
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        wizard.onRequestPermissionsResult(104, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(wizard.findViewById(R.id.btnAllowMedia).isEnabled());
        assertEquals(LogService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        wizard.findViewById(R.id.btn_AllowNotiAccess).performClick();
        assertEquals(112, shadowOf(wizard).getLastRequestedPermission().requestCode);
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        wizard.onRequestPermissionsResult(112, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(wizard.findViewById(R.id.btn_AllowNotiAccess).isEnabled());

        wizard.findViewById(R.id.rlDeepSleep).performClick();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        controller.pause().resume();
        assertFalse(wizard.findViewById(R.id.btnAllowAllDeepSleep).isEnabled());

        wizard.findViewById(R.id.btnAllowAllFileAccess).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.next).performClick();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(shadowOf(app).getNextStartedActivity());
        allFilesAccess(true);  // the user turns the switch on in Settings
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(JunkFile.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wizard.isFinishing());
        assertEquals(MainActivity.class.getName(), launch(5));
    }

    @Test
    public void wizardRefusesOutOfOrderStepsAndDenials() {
        allFilesAccess(false);
        PermissionActivity wizard = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        wizard.findViewById(R.id.btnAllowAllFileAccess).performClick();
        assertEquals("Give Remaining Permissions First", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // A denial the user asked not to be asked again about leads to the app's settings page.
        wizard.findViewById(R.id.btnAllowMedia).performClick();
        wizard.onRequestPermissionsResult(104, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(app).clearNextStartedActivities();
        assertTrue(wizard.findViewById(R.id.btnAllowMedia).isEnabled());
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Back from the all-files settings without the grant: the step stays open, no scan starts.
        wizard.onActivityResult(90, 0, null);
        assertEquals("Please Allow Remaining Permissions!", ShadowToast.getTextOfLatestToast());
        assertTrue(wizard.findViewById(R.id.btnAllowAllFileAccess).isEnabled());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new Session(app).get_term_accepted());
    }

    @Test
    public void notificationButtonsOpenTheirScreens() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(2);
        View buttons = notification.contentView.apply(app, null);
        int[] ids = {R.id.btn_junkButton, R.id.btn_duplicateButton, R.id.btn_antiMalwareButton, R.id.btn_appLockButton};
        Class<?>[] screens = {JunkFile.class, ScanningClass.class, TabsFragment.class, HomeActivity.class};
        for (int i = 0; i < ids.length; i++) {
            buttons.findViewById(ids[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
