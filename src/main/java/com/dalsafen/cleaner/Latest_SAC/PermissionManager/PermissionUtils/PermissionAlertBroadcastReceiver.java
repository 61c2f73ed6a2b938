/*
 * Scans installed apps on an hourly alarm and posts a notification when any of them has a watched
 * permission group granted. onReceive runs the scan only between 8:00 and 22:59. It builds the
 * ignore list, then setPermissionToList fills a fresh list of fifteen PermissionModel groups for
 * each package and stores it in appListMap under the app's label. Next, for the first ten groups
 * of each app, the labels of apps with that group granted are copied into the shared
 * DataController.permissionAppListMap. Each run ends by re-arming the same alarm through
 * updateAlarm and Utils, either one hour ahead or, outside the window, until about 8:00.
 */
package com.dalsafen.cleaner.Latest_SAC.PermissionManager.PermissionUtils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.android.systemoptimizer.wrapper.DataController;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.AppNotificationActivity;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.models.PermissionModel;
import com.dalsafen.cleaner.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionAlertBroadcastReceiver extends BroadcastReceiver {
    AudioManager am;
    /**
     * Assigned inside setPermissionToList for each non-ignored package. sendNotification reads it,
     * so it stays null until that method has run.
     */
    NotificationManager mNotificationManager;
    /**
     * Maps each app label to its fifteen-entry group list; a later app with the same label
     * replaces the earlier entry.
     */
    private HashMap<String, ArrayList<PermissionModel>> appListMap;
    /**
     * Rebuilt by setPermissionGroup before each app is scanned, so each app's entry in appListMap
     * is its own list. The index order fixes which group a permission lands in.
     */
    private ArrayList<PermissionModel> completePermissionList;
    /**
     * Created once and appended to by setIgnoreAppsList on every in-window broadcast. Lookups use
     * an exact, case-sensitive contains.
     */
    private ArrayList<String> dalsafenAppsIgnoreList;
    /**
     * Set to true when any app has one of the checked groups granted; nothing in this class sets
     * it back to false.
     */
    private boolean isDangerPermissionOn;

    /**
     * Runs on each alarm broadcast and does the whole scan, the result map update, the
     * notification and the rescheduling in one pass on the receiver's thread.
     */
    @Override
    public void onReceive(Context context, Intent intent){

            // The hour is 0-23 in local time, and the scan runs only for hours 8 through 22. For
            // example, 22:59 scans but 23:00 takes the waiting branch.
            int time = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            appListMap = new HashMap<>();
            // The shared result map is emptied on every broadcast, even outside the window, so it
            // only ever holds the latest scan.
            DataController.getInstance().permissionAppListMap.clear();
            if (time >= 8 && time < 23) {

                setIgnoreAppsList();
                // Flag 0 asks only for basic package info; each package's permissions are fetched
                // later with GET_PERMISSIONS.
                List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(0);

                for (int i = 0; i < packageList.size(); i++) {
                    PackageInfo packageInfo = packageList.get(i);
                    // The label from loadLabel becomes the appListMap key, while the package name
                    // drives the ignore check and the permission lookup.
                    setPermissionToList(packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString(), packageInfo.applicationInfo.packageName, context);

                }
                // HashMap iteration order is unspecified, so the order of labels within each
                // group's list is not fixed.
                for (Map.Entry<String, ArrayList<PermissionModel>> entry : appListMap.entrySet()) {
                    ArrayList<PermissionModel> permissionList = entry.getValue();

                    // Only indexes 0 to 9 are read, which are HIBERNATE through PHONE in
                    // setPermissionGroup order. Every stored list has fifteen entries, so get(p)
                    // stays in range.
                    for (int p = 0; p < 10; p++) {
                        PermissionModel permissionModel = permissionList.get(p);
                        if (permissionModel.isGranted()) {
                            isDangerPermissionOn = true;
                            // The group name is the key. The first granted app creates the list
                            // and later ones append, so two apps with LOCATION granted give
                            // LOCATION mapped to both labels.
                            if (DataController.getInstance().permissionAppListMap.containsKey(permissionModel.getPermissionGroup())) {

                                DataController.getInstance().permissionAppListMap.get(permissionModel.getPermissionGroup()).add(entry.getKey());

                            } else {
                                ArrayList<String> appList = new ArrayList<>();
                                appList.add(entry.getKey());
                                DataController.getInstance().permissionAppListMap.put(permissionModel.getPermissionGroup(), appList);
                            }
                        }
                    }
                }
                // Logs the whole group-to-labels map at error level on each scan.
                Log.e("permissionAppList->", "permissionAppList->" + DataController.getInstance().permissionAppListMap);

                // The alert is posted only when at least one group was granted, but the alarm is
                // re-armed either way.
                if (isDangerPermissionOn)
                    bigTextStyleNotification(context);

                // Adding 3,600,000 ms puts the next scan one hour after now.
                updateAlarm(context, System.currentTimeMillis() + 60 * 60 * 1000);

            } else {
                // Outside 8:00-23:00, wait until about 8:00
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // At hour 23 the wait is 9 hours, so 23:40 re-runs near 8:40. For hours 0-7 the
                // wait is 8 - hour hours, so 3:15 gives 5 hours and a run near 8:15. Every product
                // fits in an int; the largest is 32,400,000.
                if (hour == 23) {
                    updateAlarm(context, System.currentTimeMillis() + 9 * 60 * 60 * 1000);
                } else {
                    updateAlarm(context, System.currentTimeMillis() + (8 - hour) * 60 * 60 * 1000);
                }
            }
    }

    /**
     * Compares the package of the top activity in the first running task with this app's package.
     * An empty task list yields true.
     */
    public boolean isAppForground(Context mContext) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (!taskInfo.isEmpty()) {
            return taskInfo.get(0).topActivity.getPackageName().equals(mContext.getPackageName());
        }
        return true;
    }


    /**
     * Cancels and then re-sets the alarm with request code 5500. getStartAlarmPendingIntent builds
     * an equal intent each time, so the cancel matches any alarm set earlier through it and at
     * most one scan stays pending.
     */
    private void updateAlarm(Context context, long timeToStart) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(Utils.getStartAlarmPendingIntent(context, 5500));
        Utils.setAlarm(context,timeToStart,Utils.getStartAlarmPendingIntent(context, 5500));
    }

    /**
     * Appends the fixed package names on each call without clearing first. The ignore check only
     * uses contains, so repeated entries do not change its outcome.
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
     * Sorts one app's requested permissions into the fifteen groups and stores the result in
     * appListMap. Ignored packages return before anything is stored. Any exception, such as one
     * caused by a null PackageInfo after a failed lookup, is printed and the app is left out of
     * the map.
     */
    private void setPermissionToList(String appName, String packageName, Context context) {
        try {
            // This must come first: it replaces completePermissionList with new ungranted groups,
            // so states from the previous app do not carry over.
            setPermissionGroup();
            if (dalsafenAppsIgnoreList.contains(packageName))
                return;
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            PackageInfo myPackageInfo = getPermissionsArrayByPackageName(packageName, context);

            // The names and the flag words are parallel arrays, so index p of one describes index
            // p of the other.
            String requestedPermissions[] = myPackageInfo.requestedPermissions;
            int permissionGrantInfo[] = myPackageInfo.requestedPermissionsFlags;

            // The granted bit of a flag marks the permission as granted
            for (int p = 0; p < requestedPermissions.length; p++) {
                Log.e("permission name ", "permission name " + requestedPermissions[p]);
                // Matching is case-insensitive, and a name that fits no branch is ignored.
                if (requestedPermissions[p].equalsIgnoreCase("android.permission.FORCE_STOP_PACKAGES")) {
                    completePermissionList.get(0).getPermissionList().add(requestedPermissions[p]);
                    // Only the granted bit is tested, so any other bit in the flag word is
                    // ignored.
                    completePermissionList.get(0).setGranted((permissionGrantInfo[p] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (requestedPermissions[p].equalsIgnoreCase("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE") || requestedPermissions[p].equalsIgnoreCase("android.permission.ACCESS_NOTIFICATION_POLICY")) {
                    completePermissionList.get(1).getPermissionList().add(requestedPermissions[p]);
                    // For this group the granted state ignores the flag word. On M and later it is
                    // true only when the package is among the enabled notification listeners.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        completePermissionList.get(1).setGranted(NotificationManagerCompat.getEnabledListenerPackages(context).contains(packageName));
                    else
                        completePermissionList.get(1).setGranted(false);
                } else if (requestedPermissions[p].equalsIgnoreCase("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")) {
                    completePermissionList.get(2).getPermissionList().add(requestedPermissions[p]);
                    // Uses the same bit test as HIBERNATE: a flag word of 3 holds the granted bit
                    // 2, so 3 & 2 = 2 marks the group granted, while 1 & 2 = 0 does not.
                    completePermissionList.get(2).setGranted((permissionGrantInfo[p] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (requestedPermissions[p].equalsIgnoreCase("android.permission.BIND_ACCESSIBILITY_SERVICE")) {
                    completePermissionList.get(3).getPermissionList().add(requestedPermissions[p]);
                    completePermissionList.get(3).setGranted((permissionGrantInfo[p] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (requestedPermissions[p].equalsIgnoreCase("android.permission.SYSTEM_ALERT_WINDOW")) {
                    completePermissionList.get(4).getPermissionList().add(requestedPermissions[p]);
                    completePermissionList.get(4).setGranted((permissionGrantInfo[p] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (requestedPermissions[p].equalsIgnoreCase("android.permission.ACCESS_FINE_LOCATION") || requestedPermissions[p].equalsIgnoreCase("android.permission.ACCESS_COARSE_LOCATION")) {
                    completePermissionList.get(5).getPermissionList().add(requestedPermissions[p]);
                    // Multi-permission groups OR each flag into the current state, so one granted
                    // member marks the whole group. For example, coarse granted and fine denied
                    // leaves LOCATION granted in either order. Single-permission groups such as
                    // CAMERA simply take the latest flag.
                    completePermissionList.get(5).setGranted(completePermissionList.get(5).isGranted() || (permissionGrantInfo[p] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (requestedPermissions[p].equalsIgnoreCase("android.permission.READ_CONTACTS") || requestedPermissions[p].equalsIgnoreCase("android.permission.WRITE_CONTACTS") || requestedPermissions[p].equalsIgnoreCase("android.permission.GET_ACCOUNTS")) {
                    completePermissionList.get(6).getPermissionList().add(requestedPermissions[p]);
                    completePermissionList.get(6).setGranted(completePermissionList.get(6).isGranted() || (permissionGrantInfo[p] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (requestedPermissions[p].equalsIgnoreCase("android.permission.READ_CALL_LOG") || requestedPermissions[p].equalsIgnoreCase("android.permission.WRITE_CALL_LOG") || requestedPermissions[p].equalsIgnoreCase("android.permission.PROCESS_OUTGOING_CALLS")) {
                    completePermissionList.get(7).getPermissionList().add(requestedPermissions[p]);
                    completePermissionList.get(7).setGranted(completePermissionList.get(7).isGranted() || (permissionGrantInfo[p] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (requestedPermissions[p].equalsIgnoreCase("android.permission.SEND_SMS") || requestedPermissions[p].equalsIgnoreCase("android.permission.RECEIVE_SMS") || requestedPermissions[p].equalsIgnoreCase("android.permission.READ_SMS") || requestedPermissions[p].equalsIgnoreCase("android.permission.RECEIVE_WAP_PUSH") || requestedPermissions[p].equalsIgnoreCase("android.permission.RECEIVE_MMS")) {
                    completePermissionList.get(8).getPermissionList().add(requestedPermissions[p]);
                    completePermissionList.get(8).setGranted(completePermissionList.get(8).isGranted() || (permissionGrantInfo[p] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (requestedPermissions[p].equalsIgnoreCase("android.permission.READ_PHONE_STATE") || requestedPermissions[p].equalsIgnoreCase("android.permission.READ_PHONE_NUMBERS") || requestedPermissions[p].equalsIgnoreCase("android.permission.CALL_PHONE") || requestedPermissions[p].equalsIgnoreCase("android.permission.ANSWER_PHONE_CALLS") || requestedPermissions[p].equalsIgnoreCase("com.android.voicemail.permission.ADD_VOICEMAIL") || requestedPermissions[p].equalsIgnoreCase("android.permission.USE_SIP")) {
                    completePermissionList.get(9).getPermissionList().add(requestedPermissions[p]);
                    completePermissionList.get(9).setGranted(completePermissionList.get(9).isGranted() || (permissionGrantInfo[p] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (requestedPermissions[p].equalsIgnoreCase("android.permission.RECORD_AUDIO")) {
                    completePermissionList.get(10).getPermissionList().add(requestedPermissions[p]);
                    completePermissionList.get(10).setGranted((permissionGrantInfo[p] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (requestedPermissions[p].equalsIgnoreCase("android.permission.BODY_SENSORS")) {
                    completePermissionList.get(11).getPermissionList().add(requestedPermissions[p]);
                    completePermissionList.get(11).setGranted((permissionGrantInfo[p] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (requestedPermissions[p].equalsIgnoreCase("android.permission.READ_CALENDAR") || requestedPermissions[p].equalsIgnoreCase("android.permission.WRITE_CALENDAR")) {
                    completePermissionList.get(12).getPermissionList().add(requestedPermissions[p]);
                    completePermissionList.get(12).setGranted(completePermissionList.get(12).isGranted() || (permissionGrantInfo[p] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (requestedPermissions[p].equalsIgnoreCase("android.permission.READ_EXTERNAL_STORAGE") || requestedPermissions[p].equalsIgnoreCase("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    completePermissionList.get(13).getPermissionList().add(requestedPermissions[p]);
                    completePermissionList.get(13).setGranted(completePermissionList.get(13).isGranted() || (permissionGrantInfo[p] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                } else if (requestedPermissions[p].equalsIgnoreCase("android.permission.CAMERA")) {
                    completePermissionList.get(14).getPermissionList().add(requestedPermissions[p]);
                    completePermissionList.get(14).setGranted((permissionGrantInfo[p] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                }
            }
            // Stores this app's own list under its label; this line is reached only when the loop
            // finishes without an exception.
            appListMap.put(appName, completePermissionList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null after printing the exception when the package cannot be found.
     * setPermissionToList then throws on its first field access, and that app is skipped.
     */
    private PackageInfo getPermissionsArrayByPackageName(String packageName, Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS | PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * Builds fifteen groups in a fixed order, indexes 0 to 14 from HIBERNATE to CAMERA.
     * setPermissionToList and onReceive address groups by these indexes, so reordering them here
     * changes what each branch records and which groups onReceive reads.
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

    /**
     * Posts the alert with id 1, so a new alert replaces an earlier one still shown. Tapping it
     * opens AppNotificationActivity, and auto-cancel removes it.
     */
    private void bigTextStyleNotification(Context context) {

        Intent intent = new Intent(context, AppNotificationActivity.class);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Uses request code 0 with FLAG_IMMUTABLE. CLEAR_TOP with SINGLE_TOP clears activities
        // above an existing instance and reuses it rather than stacking a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        Intent deleteIntent = new Intent(context, PermissionAlertBroadcastReceiver.class);
        deleteIntent.putExtra("notificationId", 1);
        PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // From O on, a notification needs a channel, so the channel is created before notify.
        // Creating a channel whose id already exists is allowed by the platform.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle("Danger Permission is ON");
            bigTextStyle.bigText("One or more dangerous permissions are ON. Please click to see them");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "my_channel_01");
            builder.setSmallIcon(R.drawable.permission_manager);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon));
            builder.setContentTitle("Danger Permission is ON");
            builder.setStyle(bigTextStyle);
            builder.setAutoCancel(true);
            builder.setSound(notificationSound);
            builder.setContentText("One or more dangerous permissions are ON. Please click to see them");
            builder.setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel("my_channel_01", "dangerPermission", NotificationManager.IMPORTANCE_HIGH));
            notificationManager.notify(1, builder.build());
        } else {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle("Suspecious Permission is ON");
            bigTextStyle.bigText("One or more Suspecious permissions are ON. Please click to see them");
            // Before O there are no channels, so the builder takes only a context, and the text
            // uses the other wording.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.permission_manager);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon));
            builder.setContentTitle("Suspecious Permission is ON");
            builder.setStyle(bigTextStyle);
            builder.setAutoCancel(true);
            builder.setSound(notificationSound);
            builder.setContentText("One or more Suspecious permissions are ON. Please click to see them");
            builder.setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(1, builder.build());
        }
    }

    /**
     * Posts the same alert as bigTextStyleNotification, using the platform builder on API 26 and
     * later. It uses mNotificationManager, which only setPermissionToList assigns, so that method
     * must have run for a non-ignored package before this call.
     */
    public void sendNotification(Context context) {
        Intent i = new Intent(context, AppNotificationActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, 0);
        Bitmap notificationLargeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);

        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ID = "my_channel_01";
            CharSequence name = "dangerPermission";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name,importance);

            Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher_background)
                    .setLargeIcon(notificationLargeIcon)
                    .setContentTitle("Danger Permission is ON")
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setContentText("One or more dangerous permissions are ON. Please click to see them");

            // The channel is created before notify on the same manager, with the id already given
            // to the builder.
            mNotificationManager.createNotificationChannel(mChannel);

            Notification note = builder.build();

            // Priority is set on the built Notification rather than on the builder; on API 26 and
            // later the channel importance governs instead.
            note.priority = Notification.PRIORITY_MAX;
            mNotificationManager.notify(1, note);

        } else {
            Notification note = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher_background)
                    .setLargeIcon(notificationLargeIcon)
                    .setContentTitle("Suspecious Permission is ON")
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setContentText("One or more Suspecious permissions are ON. Please click to see them").build();
            note.priority = Notification.PRIORITY_MAX;
            mNotificationManager.notify(1, note);
        }
    }
}
