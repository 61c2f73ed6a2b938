/*
 * Runs a background startup task that checks for a malware database update, makes sure a bundled
 * database is copied and attached, and then builds or reuses a saved list of launchable non-system
 * apps. doInBackground calls checkForUpdate, which only queues a network request and does not wait
 * for it; it then does the database setup and calls getPackageInfo unless a saved app list can be
 * reused. onPostExecute turns the result code into either a listener callback or a delayed screen
 * change. The static helpers check a file's two-byte header and look up whether packages are
 * installed.
 */
package com.cyleto.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyleto.Utils.DB_UPDATE_TYPE;
import com.cyleto.androidantimalware.PrivacyPolicy;
import com.cyleto.androidantimalware.Scanner.ERROR_CODE;
import com.cyleto.androidantimalware.TabsFragment;
import com.cyleto.androidantimalware.UILApplication;
import com.cyleto.data.model.AppInfo;
import com.cyleto.data.model.AsyncTaskCompleteListener;
import com.cyleto.data.model.Constants;
import com.cyleto.data.model.Global;
import com.cyleto.data.model.JsonParentTags;
import com.cyleto.dataSaving.PreferenceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.Charsets;
import org.eazegraph.lib.R;
import org.json.JSONObject;

import static com.cyleto.androidantimalware.Scanner.ERROR_CODE.EOF_SUCCESS;
import static com.cyleto.androidantimalware.Scanner.ERROR_CODE.FAILED;
import static com.cyleto.androidantimalware.Scanner.ERROR_CODE.SUCCESS;

public class ApkParser extends AsyncTask<Void, Void, ERROR_CODE> {
    /**
     * Assigned only inside getPackageInfo; it is null before a scan runs.
     */
    PackageManager pm;
    private Context cntx;
    /**
     * True forces a fresh scan and makes a successful run report EOF_SUCCESS to the listener;
     * false reuses any saved app list and reports SUCCESS.
     */
    private boolean EOF;
    private AsyncTaskCompleteListener listener;

    // vars for checkForUpdate()
    private RequestQueue mRequestQueue;
    private Gson gson;
    /**
     * Written from the Volley response callback, not from the background thread.
     */
    private JsonParentTags tags = null;

    /**
     * Sets only the scan mode and listener; gson and mRequestQueue stay unset with this
     * constructor.
     */
    public ApkParser(Context cntx, boolean EOF, AsyncTaskCompleteListener listener) {
      this.cntx = cntx;
      this.EOF = EOF;
      this.listener = listener;
    }

    /**
     * Sets only what checkForUpdate needs; EOF stays false and listener stays null, so a run built
     * this way can only end in SUCCESS, FAILED or INTERRUPTED.
     */
    public ApkParser(Context cntx) {
        this.cntx = cntx;
        gson = new GsonBuilder().create();
        mRequestQueue = Volley.newRequestQueue(cntx);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ERROR_CODE doInBackground(Void... arg0) {
        try {
            try {
                // Failures here are caught on their own so that the database setup and the scan
                // still run.
                checkForUpdate();
            } catch (Exception e) {
                Global.log("Apk parser: checkForUpdate catch block called " + e.getMessage());
                Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());
                Log.e("TAG", "Nolan doInBackground Exception checkForUpdate(): " + e.getMessage());
                e.printStackTrace();
            }
            Log.e("TAG", "Nolan doInBackground PrefernceUtil.getInstalledDBVersion() : " + PreferenceUtil.getInstalledDBVersion());
            // A negative stored version triggers copying the bundled update.db and attaching it;
            // the preference is written only after both the copy and the attach succeed, so a
            // failed attempt is retried on the next run.
            if(PreferenceUtil.getInstalledDBVersion() < 0) {
                File outPath = cntx.getDatabasePath("dest.sqLiteDatabase");
                Log.e("TAG", "Nolan doInBackground outPath : " + outPath);
                // if copying of DB is successful then attach the DB file to database connection
                if(UILApplication.getInstance().operations.copyDataBase(cntx, "update.db", outPath.getAbsolutePath())) {
                    if(UILApplication.getInstance().db.attachDB(outPath, DB_UPDATE_TYPE.COMPLETE_UPDATE))
                        PreferenceUtil.setInstalledDBVersion(9);
                }

            }

            // With EOF the saved app list is deleted so getPackageInfo rescans; otherwise an
            // existing saved file ends the task early with SUCCESS and no scan.
            if (EOF) {
                Global.deleteSerializeFile(cntx, Constants.SerializeFileName.APPSINFO.name());
            } else {
                if(Global.isObjExist(cntx,Constants.SerializeFileName.APPSINFO.name()))
                    return ERROR_CODE.SUCCESS;
            }
            return getPackageInfo();



        } catch (IOException e) {
            Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());
            e.printStackTrace();
        } finally {
            Global.log("finally", "finally is "+this.EOF);
        }

        // Reached only when an IOException escapes the block above; every normal path returns
        // earlier.
        return FAILED;
    }

    @Override
    protected void onPostExecute(ERROR_CODE staus) {
        super.onPostExecute(staus);
        Global.log("ApkParser: onPostExecute staus is  "+staus);
        if (staus == EOF_SUCCESS) {
            listener.onTaskComplete(staus);
        } else if (staus == SUCCESS) {
            // The next screen is PrivacyPolicy unless the tutorial flag is set and the EULA has
            // been accepted, in which case it is TabsFragment; the cast below requires cntx to be
            // an Activity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // start main activity after splash screen delay
                    if (!PreferenceUtil.isTutorialReadOff()) {
                        cntx.startActivity(new Intent(cntx, PrivacyPolicy.class));
                    } else {
                        if (PreferenceUtil.isEulaAccept()) {
                            cntx.startActivity(new Intent(cntx, TabsFragment.class));
                        } else {
                            cntx.startActivity(new Intent(cntx, PrivacyPolicy.class));
                        }
                    }
                    // close this activity
                    ((Activity) cntx).finish();
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }, 1500);

        }
    }


    /**
     * Reads the output of the shell command "pm list packages" line by line and keeps apps that
     * are not system packages and have a resolvable launch activity, skipping any whose label
     * contains this app's name. The finally block decides the result, so the trailing return runs
     * only when the list is non-empty and the scan was not interrupted.
     */
    public ERROR_CODE getPackageInfo() throws IOException {

            pm = UILApplication.getInstance().getPackageManager();
            List<AppInfo> appList = new ArrayList<>();
            PackageInfo p;
            Process process = null;
            BufferedReader reader = null;
            boolean interrupted = false;
            try {
                Global.log(" ==================== Get Package Info ====================  ");
                process = Runtime.getRuntime().exec("pm list packages");
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Checking the interrupt flag on each line lets a cancelled task stop
                    // mid-scan; the flag is remembered so that finally also returns INTERRUPTED.
                    if(Thread.interrupted()) {
                        interrupted = true;
                        return ERROR_CODE.INTERRUPTED;
                    }
                    // A failure on one package is logged and the loop moves on, so one bad entry
                    // never aborts the scan.
                    try {
                        AppInfo app = new AppInfo();

                        // Removes the prefix up to the first colon, so "package:com.example.app"
                        // becomes "com.example.app"; a line with no colon gives indexOf -1, plus 1
                        // is 0, and the whole line is kept.
                        line = line.substring(line.indexOf(':') + 1);
                        // The two flags are separate bits, so adding them gives the same value as
                        // OR and requests both permissions and signatures.
                        p = pm.getPackageInfo(line, PackageManager.GET_PERMISSIONS + PackageManager.GET_SIGNATURES);
                        // skip system packages
                        if(!isSystemPackage(p)) {
                            Intent launchIntent = pm.getLaunchIntentForPackage(p.applicationInfo.packageName);
                            if (launchIntent != null) {

                                Global.log("Package found:%s, Started to scan it" + line);

                                if (pm.resolveActivity(launchIntent, 0) != null) {

                                    app.isMalicious = false;
                                    app.version = p.versionName;
                                    app.sourceDir = p.applicationInfo.sourceDir;

                                    app.pn = line;

                                    try {
                                        app.appName = p.applicationInfo.loadLabel(cntx.getPackageManager()).toString();
                                    } catch (Exception e) {
                                        Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());
                                        e.printStackTrace();
                                    }

                                    // If loadLabel failed above, appName keeps whatever AppInfo
                                    // set by default, and contains would then throw if that is
                                    // null; the outer catch skips the package in that case.
                                    if (app.appName.contains(cntx.getString(R.string.app_name)))
                                        continue;


                                    app.permissions = p.requestedPermissions;
                                    app.isApk = false;
                                    Signature[] signt = p.signatures;
                                    // Packages that report no signatures are stored with a null
                                    // signature instead of calling returnSignature.
                                    app.signature = signt == null ? null : UILApplication.getInstance().sProcess.returnSignature(signt);
                                    appList.add(app);

                                }
                            }
                        }
                    } catch (Exception e) {
                        Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                process.waitFor();
            } catch (Exception e) {
                Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());
                e.printStackTrace();
            } finally {

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());
                    e.printStackTrace();
                }
            }

            if (process != null) {
                process.destroy();
            }

            // This block sits in finally, so its return overrides any return from the try. An
            // interrupted scan yields INTERRUPTED and saves nothing, an empty list yields FAILED,
            // and any exception thrown by the try is discarded.
            if (interrupted) {
                return ERROR_CODE.INTERRUPTED;
            }
            if (appList.size() > 0) {
                // Appends to the shared infoList and saves the whole list, so entries already in
                // infoList are saved again along with the new ones.
                UILApplication.getInstance().infoList.addAll(new ArrayList<>(appList));
                Global.saveObj(UILApplication.getInstance().getApplicationContext(), Constants.SerializeFileName.APPSINFO.name(), UILApplication.getInstance().infoList);
            } else {
                return FAILED;
            }
        }
            if (EOF)
                return EOF_SUCCESS;
            else
                return SUCCESS;
    }

    /**
     * Reads at most the first two bytes, decodes them as UTF-8 and compares them with the name of
     * Constants.isValid.CONSTANT. A missing file throws from the FileInputStream constructor
     * before the try, so the caller gets the IOException.
     */
    public static boolean isValidApk(String apkPath) throws IOException {
       InputStream input = new FileInputStream(apkPath);
        int size = 2/**header*/;
        byte[] buffer = new byte[size];
        try {
            int offset = 0;

            // Read the two-byte header
            while (offset < size) {
                final int count = input.read(buffer, offset, size - offset);
                // A file shorter than two bytes stops the loop early; the unread buffer bytes stay
                // zero and take part in the comparison.
                if (count == -1) break;
                offset += count;
            }

            String header = new String(buffer, Charsets.UTF_8);

            if (Constants.isValid.CONSTANT.name().equals(header)) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            Global.log("Apk Parser  Exception " + e.getMessage());
            e.printStackTrace();
        } finally {
            input.close();
        }
        return false;
    }

    public static boolean isSystemPackage(PackageInfo pkgInfo) {
        // True when the FLAG_SYSTEM bit is set in the application flags; getPackageInfo uses it to
        // leave system apps out of the scan.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? true : false;
    }

    public static boolean isBothWhatsAppInstalled(Context ctx) {
        // True only when both hard-coded package names resolve through isInstalled.
        return isInstalled(ctx, "com.whatsapp") && isInstalled(ctx, "com.whatsapp.w4b");
    }

    /**
     * Any package the manager can resolve counts as installed; NameNotFoundException is the only
     * outcome treated as absent.
     */
    public static final boolean isInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed;

        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    /*
    Fetches the malware DB release info and deletes the saved malware objects
    when the installed DB version is older than an available release.
    */
    private void checkForUpdate() {

        Log.e("ApkParser",  "Nolan Step 1 Inside checkForUpdate()");
        Log.e("ApkParser",  "Nolan Step 2 getMalwareDBUrl : " + Constants.getMalwareDBUrl());
        JsonObjectRequest getRequest = new JsonObjectRequest(Constants.getMalwareDBUrl(), null,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("ApkParser", "Nolan Step 1 JSON onResponse: " + response.toString());
                        try {
                            // The whole response is re-serialized to a string and mapped onto
                            // JsonParentTags; a parse failure or null field lands in the catch
                            // below and nothing is deleted.
                            tags = gson.fromJson(response.toString(), JsonParentTags.class);
                            Log.e("ApkParser", "Nolan Step 2 JSON tags : " + tags.toString());
                            tags.sortDailyUpdate();
                            Log.e("ApkParser", "Nolan Step 2a tags.sDailyUpdate.size() " + tags.sDailyUpdate.size());

                            int installedDBVersion = UILApplication.getInstance().operations.getInstalledDBVersion(cntx,
                                    "update.db");
                            Log.e("ApkParser", "Nolan Step 4 installedDBVersion : " + installedDBVersion);
                            // With no complete release the version is -1, so the check below
                            // deletes only if the installed version is also below -1.
                            int completeDBVersion = (tags.sCompleteRelease != null) ? tags.sCompleteRelease.getsReleaseVersion() : -1;
                            Log.e("ApkParser", "Nolan Step 5 completeDBVersion : " + completeDBVersion);

                            // For example, installed 5 and complete 7 deletes the saved malware
                            // objects and returns without looking at daily updates.
                            if (installedDBVersion < completeDBVersion) {
                                Log.e("ApkParser", "Nolan Step 6 installedDBVersion < completeDBVersion");
                                // Removed serialize object if installed version less than complete release version
                                Global.deleteSerializeFile(cntx, Constants.SerializeFileName.SAVEMALWARES.name());
                                return;
                            }

                            // If DAILY UPDATE release size zero then No daily update available
                            if (tags.sDailyUpdate.size() == 0)
                                return;
                            Log.e("ApkParser", "Nolan Step 7 tags.sDailyUpdate.get(0).getsReleaseVersion() : " + tags.sDailyUpdate.get(0).getsReleaseVersion());
                            // Delete already stored malware objects so that new response can be saved in serializable file
                            if (installedDBVersion < tags.sDailyUpdate.get(0).getsReleaseVersion())
                                Global.deleteSerializeFile(cntx, Constants.SerializeFileName.SAVEMALWARES.name());

                        } catch (Exception e) {
                            Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());
                            Log.e("TAG", "Nolan onResponse Exception : " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "Nolan onErrorResponse: " + error.getMessage());
            }
        }
        );

        // Adding the request to the queue
        mRequestQueue.add(getRequest);
    }

}
