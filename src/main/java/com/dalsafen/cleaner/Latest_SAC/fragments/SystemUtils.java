/*
 * Static helpers that read the system's memory snapshot through ActivityManager and end the
 * running process.
 */
package com.dalsafen.cleaner.Latest_SAC.fragments;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class SystemUtils {

    private static final String TAG = "SystemUtils";

    /**
     * Each call fills a new MemoryInfo from the activity system service.
     */
    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        return memoryInfo;
    }

    public static void killProcess() {

        System.exit(0);
        Process.killProcess(Process.myUid());
    }
}
