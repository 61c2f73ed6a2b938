/*
 * Shared helpers for the permission alert: access to one preferences file named
 * PermissionDetection for reading and editing, and the alarm that re-runs
 * PermissionAlertBroadcastReceiver. getStartAlarmPendingIntent builds the broadcast, and setAlarm
 * schedules it at a wall-clock time.
 */
package com.dalsafen.cleaner.Latest_SAC.PermissionManager.PermissionUtils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

public class Utils {

    public static boolean from_splash = false;

    /**
     * Each call opens a new editor, so changes must be applied or committed on that same editor.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences pref = context.getSharedPreferences("PermissionDetection", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        return editor;
    }

    public static SharedPreferences getSharedPrefrences(Context context) {
        SharedPreferences pref = context.getSharedPreferences("PermissionDetection", 0); // 0 - for private mode
        return pref;
    }

    /**
     * The same context and request code give a matching PendingIntent, which lets
     * AlarmManager.cancel find the alarm. The start_request extra carries the code to the
     * receiver.
     */
    public static PendingIntent getStartAlarmPendingIntent(Context context, int requestCode) {
        Intent intent = new Intent(context, PermissionAlertBroadcastReceiver.class);
        intent.putExtra("start_request", requestCode);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Picks the most exact call the API level offers: setExactAndAllowWhileIdle from M so the
     * alarm fires in Doze, setExact from KitKat, and plain set below that. RTC_WAKEUP means
     * timeToStart is wall-clock milliseconds and the alarm wakes the device.
     */
    public static void setAlarm(Context context, long timeToStart, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,timeToStart,pendingIntent);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,timeToStart, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP,timeToStart,pendingIntent);
        }
    }

}
