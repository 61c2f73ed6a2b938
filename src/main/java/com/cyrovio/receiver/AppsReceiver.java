/*
 * Keeps the serialized app list ("AllAppsKey") and the locked-app list ("SelectedApp") in step
 * with package install and uninstall broadcasts. The package name comes from the intent's data
 * URI. A full removal drops the package from both lists. A fresh install adds a labelled, unlocked
 * entry to the full list, re-sorts it by name and may open RateUsDialog for the new app.
 * Afterwards the app is flagged as modified and a local "ADDORREMOVEAPPS" broadcast is sent so
 * open screens can reload.
 */
package com.cyrovio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrovio.UILApplication;
import com.cyrovio.model.AppsModel;
import com.cyrovio.ui.RateUsDialog;
import com.cyrovio.utils.Preferences;
import com.cyrovio.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Util.log("AppsReceiver on receive " + intent.getAction());
        // Null when the intent has no data URI; the empty check below treats that like an empty
        // name.
        String pkgname = getPackageName(intent);
        boolean launch = false;
        // A broadcast about this app itself is ignored, because it is not an entry to lock or
        // unlock.
        if (TextUtils.isEmpty(pkgname) || context.getPackageName().equals(pkgname)) {
            launch = true;
        }
        if (launch) {
            // no package or our own package: nothing to update

        } else {
            // Any failure in either branch, such as getApplicationInfo throwing for a package that
            // cannot be found, is printed and swallowed, and the modified flag and local broadcast
            // below are skipped.
            try {
                List<AppsModel> list = (List<AppsModel>) Util.SerializedObjectfromSdcard("AllAppsKey", context);
                List<AppsModel> blockedList = null;
                try {
                    // A failed read of the blocked list is tolerated: blockedList stays null, and
                    // the removal still updates the full list.
                    blockedList = (List<AppsModel>) Util.SerializedObjectfromSdcard("SelectedApp", context);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Removals that are part of an update (EXTRA_REPLACING true) are not treated as
                // uninstalls, so the entry and its lock state survive an app upgrade.
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {

                    // With no saved full list there is nothing to prune; returning here also skips
                    // the modified flag and the local broadcast.
                    if (list == null) return;
                    AppsModel item = new AppsModel();
                    item.setPackage_name(pkgname);
                    int indexSelected = -1;
                    if (blockedList != null && blockedList.size() > 0) {
                        item.setLock(true);
                        // Both indexOf lookups rely on AppsModel.equals to match this probe; it
                        // carries only the package name and the lock flag set here.
                        indexSelected = blockedList.indexOf(item);
                        if (indexSelected != -1) {
                            blockedList.remove(indexSelected);
                        }
                    }
                    if (indexSelected == -1) {
                        item.setLock(false);
                    }
                    // The probe's lock flag is true here only if it was found in the blocked list,
                    // and false otherwise.
                    int existingIndex = list.indexOf(item);

                    if (existingIndex != -1) {
                        list.remove(existingIndex);
                    }

                    Util.SavingSerializedObject(context, "AllAppsKey", list);
                    // The blocked list is written back only when it was loaded.
                    if (blockedList != null) {
                        Util.SavingSerializedObject(context, "SelectedApp", blockedList);
                    }
                    //apps removed
                } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    // apps added
                    if (list == null) list = new ArrayList<>();

                    PackageManager packageManager = context.getPackageManager();
                    // Throws NameNotFoundException if the package is already gone, which the outer
                    // catch absorbs before anything is saved.
                    ApplicationInfo applicationInformation = packageManager.getApplicationInfo(pkgname, 0);
                    AppsModel appsModel = new AppsModel();
                    appsModel.setPackage_name(pkgname);
                    appsModel.setLock(false);
                    appsModel.setAppName(packageManager.getApplicationLabel(applicationInformation) + "");
                    // Example: for an app with FLAG_SYSTEM in its flags the mask is non-zero,
                    // giving "System Application"; otherwise it is "Third Party Application".
                    appsModel.setDescription((applicationInformation.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? "System Application" : "Third Party Application");
                    list.add(appsModel);
                    // Sorted by label with String.compareTo, which is case-sensitive, so for
                    // example "Zebra" sorts before "apple".
                    Collections.sort(list
                            , new Comparator<AppsModel>() {
                                @Override
                                public int compare(AppsModel o1, AppsModel o2) {
                                    return o1.getAppName().compareTo(o2.getAppName());
                                }
                            });
                    Util.SavingSerializedObject(context, "AllAppsKey", list);

                    // The prompt opens only once a password is set and the monitoring permissions
                    // are in place; FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
                    // receiver context.
                    if (Preferences.isPasswordSet() && isPermissionAllowed(context)) {
                        Intent rateIntent = new Intent(context, RateUsDialog.class)
                                .putExtra("app_name", appsModel.getAppName())
                                .putExtra("pkg_name", appsModel.getPackage_name())
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(rateIntent);
                    }
                }
                // Reached after either branch and also for actions that match neither, such as a
                // replacing install, so listeners reload even then.
                UILApplication.getInstance().isApplicationModified = true;
                LocalBroadcastManager.getInstance(UILApplication.getInstance().getContext()).sendBroadcast(new Intent("ADDORREMOVEAPPS"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * False while usage-stats access is still needed; when Util.isQ() holds, false also while
     * overlay permission is needed; true otherwise.
     */
    private boolean isPermissionAllowed(Context context) {
        boolean usage = Util.needsUsageStatsPermission(context);
        if (usage) return false;
        if (Util.isQ()) {
            boolean over = Util.needsOverlayPermission(context);
            if (over) {
                return false;
            } else {
                return true;
            }
        }

        return true;
    }

    /**
     * For a package broadcast the data looks like "package:a.b", and the scheme-specific part is
     * the bare name "a.b".
     */
    public static String getPackageName(Intent intent) {
        Uri uri = intent.getData();
        return uri != null ? uri.getSchemeSpecificPart() : null;
    }
}
