package com.cyrovio.ui;

import static com.cyrovio.LockerTestSupport.find;
import static com.cyrovio.LockerTestSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.cyrovio.LockerTestSupport;
import com.cyrovio.model.AppsModel;
import com.cyrovio.receiver.AppsReceiver;
import com.cyrovio.utils.Preferences;
import com.dalsafen.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Choosing the apps to lock in the locker's home list. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = LockerTestSupport.freshLocker();
        LockerTestSupport.install(app, "org.example.chat", "Alpha Chat");
        LockerTestSupport.install(app, "org.example.mail", "Beta Mail");
        LockerTestSupport.install(app, "org.example.camera", "Camera Plus");
        LockerTestSupport.listApps(app);
        LockerTestSupport.setPin("2580");
    }

    /** The locker tile opens the list behind the PIN screen; the right PIN reveals it. */
    private ActivityController<HomeActivity> openBehindPin() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Intent pinIntent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(PinShowActivity.class.getName(), pinIntent.getComponent().getClassName());
        PinShowActivity pin = Robolectric.buildActivity(PinShowActivity.class, pinIntent).setup().get();
        PinScreensTest.type(pin, "2580");
        assertTrue(pin.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static View row(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.parent);
    }

    @Test
    public void tappedAppsLockAndSelectAllAndSearchWork() throws Throwable {
        LockerTestSupport.grantUsageAccess(app, true);
        ShadowSettings.setCanDrawOverlays(true);
        HomeActivity home = openBehindPin().get();
        ListView list = home.findViewById(R.id.list_view);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Beta Mail", ((AppsModel) list.getAdapter().getItem(1)).getAppName());

        row(list, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Locked: Beta Mail", ShadowToast.getTextOfLatestToast());
        assertTrue(find(stored(app, "AllAppsKey"), "org.example.mail").isLock());
        assertFalse(find(stored(app, "AllAppsKey"), "org.example.chat").isLock());
        assertNotNull(find(stored(app, "SelectedApp"), "org.example.mail"));

        Toolbar bar = home.getWindow().getDecorView().findViewById(R.id.action_bar);
        Menu menu = bar.getMenu();
        MenuItem search = menu.findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("cam", false);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("org.example.camera", ((AppsModel) list.getAdapter().getItem(0)).getPackage_name());
        search.collapseActionView();
        assertEquals(3, list.getAdapter().getCount());

        MenuItem selectAll = menu.findItem(R.id.action_select_all);
        ((MenuBuilder) menu).performItemAction(selectAll, 0);
        List<AppsModel> all = stored(app, "AllAppsKey");
        assertEquals(3, all.size());
        for (AppsModel model : all) {
            assertTrue(model.getAppName(), model.isLock());
        }
        assertEquals(app.getString(R.string.unlockall), selectAll.getTitle().toString());
        ((MenuBuilder) menu).performItemAction(selectAll, 0);
        for (AppsModel model : stored(app, "AllAppsKey")) {
            assertFalse(model.getAppName(), model.isLock());
        }

        // An install while the list is open reloads it; the unlocked apps stay unlocked.
        LockerTestSupport.install(app, "org.example.notes", "Notes");
        new AppsReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.notes")));
        shadowOf(Looper.getMainLooper()).idle();
        all = stored(app, "AllAppsKey");
        assertEquals(4, all.size());
        for (AppsModel model : all) {
            assertFalse(model.getAppName(), model.isLock());
        }
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void missingPermissionsAskThroughTheBottomSheetAndTheLockFollows() throws Throwable {
        LockerTestSupport.grantUsageAccess(app, false);
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<HomeActivity> controller = openBehindPin();
        HomeActivity home = controller.get();
        ListView list = home.findViewById(R.id.list_view);

        row(list, 0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(find(stored(app, "AllAppsKey"), "org.example.chat").isLock());
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
        assertNotNull(sheet);
        View content = sheet.getDialog().findViewById(R.id.title);
        assertEquals(app.getString(R.string.permissionrequired, "1/2"), ((TextView) content).getText().toString());

        // Allow opens usage access; back with both permissions, the tapped app is locked.
        sheet.getDialog().findViewById(R.id.btnAllowPermission).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        controller.pause().stop();
        LockerTestSupport.grantUsageAccess(app, true);
        ShadowSettings.setCanDrawOverlays(true);
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(find(stored(app, "AllAppsKey"), "org.example.chat").isLock());
        assertTrue(Preferences.isAppLock());

        // Usage access alone is not enough from Android Q: the overlay step follows.
        ShadowSettings.setCanDrawOverlays(false);
        row(list, 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
        assertEquals(app.getString(R.string.permissionrequired, "2/2"),
                ((TextView) sheet.getDialog().findViewById(R.id.title)).getText().toString());
        assertNull(find(stored(app, "SelectedApp"), "org.example.mail"));
    }
}
