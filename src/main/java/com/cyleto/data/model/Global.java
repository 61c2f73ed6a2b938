package com.cyleto.data.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.util.Connectivity;
import com.cyleto.dataSaving.PreferenceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;

/**
 * Anti-malware helpers: logging, the serialized lists kept in the app's files folder, network and
 * service state, and the next scheduled-scan time.
 */
public class Global {

    private static final String TAG = "AAM";

    public enum DELETION_STATUS {SUCCESS, PERMISSION}

    /**
     * History row types: scan stopped (SI) or completed (SCC) with nothing found, stopped (SIM) or
     * completed (SCM) with malware found.
     */
    public enum ScanLogs {SI, SCC, SIM, SCM}

    /**
     * Logs in debug builds. A message with % is a format for args; otherwise args are appended.
     */
    public static void log(String msg, Object... args) {
        if (!Constants.IsDebug) return;
        if (args.length > 0)
            msg = msg.contains("%") ? String.format(msg, args) : msg + " " + TextUtils.join(" ", args);
        Log.d(TAG, msg);
    }

    public static void DbLog(String msg) {
        if (Constants.IsDebug) Log.d(TAG + "_DB", msg);
    }

    public static void saveObj(Context context, String name, Object obj) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), name)));
        try {
            out.writeObject(obj);
        } finally {
            out.close();
        }
    }

    /**
     * Throws FileNotFoundException when nothing is saved under name.
     */
    public static Object getObj(Context context, String name) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), name)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    public static boolean isObjExist(Context context, String name) {
        return new File(context.getFilesDir(), name).isFile();
    }

    public static void deleteSerializeFile(Context context, String name) {
        new File(context.getFilesDir(), name).delete();
    }

    public static boolean isNetworkAvailable(Context context) {
        return Connectivity.isInternetOn(context);
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        return Constant.isMyServiceRunning(context, serviceClass.getName());
    }

    /**
     * The next time, from now on, at the hour and minute of the scheduled scan time.
     */
    public static long getAlarmScheduleTime() {
        Calendar schedule = Calendar.getInstance();
        schedule.setTimeInMillis(PreferenceUtil.getScanScheduleTime());
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, schedule.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, schedule.get(Calendar.MINUTE));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.getTimeInMillis() <= System.currentTimeMillis()) next.add(Calendar.DAY_OF_MONTH, 1);
        return next.getTimeInMillis();
    }

    public static Drawable appIcon(Context context, String pn) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationIcon(pn);
    }

    /**
     * Folder that downloaded definition files are saved in.
     */
    public static String returnStorageRootPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
