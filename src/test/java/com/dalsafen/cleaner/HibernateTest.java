package com.dalsafen.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.IAccessibilityServiceConnection;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityInteractionClient;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.IAccessibilityInteractionConnectionCallback;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.android.systemoptimizer.util.ForegroundToastService;
import com.android.systemoptimizer.util.ScreenReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Hibernate: permission prompt, App-info and Force stop through MyService, the hibernated tab. */
@RunWith(RobolectricTestRunner.class)
public class HibernateTest {
    private static final String PKG = "org.example.chat";

    @Test
    public void hibernatesThroughAppInfoAndWakesFromHibernatedTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        GameBoosterTest.install(PKG, "Chat", 0);
        GameBoosterTest.install("org.example.keyboard", "Keys", 0); // never listed: keyboards are ignored
        AccessibilityPermissionFragment.shown = false;

        // Without the accessibility service the permission dialog comes first.
        ActivityController<HibernateMainActivity> first = Robolectric.buildActivity(HibernateMainActivity.class).setup();
        idle();
        DialogFragment prompt = (DialogFragment) first.get().getSupportFragmentManager()
                .findFragmentByTag("AccessibilityPermissionFragment");
        assertNotNull(prompt);
        prompt.getDialog().findViewById(R.id.ok_btn).performClick();
        assertEquals("Please select check box", ShadowToast.getTextOfLatestToast());
        prompt.getDialog().findViewById(R.id.checkbox).performClick();
        prompt.getDialog().findViewById(R.id.ok_btn).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        first.pause().stop().destroy();

        // With it: the user tab lists the app; a tap opens its App-info page.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + MyService.class.getName());
        ActivityController<HibernateMainActivity> hibernate = Robolectric.buildActivity(HibernateMainActivity.class).setup();
        ViewPager pager = hibernate.get().findViewById(R.id.hibernateViewPager);
        pager.setCurrentItem(1);
        idle();
        ListView userList = pageList(hibernate.get(), 1);
        assertEquals(1, userList.getAdapter().getCount());
        assertEquals("Chat", text(userList, 0, R.id.appname));
        // Rebuilt by the system, as after a rotation, the tab keeps its list.
        hibernate.recreate();
        idle();
        userList = ((HibernateFragment) hibernate.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.hibernateViewPager + ":1")).listview1;
        assertEquals("Chat", text(userList, 0, R.id.appname));
        userList.getAdapter().getView(0, null, userList).findViewById(R.id.clicklayout).performClick();
        Intent appInfo = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appInfo.getAction());
        assertEquals(Uri.parse("package:" + PKG), appInfo.getData());

        // The Settings page's events: MyService presses Force stop, then OK, and records the app.
        AccessibilityNodeInfo forceStop = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo ok = AccessibilityNodeInfo.obtain();
        Map<String, AccessibilityNodeInfo> screen = new HashMap<>();
        screen.put("com.android.settings:id/left_button", forceStop);
        screen.put("android:id/button1", ok);
        MyService service = Robolectric.buildService(MyService.class).create().get();
        service.onAccessibilityEvent(settingsEvent(screen));
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(forceStop).getPerformedActions());
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(ok).getPerformedActions());
        List<SerializedObjects> saved = new SerializationUtil(app).loadSharedPreferencesLogList(app);
        assertEquals(1, saved.size());
        assertEquals(PKG, saved.get(0).getPackageName());
        assertTrue(saved.get(0).isHibernated());
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(HibernateMainActivity.class.getName(), back.getComponent().getClassName());
        // A later Settings event does nothing more.
        service.onAccessibilityEvent(settingsEvent(screen));
        assertEquals(1, shadowOf(ok).getPerformedActions().size());

        // Back in the hibernate screen: the app left the user tab and shows in the hibernated tab.
        HibernateMainActivity again = Robolectric.buildActivity(HibernateMainActivity.class, back).setup().get();
        ViewPager pager2 = again.findViewById(R.id.hibernateViewPager);
        pager2.setCurrentItem(2);
        idle();
        ListView hibernated = pageList(again, 2);
        assertEquals(1, hibernated.getAdapter().getCount());
        assertEquals("Chat", text(hibernated, 0, R.id.appname));
        hibernated.getAdapter().getView(0, null, hibernated).findViewById(R.id.clicklayout).performClick();
        assertTrue(new SerializationUtil(app).loadSharedPreferencesLogList(app).isEmpty());
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(PKG, launch.getComponent().getPackageName());
    }

    @Test
    public void hibernatedAppSeenInForegroundLeavesTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameBoosterTest.install(PKG, "Chat", 0);
        List<SerializedObjects> list = new ArrayList<>();
        list.add(new SerializedObjects(PKG, "Chat", false, true));
        new SerializationUtil(app).saveSharedPreferencesLogList(app, list);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + MyService.class.getName());

        // The screen starts the watcher while a hibernated app exists.
        ActivityController<HibernateMainActivity> screen = Robolectric.buildActivity(HibernateMainActivity.class).setup();
        assertEquals("one screen receiver", 1, screenReceivers(app));
        Intent watcher = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundToastService.class.getName(), watcher.getComponent().getClassName());
        Robolectric.buildService(ForegroundToastService.class, watcher).create().startCommand(0, 1);
        // Usage events carry wall-clock times: the app comes up after the watcher started.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(PKG, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        Thread.sleep(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Chat", new SerializationUtil(app).loadSharedPreferencesBackgroungRuuningApp(app).get(0).getApplicationName());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Chat"));

        // The next visit takes it off the hibernated list, and each background entry is used once.
        screen.pause().resume();
        assertTrue(new SerializationUtil(app).loadSharedPreferencesLogList(app).isEmpty());
        assertTrue(new SerializationUtil(app).loadSharedPreferencesBackgroungRuuningApp(app).isEmpty());
        screen.pause().stop().destroy();
        assertEquals("released with the screen", 0, screenReceivers(app));
    }

    private static long screenReceivers(Application app) {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof ScreenReceiver).count();
    }

    /**
     * A window-content event from Settings whose node finds its buttons by view id through a
     * stand-in for the system's accessibility connection.
     */
    private static AccessibilityEvent settingsEvent(Map<String, AccessibilityNodeInfo> screen) {
        int connection = 4711;
        AccessibilityInteractionClient.addConnection(connection, new IAccessibilityServiceConnection.Default() {
            @Override
            public String[] findAccessibilityNodeInfosByViewId(int window, long node, String viewId, int interaction,
                    IAccessibilityInteractionConnectionCallback callback, long threadId) throws android.os.RemoteException {
                List<AccessibilityNodeInfo> found = new ArrayList<>();
                if (screen.containsKey(viewId)) found.add(screen.get(viewId));
                callback.setFindAccessibilityNodeInfosResult(found, interaction);
                return new String[] {"com.android.settings"};
            }
        }, false);
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setConnectionId(connection);
        root.setSourceNodeId(1, 1);
        root.setSealed(true);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        event.setPackageName("com.android.settings");
        shadowOf(event).setSourceNode(root);
        return event;
    }

    private static ListView pageList(HibernateMainActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.hibernateViewPager);
        HibernateFragment fragment = (HibernateFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return fragment.listview1;
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
