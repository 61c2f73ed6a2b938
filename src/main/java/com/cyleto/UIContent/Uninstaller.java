/*
 * Shows the malware dialog for one package and stays open behind it until the dialog finishes this
 * activity. onCreate reads the package name, app name, malware type, version and path from the
 * launching intent extras and hands them to UninstallerDailog, which is shown non-cancelable. The
 * class implements Listeners so the dialog's cancel button can call ok() to finish it. The static
 * removeFromList prunes and persists the two serialized AppInfo lists (SAVEMALWARES and APPSINFO)
 * kept through Global, and the dialog calls it after an uninstall or a whitelist. onActivityResult
 * forwards results to the dialog, which handles request code 1001.
 */
package com.cyleto.UIContent;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyleto.androidantimalware.Listeners;
import com.cyleto.androidantimalware.UILApplication;
import com.cyleto.data.model.AppInfo;
import com.cyleto.data.model.Constants;
import com.cyleto.data.model.Global;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Uninstaller extends AppCompatActivity implements Listeners {

    /**
     * Created in onCreate and kept so onActivityResult can pass results on to the dialog that runs
     * the uninstall flow.
     */
    private UninstallerDailog uninstallerDailog;

    /**
     * Adds the package to the database whitelist, storing quarantine as 1 or 0. A positive row id
     * counts as success and removes the package from the saved malware list. The activity finishes
     * whether or not the insert succeeded.
     */
    private void whiteList(boolean quarantine, String pn, String app_name, String mt, String path) throws IOException, ClassNotFoundException, PackageManager.NameNotFoundException {
        int isquarnt = quarantine ? 1 : 0;
        long id = UILApplication.getInstance().db.add_whitelist(pn, app_name, mt, path, isquarnt);
        if (id > 0) {
            removeFromList(returnMalwareList(), pn, true);
        } else {
            Global.log("Add to white list have some error");
        }
        finish();
    }

    public void onDelete(final String packageName) {
        Intent deleteIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        // The package: URI scheme tells the system uninstaller which installed app to remove, and
        // EXTRA_RETURN_RESULT asks it to report a result code back.
        deleteIntent.setData(Uri.parse("package:" + packageName));
        deleteIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        startActivityForResult(deleteIntent, 1001);
        // The activity stays open, so the 1001 result reaches onActivityResult.
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog's handler acts only on request code 1001 with RESULT_OK, so other results
        // pass through it unchanged.
        uninstallerDailog.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns null rather than an empty list when no SAVEMALWARES file exists, so callers must
     * handle null. The cast is unchecked.
     */
    private List<AppInfo> returnMalwareList() throws IOException, ClassNotFoundException {
        List<AppInfo> info = null;

        if (Global.isObjExist(this, Constants.SerializeFileName.SAVEMALWARES.name())) {
            info = (List<AppInfo>) Global.getObj(this, Constants.SerializeFileName.SAVEMALWARES.name());
        }

        return info;
    }


    /**
     * Reads the whole stored malware list, appends a fresh AppInfo snapshot for the package and
     * rewrites the file. If getDATA finds no installed package, nothing is written. Existing
     * entries are not checked, so two calls for the same package store two entries.
     */
    private void saveMalwareInfo(String pn) throws IOException, ClassNotFoundException {
        List<AppInfo> mList = returnMalwareList();
        if (mList == null)
            mList = new ArrayList<>();

        AppInfo info = getDATA(pn);

        if (info == null)
            return;
        Global.log(String.format("\tUninstaller : Save app info: Version%s,\tPN:%s", info.version, info.pn));
        mList.add(info);

        //noinspection unchecked
        Global.saveObj(UILApplication.getInstance().getApplicationContext(), Constants.SerializeFileName.SAVEMALWARES.name(), mList);
    }

    private List<AppInfo> returnAppInfoList() throws IOException, ClassNotFoundException {
        List<AppInfo> info = null;
        if (Global.isObjExist(this, Constants.SerializeFileName.APPSINFO.name())) {
            info = (List<AppInfo>) Global.getObj(this, Constants.SerializeFileName.APPSINFO.name());
        }
        return info;
    }


    /**
     * Runs the same read, append and rewrite cycle as saveMalwareInfo, but against the APPSINFO
     * file.
     */
    private void saveAppInfo(String pn) throws IOException, ClassNotFoundException {
        List<AppInfo> mList = returnAppInfoList();
        if (mList == null)
            mList = new ArrayList<>();

        AppInfo info = getDATA(pn);

        if (info == null)
            return;

        mList.add(info);

        //noinspection unchecked
        Global.saveObj(UILApplication.getInstance().getApplicationContext(), Constants.SerializeFileName.APPSINFO.name(), mList);
    }

    /**
     * Builds an AppInfo snapshot of an installed package, asking PackageManager for permissions
     * and signatures in one call. Returns null when the package is not found. A failing label load
     * leaves appName unset but still returns the object. Unlike the dialog's version, this one
     * does not set mt.
     */
    private AppInfo getDATA(String pn) {
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(pn, PackageManager.GET_PERMISSIONS | PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());
            e.printStackTrace();
        }

        Global.log("App info is null=======" + (info == null));

        if (info == null)
            return null;

        AppInfo appInfo = new AppInfo();
        appInfo.sourceDir = info.applicationInfo.sourceDir;
        appInfo.pn = pn;
        appInfo.version = info.versionName;
        try {
            appInfo.appName = info.applicationInfo.loadLabel(getPackageManager()).toString();
        } catch (Exception e) {
            Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());
            e.printStackTrace();
        }
        appInfo.permissions = info.requestedPermissions;
        Signature[] perSignatures = info.signatures;

        // The application's sProcess helper reduces the signature array; a package that reports
        // none gets a null signature.
        appInfo.signature = perSignatures != null ? UILApplication.getInstance().sProcess.returnSignature(perSignatures) : null;

        return appInfo;

    }


    /**
     * Removes the first matching entry and persists the list: status true targets the SAVEMALWARES
     * file and false targets APPSINFO. A null or empty list returns before any file is touched.
     */
    public static void removeFromList(List<AppInfo> list, String pn, boolean status) throws IOException, ClassNotFoundException {
        if (list == null)
            return;

        if (list.size() == 0)
            return;

        for (int i = 0; i < list.size(); i++) {
            // Entries flagged isApk stand for archive files rather than installed apps, so they
            // stay even when the package name matches. The break stops after one removal, so any
            // later duplicates remain.
            if (pn.equals(list.get(i).pn) && !list.get(i).isApk) {
                Global.log("Matched package name=====" + list.get(i).pn);
                list.remove(i);
                Global.log("Size of malware list=======" + list.size());
                break;
            }
        }

        if (status) {
            // An emptied malware list deletes its file instead of saving an empty list. For
            // example, a one-entry list whose entry matches ends with the file removed, while a
            // two-entry list is saved with one entry. The APPSINFO branch saves even an emptied
            // list.
            if (list.size() == 0) {
                Global.deleteSerializeFile(UILApplication.getInstance().getApplicationContext(), Constants.SerializeFileName.SAVEMALWARES.name());
                return;
            }
            Global.log("Saving malware list");
            Global.saveObj(UILApplication.getInstance().getApplicationContext(), Constants.SerializeFileName.SAVEMALWARES.name(), list);

        } else {
            //noinspection unchecked
            Global.saveObj(UILApplication.getInstance().getApplicationContext(), Constants.SerializeFileName.APPSINFO.name(), list);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uninstallerDailog = new UninstallerDailog();
        // A missing extra passes null. A null package name makes the dialog skip its saving step
        // in onCreate.
        uninstallerDailog.initValues(this, getIntent().getStringExtra(Constants.IntentValues.PN.name()), getIntent().getStringExtra(Constants.IntentValues.APPNAME.name()), getIntent().getStringExtra(Constants.IntentValues.MT.name()), getIntent().getStringExtra(Constants.IntentValues.VERSION.name()), getIntent().getStringExtra(Constants.IntentValues.PATH.name()));
        // The dialog then closes only through its own buttons, its menu, or the finish calls they
        // trigger.
        uninstallerDailog.setCancelable(false);
        uninstallerDailog.show(getSupportFragmentManager(), "uninstaller_dialog");

    }

    @Override
    public void ok() {
        finish();
    }

    @Override
    public void cancel() {

    }
}
