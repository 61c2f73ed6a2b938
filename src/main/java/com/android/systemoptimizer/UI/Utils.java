package com.android.systemoptimizer.UI;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.systemoptimizer.global.GlobalMethods;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.PermissionUtils.DownloadJobService;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.PermissionUtils.MyAccessibilityService;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.PermissionUtils.MyAccessibilityServiceNew;

/**
 * Helpers of the permission manager: its accessibility services, the permission-scan job and the
 * vendors' auto-start screens.
 */
public class Utils {
    /**
     * Job id of DownloadJobService. Id 3 is left to the job that Constant.isJobServiceOn cancels.
     */
    private static final int PERMISSION_JOB_ID = 1;
    private static final long REFRESH_INTERVAL = 15 * 60 * 1000;

    /**
     * True when the user has enabled one of the permission manager's accessibility services.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        return GlobalMethods.isAccessibilityServiceOn(context, MyAccessibilityService.class, MyAccessibilityServiceNew.class);
    }

    /**
     * Schedules (or replaces) the periodic permission scan run by DownloadJobService.
     */
    public static void startJobScheduler(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo jobInfo = new JobInfo.Builder(PERMISSION_JOB_ID, new ComponentName(context, DownloadJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .setPeriodic(REFRESH_INTERVAL)
                .build();
        jobScheduler.schedule(jobInfo);
    }

    /**
     * Opens the auto-start settings of Xiaomi, Oppo or Vivo phones; other makers have none to open.
     */
    public static void checkDeviceManufacturer(Context context) {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        Intent intent = new Intent();
        if (manufacturer.contains("xiaomi")) {
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        } else if (manufacturer.contains("oppo")) {
            intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
        } else if (manufacturer.contains("vivo")) {
            intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
        } else {
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
        }
    }
}
