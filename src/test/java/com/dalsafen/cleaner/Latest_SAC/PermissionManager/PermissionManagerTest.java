package com.dalsafen.cleaner.Latest_SAC.PermissionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.systemoptimizer.wrapper.DataController;
import com.dalsafen.cleaner.HybernateService1;
import com.dalsafen.cleaner.Latest_SAC.MainActivity;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.PermissionUtils.DownloadJobService;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.PermissionUtils.MyAccessibilityService;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.PermissionUtils.MyAccessibilityServiceNew;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.PermissionUtils.PermissionAlertBroadcastReceiver;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.models.AppsModel;
import com.dalsafen.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The permission manager: the app list, the permission scan (job and hourly alarm), the
 * suspicious-permission screen, the new-app alert and the accessibility services.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    private static final int GRANTED = PackageInfo.REQUESTED_PERMISSION_REQUIRED | PackageInfo.REQUESTED_PERMISSION_GRANTED;
    private static final int DENIED = PackageInfo.REQUESTED_PERMISSION_REQUIRED;
    private static final long HOUR = Duration.ofHours(1).toMillis();

    private Application app;
    private NotificationManager notifications;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        HybernateService1.isIntentCalled = false;
        DataController.getInstance().permissionAppListMap.clear();
    }

    private void install(String pkg, String label, boolean system, String... grantedPerms) {
        int[] flags = new int[grantedPerms.length];
        Arrays.fill(flags, GRANTED);
        install(pkg, label, system, grantedPerms, flags);
    }

    private void install(String pkg, String label, boolean system, String[] perms, int[] flags) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = ai;
        info.requestedPermissions = perms.length == 0 ? null : perms;
        info.requestedPermissionsFlags = flags.length == 0 ? null : flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((AppsModel) list.getAdapter().getItem(i)).getAppName());
        }
        return names;
    }

    private static void tapRow(ListView list, String name) {
        int position = rows(list).indexOf(name);
        assertTrue(name + " is listed", position >= 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        idle();
    }

    private void assertOpensAppInfo(Intent intent, String pkg) {
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.parse("package:" + pkg), intent.getData());
    }

    /** Runs DownloadJobService as JobScheduler runs the job startJobScheduler scheduled; waits for its thread. */
    private DownloadJobService runScanJob() throws InterruptedException {
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertNotNull("the scan job is scheduled", job);
        assertEquals(DownloadJobService.class.getName(), job.getService().getClassName());
        assertEquals(app.getPackageManager().resolveService(new Intent().setComponent(job.getService()), 0).serviceInfo.permission,
                "android.permission.BIND_JOB_SERVICE");
        DownloadJobService service = Robolectric.buildService(DownloadJobService.class).create().get();
        JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null);
        assertTrue("the work goes on in the background", service.onStartJob(params));
        for (int i = 0; i < 3000 && !shadowOf(service).getIsJobFinished(); i++) Thread.sleep(10);
        assertTrue(shadowOf(service).getIsJobFinished());
        idle();
        return service;
    }

    private Notification latestNotification() {
        return shadowOf(notifications).getNotification(1);
    }

    private static String title(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    /** Fires the alarm's broadcast at the given local hour (the receiver reads the hour from Calendar). */
    private void fireAlarmAtHour(ShadowAlarmManager.ScheduledAlarm alarm, int hour) throws Exception {
        assertEquals(PermissionAlertBroadcastReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(shadowOf(alarm.operation).getSavedIntent(), 0).get(0).activityInfo.name);
        TimeZone saved = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((int) (((hour - utcHour + 24) % 24) * HOUR), "Test"));
        try {
            alarm.operation.send();
            idle();
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void appListShowsUserAllOrSystemAppsAndATapOpensAppInfo() {
        install("org.example.notes", "Notes", false);
        install("org.example.maps", "Maps", false);
        install("android.example.dialer", "Dialer", true);

        // Opened from the home screen's permission-manager tile.
        ShadowEnvironment.addExternalDir("sdcard");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        home.get().findViewById(R.id.rl_permission_manager).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        home.pause().stop().destroy();
        assertEquals(AppListActivity.class.getName(), open.getComponent().getClassName());
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class, open).setup().get();
        idle();
        ListView list = activity.findViewById(R.id.appListView);
        Spinner spinner = activity.findViewById(R.id.appSpinner);
        assertEquals(Arrays.asList("Dalsafen Cleaner", "Maps", "Notes"), rows(list));
        select(spinner, 1);
        assertEquals(Arrays.asList("Dalsafen Cleaner", "Dialer", "Maps", "Notes"), rows(list));
        select(spinner, 2);
        assertEquals(Collections.singletonList("Dialer"), rows(list));

        // First run: the service is off, so the prompt shows; the scan job is scheduled.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(activity.getString(R.string.enable_service), ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        assertNotNull(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1));

        select(spinner, 0);
        tapRow(list, "Maps");
        assertOpensAppInfo(shadowOf(app).getNextStartedActivity(), "org.example.maps");
        assertTrue("the accessibility service is asked to open Permissions", HybernateService1.isIntentCalled);
    }

    /**
     * On Xiaomi the auto-start dialog shows on each opening until "Already allowed" is pressed, which
     * is disabled the first time; "Open settings" opens the maker's screen. With the accessibility
     * service on there is no prompt for it.
     */
    @Test
    public void autoStartDialogOnXiaomiUntilConfirmed() {
        ShadowBuild.setManufacturer("Xiaomi");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, MyAccessibilityService.class).flattenToString());

        Robolectric.buildActivity(AppListActivity.class).setup();
        idle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("only the auto-start dialog", 1, ShadowDialog.getShownDialogs().size());
        assertFalse(first.findViewById(R.id.permissionGranted).isEnabled());
        first.findViewById(R.id.grantPermission).performClick();
        assertFalse(first.isShowing());
        assertEquals(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
                shadowOf(app).getNextStartedActivity().getComponent());

        Robolectric.buildActivity(AppListActivity.class).setup();
        idle();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != first && second.isShowing());
        View allowed = second.findViewById(R.id.permissionGranted);
        assertTrue("opened settings before, so it can be confirmed", allowed.isEnabled());
        allowed.performClick();
        assertFalse(second.isShowing());

        Robolectric.buildActivity(AppListActivity.class).setup();
        idle();
        assertEquals("confirmed: no dialog any more", second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void scanJobGroupsGrantedPermissionsNotifiesAndArmsTheHourlyReceiver() throws Exception {
        install("org.example.contacts", "Contacts Sync", false, "android.permission.READ_CONTACTS");
        install("org.example.maps", "Maps", false, "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE");
        install("android.example.dialer", "Dialer", true, "android.permission.ACCESS_COARSE_LOCATION");

        Robolectric.buildActivity(AppListActivity.class).setup();
        runScanJob();

        Map<String, ArrayList<String>> groups = DataController.getInstance().permissionAppListMap;
        assertEquals(Collections.singletonList("Contacts Sync"), groups.get("CONTACTS"));
        assertEquals(Arrays.asList("Dialer", "Maps"), sorted(groups.get("LOCATION")));
        assertEquals(Collections.singletonList("Maps"), groups.get("PHONE"));
        assertEquals(3, groups.size());
        Notification alert = latestNotification();
        assertEquals("Danger Permission is ON", title(alert));
        assertEquals("my_channel_01", alert.getChannelId());
        assertNotNull(notifications.getNotificationChannel("my_channel_01"));

        // The job arms the hourly receiver; between 08:00 and 23:00 it scans again and re-arms in 1 h.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(HOUR, alarm.triggerAtTime - System.currentTimeMillis(), 60000);
        install("org.example.sms", "Messenger", false, "android.permission.READ_SMS");
        notifications.cancelAll();
        fireAlarmAtHour(alarm, 12);
        assertEquals(Collections.singletonList("Messenger"), groups.get("SMS"));
        assertEquals(4, groups.size());
        assertEquals("Danger Permission is ON", title(latestNotification()));
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        assertEquals(HOUR, next.triggerAtTime - System.currentTimeMillis(), 60000);
        assertEquals("the earlier alarm was replaced", 1, alarms.getScheduledAlarms().size());

        // At night it clears the groups, posts nothing and waits until about 08:00.
        notifications.cancelAll();
        fireAlarmAtHour(next, 3);
        assertTrue(groups.isEmpty());
        assertNull(latestNotification());
        long wait = alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        assertTrue("about 5 h: " + wait, wait > 4 * HOUR - 60000 && wait < 5 * HOUR + 60000);
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    /**
     * Only granted permissions count; apps without permissions and the maker's own apps are
     * skipped; with nothing granted there is no alert; a job run within the hour after a scan does
     * not scan again.
     */
    @Test
    public void scanRules() throws Exception {
        com.android.systemoptimizer.UI.Utils.startJobScheduler(app);
        install("org.example.denied", "Denied", false, new String[]{"android.permission.READ_CONTACTS"}, new int[]{DENIED});
        install("com.dalsafen.photovault", "Photo Vault", false, "android.permission.READ_CONTACTS");
        install("org.example.none", "Nothing", false);
        runScanJob();
        assertTrue(DataController.getInstance().permissionAppListMap.isEmpty());
        assertNull(latestNotification());

        install("org.example.calls", "Call Log", false, "android.permission.READ_CALL_LOG");
        runScanJob();
        assertTrue("scanned less than an hour ago", DataController.getInstance().permissionAppListMap.isEmpty());

        // The code reads the wall clock, which a test can't move: an hour passes as the stored next-scan time does.
        SharedPreferences prefs = app.getSharedPreferences("PermissionDetection", Context.MODE_PRIVATE);
        prefs.edit().putLong("last_Permission_access", prefs.getLong("last_Permission_access", 0) - HOUR).commit();
        // One granted permission is enough for its group, and the granted flag counts beside other flags.
        install("org.example.run", "Runner", false, new String[]{"android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"}, new int[]{GRANTED, DENIED});
        install("org.example.phone", "Phone Helper", false, new String[]{"android.permission.READ_PHONE_STATE"},
                new int[]{GRANTED | PackageInfo.REQUESTED_PERMISSION_IMPLICIT});
        runScanJob();
        assertEquals(Collections.singletonList("Call Log"), DataController.getInstance().permissionAppListMap.get("CALL_LOG"));
        assertEquals(Collections.singletonList("Runner"), DataController.getInstance().permissionAppListMap.get("LOCATION"));
        assertEquals(Collections.singletonList("Phone Helper"), DataController.getInstance().permissionAppListMap.get("PHONE"));
        assertEquals(3, DataController.getInstance().permissionAppListMap.size());
    }

    @Test
    public void alertOpensTheAppsOfTheChosenPermissionGroup() throws Exception {
        install("org.example.contacts", "Contacts Sync", false, "android.permission.READ_CONTACTS");
        install("org.example.maps", "Maps", false, "android.permission.ACCESS_FINE_LOCATION");
        install("android.example.dialer", "Dialer", true, "android.permission.ACCESS_COARSE_LOCATION");
        com.android.systemoptimizer.UI.Utils.startJobScheduler(app);
        runScanJob();

        PendingIntent tap = latestNotification().contentIntent;
        Intent opened = shadowOf(tap).getSavedIntent();
        assertEquals(AppNotificationActivity.class.getName(), opened.getComponent().getClassName());
        AppNotificationActivity activity = Robolectric.buildActivity(AppNotificationActivity.class, opened).setup().get();
        idle();
        ListView list = activity.findViewById(R.id.appListView);
        Spinner groups = activity.findViewById(R.id.permissionSpinner);
        Spinner kinds = activity.findViewById(R.id.appCategorySpinner);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < groups.getAdapter().getCount(); i++) names.add((String) groups.getAdapter().getItem(i));
        assertEquals(Arrays.asList("CONTACTS", "LOCATION"), sorted(names));

        select(groups, names.indexOf("LOCATION"));
        assertEquals("user apps", Collections.singletonList("Maps"), rows(list));
        select(kinds, 1);
        assertEquals(Arrays.asList("Dialer", "Maps"), rows(list));
        select(kinds, 2);
        assertEquals(Collections.singletonList("Dialer"), rows(list));
        select(groups, names.indexOf("CONTACTS"));
        assertTrue("no system app holds contacts", rows(list).isEmpty());
        select(kinds, 0);
        assertEquals(Collections.singletonList("Contacts Sync"), rows(list));

        tapRow(list, "Contacts Sync");
        assertOpensAppInfo(shadowOf(app).getNextStartedActivity(), "org.example.contacts");
        assertTrue(HybernateService1.isIntentCalled);
    }

    @Test
    public void beforeAnyScanTheSuspiciousListIsEmpty() {
        install("org.example.maps", "Maps", false, "android.permission.ACCESS_FINE_LOCATION");
        AppNotificationActivity activity = Robolectric.buildActivity(AppNotificationActivity.class).setup().get();
        idle();
        assertEquals(0, ((Spinner) activity.findViewById(R.id.permissionSpinner)).getAdapter().getCount());
        assertTrue(rows(activity.findViewById(R.id.appListView)).isEmpty());
    }

    private void installLaunchable(String pkg, String label) {
        install(pkg, label, false, "android.permission.CAMERA");
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void newAppInstallPostsAlertThatOpensItsAppInfo() throws Exception {
        MyAccessibilityService service = Robolectric.setupService(MyAccessibilityService.class);
        service.onServiceConnected();

        installLaunchable("org.example.game", "Game");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.game")));
        idle();
        Notification alert = latestNotification();
        assertNotNull("the install was heard", alert);
        assertEquals("New Application Installed", title(alert));
        assertEquals("my_channel_01", alert.getChannelId());
        Intent tap = shadowOf(alert.contentIntent).getSavedIntent();
        assertOpensAppInfo(tap, "org.example.game");
        assertTrue(HybernateService1.isIntentCalled);

        // A package without a launcher entry gets no alert.
        notifications.cancelAll();
        install("org.example.plugin", "Plugin", false);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.plugin")));
        idle();
        assertNull(latestNotification());
        assertEquals("Not Already installed", ShadowToast.getTextOfLatestToast());
    }

    private static AccessibilityNodeInfo node(String className, String text, boolean clickable, AccessibilityNodeInfo... children) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setPackageName("com.android.settings");
        node.setClassName(className);
        node.setText(text);
        node.setClickable(clickable);
        for (AccessibilityNodeInfo child : children) shadowOf(node).addChild(child);
        return node;
    }

    private static AccessibilityNodeInfo row(String label) {
        return node("android.widget.LinearLayout", null, true, node("android.widget.TextView", label, false));
    }

    private static AccessibilityEvent appInfoShown() {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.android.settings");
        event.setClassName("com.android.settings.applications.InstalledAppDetailsTop");
        event.getText().add("App info");
        return event;
    }

    private static boolean clicked(AccessibilityNodeInfo node) {
        return shadowOf(node).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK);
    }

    @Test
    public void accessibilityServicesOpenPermissionsOnTheAppInfoTheAppOpened() {
        install("org.example.maps", "Maps", false);
        for (Class<? extends AccessibilityService> type : Arrays.asList(MyAccessibilityService.class, MyAccessibilityServiceNew.class)) {
            AppListActivity activity = Robolectric.buildActivity(AppListActivity.class).setup().get();
            idle();
            tapRow(activity.findViewById(R.id.appListView), "Maps");
            assertOpensAppInfo(shadowOf(app).getNextStartedActivity(), "org.example.maps");

            AccessibilityNodeInfo storage = row("Storage");
            AccessibilityNodeInfo permissions = row("Permissions");
            AccessibilityService service = Robolectric.setupService(type);
            shadowOf(service).setRootInActiveWindow(node("android.widget.FrameLayout", null, false,
                    node("android.widget.ListView", null, false, storage, permissions)));
            service.onAccessibilityEvent(appInfoShown());
            assertTrue(type.getSimpleName(), clicked(permissions));
            assertFalse(clicked(storage));
            assertFalse("used once", HybernateService1.isIntentCalled);

            // Not asked for: an App-info screen the user opens is left alone.
            AccessibilityNodeInfo untouched = row("Permissions");
            shadowOf(service).setRootInActiveWindow(node("android.widget.FrameLayout", null, false,
                    node("android.widget.ListView", null, false, untouched)));
            service.onAccessibilityEvent(appInfoShown());
            assertFalse(clicked(untouched));
        }
    }

    /**
     * In the drawer layout an entry below the first seven rows is reached by one scroll and the next
     * event, also when a window child vanished with the scroll.
     */
    @Test
    public void accessibilityScrollsTheDrawerListToFindPermissions() {
        for (Class<? extends AccessibilityService> type : Arrays.asList(MyAccessibilityService.class, MyAccessibilityServiceNew.class)) {
            AccessibilityService service = Robolectric.setupService(type);
            List<AccessibilityNodeInfo> firstRows = new ArrayList<>();
            for (int i = 0; i < 8; i++) firstRows.add(row("Entry " + i));
            AccessibilityNodeInfo list = node("android.support.v7.widget.RecyclerView", null, false, firstRows.toArray(new AccessibilityNodeInfo[0]));
            shadowOf(service).setRootInActiveWindow(node("android.widget.FrameLayout", null, false,
                    node("android.support.v4.widget.DrawerLayout", null, false, node("android.widget.LinearLayout", null, false, list))));
            HybernateService1.isIntentCalled = true;
            service.onAccessibilityEvent(appInfoShown());
            assertTrue(shadowOf(list).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD));
            for (AccessibilityNodeInfo r : firstRows) assertFalse(clicked(r));

            AccessibilityNodeInfo permissions = row("App permissions");
            AccessibilityNodeInfo scrolled = node("android.support.v7.widget.RecyclerView", null, false, row("Entry 8"), permissions);
            AccessibilityNodeInfo drawer = node("android.support.v4.widget.DrawerLayout", null, false, node("android.widget.LinearLayout", null, false, scrolled));
            // getChild gives null for the window child that is gone.
            AccessibilityNodeInfo root = new AccessibilityNodeInfo() {
                @Override
                public int getChildCount() {
                    return 2;
                }

                @Override
                public AccessibilityNodeInfo getChild(int index) {
                    return index == 0 ? null : drawer;
                }
            };
            root.setPackageName("com.android.settings");
            shadowOf(service).setRootInActiveWindow(root);
            AccessibilityEvent scrollEvent = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_SCROLLED);
            scrollEvent.setPackageName("com.android.settings");
            scrollEvent.setClassName("android.support.v7.widget.RecyclerView");
            service.onAccessibilityEvent(scrollEvent);
            assertTrue(type.getSimpleName(), clicked(permissions));
        }
    }
}
