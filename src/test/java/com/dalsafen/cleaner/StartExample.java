package com.dalsafen.cleaner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalsafen.cleaner.Latest_SAC.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/**
 * The launcher's part, done in Robolectric: starts the manifest's launcher activity as Android
 * would and follows each screen the app opens until the home screen shows. On the way the user
 * accepts the terms and leaves the first junk scan with Back; all-files access is granted (as
 * Robolectric's app-ops have it by default).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void launcherToHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");  // the phone's shared storage
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen;
        do {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("screen: " + type.getSimpleName());
            if (screen instanceof PrivacyActivity) {
                screen.findViewById(R.id.start_scan).performClick();
            } else if (screen instanceof JunkFile) {
                screen.onBackPressed();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));  // the splash delay
            next = shadowOf(app).getNextStartedActivity();
        } while (!(screen instanceof MainActivity) && next != null);
        assertTrue("the home screen shows", screen instanceof MainActivity);
    }
}
