package com.cyrovio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrovio.LockerTestSupport;
import com.cyrovio.lib.enums.KeyboardButtonEnum;
import com.cyrovio.lib.managers.LockManager;
import com.cyrovio.utils.Preferences;
import com.dalsafen.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/** The app locker's PIN: set from the locker's home or settings, changed from its settings. */
@RunWith(RobolectricTestRunner.class)
public class PinScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = LockerTestSupport.freshLocker();
    }

    static void type(android.app.Activity activity, String pin) {
        for (char c : pin.toCharArray()) {
            activity.findViewById(R.id.pin_code_keyboard_view)
                    .findViewWithTag(KeyboardButtonEnum.values()[c - '0']).performClick();
        }
    }

    static String step(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.pin_code_step_textview)).getText().toString();
    }

    @Test
    public void lockerTileAsksForANewPinTwiceAndStoresIt() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Intent pinIntent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(PinShowActivity.class.getName(), pinIntent.getComponent().getClassName());

        PinShowActivity pin = Robolectric.buildActivity(PinShowActivity.class, pinIntent).setup().get();
        assertEquals(app.getString(R.string.pin_code_step_create, 4), step(pin));
        type(pin, "1234");
        assertEquals(app.getString(R.string.pin_code_step_enable_confirm, 4), step(pin));
        type(pin, "5678");
        // A mismatch stores nothing and asks for a new PIN again.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("PASSCODE"));
        assertEquals(app.getString(R.string.pin_code_step_create, 4), step(pin));

        type(pin, "2580");
        type(pin, "2580");
        assertTrue(LockManager.getInstance().getAppLock().checkPasscode("2580"));
        assertFalse(LockManager.getInstance().getAppLock().checkPasscode("1234"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getString("PASSCODE", "").contains("2580"));
        // The first PIN offers a recovery email; skipping it goes back to the lock list.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(offer);
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(pin.isFinishing());
        assertFalse(home.get().isFinishing());
    }

    @Test
    public void settingsChangeThePinAndRecoveryEmailAndStoreTheSwitches() {
        LockManager.getInstance().getAppLock().setPasscode("2580");
        Preferences.setPassword();
        LockerTestSupport.grantUsageAccess(app, true);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);

        AppLockerSettings settings = Robolectric.buildActivity(AppLockerSettings.class,
                new Intent(app, AppLockerSettings.class).putExtra("fromMainSettings", true)).setup().get();
        // A PIN is set, so settings open without the create-PIN screen.
        assertNull(shadowOf(settings).getNextStartedActivity());
        AppLockerSettings.SettingFragment fragment = (AppLockerSettings.SettingFragment)
                settings.getSupportFragmentManager().findFragmentById(R.id.content_frame);

        fragment.findPreference("change_passcode").performClick();
        Intent change = shadowOf(settings).getNextStartedActivity();
        assertEquals(PinShowActivity.class.getName(), change.getComponent().getClassName());
        PinShowActivity pin = Robolectric.buildActivity(PinShowActivity.class, change).setup().get();
        assertEquals(app.getString(R.string.pin_code_step_change, 4), step(pin));
        type(pin, "1111");
        // A wrong current PIN shakes the keypad and keeps asking for it.
        assertNotNull(pin.findViewById(R.id.pin_code_keyboard_view).getAnimation());
        assertEquals(app.getString(R.string.pin_code_step_change, 4), step(pin));
        type(pin, "2580");
        type(pin, "1357");
        type(pin, "1357");
        assertTrue(LockManager.getInstance().getAppLock().checkPasscode("1357"));
        assertFalse(LockManager.getInstance().getAppLock().checkPasscode("2580"));
        assertTrue(pin.isFinishing());

        fragment.findPreference("recovery_email").performClick();
        Intent email = shadowOf(settings).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), email.getComponent().getClassName());
        PasswordActivity form = Robolectric.buildActivity(PasswordActivity.class, email).setup().get();
        EditText field = form.findViewById(R.id.et_email);
        field.setText("not an email");
        form.findViewById(R.id.btn_save).performClick();
        assertEquals(app.getString(R.string.error_invalid_email), field.getError().toString());
        assertEquals("", Preferences.getRecoveryEmail());
        field.setText(" owner@example.org ");
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("owner@example.org", Preferences.getRecoveryEmail());
        assertTrue(form.isFinishing());

        // With both permissions granted the lock of this app itself came on; its switch stores it.
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(Preferences.isAppLock());
        fragment.findPreference("app_lock").performClick();
        assertFalse(defaults.getBoolean("app_lock", true));
        fragment.findPreference("app_lock").performClick();
        assertTrue(defaults.getBoolean("app_lock", false));
        fragment.findPreference("fingure_auth").performClick();
        assertFalse(defaults.getBoolean("fingure_auth", true));
        assertFalse(LockManager.getInstance().getAppLock().isFingerprintAuthEnabled());
    }

    @Test
    public void settingsWithoutAPinAskForOneFirst() {
        ActivityController<AppLockerSettings> settings = Robolectric.buildActivity(AppLockerSettings.class,
                new Intent(app, AppLockerSettings.class).putExtra("fromMainSettings", true)).setup();
        Intent pinIntent = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(PinShowActivity.class.getName(), pinIntent.getComponent().getClassName());
        PinShowActivity pin = Robolectric.buildActivity(PinShowActivity.class, pinIntent).setup().get();
        assertEquals(app.getString(R.string.pin_code_step_create, 4), step(pin));
        type(pin, "4321");
        type(pin, "4321");
        assertTrue(LockManager.getInstance().getAppLock().checkPasscode("4321"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(pin.isFinishing());
        // Back in settings, the PIN is not asked for again.
        settings.pause().resume();
        assertNull(shadowOf(settings.get()).getNextStartedActivity());
    }
}
