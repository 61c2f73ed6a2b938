package com.cyrovio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.cyrovio.lib.managers.LockManager;
import com.cyrovio.model.AppsModel;
import com.cyrovio.service.NewLockService;
import com.cyrovio.ui.PinShowActivity;
import com.cyrovio.utils.Preferences;
import com.cyrovio.utils.Util;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

/** What the app locker's tests share: a fresh locker, installed apps, permissions, a PIN. */
public final class LockerTestSupport {
    private LockerTestSupport() {
    }

    /** The locker's holders are process-wide; point them at this test's application. */
    public static Application freshLocker() {
        Application app = RuntimeEnvironment.getApplication();
        new UILApplication(app);
        LockManager.getInstance().enableAppLock(app, PinShowActivity.class);
        NewLockService.makeLockOverlayToNull();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return app;
    }

    public static void grantUsageAccess(Context app, boolean granted) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid,
                app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** An installed app with a launcher entry, as the system lists it. */
    public static void install(Context app, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new android.content.pm.ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }

    /** The app list as the splash screen builds it. */
    public static void listApps(Context app) {
        new Util.GETAPPSASYNC(app).execute();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A PIN set and its recovery email given, as the first PIN screen leaves them. */
    public static void setPin(String pin) {
        LockManager.getInstance().getAppLock().setPasscode(pin);
        Preferences.setPassword();
        Preferences.setRecoveryEmail("owner@example.org");
    }

    @SuppressWarnings("unchecked")
    public static List<AppsModel> stored(Context app, String key) throws Throwable {
        return (List<AppsModel>) Util.SerializedObjectfromSdcard(key, app);
    }

    public static AppsModel find(List<AppsModel> apps, String packageName) {
        for (AppsModel model : apps) {
            if (model.getPackage_name().equals(packageName)) {
                return model;
            }
        }
        return null;
    }
}
