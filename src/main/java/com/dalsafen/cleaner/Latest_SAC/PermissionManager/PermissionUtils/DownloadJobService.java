/*
 * Scans installed packages for requested permissions from a scheduled job, sorts them into fifteen
 * fixed groups, and posts an alert when a checked group is granted. onStartJob hands off to doWork
 * on a new thread. doWork runs set_notification only once the stored "last_Permission_access" time
 * has passed, then moves that time about an hour ahead, re-arms an alarm and finishes the job.
 * set_notification fills appListMap through setPermissionToList, with one fresh group list per
 * app, then copies app labels for granted groups into DataController's shared
 * permissionAppListMap, keyed by group name. The index order set in setPermissionGroup is what
 * setPermissionToList writes to and the grouping loop reads.
 */
package com.dalsafen.cleaner.Latest_SAC.PermissionManager.PermissionUtils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.android.systemoptimizer.wrapper.DataController;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.AppNotificationActivity;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.models.PermissionModel;
import com.dalsafen.cleaner.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * JobScheduler calls onStartJob and onStopJob on the main thread, so the package scan runs on a
 * separate thread.
 */
public class DownloadJobService extends JobService {
    private static final String TAG = "DownloadJobService";
    NotificationManager mNotificationManager;
    /**
     * Set to true when onStartJob hands off work, and cleared by doWork just before it calls
     * jobFinished. onStopJob reads it to decide whether to ask for a reschedule.
     */
    boolean isWorking = false;
    boolean jobCancelled = false;
    /**
     * 900000 ms is fifteen minutes.
     */
    private static final long REFRESH_INTERVAL = 900000L;
    /**
     * Maps each scanned app's display label to that app's own fifteen-entry group list. It is
     * rebuilt at the start of every set_notification run. Two apps with the same label share one
     * key, so the later one in the package list replaces the earlier.
     */
    private HashMap<String, ArrayList<PermissionModel>> appListMap;

    /**
     * Holds package names that setPermissionToList skips. setIgnoreAppsList creates it on first
     * use.
     */
    private ArrayList<String> dalsafenAppsIgnoreList;
    /**
     * Group list for the app currently being scanned. setPermissionGroup replaces it with a new
     * list for each app, so each appListMap value is a separate object and no granted flag carries
     * over between apps.
     */
    private ArrayList<PermissionModel> completePermissionList;
    /**
     * Set by set_notification when any checked group of any app is granted. It decides whether
     * bigTextStyleNotification is posted.
     */
    private boolean isDangerPermissionOn;
    /**
     * Holds the time-based name of the last file written by appendLog.
     */
    String logFileName = "";

    @Override
    public boolean onStartJob(final JobParameters params) {
        // The Toast works here because this callback runs on the main thread. doWork, on the
        // worker thread, shows none.
        Log.e(TAG, "Job started!");
        Toast.makeText(this, "Job Started", Toast.LENGTH_SHORT).show();
        isWorking = true;
        startWorkOnNewThread(params);

        // True tells JobScheduler the work continues on the background thread and that jobFinished
        // will be called from there (isWorking may already be false once that thread has run).
        return true;
    }

    /**
     * Uses a plain thread. The job's lifetime ends with doWork's jobFinished call, not with the
     * end of this thread.
     */
    private void startWorkOnNewThread(final JobParameters jobParameters) {
        new Thread(new Runnable() {
            public void run() {
                doWork(jobParameters);
            }
        }).start();
    }

    /**
     * Limits how often the scan runs by using the "last_Permission_access" preference as the
     * earliest time the next scan may start. Both branches end the job with jobFinished and ask
     * for a reschedule.
     */
    private void doWork(JobParameters jobParameters) {

        Log.e(TAG, "doWork");

        // A scan runs only when the stored time is strictly earlier than now. The default of 0
        // makes a fresh install scan on its first job.
        if (Utils.getSharedPrefrences(DownloadJobService.this).getLong("last_Permission_access", 0) < System.currentTimeMillis()) {
            set_notification();
            appendLog("Job started at->" + System.currentTimeMillis());

            // Sets the next allowed scan to one hour minus three minutes from now. Example: now =
            // 1,000,000 ms gives 1,000,000 + 3,600,000 − 180,000 = 4,420,000 ms. A job arriving
            // more than 57 minutes later scans again; an earlier one takes the else branch. The
            // stored time stays three minutes ahead of the one-hour alarm set below.
            long custom_time_system = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1)
                    - TimeUnit.MINUTES.toMillis(3);
            // apply() writes to disk in the background, but the new value is visible at once to
            // the reads at the end of this method.
            Utils.getSharedPrefrences(DownloadJobService.this).edit().putLong("last_Permission_access", custom_time_system).apply();
            // Arms the hourly PermissionAlertBroadcastReceiver, which re-arms itself from then on.
            updateAlarm(DownloadJobService.this, System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1));

            Log.e(TAG, "Job finished!");
            // Cleared before jobFinished, so an onStopJob that arrives later sees no work in
            // progress and returns false.
            isWorking = false;
            // true asks JobScheduler to run the job again under its backoff policy. Both branches
            // pass it.
            jobFinished(jobParameters, true);
            // Only the scanning branch calls startJobScheduler after finishing. The skipping
            // branch relies on the reschedule flag alone.
            com.android.systemoptimizer.UI.Utils.startJobScheduler(DownloadJobService.this);

        } else {
            Log.e(TAG, "Job finished!");
            isWorking = false;
            jobFinished(jobParameters, true);
        }


        // Logged after either branch. After a scan, custom_time_system is about 57 minutes ahead
        // of time_system. After a skip, it is whatever an earlier scan stored.
        long time_system = System.currentTimeMillis();
        long custom_time_system = Utils.getSharedPrefrences(DownloadJobService.this).getLong("last_Permission_access", 0);

        Log.e("time_system->", "time_system->" + time_system);
        Log.e("custom_time_system->", "custom_time_system->" + custom_time_system);
    }

    /**
     * Writes text to a file under a "Timer" directory at the root of external storage, named from
     * the current time. FileWriter is opened without append mode, so a file that already has this
     * name is overwritten. Any IOException, including one from missing storage access, is printed
     * and the text is dropped.
     */
    public void appendLog(String text) {
        try {

            logFileName = DateFormat.format("MM-dd-yyyyy-h-mmssaa", System.currentTimeMillis()).toString();
            File logFile = null;
            final File path =
                    new File(Environment.getExternalStorageDirectory(), "Timer");
            // If the directory can't be made, the FileWriter below throws IOException, and the
            // catch prints it.
            if (!path.exists()) {
                path.mkdirs();
            }
            logFile = new File(path, logFileName + ".txt");

            FileWriter fw = new FileWriter(logFile);

            fw.append(text);
            fw.flush();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a full scan. It resets appListMap and the shared permissionAppListMap, fills the ignore
     * list, records each installed package through setPermissionToList, and then lists app labels
     * under each granted permission group.
     */
    private void set_notification() {


        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);


        appListMap = new HashMap<>();
        // Clearing the shared singleton map first means other readers of DataController see it
        // empty or partly filled until the loop below completes.
        DataController.getInstance().permissionAppListMap.clear();
        setIgnoreAppsList();

        // Flag 0 returns basic package info only. setPermissionToList fetches the permission
        // arrays for each package separately.
        List<PackageInfo> packinfolist = getPackageManager().getInstalledPackages(0);
        //loop through all installed packages to obtain information about them
        for (int i = 0; i < packinfolist.size(); i++) {
            PackageInfo pak = packinfolist.get(i);
            ApplicationInfo ai = pak.applicationInfo;
            // The display label, not the package name, becomes the appListMap key and the value
            // stored in permissionAppListMap.
            String AppName = ai.loadLabel(getPackageManager()).toString();
            String package_name = ai.packageName;
            setPermissionToList(AppName, package_name, getApplicationContext());
        }

        for (Map.Entry<String, ArrayList<PermissionModel>> entry : appListMap.entrySet()) {

            ArrayList<PermissionModel> permissionList = entry.getValue();
            // Only indexes 0 to 9, HIBERNATE through PHONE, are checked here. MICROPHONE, SENSORS,
            // CALENDAR, STORAGE and CAMERA (10 to 14) are filled in but do not add apps or set the
            // flag. Every list holds 15 entries, so get(i) stays in range.
            for (int i = 0; i < 10; i++) {
                PermissionModel model = permissionList.get(i);
                if (model.isGranted()) {
                    isDangerPermissionOn = true;
                    // Example: if "Maps" and "Chat" both have LOCATION granted, the first one
                    // visited creates ["Maps"] under "LOCATION" and the next appends to it, giving
                    // two labels in appListMap's iteration order. Because appListMap keys are
                    // unique, a label appears at most once per group in one run.
                    if (DataController.getInstance().permissionAppListMap.containsKey(model.getPermissionGroup())) {
                        DataController.getInstance().permissionAppListMap.get(model.getPermissionGroup()).add(entry.getKey());
                    } else {
                        ArrayList<String> applist = new ArrayList<>();
                        applist.add(entry.getKey());
                        DataController.getInstance().permissionAppListMap.put(model.getPermissionGroup(), applist);
                    }
                }
            }
        }

        Log.e("permissionAppList->", "permissionAppList->" + DataController.getInstance().permissionAppListMap);
        // Only bigTextStyleNotification is posted from here; sendNotification is not called by
        // this class.
        if (isDangerPermissionOn)
            bigTextStyleNotification(getApplicationContext());
    }

    /**
     * Cancels the alarm for the pending intent built from request code 5500, then sets the given
     * epoch time with an intent built from the same code. If the helper returns matching intents
     * for equal codes, repeated calls move the one alarm rather than add more.
     */
    private void updateAlarm(Context context, long time) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        alarmManager.cancel(Utils.getStartAlarmPendingIntent(context, 5500));
        Utils.setAlarm(context, time, Utils.getStartAlarmPendingIntent(context, 5500));
    }

    /**
     * Adds the fixed package names on each call without clearing first. Later calls only add
     * duplicates, which do not change the answers from contains.
     */
    private void setIgnoreAppsList() {
        if (dalsafenAppsIgnoreList == null)
            dalsafenAppsIgnoreList = new ArrayList<>();
        dalsafenAppsIgnoreList.add("com.dalsafen.cleaner");
        dalsafenAppsIgnoreList.add("com.duplicatefilefixer");
        dalsafenAppsIgnoreList.add("com.dalsafen.passwordmanager");
        dalsafenAppsIgnoreList.add("com.dalsafen.lockerforwhatsapp");
        dalsafenAppsIgnoreList.add("com.dalsafen.checkdatausage");
        dalsafenAppsIgnoreList.add("com.rightbackup");
        dalsafenAppsIgnoreList.add("com.dalsafen");
        dalsafenAppsIgnoreList.add("com.dalsafen.duplicatephotofixer");

        dalsafenAppsIgnoreList.add("com.dalsafen.advancedcallrecorder");
        dalsafenAppsIgnoreList.add("com.dalsafen.acrpro");
        dalsafenAppsIgnoreList.add("com.dalsafen.noisereducer");
        dalsafenAppsIgnoreList.add("com.dalsafen.photovault");


        dalsafenAppsIgnoreList.add("com.dalsafen.social_fever");
        dalsafenAppsIgnoreList.add("com.dalsafen.cleaner");
        dalsafenAppsIgnoreList.add("com.dalsafen.duplicatecontactfixer");
        dalsafenAppsIgnoreList.add("com.dalsafen.duplicatephotofixer.pro");
        dalsafenAppsIgnoreList.add("com.Dalsafen.DiwaliBoomAR");
        dalsafenAppsIgnoreList.add("com.Dalsafen.SpaceCarnage");
        dalsafenAppsIgnoreList.add("com.tpstransport");
        dalsafenAppsIgnoreList.add("com.tweaking.monsterbreakout");
        dalsafenAppsIgnoreList.add("com.tweaking.clashforspeed");
        dalsafenAppsIgnoreList.add("com.tweaking.polydrive");

    }

    /**
     * Builds a fresh 15-group list for one package, records which groups it requests and which of
     * those are granted, and stores the list under appName. Any exception ends the method in the
     * catch before the put, so that app gets no appListMap entry. This covers a null PackageInfo
     * from getPermissionsArrayByPackageName and a package that requests no permissions, whose
     * requestedPermissions is null.
     */
    private void setPermissionToList(String appName, String package_name, Context context) {
        try {
            setPermissionGroup();
            // Exact, case-sensitive match on the whole package name. The entry "com.dalsafen"
            // matches only that package, not every package under that prefix.
            if (dalsafenAppsIgnoreList.contains(package_name))
                return;
            // Assigned for each app not on the ignore list. sendNotification uses this field, so
            // it is null until at least one such app has been scanned.
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            PackageInfo packageInfo = getPermissionsArrayByPackageName(package_name, context);
            // The two arrays are parallel: flag j belongs to permission j.
            String permissionList[] = packageInfo.requestedPermissions;
            int[] PermissionRequestFlag = packageInfo.requestedPermissionsFlags;

            // The granted bit of a flag marks the permission as granted
            for (int j = 0; j < permissionList.length; j++) {
                Log.e("permission name ", "permission name " + permissionList[j]);
                // Names are compared without regard to case. A permission that matches no group is
                // only logged. Each index here must match the group's position in
                // setPermissionGroup, from 0 HIBERNATE to 14 CAMERA.
                if (permissionList[j].equalsIgnoreCase("android.permission.FORCE_STOP_PACKAGES")) {
                    completePermissionList.get(0).getPermissionList().add(permissionList[j]);
                    // Within one group, the granted flag stays set once any matching permission is
                    // granted. For example, FINE granted followed by COARSE not granted leaves
                    // LOCATION granted.
                    completePermissionList.get(0).setGranted(completePermissionList.get(0).isGranted() || (PermissionRequestFlag[j] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (permissionList[j].equalsIgnoreCase("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")
                        || permissionList[j].equalsIgnoreCase("android.permission.ACCESS_NOTIFICATION_POLICY")) {
                    // This group ignores the request flags. On M and later it counts as granted
                    // only when the package is among the enabled notification listeners; before M
                    // it is always false. Both permissions in this group give the same answer, so
                    // setting it twice changes nothing.
                    completePermissionList.get(1).getPermissionList().add(permissionList[j]);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        completePermissionList.get(1).setGranted(NotificationManagerCompat.getEnabledListenerPackages(context).contains(package_name));
                    } else {
                        completePermissionList.get(1).setGranted(false);
                    }
                } else if (permissionList[j].equalsIgnoreCase("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")) {
                    completePermissionList.get(2).getPermissionList().add(permissionList[j]);
                    completePermissionList.get(2).setGranted(completePermissionList.get(2).isGranted() || (PermissionRequestFlag[j] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (permissionList[j].equalsIgnoreCase("android.permission.BIND_ACCESSIBILITY_SERVICE")) {
                    completePermissionList.get(3).getPermissionList().add(permissionList[j]);
                    completePermissionList.get(3).setGranted(completePermissionList.get(3).isGranted() || (PermissionRequestFlag[j] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (permissionList[j].equalsIgnoreCase("android.permission.SYSTEM_ALERT_WINDOW")) {
                    completePermissionList.get(4).getPermissionList().add(permissionList[j]);
                    completePermissionList.get(4).setGranted(completePermissionList.get(4).isGranted() || (PermissionRequestFlag[j] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (permissionList[j].equalsIgnoreCase("android.permission.ACCESS_FINE_LOCATION") ||
                        permissionList[j].equalsIgnoreCase("android.permission.ACCESS_COARSE_LOCATION")) {
                    completePermissionList.get(5).getPermissionList().add(permissionList[j]);
                    completePermissionList.get(5).setGranted(completePermissionList.get(5).isGranted() || (PermissionRequestFlag[j] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (permissionList[j].equalsIgnoreCase("android.permission.READ_CONTACTS") ||
                        permissionList[j].equalsIgnoreCase("android.permission.WRITE_CONTACTS") ||
                        permissionList[j].equalsIgnoreCase("android.permission.GET_ACCOUNTS")) {
                    completePermissionList.get(6).getPermissionList().add(permissionList[j]);
                    completePermissionList.get(6).setGranted(completePermissionList.get(6).isGranted() || (PermissionRequestFlag[j] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (permissionList[j].equalsIgnoreCase("android.permission.READ_CALL_LOG") ||
                        permissionList[j].equalsIgnoreCase("android.permission.WRITE_CALL_LOG") ||
                        permissionList[j].equalsIgnoreCase("android.permission.PROCESS_OUTGOING_CALLS")) {
                    completePermissionList.get(7).getPermissionList().add(permissionList[j]);
                    completePermissionList.get(7).setGranted(completePermissionList.get(7).isGranted() || (PermissionRequestFlag[j] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (permissionList[j].equalsIgnoreCase("android.permission.SEND_SMS") ||
                        permissionList[j].equalsIgnoreCase("android.permission.RECEIVE_SMS") ||
                        permissionList[j].equalsIgnoreCase("android.permission.READ_SMS") ||
                        permissionList[j].equalsIgnoreCase("android.permission.RECEIVE_WAP_PUSH") ||
                        permissionList[j].equalsIgnoreCase("android.permission.RECEIVE_MMS")) {
                    completePermissionList.get(8).getPermissionList().add(permissionList[j]);
                    completePermissionList.get(8).setGranted(completePermissionList.get(8).isGranted() || (PermissionRequestFlag[j] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (permissionList[j].equalsIgnoreCase("android.permission.READ_PHONE_STATE")
                        || permissionList[j].equalsIgnoreCase("android.permission.READ_PHONE_NUMBERS")
                        || permissionList[j].equalsIgnoreCase("android.permission.CALL_PHONE")
                        || permissionList[j].equalsIgnoreCase("android.permission.ANSWER_PHONE_CALLS")
                        || permissionList[j].equalsIgnoreCase("com.android.voicemail.permission.ADD_VOICEMAIL")
                        || permissionList[j].equalsIgnoreCase("android.permission.USE_SIP")) {
                    completePermissionList.get(9).getPermissionList().add(permissionList[j]);
                    completePermissionList.get(9).setGranted(completePermissionList.get(9).isGranted() || (PermissionRequestFlag[j] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (permissionList[j].equalsIgnoreCase("android.permission.RECORD_AUDIO")) {
                    completePermissionList.get(10).getPermissionList().add(permissionList[j]);
                    completePermissionList.get(10).setGranted(completePermissionList.get(10).isGranted() || (PermissionRequestFlag[j] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (permissionList[j].equalsIgnoreCase("android.permission.BODY_SENSORS")) {
                    completePermissionList.get(11).getPermissionList().add(permissionList[j]);
                    completePermissionList.get(11).setGranted(completePermissionList.get(11).isGranted() || (PermissionRequestFlag[j] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (permissionList[j].equalsIgnoreCase("android.permission.READ_CALENDAR") ||
                        permissionList[j].equalsIgnoreCase("android.permission.WRITE_CALENDAR")) {
                    completePermissionList.get(12).getPermissionList().add(permissionList[j]);
                    completePermissionList.get(12).setGranted(completePermissionList.get(12).isGranted() || (PermissionRequestFlag[j] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (permissionList[j].equalsIgnoreCase("android.permission.READ_EXTERNAL_STORAGE") ||
                        permissionList[j].equalsIgnoreCase("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    completePermissionList.get(13).getPermissionList().add(permissionList[j]);
                    completePermissionList.get(13).setGranted(completePermissionList.get(13).isGranted() || (PermissionRequestFlag[j] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (permissionList[j].equalsIgnoreCase("android.permission.CAMERA")) {
                    completePermissionList.get(14).getPermissionList().add(permissionList[j]);
                    completePermissionList.get(14).setGranted(completePermissionList.get(14).isGranted() || (PermissionRequestFlag[j] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                }
            }

            // Stored only after every permission has been sorted. A repeated label replaces the
            // earlier app's list.
            appListMap.put(appName, completePermissionList);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns the package's permission arrays along with its signatures. It returns null when the
     * name is not found, for example when a package was removed after the installed list was
     * taken. The caller's catch handles that case.
     */
    private PackageInfo getPermissionsArrayByPackageName(String packageName, Context context) {
        PackageInfo pi = null;
        try {

            pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS | PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;

    }

    /**
     * Creates the fifteen groups in a fixed order. The list index is the group id used by both
     * setPermissionToList and set_notification, so inserting or reordering entries shifts every
     * index those methods rely on. It is called once per package, so no flags carry over between
     * apps.
     */
    private void setPermissionGroup() {

        completePermissionList = new ArrayList<>();
        PermissionModel permissionModel = new PermissionModel();
        permissionModel.setPermissionGroup("HIBERNATE");
        completePermissionList.add(permissionModel);

        permissionModel = new PermissionModel();
        permissionModel.setPermissionGroup("ACCESS NOTIFICATION");
        completePermissionList.add(permissionModel);

        permissionModel = new PermissionModel();
        permissionModel.setPermissionGroup("BATTERY_OPTIMIZATIONS");
        completePermissionList.add(permissionModel);

        permissionModel = new PermissionModel();
        permissionModel.setPermissionGroup("ACCESSIBILITY SERVICE");
        completePermissionList.add(permissionModel);

        permissionModel = new PermissionModel();
        permissionModel.setPermissionGroup("OVERLAY SERVICE");
        completePermissionList.add(permissionModel);

        permissionModel = new PermissionModel();
        permissionModel.setPermissionGroup("LOCATION");
        completePermissionList.add(permissionModel);

        permissionModel = new PermissionModel();
        permissionModel.setPermissionGroup("CONTACTS");
        completePermissionList.add(permissionModel);

        permissionModel = new PermissionModel();
        permissionModel.setPermissionGroup("CALL_LOG");
        completePermissionList.add(permissionModel);

        permissionModel = new PermissionModel();
        permissionModel.setPermissionGroup("SMS");
        completePermissionList.add(permissionModel);

        permissionModel = new PermissionModel();
        permissionModel.setPermissionGroup("PHONE");
        completePermissionList.add(permissionModel);

        permissionModel = new PermissionModel();
        permissionModel.setPermissionGroup("MICROPHONE");
        completePermissionList.add(permissionModel);

        permissionModel = new PermissionModel();
        permissionModel.setPermissionGroup("SENSORS");
        completePermissionList.add(permissionModel);

        permissionModel = new PermissionModel();
        permissionModel.setPermissionGroup("CALENDAR");
        completePermissionList.add(permissionModel);

        permissionModel = new PermissionModel();
        permissionModel.setPermissionGroup("STORAGE");
        completePermissionList.add(permissionModel);

        permissionModel = new PermissionModel();
        permissionModel.setPermissionGroup("CAMERA");
        completePermissionList.add(permissionModel);
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Called when the system stops the job early.
        Log.e(TAG, "Job cancelled before being completed.");
        jobCancelled = true;
        // True only while doWork has not yet reached its jobFinished call. Once isWorking is
        // false, nothing is rescheduled from here.
        boolean needsReschedule = isWorking;
        jobFinished(params, needsReschedule);
        return needsReschedule;
    }

    /**
     * Posts a plain alert that opens AppNotificationActivity. It uses the same channel id
     * "my_channel_01" and notification id 1 as bigTextStyleNotification, so either one replaces
     * the other. It needs mNotificationManager, which setPermissionToList sets.
     */
    public void sendNotification(Context context) {


        Intent intent = new Intent(context, AppNotificationActivity.class);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // CLEAR_TOP together with SINGLE_TOP reuses an AppNotificationActivity already at the top
        // of its task instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);

        // From Android O, a notification is shown only through a channel. Before O, the priority
        // field set below controls prominence instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "my_channel_01";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "dangerPermission", NotificationManager.IMPORTANCE_HIGH);

            Notification.Builder notification = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.app_icon)
                    .setLargeIcon(bitmap)
                    .setContentTitle("Danger Permission is ON")
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .setSound(uri)
                    .setContentText("One or more dangerous permissions are ON. Please click to see them");
            // The channel is created before notify so that it exists. Creating a channel that
            // already exists keeps the existing channel's settings.
            mNotificationManager.createNotificationChannel(notificationChannel);
            Notification notification2 = notification.build();
            // On O and later this field has no effect; the channel's IMPORTANCE_HIGH applies
            // instead.
            notification2.priority = android.app.Notification.PRIORITY_MAX;
            mNotificationManager.notify(1, notification2);
        } else {
            Notification notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.app_icon)
                    .setLargeIcon(bitmap)
                    .setContentTitle("Suspecious Permission is ON")
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .setSound(uri)
                    .setContentText("One or more Suspecious permissions are ON. Please click to see them").build();
            notification.priority = android.app.Notification.PRIORITY_MAX;
            mNotificationManager.notify(1, notification);
        }

    }

    /**
     * Posts the alert that set_notification uses. Big-text style shows the full message when
     * expanded, and a tap opens AppNotificationActivity. Notification id 1 makes each scan replace
     * the previous alert rather than add another.
     */
    private void bigTextStyleNotification(Context context) {
        NotificationCompat.BigTextStyle bigTextStyle = null;
        Intent intent = new Intent(context, AppNotificationActivity.class);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_IMMUTABLE stops senders from changing the wrapped intent. Apps targeting Android 12
        // or later must choose a mutability flag.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent, PendingIntent.FLAG_IMMUTABLE);
        Intent buttonIntent = new Intent(context, PermissionAlertBroadcastReceiver.class);
        buttonIntent.putExtra("notificationId", 1);
        PendingIntent btPendingIntent = PendingIntent.getBroadcast(context, 0, buttonIntent, PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle("Danger Permission is ON");
            bigTextStyle.bigText("One or more dangerous permissions are ON. Please click to see them");
            // The builder names the channel by id only. The channel itself is created just before
            // notify below.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "my_channel_01");
            builder.setSmallIcon(R.drawable.permission_manager);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon));
            builder.setStyle(bigTextStyle);
            builder.setContentTitle("Danger Permission is ON");
            builder.setAutoCancel(true);
            builder.setSound(uri);
            builder.setContentIntent(resultPendingIntent);
            builder.setContentText("One or more dangerous permissions are ON. Please click to see them");


            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating the channel again on every alert keeps notify working even after the
            // channel was first made elsewhere or not at all.
            notificationManager.createNotificationChannel(new NotificationChannel("my_channel_01", "dangerPermission", NotificationManager.IMPORTANCE_HIGH));
            notificationManager.notify(1, builder.build());
        } else {
            bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle("Suspecious Permission is ON");
            bigTextStyle.bigText("One or more Suspecious permissions are ON. Please click to see them");
            // The constructor without a channel is used only below O, where channels do not exist.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.permission_manager);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon));
            builder.setStyle(bigTextStyle);
            builder.setContentTitle("Suspecious Permission is ON");
            builder.setAutoCancel(true);
            builder.setSound(uri);
            builder.setContentText("One or more Suspecious permissions are ON. Please click to see them");
            builder.setContentIntent(resultPendingIntent);


            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(1, builder.build());
        }
    }
}
