/*
 * Runs in the background to show a lock over chosen apps. Every 500 ms a Handler loop reads the
 * foreground package from usage events, or from the top task on older systems. It checks that
 * package against the locked entries in the deserialized "AllAppsKey" list and then shows or hides
 * the pin screen. The pin screen appears either as a system overlay driven by an "UpdateUI"
 * broadcast or as PinShowActivity. Preferences holds the last accessed package and the locked flag
 * between ticks. Static fields hold the service context and the overlay, and the service schedules
 * its own restart when destroyed or its task is removed.
 */
package com.cyrovio.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.systemoptimizer.constant.Constant;
import com.cyrovio.lib.managers.AppLockActivityOverLay;
import com.cyrovio.model.AppsModel;
import com.cyrovio.receiver.AppsReceiver;
import com.cyrovio.ui.PinShowActivity;
import com.cyrovio.ui.RateUsDialog;
import com.cyrovio.utils.Preferences;
import com.cyrovio.utils.Util;
import com.dalsafen.cleaner.R;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class NewLockService extends Service {
    /**
     * A single map shared by both foreground lookups: each call clears and refills the same
     * instance and returns it, so a caller must read "pkg" and "cls" before the next lookup.
     */
    private static HashMap<String, String> hashMap = new HashMap<>();
    private Handler handler = new Handler();
    /**
     * Null until getList succeeds or whenever loading fails; while null, checkAppStatus never
     * shows or hides the lock.
     */
    private List<AppsModel> chatList;
    /**
     * Set in onStartCommand; the overlay callbacks read it and onPinSuccess casts it back to
     * NewLockService.
     */
    private static Context context;
    private ScreenReceiver screenReceiver;
    private AppsReceiver appsReceiver;
    private LocalBroadCastReceiver localReceiver;
    private static final int TIME_INTERVAL = 500; // # Milliseconds between each interval
    /**
     * Package the lock was last shown for; used to hide the lock and recorded when the lock screen
     * closes.
     */
    private String packageName = "";
    /**
     * Visibility last sent in an "UpdateUI" broadcast; -1 means none yet, so the first update
     * always goes out.
     */
    private int LastVisibility = -1;
    /**
     * Time in epoch milliseconds before which MODIFY_APPS broadcasts do not reload the list.
     */
    private long lastcall = 0;

    /**
     * Clearing the static overlay makes the next checkAppStatus tick build a new one through
     * initialzeLock.
     */
    public static void makeLockOverlayToNull() {
        appLockActivityOverLay = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receivers and the polling loop are torn down before the restart alarm and the direct
        // start below bring the service back.
        removerReceivers();
        stopRepeatingTask();
        stopForeground(true);
        Util.log("Service destroyed");
        dissmissTimer();
        Util.startService(NewLockService.this);
    }

    private void removerReceivers() {
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(NewLockService.this).unregisterReceiver(localReceiver);
        }
        if (appsReceiver != null) {
            unregisterReceiver(appsReceiver);
        }
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Util.log("task Removed called");
        dissmissTimer();
        Util.startService(NewLockService.this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Util.log(getClass().getSimpleName() + " onCreate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // On Android O and later the service runs in the foreground with notification id
                // 2; a failure here is only printed.
                startForeground(2, Constant.sendNotificationCustom(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void registerReceivers() {
        // onStartCommand can run many times, so receivers from an earlier start are unregistered
        // before new ones are created.
        removerReceivers();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalsafen.applocker.action.MODIFY_APPS");
        filter.addAction("com.dalsafen.applocker.action.ACTION_LOCK_SCREEN_CLOSED");
        localReceiver = new LocalBroadCastReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            LocalBroadcastManager.getInstance(NewLockService.this).registerReceiver(localReceiver, filter);
        } else {
            LocalBroadcastManager.getInstance(NewLockService.this).registerReceiver(localReceiver, filter);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //---------------APP add and removed broadcast registeration---------------------
            IntentFilter filter1 = new IntentFilter();
            filter1.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter1.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a "package:" data URI, so without this scheme the filter
            // would match none of them.
            filter1.addDataScheme("package");
            appsReceiver = new AppsReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(appsReceiver, filter1, RECEIVER_EXPORTED);
            } else {
                registerReceiver(appsReceiver, filter1);
            }
        }
        //---------------APP add and removed broadcast registration end---------------------

        //--Screen Off/On receiver-------------------------------------------------
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(Intent.ACTION_SCREEN_ON);
        filter1.addAction(Intent.ACTION_SCREEN_OFF);
        filter1.addAction(Intent.ACTION_USER_PRESENT);
        screenReceiver = new ScreenReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenReceiver, filter1, RECEIVER_EXPORTED);
        } else {
            registerReceiver(screenReceiver, filter1);
        }
    }

    //-------------------------------------------------------------------------------------------

    /**
     * action
     * Package name and package label are stored in the file saved with the key "AllAppsKey" using serialization
     * This method is used to retrieve deserialize the objects which are saved as a file
     */

    private void getList() {
        try {
            // Clearing first means a failed read leaves the list null instead of keeping the
            // previous contents.
            chatList = null;
            chatList = (List<AppsModel>) Util.SerializedObjectfromSdcard("AllAppsKey", NewLockService.this);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /** action
     * Sets an alarm that starts this service again right away
     */
    public void dissmissTimer() {
        // The alarm time is the current elapsed realtime, so it fires at once. ELAPSED_REALTIME
        // does not wake a sleeping device, so then it fires at the next wake. Request code 1 with
        // the same intent reuses one PendingIntent for repeated calls.
        Intent intent = new Intent(getApplicationContext(), getClass());
        intent.setPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, PendingIntent.FLAG_MUTABLE);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), pendingIntent);
    }

    /**
     * Action
     * Starts the repeating foreground app check
     */
    public void scheduleTimer() {
        startRepeatingTask();
    }

    /**
     * action
     * This runnable method executes every TIME_INTERVAL milliseconds
     * use it with caution
     */
    Runnable mStatusChecker = new Runnable() {
        // The finally block reposts even when usage access is missing, so the loop keeps polling
        // every 500 ms until removeCallbacks stops it.
        @Override
        public void run() {
            try {
                if(!checkPermission()) return;
                checkAppStatus();
            } finally {
                handler.postDelayed(mStatusChecker, TIME_INTERVAL);
            }
        }
    };

    private void checkAppStatus() {
        // The overlay is built lazily, and initialzeLock does nothing without overlay permission,
        // so creation is retried on every tick until that permission is granted.
        if(appLockActivityOverLay==null){
            initialzeLock();
        }

        HashMap<String,String> appsList = isAppIsInBackground(context);
        // Null means usage access is missing; an empty "pkg" (no foreground event in the window)
        // is skipped further down.
        if (appsList==null) return;
        String foregroundApp = appsList.get("pkg");
        if(foregroundApp!=null&&chatList!=null){
            if(!TextUtils.isEmpty(foregroundApp)){
                // When this app's own RateUsDialog is in front, the tick ends early so the rating
                // screen never triggers the lock.
                if(foregroundApp.equals(getPackageName())){
                    if(appsList.get("cls").equals("com.cyrovio.ui.RateUsDialog")){
                        return;
                    }
                }

                // With the app-lock preference on, this app itself is always treated as locked.
                if(Preferences.isAppLock()&&foregroundApp.equals(getPackageName())){
                    showLock(getPackageName(),true);
                } else{
                    AppsModel item=new AppsModel();
                    item.setPackage_name(foregroundApp);
                    item.setLock(true);
                    // The probe is marked locked, so contains (through AppsModel.equals) decides
                    // whether the foreground package is a locked entry.
                    showLock(foregroundApp,chatList.contains(item));
                }
            }
        }
    }

    /**
     * Example: the lock shows for locked app A when the last accessed package is another one, say
     * B, and A is then recorded. Later ticks with A in front show nothing new unless
     * Preferences.isLocked() is true. Moving to unlocked app C hides the lock, records C and
     * clears the locked flag, so returning to A shows the lock again.
     */
    private void showLock(String packageName, boolean show) {
        //isLocked = false: mean lock screen is not showing otherwise it's true
        if(show&&(!packageName.equals(Preferences.getLastAccessPackage())|| Preferences.isLocked())){
            // app require to verify & pin screen has not shown yet so display lock
            this.packageName = packageName;
            updateUi(packageName,View.VISIBLE);
            Preferences.setLastAccessPackage(packageName);
        }else if(!show){
            //if app not require to verify
            updateUi(this.packageName,View.GONE);
            Preferences.setLastAccessPackage(packageName);
            Preferences.setLocked(false);
        }
    }

    /**
     * With visibility VISIBLE, missing overlay permission and Util.isQ() false, PinShowActivity is
     * started instead. With overlay permission still missing in any other case, nothing is shown.
     */
    private void updateUi(String appPackageName, int visibility) {
        try {
            if (visibility == View.VISIBLE && Util.needsOverlayPermission(this) && !Util.isQ()) {
                Preferences.setLocked(true);
                // no overlay permission: show the pin screen as an activity
                Intent intent = new Intent(this, PinShowActivity.class);
                intent.putExtra("AppLock", true);
                intent.putExtra("pkg", appPackageName);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            } else if (Util.needsOverlayPermission(this)) {
                //can't show pin verification screen
                return;
            }

            // Duplicate states are not re-sent: VISIBLE followed by VISIBLE broadcasts once, and
            // only a change to GONE goes out again.
            if (LastVisibility == visibility) return;
            LastVisibility = visibility;
            Intent intent = new Intent("UpdateUI");
            intent.putExtra("pkg", appPackageName);
            intent.putExtra("visibility", visibility);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * action
     * Get the foreground app using the method that fits the Android OS version
     *
     * @param ctx
     * @return
     */
    private static HashMap<String,String> isAppIsInBackground(Context ctx) {
        HashMap<String, String> res = null;
        // Util.postLollipop() picks the usage-events lookup; otherwise the running-tasks lookup is
        // used.
        if (Util.postLollipop()) {
            res = getForegroundApp(ctx);
        } else {
            res = getForegroundAppPre(ctx);
        }
        return res;
    }

    /**
     * Action
     * Gets package and class name of the top running task (pre-Lollipop).
     *
     * @param context
     * @return
     */

    public static HashMap<String,String> getForegroundAppPre(Context context) {
        // Get the Activity Manager
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Get a list of running tasks, we are only interested in the last one,
        // the top most so we give a 1 as parameter so we only get the topmost.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);

        // Get the info we need for comparison.
        ComponentName cn = list.get(0).topActivity;
        // getRunningTasks(1) returns only the topmost task, so index 0 is the app in front.
        String packageName = cn.getPackageName();
        // Get the package info of the top most application
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Both stay empty if the package info cannot be found, and checkAppStatus then skips the
        // tick.
        String pkg = "";
        String cls = "";
        if (packageInfo != null) {
            pkg = packageInfo.applicationInfo.packageName;
            // cls holds the application's className from ApplicationInfo, not the name of the top
            // activity.
            cls = packageInfo.applicationInfo.className;
        }
        hashMap.clear();
        hashMap.put("pkg", pkg);
        hashMap.put("cls", cls);

        return hashMap;
    }

    /**
     * action
     * Gets package and class name of the last app moved to the foreground in the
     * past 10 seconds from usage events; null without usage access.
     *
     * @param ctx
     * @return
     */
    public static HashMap<String,String> getForegroundApp(Context ctx) {
        String topPackageName = "";
        String cls= "";
        // Without usage-stats access the method returns null, which checkAppStatus treats as "skip
        // this tick".
        if (Util.needsUsageStatsPermission(ctx)) return null;
        UsageStatsManager mUsageStatsManager = (UsageStatsManager)
                ctx.getSystemService("usagestats");
        long timeInMillis = System.currentTimeMillis();
        // The window is the last 1000 * 10 = 10,000 ms. The loop keeps overwriting with each
        // MOVE_TO_FOREGROUND, so the latest event wins. If none occurred in the window, "pkg"
        // stays "".
        UsageEvents mUsageEvents = mUsageStatsManager.queryEvents(timeInMillis - 1000 * 10, timeInMillis);
        UsageEvents.Event e = new UsageEvents.Event();
        while (mUsageEvents.hasNextEvent()) {
            mUsageEvents.getNextEvent(e);
            if (e.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                topPackageName = e.getPackageName();
                cls= e.getClassName();
            }
        }

        hashMap.clear();
        hashMap.put("pkg", topPackageName);
        hashMap.put("cls", cls);
        return hashMap;
    }

    /**
     * action
     * Loads the app list, starts the repeating check and registers the receivers;
     * the service is sticky.
     */

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Util.log(getClass().getSimpleName() + " onStartCommand");
        // The static context must be set before scheduleTimer, because the first loop run calls
        // checkPermission, which reads it.
        context = this;
        getList();
        scheduleTimer();
        registerReceivers();
        // START_STICKY asks the system to recreate the service after it is killed; this method
        // then runs again and reloads the list.
        return START_STICKY;
    }

    private boolean checkPermission() {
       return !Util.needsUsageStatsPermission(context);
    }

    private static AppLockActivityOverLay appLockActivityOverLay;
    void initialzeLock() {
        // No overlay is built while overlay permission is missing; updateUi then falls back to
        // PinShowActivity or shows nothing.
        if (appLockActivityOverLay == null&&!Util.needsOverlayPermission(this)) {
            Util.log("initialize lock");
            appLockActivityOverLay = new AppLockActivityOverLay(this, 0) {
                @Override
                public void showForgotDialog() {
                    Log.e("showForgotDialog", "showForgotDialog ");
                    // The dialog is built from the service's static context, and its window type
                    // comes from Util.getWindowType so it can be shown without an activity.
                    Resources res = NewLockService.context.getResources();
                    CustomDialog.Builder builder = new CustomDialog.Builder(NewLockService.context, res.getString(R.string.activity_dialog_title), res.getString(R.string.ok));
                    builder.content(res.getString(R.string.activity_dialog_content));
                    builder.negativeText(res.getString(R.string.cancel));
                    builder.darkTheme(false);
                    builder.typeface(Typeface.SANS_SERIF);
                    builder.positiveColor(res.getColor(R.color.light_blue_500));
                    builder.negativeColor(res.getColor(R.color.light_blue_500));
                    builder.rightToLeft(false);
                    builder.titleAlignment(BaseDialog.Alignment.CENTER);
                    builder.buttonAlignment(BaseDialog.Alignment.CENTER);
                    builder.setButtonStacking(false);

                    CustomDialog customDialog = builder.build();
                    customDialog.setCanceledOnTouchOutside(false);
                    customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    customDialog.setClickListener(new CustomDialog.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            Util.sendEmailOverlay(NewLockService.context, NewLockService.appLockActivityOverLay);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    customDialog.getWindow().setType(Util.getWindowType());
                    customDialog.show();

                }

                @Override
                public void onPinFailure(int attempts) {
                    Log.e("onPinFailure", "onPinFailure ");
                }

                @Override
                public void onPinSuccess(int attempts) {
                    Util.log("onPinSuccess ");
                    // Relies on onStartCommand having stored this service in the static context.
                    NewLockService current = (NewLockService) NewLockService.context;
                    current.updateUi(current.packageName, View.GONE);
                    // A stored value of 0 means unset and becomes now + 24 * 3600000 = 86,400,000
                    // ms (one day). Once that time has passed and the value is not -1, it moves
                    // 604,800,000 ms (seven days) ahead and the rating dialog opens; -1 stops the
                    // dialog for good.
                    if (Preferences.getRateAppMiliSec() == 0) {
                        Preferences.setRateAppMiliSec((System.currentTimeMillis() + (24 * 3600000)));
                    }
                    if (Preferences.getRateAppMiliSec() < System.currentTimeMillis() && Preferences.getRateAppMiliSec() != -1) {
                        Preferences.setRateAppMiliSec((System.currentTimeMillis() + (24 * 3600000 * 7)));
                        Log.e("opening dialog", "opening dialog ");
                        Intent startMain = new Intent(NewLockService.context, RateUsDialog.class).putExtra("isRateusDialog", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        NewLockService.this.startActivity(startMain);

                    }
                }
            };
        }
    }

    public class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Util.log("NewLockService" + " [ScreenReceiver] " + intent.getAction());
            // Polling resumes on screen on or unlock and stops on screen off.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)
                    || intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                Util.log("NewLockService" + "  internal Screen ON");
                startRepeatingTask();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                Util.log("NewLockService" + "  internal Screen Off");
                stopRepeatingTask();
            }
        }
    }

    /**
     * Formats a duration as hours, minutes and seconds; for example, 3,723,000 ms becomes
     * "01:02:03".
     */
    private String millisToTime(long millis) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    void startRepeatingTask() {
        // drop a pending run so only one check loop is active
        handler.removeCallbacks(mStatusChecker);
        // Runs one check at once on the calling thread; that run then reposts itself every
        // TIME_INTERVAL.
        mStatusChecker.run();
    }

    void stopRepeatingTask() {
        handler.removeCallbacks(mStatusChecker);
    }

    class LocalBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Recording the current package as last accessed stops showLock from showing the lock
            // again for the app that is still in front.
            if (intent.getAction().equals("com.dalsafen.applocker.action.ACTION_LOCK_SCREEN_CLOSED")) {
                Log.e("onReceive", "ACTION_LOCK_SCREEN ");
                Preferences.setLastAccessPackage(packageName);
            } else if (intent.getAction().equals("com.dalsafen.applocker.action.MODIFY_APPS") && lastcall < System.currentTimeMillis()) {
                Log.e("onReceive", "list modified");
                // Throttles reloads to at most one per second: a MODIFY_APPS within 1000 ms of the
                // last reload is skipped.
                lastcall = System.currentTimeMillis() + 1000;
                getList();
            } else {
                // A MODIFY_APPS that falls inside the throttle window ends up here too and resets
                // lastcall, so the next one reloads at once.
                lastcall = 0;
            }

        }
    }
}
