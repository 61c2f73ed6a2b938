/*
 * Lists installed apps whose display labels appear in a permission-to-app-labels map held by the
 * DataController singleton, filtered by two spinners: an app category and a permission key. The
 * permission spinner is built from the map keys whose lists are not empty. A change in either
 * spinner stores that spinner's position and recomputes the list with the other spinner's saved
 * position. execution runs in both onCreate and onResume, so the spinners are rebuilt from the
 * current map whenever the activity resumes. Tapping a row sets HybernateService1.isIntentCalled
 * and opens the system app-details settings for that package.
 */
package com.dalsafen.cleaner.Latest_SAC.PermissionManager;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.wrapper.DataController;
import com.dalsafen.cleaner.HybernateService1;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.adapter.AppListAdapter;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.models.AppsModel;
import com.dalsafen.cleaner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppNotificationActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * These values serve as both spinner positions and app types. 0, 1 and 2 follow the category
     * spinner's order, and getAppType returns only USER_APPS or SYSTEM_APPS, never ALL_APPS.
     */
    private static final int USER_APPS = 0;
    private static final int ALL_APPS = 1;
    private static final int SYSTEM_APPS = 2;
    private ListView appListView;
    private Spinner appCategorySpinner;
    private Spinner permissionSpinner;
    private Toolbar toolbar;
    private ArrayList<AppsModel> appsModelArrayList;
    private AppListAdapter appListAdapter;
    /**
     * Holds app labels gathered from every permission list in the map; in this class only
     * getAllApps reads it.
     */
    private ArrayList<String> appNameList;
    /**
     * Keys of the shared map that currently have at least one app, in the map's iteration order;
     * permissionSpinnerPos is an index into this list.
     */
    List<String> permissionCategories;
    /**
     * These keep each spinner's last position, so a change in one spinner is combined with the
     * other spinner's current choice.
     */
    private int permissionSpinnerPos = 0;
    private int appSpinnerPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalMethods.SETAPPLAnguage(AppNotificationActivity.this);
        setContentView(R.layout.activity_app_notification);
        initToolbar();
        initialization();
        // Because onResume calls execution too, a fresh start sets up the spinners and the click
        // listener twice.
        execution();

    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Suspecious Permissions");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Building appNameList here reads DataController's map, so that map must be non-null
        // before this activity is created, or entrySet throws NullPointerException.
        setAppNameList();
    }

    /**
     * Walks every map entry and copies labels from its value list into appNameList. The values are
     * cast to ArrayList<String>, so any other value type throws ClassCastException.
     */
    private void setAppNameList() {
        appNameList = new ArrayList<>();
        Iterator it = DataController.getInstance().permissionAppListMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            ArrayList<String> appList = (ArrayList<String>) pair.getValue();
            Iterator iterator = appList.iterator();
            while (iterator.hasNext()) {
                String appName = (String) iterator.next();
                if(!appNameList.contains(pair.getKey())) {
                    appNameList.add(appName);
                }
            }

        }
    }

    private void initialization() {
        appListView = findViewById(R.id.appListView);
        appsModelArrayList = new ArrayList<>();
        appCategorySpinner = findViewById(R.id.appCategorySpinner);
        permissionSpinner = findViewById(R.id.permissionSpinner);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Home returns to AppListActivity rather than simply going back, then finishes
                // this screen.
                startActivity(new Intent(this, AppListActivity.class));
                finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        execution();
    }

    /**
     * Each call rebuilds both spinner adapters and permissionCategories from the map's current
     * contents.
     */
    private void execution() {
        setAppSpinner();
        setPermissionSpinner();
        appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes appsModelArrayList, which is sorted before the adapter is
                // notified, so rows and indexes stay aligned.
                redirectToPermissionSetting(appsModelArrayList.get(i).packageName);
            }
        });
    }

    private void redirectToPermissionSetting(String packageName) {
        // The static flag is set before launching. fromParts builds a URI such as
        // package:com.example.app that names the package.
        HybernateService1.isIntentCalled=true;
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        startActivity(intent);
    }


    private void setAppSpinner() {
        appCategorySpinner.setOnItemSelectedListener(this);

        List appTypeList = new ArrayList<String>();
        appTypeList.add("User Apps");
        appTypeList.add("All Apps");
        appTypeList.add("System Apps");
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                appTypeList);
        stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        appCategorySpinner.setAdapter(stringArrayAdapter);
    }

    /**
     * Only keys with a non-empty list become entries, so an empty map yields an empty spinner and
     * an out-of-range permissionSpinnerPos.
     */
    private void setPermissionSpinner() {
        permissionSpinner.setOnItemSelectedListener(this);
        permissionCategories = new ArrayList<>();
        Map<String, ArrayList<String>> appsPerMissionMap = DataController.getInstance().permissionAppListMap;
        Iterator<Map.Entry<String, ArrayList<String>>> itr = appsPerMissionMap.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, ArrayList<String>> entry = itr.next();
            if (entry.getValue().size() > 0)
                permissionCategories.add(entry.getKey());
        }


        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                permissionCategories);
        stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        permissionSpinner.setAdapter(stringArrayAdapter);
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Both spinners share this listener and are told apart by view id. For example, choosing
        // All Apps (1) while permission position 2 is stored calls getAllAppsByPermissionName(1,
        // 2).
        Spinner spinner = (Spinner) adapterView;
        if (spinner.getId() == R.id.appCategorySpinner) {
            appSpinnerPos = i;
            getAllAppsByPermissionName(i, permissionSpinnerPos);
        } else if (spinner.getId() == R.id.permissionSpinner) {
            permissionSpinnerPos = i;
            getAllAppsByPermissionName(appSpinnerPos, i);
        }


    }

    private int getAppType(ApplicationInfo applicationInfo) {
        if (isUserApp(applicationInfo)) {
            return USER_APPS;
        } else {
            return SYSTEM_APPS;
        }
    }

    boolean isUserApp(ApplicationInfo ai) {
        int mask = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        return (ai.flags & mask) == 0;
    }


    /**
     * permissionType indexes permissionCategories; outside it (no scan result yet) no app matches.
     * Apps match on their display label, not package name. The map must therefore hold
     * labels as loadLabel returns them, and two packages with the same label both match.
     */
    private void getAllAppsByPermissionName(int appsType, int permissionType) {
        // With permissionType outside permissionCategories, an empty list is used, so nothing
        // matches and the screen shows no apps.
        ArrayList<String> appList = permissionType < permissionCategories.size() ? DataController.getInstance().permissionAppListMap.get(permissionCategories.get
                (permissionType)) : new ArrayList<String>();
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        appsModelArrayList.clear();
        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo packageInfo = packageInfoList.get(i);
            String appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
            // appsType holds one value, so for any package at most one of the three branches can
            // add it.
            if (appsType == SYSTEM_APPS && getAppType(packageInfo.applicationInfo) == SYSTEM_APPS) {
                // A model is added only when appsModelArrayList holds no entry equal to a freshly
                // built one, as judged by AppsModel.equals.
                if (appList.contains(appName))
                    if (!appsModelArrayList.contains
                            (new AppsModel(appName, "11.29 MB", packageInfo.applicationInfo.packageName, packageInfo
                                    .applicationInfo.loadIcon
                                            (getPackageManager
                                                    ())))) {
                        AppsModel appsModel = new AppsModel(appName,
                                "11.29 MB", packageInfo.applicationInfo.packageName, packageInfo.applicationInfo.loadIcon
                                (getPackageManager
                                        ()));
                        appsModelArrayList.add(appsModel);
                    }

            }
            // ALL_APPS skips the app type check, so system and user packages both pass when their
            // label is listed.
            if (appsType == ALL_APPS) {
                if (appList.contains(appName))
                    if (!appsModelArrayList.contains
                            (new AppsModel(appName, "11.29 MB", packageInfo.applicationInfo.packageName, packageInfo
                                    .applicationInfo.loadIcon
                                            (getPackageManager
                                                    ())))) {
                        AppsModel appsModel = new AppsModel(appName,
                                "11.29 MB", packageInfo.applicationInfo.packageName, packageInfo.applicationInfo.loadIcon
                                (getPackageManager
                                        ()));
                        appsModelArrayList.add(appsModel);
                    }


            } else if (appsType == USER_APPS && getAppType(packageInfo.applicationInfo) == USER_APPS) {
                if (appList.contains(appName))
                    if (!appsModelArrayList.contains
                            (new AppsModel(appName, "11.29 MB", packageInfo.applicationInfo.packageName, packageInfo
                                    .applicationInfo.loadIcon
                                            (getPackageManager
                                                    ())))) {
                        // Here the label is reloaded from PackageManager; it yields the same text
                        // as appName.
                        AppsModel appsModel = new AppsModel(packageInfo.applicationInfo.loadLabel
                                (getPackageManager()).toString(),
                                "11.29 MB", packageInfo.applicationInfo.packageName, packageInfo.applicationInfo.loadIcon
                                (getPackageManager
                                        ()));
                        appsModelArrayList.add(appsModel);
                    }


            }


        }


        // The list is sorted before notifying the adapter, so on-screen order and click indexes
        // follow AppsModel.contactComprator.
        Collections.sort(appsModelArrayList, AppsModel.contactComprator);

        if (appListAdapter == null) {
            appListAdapter = new AppListAdapter(this, appsModelArrayList);
            appListView.setAdapter(appListAdapter);
        } else {
            appListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Like getAllAppsByPermissionName with All Apps, but it matches labels against appNameList,
     * which spans every permission, then sorts and shows them the same way.
     */
    private void getAllApps() {
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        appsModelArrayList.clear();
        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo packageInfo = packageInfoList.get(i);
            String appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
            if (appNameList.contains(appName))
                if(!appsModelArrayList.contains(new AppsModel(packageInfo.applicationInfo.loadLabel
                        (getPackageManager()).toString(),
                        "11.29 MB", packageInfo.applicationInfo.packageName, packageInfo.applicationInfo.loadIcon
                        (getPackageManager
                                ())))) {
                    AppsModel appsModel = new AppsModel(packageInfo.applicationInfo.loadLabel(getPackageManager())
                            .toString(),
                            "11.29 MB", packageInfo.applicationInfo.packageName, packageInfo.applicationInfo
                            .loadIcon(getPackageManager
                                    ()));
                    appsModelArrayList.add(appsModel);
                }
        }
        Collections.sort(appsModelArrayList, AppsModel.contactComprator);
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
}
