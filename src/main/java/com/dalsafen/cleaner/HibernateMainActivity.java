/*
 * Shows three HibernateFragment pages (type codes 1, 2 and 3) in a tabbed ViewPager and gates
 * further work behind two permission checks. On a non-rooted device the accessibility service must
 * be on, and on API 21+ usage-stats access must be granted; each failed gate shows a dialog or
 * snackbar and stops there. Once both pass, a non-empty saved log list starts a foreground service
 * and a screen on/off receiver, and RelaunchAppChecking prunes that log. The checks run in
 * onCreate and again on every onResume, so returning from a settings screen re-evaluates them.
 * pagerPosition is shared between the launch extra, the page listener and onResume, which uses it
 * to refresh the current page.
 */
package com.dalsafen.cleaner;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.common.view.SlidingTabLayout;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.ForegroundToastService;
import com.android.systemoptimizer.util.ScreenReceiver;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.cyleto.data.model.Constants;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class HibernateMainActivity extends BaseActivity {

    /**
     * pagerPosition is -1 when no page has been requested or selected; otherwise it is the
     * zero-based page index later used to look up the fragment.
     */
    int USAGE_ACCESSRequestCode = 0, AccesibiltyRequestCode = 29, flag = -1, pagerPosition = -1;
    private Toolbar toolbar;
    TextView refresh_txt;
    private ViewPager viewPager;
    LinearLayout linearmain_hibernate;
    /**
     * Created only for non-premium users, so it stays null otherwise; onDestroy checks for null
     * before cleaning it up.
     */
    public NativeAdLoader nativeAdLoader;
    Handler handler;
    private LinearLayout LadView, here_here_no_ads;
    private AdView adView;
    SamplePagerAdapter adpter = null;
    /**
     * Registered at most once, inside intialCheck, and unregistered in onDestroy; the null check
     * there covers runs where no log list existed.
     */
    private BroadcastReceiver mReceiver;
    private SlidingTabLayout mSlidingTabLayout;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeAdLoader != null)
            nativeAdLoader.cleanUp();
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PreferenceUtil.isPremium())
            nativeAdLoader = new NativeAdLoader(this, getResources().getString(R.string.native_ad_after_clean), 60 * 1000);
        try {
            setContentView(R.layout.hibernate_main);
            setupToolbar();
            GlobalMethods.System_out_println("Step 2 -> The Hibernate Section onCreate() called");
            if (getIntent().getExtras() != null) {
                // SetFlag is one-based, so SetFlag 3 gives page 2 (the third fragment). Extras
                // without SetFlag make getInt return 0, which gives -1, so no page jump happens.
                pagerPosition = getIntent().getExtras().getInt("SetFlag") - 1;
            }
            GlobalMethods.System_out_println("step 3 -> Viewpager setup");
            viewPager = (ViewPager) findViewById(R.id.hibernateViewPager);
            setupViewPager(viewPager);
            // ViewPager raises any limit below 1 to its default of 1, so neighbouring pages are
            // still kept alive.
            viewPager.setOffscreenPageLimit(0);
            LadView = findViewById(R.id.LadView);
            here_here_no_ads = findViewById(R.id.here_here_no_ads);
            adView = findViewById(R.id.ad_view);
            here_here_no_ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(HibernateMainActivity.this, StartOfferPage.class));
                    // The activity finishes after opening the offer page, so back navigation from
                    // there does not return here.
                    finish();
                }
            });
            // The jump runs before the page listener below is attached, so onPageSelected does not
            // fire for this initial page.
            if (pagerPosition > -1) {
                viewPager.setCurrentItem(pagerPosition);
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    GlobalMethods.System_out_println("Viewpager swapped on page listener called");
                    pagerPosition = position;
                    // The fragment is taken from the adapter's own list by index, so it is the
                    // instance created in setupViewPager; the list is only scrolled once its
                    // ListView exists.
                    HibernateFragment hibernateFragment = (HibernateFragment) adpter.getRegisteredFragment(position);
                    if (hibernateFragment != null)
                        if (hibernateFragment.listview1 != null) {
                            hibernateFragment.Scrollupto();
                        }
                }
            });
            mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
            mSlidingTabLayout.setViewPager(viewPager, 1);
            String Hexcode = "#F7AF50";
            int color = Color.parseColor(Hexcode);
            mSlidingTabLayout.setSelectedIndicatorColors(color);
            mSlidingTabLayout.setDividerColors(getResources().getColor(R.color.header_color));
            linearmain_hibernate = (LinearLayout) findViewById(R.id.linearmain_hibernate);
            // A nested try lets a failing permission check be logged without skipping the rest of
            // onCreate. The outer try only catches Resources.NotFoundException.
            try {
                GlobalMethods.System_out_println("Initial check for permissions");
                intialCheck();
            } catch (Exception e) {
                GlobalMethods.System_out_println("initial check for permission exception->" + e.getMessage());
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // This runs outside the try, so non-premium users get the interstitial even when layout
        // setup failed.
        if (!PreferenceUtil.isPremium())
            GlobalMethods.ShowGoogleInterstitialsAds(this, true);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.hibernate_tittle));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn);
    }

    /**
     * Runs the gates in order: accessibility, then usage access, then service and receiver start,
     * then log pruning. Each failed gate returns early, so later steps only run once every earlier
     * permission is present.
     */
    private void intialCheck() {
        try {
            GlobalMethods.System_out_println("Step 4 -> Permission checked for accessbility");
            // Rooted devices skip the accessibility requirement entirely and go straight to the
            // usage-access check.
            if (!RootUtil.isDeviceRooted())
                if (!GlobalMethods.isAccessibilitySettingsOn(getApplicationContext())) {
                    AccessibilityPermissionFragment accessibilityPermissionFragment = new AccessibilityPermissionFragment(getString(R.string.new_AccessibilityServicepermission1), null);
                    // The static shown flag keeps repeated onResume calls from stacking another
                    // copy of the dialog. The method still returns below whether or not the dialog
                    // was shown.
                    if (!AccessibilityPermissionFragment.shown) {
                        accessibilityPermissionFragment.show(getSupportFragmentManager(), "AccessibilityPermissionFragment");
                        accessibilityPermissionFragment.setCancelable(false);
                    }
                    return;
                }
            handler = new Handler();
            GlobalMethods.System_out_println("Step 5 -> Permission for read app state");
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The snackbar stays up until the user acts. Its OK button opens the usage-access
                // settings screen, and the check runs again in onResume when the user comes back.
                if (!HasPermission(Manifest.permission.PACKAGE_USAGE_STATS)) {
                    GlobalMethods.System_out_println("if read app state not granted then show snakebar");
                    Snackbar snackbar = Snackbar.make(linearmain_hibernate, getString(R.string.permission_for_appstate), Snackbar.LENGTH_INDEFINITE)
                            .setAction("OK", new View.OnClickListener() {
                                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                                @Override
                                public void onClick(View v) {
                                    GlobalMethods.System_out_println("The intent shoot for the app settings permission");
                                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                                    startActivity(intent);
                                }
                            });
                    snackbar.show();
                    return;
                }
            }
            SerializationUtil util = new SerializationUtil(getApplicationContext());
            List<SerializedObjects> logList = util.loadSharedPreferencesLogList(getBaseContext());
            // The foreground service and screen receiver are only started when a non-empty log
            // list has been saved. The receiver is registered once and released in onDestroy.
            if (logList.size() > 0) {
                try {
                    ForegroundToastService.start(getBaseContext());
                    GlobalMethods.System_out_println("Broadcast receiver register for ACTION SCREEN ON");
                    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
                    intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
                    // Because of this null check the receiver is registered only once across
                    // resumes. ForegroundToastService.start above still runs on every pass that
                    // reaches it.
                    if (mReceiver == null) {
                        mReceiver = new ScreenReceiver();
                        // From API 33 registerReceiver needs an explicit export flag, so that
                        // branch passes RECEIVER_EXPORTED.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            registerReceiver(mReceiver, intentFilter,Context.RECEIVER_EXPORTED);
                        } else {
                            registerReceiver(mReceiver, intentFilter);
                        }
                    }
                } catch (Exception e) {
                    GlobalMethods.System_out_println("broadcast exception exception->" + e.getMessage());
                }
            }
            // Pruning has its own try, so a failure there is logged without being mistaken for a
            // failure of the service or receiver setup.
            try {
                GlobalMethods.System_out_println("Relaunch app checking");
                RelaunchAppChecking();
            } catch (Exception e) {
                GlobalMethods.System_out_println("relaunching exception->" + e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Asks AppOpsManager about GET_USAGE_STATS for this app's own uid and package. Only
     * MODE_ALLOWED counts as granted, so MODE_DEFAULT or a package-lookup failure both yield
     * false.
     */
    public boolean isUsageAccessPermissionEnable() {
        boolean granted = false;
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            granted = (mode == AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return granted;
    }

    /**
     * Pages are added in order 0..2 with type codes 1..3, which keeps SetFlag values 1..3 aligned
     * with page positions.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            GlobalMethods.System_out_println("Setting viewpager for apps");
            adpter = new SamplePagerAdapter(getSupportFragmentManager());
            adpter.addFragment(HibernateFragment.getInstance(1), "SystemApp");
            adpter.addFragment(HibernateFragment.getInstance(2), "UserApp");
            adpter.addFragment(HibernateFragment.getInstance(3), "HibernateApp");
            viewPager.setAdapter(adpter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalMethods.System_out_println("on resume called");
        // The banner is resumed and reloaded only when the ad_view layout element was found in
        // onCreate.
        if (adView != null) {
            adView.resume();
            this.adView = GlobalMethods.LoadAd_onView(LadView, this, 0, here_here_no_ads);
        }
        try {
            intialCheck();
            // Rebuilds and scrolls the list of the last shown page so it reflects any state change
            // made while the activity was paused. An out-of-range index is caught by the
            // surrounding try.
            if (pagerPosition > -1) {
                if (adpter != null && viewPager != null) {
                    GlobalMethods.System_out_println("adding hibernate fragment again ");
                    HibernateFragment hibernateFragment = (HibernateFragment) adpter.getRegisteredFragment(pagerPosition);
                    if (hibernateFragment != null)
                        if (hibernateFragment.listview1 != null) {
                            hibernateFragment.SetListAdapter();
                            hibernateFragment.Scrollupto();
                        }
                }

            }
        } catch (Exception e) {
            GlobalMethods.System_out_println("on resume hibernate activity loading frag exception->" + e.getMessage());
        }
    }

    /**
     * Loads the saved log list and does nothing if it is empty. Otherwise each package in the
     * saved background-running list is resolved to an ApplicationInfo, skipping uninstalled ones.
     * The background list is then saved empty, and every log entry whose application name matches
     * a resolved app's label (ignoring case) is removed. Example: log [Maps, Notes] with
     * background [the Maps package] leaves log [Notes] and an empty background list.
     */
    private void RelaunchAppChecking() {
        try {
            GlobalMethods.System_out_println("Relaunching app checking method called");
            SerializationUtil util = new SerializationUtil(getApplicationContext());
            List<SerializedObjects> logList = util.loadSharedPreferencesLogList(getBaseContext());
            GlobalMethods.System_out_println("List of logList of size->" + logList.size());
            if (logList.size() > 0) {
                // ApplicationInfo of the apps recorded as running in background
                List<android.content.pm.ApplicationInfo> tempList = new ArrayList<>();
                // get the background Running app as List
                List<SerializedObjects> serializedObjectsList1 = util.loadSharedPreferencesBackgroungRuuningApp(getApplicationContext());
                GlobalMethods.System_out_println("List of background running app with list size ->" + serializedObjectsList1.size());
                for (SerializedObjects objects : serializedObjectsList1) {
                    // getting the package name from serialize Object and convert it to the application Info
                    try {
                        ApplicationInfo ainfo = getPackageManager().getApplicationInfo(objects.getPackageName(), 0);
                        tempList.add(ainfo);
                    } catch (PackageManager.NameNotFoundException e) {
                        GlobalMethods.System_out_println("exception for relaunch app checking->" + e.getMessage());
                    }
                }
                // The background list is cleared and saved even if some packages failed to
                // resolve, so each recorded entry is processed only once.
                serializedObjectsList1.clear();
                util.saveSharedPreferencesBackgroungRuuningApp(getApplicationContext(), serializedObjectsList1);
                ArrayList<SerializedObjects> tobeRemoved = new ArrayList<>();
                for (SerializedObjects objects : logList) {
                    for (android.content.pm.ApplicationInfo info : tempList) {
                        // check for application is running in background and add this object to tobe removed object list
                        try {
                            String appName = info.loadLabel(getPackageManager()).toString();
                            if (appName.equalsIgnoreCase(objects.getApplicationName())) {
                                tobeRemoved.add(objects);
                                // One matching label is enough to mark the log entry, so the inner
                                // loop stops there.
                                break;
                            }
                        } catch (Exception e) {
                            GlobalMethods.System_out_println("listing bacground exception exception->" + e.getMessage());
                        }
                    }
                }
                // Removals are collected first and applied afterwards, because removing from
                // logList while iterating it would throw ConcurrentModificationException.
                for (SerializedObjects objects : tobeRemoved) {
                    logList.remove(objects);
                }
                util.saveSharedPreferencesLogList(getApplicationContext(), logList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries monthly usage stats for the past year as a probe. A non-null result that is not the
     * shared Collections.EMPTY_LIST instance counts as granted. Otherwise it falls back to
     * checkSelfPermission for the given permission name. Any exception is printed, toasted in
     * debug builds, and the method returns true.
     */
    public final boolean HasPermission(String permisses) {
        try {
            GlobalMethods.System_out_println("Permision check method called for app read state");
            UsageStatsManager usm = (UsageStatsManager) this.getSystemService(Context.USAGE_STATS_SERVICE);
            Calendar calendar = Calendar.getInstance();
            long endTime = calendar.getTimeInMillis();
            // The start time is exactly one calendar year before endTime.
            calendar.add(Calendar.YEAR, -1);
            long startTime = calendar.getTimeInMillis();
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_MONTHLY, startTime, endTime);
            boolean isPermissionGranted = (appList != null && appList != Collections.EMPTY_LIST);
            if (isPermissionGranted) {
                return true;
            } else {
                GlobalMethods.System_out_println("if Permision not granted then take permission");
                if (ActivityCompat.checkSelfPermission(this, permisses) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (Constants.IsDebug) {
                Toast.makeText(HibernateMainActivity.this, "Exception = " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    /**
     * Keeps fragments and their tab titles in two parallel lists filled by addFragment, so index i
     * of one always matches index i of the other. getItem hands back the prebuilt instances
     * instead of creating new ones.
     */
    class SamplePagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public SamplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the same list element as getItem; an index outside 0..size-1 throws
         * IndexOutOfBoundsException.
         */
        public Fragment getRegisteredFragment(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
