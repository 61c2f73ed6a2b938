package com.cyrovio.receiver;

import static com.cyrovio.LockerTestSupport.find;
import static com.cyrovio.LockerTestSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.cyrovio.LockerTestSupport;
import com.cyrovio.service.NewLockService;
import com.cyrovio.ui.RateUsDialog;
import com.dalsafen.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** A newly installed app joins the lock list, and the user is asked whether to lock it. */
@RunWith(RobolectricTestRunner.class)
public class AppsReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        app = LockerTestSupport.freshLocker();
        LockerTestSupport.install(app, "org.example.chat", "Alpha Chat");
        LockerTestSupport.listApps(app);
        LockerTestSupport.setPin("2580");
        // From Android O the running lock service is what hears installs and removals.
        Robolectric.buildService(NewLockService.class).create().startCommand(0, 1);
    }

    private void broadcast(String action, String packageName) {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewAppIsListedAndLockedWhenTheUserSaysSo() throws Throwable {
        LockerTestSupport.grantUsageAccess(app, true);
        ShadowSettings.setCanDrawOverlays(true);
        LockerTestSupport.install(app, "org.example.notes", "Notes");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "org.example.notes");

        assertFalse(find(stored(app, "AllAppsKey"), "org.example.notes").isLock());
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(RateUsDialog.class.getName(), ask.getComponent().getClassName());
        RateUsDialog host = Robolectric.buildActivity(RateUsDialog.class, ask).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.lock_new_app_msg, "Notes"),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Locked: Notes", ShadowToast.getTextOfLatestToast());
        assertTrue(find(stored(app, "AllAppsKey"), "org.example.notes").isLock());
        assertNotNull(find(stored(app, "SelectedApp"), "org.example.notes"));
        assertTrue(host.isFinishing());

        // Uninstalled, the app leaves both lists.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "org.example.notes");
        assertNull(find(stored(app, "AllAppsKey"), "org.example.notes"));
        assertNull(find(stored(app, "SelectedApp"), "org.example.notes"));
        assertEquals(1, stored(app, "AllAppsKey").size());
    }

    @Test
    public void withoutUsageAccessTheNewAppIsOnlyListed() throws Throwable {
        LockerTestSupport.grantUsageAccess(app, false);
        LockerTestSupport.install(app, "org.example.notes", "Notes");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "org.example.notes");
        assertNotNull(find(stored(app, "AllAppsKey"), "org.example.notes"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
