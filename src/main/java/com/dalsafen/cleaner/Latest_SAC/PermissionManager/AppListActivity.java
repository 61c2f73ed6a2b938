/*
 * Lists installed apps filtered by a spinner (user, all or system) and opens the system
 * app-details settings screen for a tapped row. onCreate wires the toolbar and views, then the
 * spinner and list, then runs a permission flow. On first launch that flow may ask the user to
 * enable an accessibility service, starts a job scheduler through a helper, and may show an
 * auto-start dialog. The flow's state lives in shared preferences under isFirstTime,
 * isPermissionGranted and PermissionCount. Every loader refills the same appsModelArrayList, which
 * is sorted and then shown through a single AppListAdapter that is created on first use.
 */
package com.dalsafen.cleaner.Latest_SAC.PermissionManager;

import android.app.Dialog;
import android.app.job.JobInfo;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.systemoptimizer.global.GlobalMethods;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.cleaner.BaseActivity;
import com.dalsafen.cleaner.HybernateService1;
import com.dalsafen.cleaner.Latest_SAC.MainActivity;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.PermissionUtils.Utils;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.adapter.AppListAdapter;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.models.AppsModel;
import com.dalsafen.cleaner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity is its own spinner listener and click listener: spinner selections decide which
 * packages fill the list, and the click handler serves only the help icon.
 */
public class AppListActivity extends BaseActivity implements AdapterView.OnItemSelectedListener,
        View.OnClickListener {
    /**
     * These are app type codes returned by getAppType, not spinner positions; on the spinner, user
     * apps are position 0 and system apps position 2.
     */
    private static final int SYSTEM_APP = 0;
    private static final int USER_APP = 1;
    private Spinner appSpinner;
    private ListView appListView;
    private ImageView helpimage;
    private Toolbar toolbar;
    /**
     * Backing rows for the list. Each loader clears and refills it, and item clicks index into it
     * by position, so it must stay in the order the adapter shows.
     */
    private ArrayList<AppsModel> appsModelArrayList;
    private AppListAdapter appListAdapter;
    JobInfo jobInfoObj;
    //for setting  permission fo app auto start
    boolean isPermissionGranted = false;
    /**
     * Mirrors the PermissionCount preference. It is 0 before the auto-start dialog was ever shown
     * and 1 afterwards, and it picks which dialog variant appears.
     */
    private int PermissionCount = 0;
    final boolean isPersistent = true;
    final int networkType = JobInfo.NETWORK_TYPE_ANY;
    private static final long REFRESH_INTERVAL = 15*60*1000;
    private static final long REFRESH_INTERVAL1 = 50*1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        initToolbar();
        // initialization finds the spinner and list and creates appsModelArrayList, so it must run
        // before execution wires them and before any selection callback fills the list.
        initialization();
        execution();
        execution1();
        // The interstitial is requested only when PreferenceUtil does not report premium.
        if (!PreferenceUtil.isPremium()) {
            GlobalMethods.ShowGoogleInterstitialsAds(this,true);
        }
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("App List");
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so the two calls
        // below must stay after this one.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void initialization() {
        appSpinner = findViewById(R.id.appSpinner);
        appListView = findViewById(R.id.appListView);
        helpimage = findViewById(R.id.helpimage);
        helpimage.setOnClickListener(this);
        appsModelArrayList = new ArrayList<>();
    }

    /**
     * Runs the first-launch permission prompts once, and on every later launch re-checks only the
     * auto-start dialog using the persisted flags.
     */
    private void execution1() {
        boolean isFirstTime = Utils.getSharedPrefrences(AppListActivity.this).getBoolean
                ("isFirstTime", true);
        // Trace of a first launch: isFirstTime defaults to true, the fields still hold false and
        // 0, so checkForAutoSTartPermission shows the dialog with its granted button disabled.
        if (isFirstTime) {
            boolean isAccesibilityEnabled = com.android.systemoptimizer.UI.Utils
                    .isAccessibilityEnabled(AppListActivity.this);
            if (!isAccesibilityEnabled) {
                    showPermissionAlert();
            }
            com.android.systemoptimizer.UI.Utils.startJobScheduler(this);
            checkForAutoSTartPermission();
            // Written last, so if anything above throws, the first-launch branch runs again on the
            // next launch.
            Utils.getEditor(this).putBoolean("isFirstTime", false).apply();
        } else {
            // Restoring both flags before the check means that a tap on the granted button in any
            // earlier launch suppresses the dialog from then on.
            isPermissionGranted = Utils.getSharedPrefrences(this)
                    .getBoolean("isPermissionGranted", false);
            PermissionCount = Utils.getSharedPrefrences(this).getInt("PermissionCount", 0);
            checkForAutoSTartPermission();
        }

    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Enable opens the system
     * accessibility settings with request code 0, and Cancel closes this activity.
     */
    private void showPermissionAlert() {
        AlertDialog.Builder alertDialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            alertDialog = new AlertDialog.Builder(AppListActivity.this);
        else
            alertDialog = new AlertDialog.Builder(AppListActivity.this);

        alertDialog.setTitle(getResources().getString(R.string.app_name))
                .setCancelable(false)
                .setMessage(R.string.enable_service)
                .setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        startActivityForResult(intent, 0);

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Trace: launch one has count 0, so the dialog appears with the granted button disabled and
     * the count becomes 1. Launch two has count 1, so the button is enabled. Tapping it persists
     * isPermissionGranted, and after that the method returns at once.
     */
    private void checkForAutoSTartPermission() {
        // These are case-sensitive substring tests on Build.MANUFACTURER against three listed
        // strings; on any other device no dialog is shown.
        if (Build.MANUFACTURER.contains("oppo") || Build.MANUFACTURER.contains("vivo") ||
                Build.MANUFACTURER.contains("Xiaomi")) {
            if (isPermissionGranted) {
                return;
            } else if (PermissionCount == 0) {
                showAutoStartDialog(false);

            } else if (PermissionCount == 1) {
                showAutoStartDialog(true);

            }
        }
    }

    private void checkForPowerSavingPermissin() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CheckForPowerSavingIgnorance();
        }
    }

    /**
     * Asks the system to exempt this package from battery optimization only when it is not already
     * exempt, using request code 4004. The catch keeps the activity alive when no activity handles
     * the request intent.
     */
    private void CheckForPowerSavingIgnorance() {
        String packageName = getPackageName();
        PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
        if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
            try {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivityForResult(intent, 4004);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds the auto-start dialog. grantPermission delegates to the manufacturer helper, while
     * permissionGranted records the grant in preferences and in the field.
     */
    private void showAutoStartDialog(boolean isSeteingOpenedBefore) {
        final Dialog rateDialog = new Dialog(this);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//remove title
        rateDialog.setCancelable(false);
        rateDialog.setContentView(R.layout.auto_start_dialog);
        TextView grantPermission = rateDialog.findViewById(R.id.grantPermission);
        grantPermission.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                askForAutoStartPermission();
                rateDialog.dismiss();
            }
        });
        TextView permissionGranted = rateDialog.findViewById(R.id.permissionGranted);
        permissionGranted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.getSharedPrefrences(AppListActivity.this).edit().putBoolean("isPermissionGranted", true).apply();
                isPermissionGranted = true;
                rateDialog.dismiss();
            }
        });
        // The count is stored when the dialog is built, not when a button is tapped, so the next
        // check shows the enabled variant even if the user only used grantPermission.
        Utils.getSharedPrefrences(AppListActivity.this).edit().putInt("PermissionCount", 1).apply();
        PermissionCount = 1;
        if (isSeteingOpenedBefore)
            permissionGranted.setEnabled(true);
        else {
            // On the first showing the granted button is disabled and nearly invisible, so the
            // user has to go through grantPermission first.
            permissionGranted.setEnabled(false);
            permissionGranted.setAlpha(0.09f);
        }
        // A transparent window background lets the layout's own background define the dialog's
        // shape.
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateDialog.show();

    }

    /**
     * Delegates to the systemoptimizer Utils helper, and only for the same three manufacturer
     * strings as checkForAutoSTartPermission.
     */
    private void askForAutoStartPermission() {
        if (Build.MANUFACTURER.contains("oppo") || Build.MANUFACTURER.contains("vivo") ||
                Build.MANUFACTURER.contains("Xiaomi")) {
            com.android.systemoptimizer.UI.Utils.checkDeviceManufacturer(AppListActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the help icon is registered with this listener.
        switch (v.getId()) {
            case R.id.helpimage:
                show_window(v);
                break;

        }

    }


    private void execution() {
        setSpinner();
        appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes appsModelArrayList directly. This relies on the adapter
                // showing rows in the list's sorted order.
                redirectToPermissionSetting(appsModelArrayList.get(i).packageName);
            }
        });
    }

    /**
     * getInstalledPackages with flag 0 returns every installed package with no extra details. Each
     * package becomes one AppsModel holding its label, package name and icon.
     */
    private void getAllApps() {
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        appsModelArrayList.clear();
        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo packageInfo = packageInfoList.get(i);
            AppsModel appsModel = new AppsModel(packageInfo.applicationInfo.loadLabel
                    (getPackageManager()).toString(),
                    "11.29 MB", packageInfo.applicationInfo.packageName, packageInfo.applicationInfo.loadIcon
                    (getPackageManager
                            ()));
            appsModelArrayList.add(appsModel);
        }
    }

    private void redirectToPermissionSetting(String packageName) {
        HybernateService1.isIntentCalled=true;
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Item order must match the switch in onItemSelected: 0 loads user apps, 1 loads all apps and
     * 2 loads system apps.
     */
    private void setSpinner() {
        appSpinner.setOnItemSelectedListener(this);
        List appTypeList = new ArrayList<String>();
        appTypeList.add("User Apps");
        appTypeList.add("All Apps");
        appTypeList.add("System Apps");
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                appTypeList);
        stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        appSpinner.setAdapter(stringArrayAdapter);
    }


    /**
     * Same loop as getAllApps, but it keeps only packages that getAppType classifies as
     * SYSTEM_APP.
     */
    private void getSystemApps() {
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        appsModelArrayList.clear();
        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo packageInfo = packageInfoList.get(i);
            int appType = getAppType(packageInfo.applicationInfo);
            if (appType == SYSTEM_APP) {
                AppsModel appsModel = new AppsModel(packageInfo.applicationInfo.loadLabel
                        (getPackageManager()).toString(),
                        "11.29 MB", packageInfo.applicationInfo.packageName, packageInfo.applicationInfo.loadIcon
                        (getPackageManager
                                ()));
                appsModelArrayList.add(appsModel);
            }


        }

    }

    /**
     * Same loop as getAllApps, but it keeps only packages without either system flag.
     */
    private void getUserApps() {
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        appsModelArrayList.clear();
        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo packageInfo = packageInfoList.get(i);
            int appType = getAppType(packageInfo.applicationInfo);
            if (appType == USER_APP) {
                AppsModel appsModel = new AppsModel(packageInfo.applicationInfo.loadLabel
                        (getPackageManager()).toString(),
                        "11.29 MB", packageInfo.applicationInfo.packageName, packageInfo.applicationInfo.loadIcon
                        (getPackageManager
                                ()));
                appsModelArrayList.add(appsModel);
            }


        }

    }


    private int getAppType(ApplicationInfo applicationInfo) {
        if (isUserApp(applicationInfo)) {
            return USER_APP;
        } else {
            return SYSTEM_APP;
        }
    }

    /**
     * An app is a user app only if neither flag is set. A preinstalled app that was later updated
     * carries FLAG_UPDATED_SYSTEM_APP and is therefore counted as a system app.
     */
    boolean isUserApp(ApplicationInfo ai) {
        int mask = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        return (ai.flags & mask) == 0;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (i) {
            case 0:
                getUserApps();
                break;
            case 1:
                getAllApps();
                break;
            case 2:
                getSystemApps();
                break;
        }

        // Sorting happens after every reload, whatever the selected category, so row positions
        // always follow AppsModel.contactComprator.
        Collections.sort(appsModelArrayList, AppsModel.contactComprator);

        // The adapter is created once on the first selection; later selections refill the same
        // list and only notify the adapter.
        if (appListAdapter == null) {

            appListAdapter = new AppListAdapter(this, appsModelArrayList);
            appListView.setAdapter(appListAdapter);
        } else {
            appListAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Home goes to MainActivity and finishes this screen. With no break, control falls out
            // of the switch to the superclass call.
            case android.R.id.home:
                startActivity(new Intent(this, MainActivity.class));
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Shows the help tip as a dialog pinned to the top right, with a pointer view sized 40 by 30
     * pixels.
     */
    private void show_window(View v) {

        final Dialog dialog = new Dialog(this);
        // requestFeature must be called before setContentView, or the framework throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tips_alertdidalog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transpaent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.ThemeforAlertanimaton;
        TextView tvtipsdescription = dialog.findViewById(R.id.tip_message_textview);
        dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.RIGHT;
        View view = dialog.findViewById(R.id.tips_pointer);
        int[] location = new int[2];
        v.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(40, 30);
        // The left margin is the help icon's x coordinate in the window, so the pointer moves
        // horizontally with the icon.
        lp.setMargins(x, 0, y + 40, 0);
        view.setLayoutParams(lp);
        tvtipsdescription.setText(getString(R.string.tips_for_app_manager));
        dialog.show();
    }
}
