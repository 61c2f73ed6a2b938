package com.cyrovio.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.systemoptimizer.constant.Constant;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyleto.dataSaving.PreferenceUtil;
import com.cyrovio.lib.managers.AppLockActivityOverLay;
import com.cyrovio.model.AppsModel;
import com.cyrovio.service.NewLockService;
import com.dalsafen.cleaner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Static helpers of the app locker: the stored app lists, the lock service, the permissions the
 * lock needs, and the forgot-PIN mail.
 */
public final class Util {
    /**
     * Set by BillingHandler once the store reports a paid, acknowledged purchase.
     */
    public static boolean isDataComingForPrimeUser = false;
    private static final String TAG = "AppLocker";

    private Util() {
    }

    public static void log(String message) {
        if (Constants.IsDebug) {
            Log.d(TAG, message);
        }
    }

    public static Object SerializedObjectfromSdcard(String key, Context context) throws Throwable {
        return Constant.SerializedObjectfromSdcard(key, context);
    }

    /**
     * Saves like Constant.SavingSerializedObject, then tells the lock service that the list
     * changed; NewLockService reloads its list on it.
     */
    public static void SavingSerializedObject(Context context, String key, Object object) throws Throwable {
        Constant.SavingSerializedObject(context, key, object);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION.ACTION_MODIFY_APPS));
    }

    /**
     * Starts NewLockService, in the foreground from Android O on. Where the system refuses a
     * start from the background, the refusal is logged.
     */
    public static void startService(Context context) {
        Intent intent = new Intent(context, NewLockService.class);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (IllegalStateException e) {
            log("lock service not started: " + e);
        }
    }

    public static boolean isQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
    }

    public static boolean postLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean needsOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context);
    }

    /**
     * Usage access is the app-op; while the user has not set it, the PACKAGE_USAGE_STATS
     * permission decides.
     */
    public static boolean needsUsageStatsPermission(Context context) {
        if (!postLollipop()) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                context.getApplicationInfo().uid, context.getPackageName());
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS)
                    != PackageManager.PERMISSION_GRANTED;
        }
        return mode != AppOpsManager.MODE_ALLOWED;
    }

    /**
     * The first permission the lock still lacks: usage access, then (from Android Q, where the
     * PIN screen can only be an overlay) drawing over other apps.
     */
    public static PERMISSION_ENUM getPermissionType(Context context) {
        if (needsUsageStatsPermission(context)) {
            return PERMISSION_ENUM.USAGE_PERMISSION;
        }
        if (isQ() && needsOverlayPermission(context)) {
            return PERMISSION_ENUM.OVERLAY_PERMISSION;
        }
        return PERMISSION_ENUM.NONE;
    }

    @SuppressWarnings("deprecation")
    public static int getWindowType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    /**
     * Watches the permission the user is sent to grant (usage access, else drawing over apps);
     * once granted, the screen that asked comes back to the front.
     */
    public static void startWatching(Context context, final boolean usage) {
        if (!postLollipop()) {
            return;
        }
        final Context app = context.getApplicationContext();
        final Class<?> screen = context.getClass();
        final AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        appOps.startWatchingMode(usage ? AppOpsManager.OPSTR_GET_USAGE_STATS : AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                app.getPackageName(), new AppOpsManager.OnOpChangedListener() {
                    @Override
                    public void onOpChanged(String op, String packageName) {
                        if (usage ? needsUsageStatsPermission(app) : needsOverlayPermission(app)) {
                            return;
                        }
                        appOps.stopWatchingMode(this);
                        app.startActivity(new Intent(app, screen)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                    }
                });
    }

    public static void dismiss(DialogFragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            fragment.dismissAllowingStateLoss();
        }
    }

    public static boolean isEmailValid(String email) {
        return Constant.isEmailValid(email);
    }

    /**
     * The app's notification (id 2), which the lock service also runs under.
     */
    public static Notification getNotification(Context context) {
        return Constant.sendNotificationCustom(context);
    }

    public static void clearNotification(Context context) {
        NotificationManagerCompat.from(context).cancel(2);
    }

    /**
     * Forgot PIN on a PIN screen: the outcome shows as a toast.
     */
    public static void sendEmail(final Activity activity) {
        requestRecoveryMail(activity, new Response.Listener<String>() {
            @Override
            public void onResponse(String message) {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Forgot PIN on the lock overlay: the outcome shows as a message over the locked app.
     */
    public static void sendEmailOverlay(final Context context, final AppLockActivityOverLay overlay) {
        requestRecoveryMail(context, new Response.Listener<String>() {
            @Override
            public void onResponse(String message) {
                overlay.showMessage(context, message);
            }
        });
    }

    /**
     * Asks the PIN-recovery server (Constants.ForGotPinUrl, or the "forgot_pin_url" setting) to
     * mail the stored recovery email; without one, says so.
     */
    private static void requestRecoveryMail(Context context, final Response.Listener<String> show) {
        final Context app = context.getApplicationContext();
        final String email = Preferences.getRecoveryEmail();
        if (TextUtils.isEmpty(email)) {
            show.onResponse(app.getString(R.string.forgot_pin_no_email));
            return;
        }
        String url = PreferenceUtil.getServerAddress(PreferenceUtil.KEY_FORGOT_PIN_URL, Constants.ForGotPinUrl) + Uri.encode(email);
        Volley.newRequestQueue(app).add(new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        show.onResponse(app.getString(R.string.forgot_pin_sent, email));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        show.onResponse(app.getString(R.string.no_internet_msg));
                    }
                }));
    }

    /**
     * A subscription counts as expired unless the store's last answer stored it as paid.
     */
    public static boolean isExpired() {
        return !PreferenceUtil.isPremium();
    }

    /**
     * Rebuilds "AllAppsKey" from the launchable apps (all but this one), keeping each app's lock,
     * and "SelectedApp" from the locked ones; then sends "GETINSTALLEDAPPS" to the lock list.
     */
    public static class GETAPPSASYNC extends AsyncTask<Void, Void, Void> {
        private final Context context;

        public GETAPPSASYNC(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        @SuppressWarnings("unchecked")
        protected Void doInBackground(Void... voids) {
            Set<String> locked = new HashSet<>();
            try {
                for (AppsModel app : (List<AppsModel>) SerializedObjectfromSdcard(Constants.AllAppsKey, context)) {
                    if (app.isLock()) {
                        locked.add(app.getPackage_name());
                    }
                }
            } catch (Throwable e) {
                log("no stored app list yet");
            }
            PackageManager packageManager = context.getPackageManager();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Set<String> seen = new HashSet<>();
            seen.add(context.getPackageName());
            List<AppsModel> apps = new ArrayList<>();
            for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
                ApplicationInfo applicationInfo = info.activityInfo.applicationInfo;
                if (!seen.add(applicationInfo.packageName)) {
                    continue;
                }
                AppsModel app = new AppsModel();
                app.setPackage_name(applicationInfo.packageName);
                app.setAppName(packageManager.getApplicationLabel(applicationInfo) + "");
                app.setDescription((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? "System Application" : "Third Party Application");
                app.setLock(locked.contains(applicationInfo.packageName));
                apps.add(app);
            }
            Collections.sort(apps, new Comparator<AppsModel>() {
                @Override
                public int compare(AppsModel o1, AppsModel o2) {
                    return o1.getAppName().compareToIgnoreCase(o2.getAppName());
                }
            });
            List<AppsModel> selected = new ArrayList<>();
            for (AppsModel app : apps) {
                if (app.isLock()) {
                    selected.add(app);
                }
            }
            try {
                SavingSerializedObject(context, Constants.AllAppsKey, apps);
                SavingSerializedObject(context, Constants.SelectedApp, selected);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Constants.GETINSTALLEDAPPS));
        }
    }
}
