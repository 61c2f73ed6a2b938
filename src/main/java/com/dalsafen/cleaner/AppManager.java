/*
 * Shows two tabs of apps: installed apps, taken from an intent extra or loaded through
 * GlobalMethods, and archived APK files read from Constant.APP_BACKUP_PATH. onCreate binds the
 * views and registers two broadcast receivers, then calls startInstalledAppsProcessing. That
 * method loads data on a worker thread and posts a UI update that sorts both lists, builds their
 * adapters, fills the tab counts and sets the heading to a total size. Both receivers clear
 * allInstalledAppArray so the next run reloads it, and a removal of the package in
 * packageNameForUpdate also shows a summary dialog. onClick swaps the visible list and tab
 * underline and recomputes the heading total for the chosen tab.
 */
package com.dalsafen.cleaner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.setcontent.AppAdapter;
import com.android.systemoptimizer.setcontent.ArchivedAppAdapter;
import com.android.systemoptimizer.util.Session;
import com.android.systemoptimizer.wrapper.AppWrapper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppManager extends BaseActivity implements View.OnClickListener {

    /**
     * AppListener reloads only when a package broadcast names this exact package; any other
     * package is ignored.
     */
    public static String packageNameForUpdate = "";
    /**
     * Action that RefreshListener listens for; a broadcast with it drops the cached list and
     * forces a full reload.
     */
    public static final String REFRESH_ACTION = "refresh_action";
    private LinearLayout archivedLinear;
    private LinearLayout installedLinear;
    private TextView archivedLine;
    private TextView installedLine;
    private LinearLayout appmanager_parent_liner;
    private ListView appList;
    private Session session;
    private TextView tittle_actionbar;
    private RefreshListener refreshListener;
    private AppListener appsAppListener;
    private PackageManager pm;
    /**
     * Null means the list must be loaded again. It starts from the intent extra, is cleared by
     * both receivers and is replaced by the worker thread.
     */
    private ArrayList<AppWrapper> allInstalledAppArray;
    /**
     * Rebuilt from the backup folder on every processing run, so it always reflects the files
     * present at that moment.
     */
    private ArrayList<AppWrapper> archivedAppArray;
    /*Lists to Show*/
    private AppAdapter appAdapter;
    private ArchivedAppAdapter archiveAdapter;
    private Button installedAppsBtn, archivedAppsBtn;
    /**
     * Value of session.getautolang(); any value above zero shrinks the tab button text.
     */
    private int locale;
    /**
     * Summary dialog shown after an uninstall; the worker dismisses one that is still open before
     * reloading.
     */
    private AlertDialog builder;
    private ListView archivedAppList;
    /**
     * Latest loader thread; each call to startInstalledAppsProcessing replaces it, and onDestroy
     * interrupts it if it is still alive.
     */
    private Thread appThread;
    private LinearLayout LadView, bottomAd_linearLayout, here_here_no_ads;
    private AdView adView;
    private ImageView help_selector;
    Toolbar toolbar;
    private NativeAd nativeAdGlobal;


    /**
     * Writes the title as the app manager label followed by the size in brackets, for example
     * "(120 MB)". A nonzero getautolang() inflates a custom action bar view with a scrolling title
     * and a help icon; zero writes into tittle_actionbar. Any exception is printed and the heading
     * is left unchanged.
     */
    public void setCustomHeading(String size) {
        try {
            if (session.getautolang() != 0) {
                getSupportActionBar().setDisplayShowCustomEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.titleview, null);
                TextView title = (TextView) view.findViewById(R.id.title);
                title.setText(Html
                        .fromHtml("<font color=#ffffff> <small>" + getString(R.string.app_manager) + "</small> </font> "
                                + "<font color=#ffffff> <small>" + "(" + size + ")" + "</small> </font>"));
                ((TextView) view.findViewById(R.id.title)).setSingleLine(true);
                ((TextView) view.findViewById(R.id.title)).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // A marquee only scrolls while the view is selected and focusable, so these calls
                // together with a repeat limit of -1 keep a long title scrolling without end.
                view.findViewById(R.id.title).setFocusableInTouchMode(true);
                ((TextView) view.findViewById(R.id.title)).setFreezesText(true);
                ((TextView) view.findViewById(R.id.title)).setMarqueeRepeatLimit(-1);
                view.findViewById(R.id.title).setFocusable(true);
                view.findViewById(R.id.title).setSelected(true);
                getSupportActionBar().setCustomView(view);

                // The help icon opens the same tips dialog as showHelpDialog, anchored at this
                // icon's position in the window.
                view.findViewById(R.id.helpimage).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Dialog dialog_2 = new Dialog(AppManager.this);
                        dialog_2.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

                        dialog_2.setContentView(R.layout.tips_alertdidalog);
                        dialog_2.getWindow().setBackgroundDrawableResource(R.color.transpaent);
                        dialog_2.getWindow().getAttributes().windowAnimations = R.style.ThemeforAlertanimaton;
                        TextView tip_message_textview = (TextView) dialog_2.findViewById(R.id.tip_message_textview);
                        // The dialog sits at the top right, and the pointer's margins come from
                        // the icon's window position: an icon at x 600, y 80 gives a left margin
                        // of 600 and a right margin of 120 for a 40 by 30 pixel pointer.
                        dialog_2.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.RIGHT;
                        View tips_pointer = (View) dialog_2.findViewById(R.id.tips_pointer);
                        int location[] = new int[2];
                        view.getLocationInWindow(location);

                        int x = location[0];
                        int y = location[1];
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(40, 30);
                        lp.setMargins(x, 0, y + 40, 0);
                        tips_pointer.setLayoutParams(lp);
                        /*Set the Text*/
                        tip_message_textview.setText(getString(R.string.tips_for_app_manager));
                        dialog_2.show();
                    }
                });

            } else {
                // Without a custom action bar view, the same formatted title goes into the
                // layout's own title text view.
                tittle_actionbar.setText(Html.fromHtml("<font color=#ffffff> <small>" + getString(R.string.app_manager) + "</small> </font> " + "<font color=#ffffff> <small>" + "(" + size + ")" + "</small> </font>"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);
        session = new Session(this);
        init();
        setupToolbar();
        // Placeholder heading until the loader computes the real total; it has to follow
        // setupToolbar because getSupportActionBar returns null before setSupportActionBar.
        setCustomHeading("0.00MB");

        // Null when the extra is absent; a null list makes the worker thread load the installed
        // apps itself.
        allInstalledAppArray = (ArrayList<AppWrapper>) getIntent()
                .getSerializableExtra("apps_status");

        appsAppListener = new AppListener();
        // Package broadcasts carry a "package:" URI, so the filter needs this data scheme or they
        // would not match it.
        IntentFilter appIntentFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        appIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        appIntentFilter.addDataScheme("package");
        // On API 33 and above, registerReceiver takes an export flag; RECEIVER_EXPORTED lets
        // broadcasts sent from outside the app reach the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(appsAppListener, appIntentFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(appsAppListener, appIntentFilter);
        }

        refreshListener = new RefreshListener();
        IntentFilter refreshFilter = new IntentFilter(REFRESH_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(refreshListener, refreshFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(refreshListener, refreshFilter);
        }
        // Must be set before startInstalledAppsProcessing, because archivedInfo reads pm on the
        // worker thread.
        pm = getPackageManager();

        // False: the first load never shows the uninstall summary dialog.
        startInstalledAppsProcessing(false);
        // The interstitial is requested only for users who are not premium.
        if (!PreferenceUtil.isPremium()) {
            GlobalMethods.ShowGoogleInterstitialsAds(AppManager.this, true);
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_manager));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn);
    }

    /**
     * Binds every view, attaches the click listeners and sets both tab counts to 0 until the first
     * load finishes.
     */
    private void init() {
        installedLinear = (LinearLayout) findViewById(R.id.installed_linear);
        appmanager_parent_liner = (LinearLayout) findViewById(R.id.appmanager_parent_liner);
        archivedLinear = (LinearLayout) findViewById(R.id.archived_linear);

        installedLine = (TextView) findViewById(R.id.installed_line);
        archivedLine = (TextView) findViewById(R.id.archived_line);
        tittle_actionbar = (TextView) findViewById(R.id.tittle_actionbar);
        installedAppsBtn = (Button) findViewById(R.id.installed_btn);
        archivedAppsBtn = (Button) findViewById(R.id.archived_btn);

        appList = (ListView) findViewById(R.id.app_list);
        archivedAppList = (ListView) findViewById(R.id.archived_app_list);
        LadView = (LinearLayout) findViewById(R.id.LadView);
        bottomAd_linearLayout = findViewById(R.id.bottomAd_linearLayout);
        here_here_no_ads = findViewById(R.id.here_here_no_ads);
        adView = (AdView) findViewById(R.id.ad_view);
        help_selector = (ImageView) findViewById(R.id.help_selector);

        help_selector.setOnClickListener(this);
        installedAppsBtn.setOnClickListener(this);
        archivedAppsBtn.setOnClickListener(this);
        // The remove-ads strip opens the offer page and closes this activity.
        here_here_no_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AppManager.this, StartOfferPage.class));
                finish();
            }
        });
        locale = session.getautolang();
        // Any language setting above zero sets both tab buttons to 12 sp text.
        if (locale > 0) {
            installedAppsBtn.setTextSize(12);
            archivedAppsBtn.setTextSize(12);
        }
        // The placeholder token in the string resource is swapped for %d so String.format can
        // insert the count, which is 0 here and the list size after loading.
        installedAppsBtn.setText(String.format(getResources().getString(R.string.installed).replace("SIZE_OF_ISNTALLED_DO_NOT_TRANSLATE",
                "%d"), 0));
        archivedAppsBtn.setText(String.format(getResources().getString(R.string.archived).replace("SIZE_OF_ARCHIVED_DO_NOT_TRANSLATE",
                "%d"), 0));
    }

    /**
     * Works only when the layout has an ad view: premium users get the bottom bar hidden, while
     * others get a banner loaded into LadView, and adView is replaced by the view that call
     * returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
            if (!PreferenceUtil.isPremium()) {
                bottomAd_linearLayout.setVisibility(View.VISIBLE);
                adView = GlobalMethods.LoadAd_onView(LadView, AppManager.this, 0, here_here_no_ads);
            } else {
                bottomAd_linearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tips dialog in the top right, with its pointer positioned from help_selector's window
     * location in the same way as the title's help icon.
     */
    private void showHelpDialog() {
        Dialog dialog_2 = new Dialog(AppManager.this);
        dialog_2.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog_2.setContentView(R.layout.tips_alertdidalog);
        dialog_2.getWindow().setBackgroundDrawableResource(R.color.transpaent);
        dialog_2.getWindow().getAttributes().windowAnimations = R.style.ThemeforAlertanimaton;
        TextView tip_message_textview = (TextView) dialog_2.findViewById(R.id.tip_message_textview);
        dialog_2.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.RIGHT;
        View tips_pointer = (View) dialog_2.findViewById(R.id.tips_pointer);
        int location[] = new int[2];
        help_selector.getLocationInWindow(location);

        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(40, 30);
        lp.setMargins(x, 0, y + 40, 0);
        tips_pointer.setLayoutParams(lp);
        /*Set the Text*/
        tip_message_textview.setText(getString(R.string.tips_for_app_manager));
        dialog_2.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An exception from either unregister call is printed and ignored so the rest of teardown
        // still runs.
        try {
            unregisterReceiver(appsAppListener);
            unregisterReceiver(refreshListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nothing to stop when no thread was started or the last one has finished; only a live
        // loader is interrupted.
        if (appThread == null) {
            return;
        } else if (appThread != null && !appThread.isAlive()) {
            return;
        }
        appThread.interrupt();
    }

    /**
     * Drops the cached list so the next run reloads installed apps from the system.
     */
    private class RefreshListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Setting the field to null forces the worker's null check to call
            // downloadedInstalledApps again.
            allInstalledAppArray = null;
            startInstalledAppsProcessing(false);
        }
    }

    /**
     * Clears the cached list on every package broadcast, but starts a reload only when the
     * broadcast names packageNameForUpdate.
     */
    private class AppListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (appThread != null) {
                appThread = null;
            }
            allInstalledAppArray = null;
            String packageName = null;
            // The package name is the URI's scheme-specific part: "package:com.example.app" gives
            // "com.example.app".
            Uri appData = intent.getData();
            if (appData != null) {
                packageName = appData.getSchemeSpecificPart();
            }
            // A removal reloads with isUninstalled set to true, which shows the summary dialog; an
            // addition reloads without it.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) && packageName.equals(packageNameForUpdate)) {
                startInstalledAppsProcessing(true);
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) && packageName.equals(packageNameForUpdate)) {
                startInstalledAppsProcessing(false);
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED) && packageName.equals(packageNameForUpdate)) {
                startInstalledAppsProcessing(false);
            }
        }
    }

    /**
     * Runs the load on a new thread and posts the sorting and view updates to the UI thread;
     * isUninstalled decides whether the summary dialog appears after the refresh.
     */
    private void startInstalledAppsProcessing(final boolean isUninstalled) {
        appThread = new Thread(new Runnable() {
            public void run() {
                if (builder != null && builder.isShowing()) {
                    builder.dismiss();
                }
                // Reuses the cached list when one exists; only a null field triggers a fresh load.
                ArrayList<AppWrapper> installedApps = allInstalledAppArray;
                if (installedApps == null) {
                    // While downloadedInstalledApps runs, the field holds an empty list instead of
                    // null.
                    allInstalledAppArray = new ArrayList<>();
                    installedApps = GlobalMethods.downloadedInstalledApps(AppManager.this, false, false);
                    allInstalledAppArray = installedApps;
                }
                // The archive folder is scanned again on every run, even when the installed list
                // came from the cache.
                archivedAppArray = archivedInfo();
                // An empty installed list ends the run before the UI update, so the tab counts and
                // heading keep their earlier values.
                if (installedApps.size() == 0) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    public void run() {
                        // A broadcast may have cleared the list after this update was posted.
                        if (allInstalledAppArray == null) {
                            return;
                        }
                        long totalCleadAppSize = 0;
                        long totalSize = 0;
                        // The freed size is read from the static AppAdapter.uninstalledAppSize,
                        // and only once an adapter exists; on the first run it stays 0.
                        if (appAdapter != null) {
                            totalCleadAppSize = AppAdapter.uninstalledAppSize;
                        }
                        // Case-insensitive alphabetical order, so "apple" comes before "Banana".
                        Collections.sort(allInstalledAppArray, new Comparator<AppWrapper>() {
                            @Override
                            public int compare(AppWrapper s1, AppWrapper s2) {
                                return s1.getAppName().compareToIgnoreCase(s2.getAppName());
                            }
                        });
                        if (archivedAppArray.size() > 0) {
                            // Archived files are ordered by the sort comparator, largest file
                            // first.
                            Collections.sort(archivedAppArray, new sort());
                        }
                        installedAppsBtn.setText(String.format(getResources().getString(R.string.installed)
                                .replace("SIZE_OF_ISNTALLED_DO_NOT_TRANSLATE", "%d"), allInstalledAppArray.size()));
                        // Both adapters are rebuilt on every run so the lists show the freshly
                        // sorted data.
                        appAdapter = new AppAdapter(AppManager.this, allInstalledAppArray);
                        appList.setAdapter(appAdapter);
                        archivedAppsBtn.setText(String.format(getResources().getString(R.string.archived)
                                .replace("SIZE_OF_ARCHIVED_DO_NOT_TRANSLATE", "%d"), archivedAppArray.size()));
                        archiveAdapter = new ArchivedAppAdapter(AppManager.this, archivedAppArray, archivedAppsBtn);
                        archivedAppList.setAdapter(archiveAdapter);
                        // The heading shows the sum of the raw byte sizes: apps of 10, 20 and 30
                        // MB give a 60 MB heading.
                        for (AppWrapper appwrapp : allInstalledAppArray) {
                            totalSize = totalSize + appwrapp.size;
                        }
                        setCustomHeading(GlobalMethods.readableFileSize(totalSize));
                        // The summary dialog appears only after a removal of the watched package.
                        if (isUninstalled == true) {
                            try {
                                LayoutInflater alertlayoutInflater3 = getLayoutInflater();
                                final View alertView3 = alertlayoutInflater3.inflate(R.layout.phoneboost_space_alert, null);
                                builder = new AlertDialog.Builder(AppManager.this).create();
                                builder.setView(alertView3);
                                // Not cancelable, so it closes only through its buttons.
                                builder.setCancelable(false);

                                builder.show();
                                ((LinearLayout) (alertView3.findViewById(R.id.app_name))).setBackgroundColor(GlobalMethods.GetThemeColorCode());
                                TextView size_txt = (TextView) alertView3.findViewById(R.id.size_txt);
                                TextView percent_saved_space = (TextView) alertView3.findViewById(R.id.percent_saved_space);
                                TextView installed_apps_txt_alert = (TextView) alertView3.findViewById(R.id.installed_apps_txt_alert);
                                Button cancel = (Button) alertView3.findViewById(R.id.cancel);
                                Button detailsbtn = (Button) alertView3.findViewById(R.id.details);
                                LinearLayout LadView = alertView3.findViewById(R.id.LadView);
                                LinearLayout here_here_no_ads = alertView3.findViewById(R.id.here_here_no_ads);
                                here_here_no_ads.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(AppManager.this, StartOfferPage.class));
                                        finish();
                                    }
                                });
                                try {
                                    AdView ad_view = alertView3.findViewById(R.id.ad_view);
                                    if (ad_view != null) {
                                        ad_view.resume();
                                    }
                                    CardView cardNetive = (CardView) alertView3.findViewById(R.id.native_ad_cardView);
                                    CheckBox cbStartMuted = (CheckBox) alertView3.findViewById(R.id.cb_start_muted);
                                    TextView tvVideoStatus = (TextView) alertView3.findViewById(R.id.tv_video_status);
                                    Button btnRefresh = (Button) alertView3.findViewById(R.id.btn_refresh);
                                    FrameLayout flAdplaceholder = (FrameLayout) alertView3.findViewById(R.id.fl_adplaceholder);
                                    // Ad setup errors are caught here so the rest of the dialog is
                                    // still filled in.
                                    GlobalMethods.refreshAd((Activity) cntxt, cardNetive, cbStartMuted, tvVideoStatus, btnRefresh, flAdplaceholder, here_here_no_ads);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The OK button gets a layout weight of 2 and fills the row,
                                // because the cancel button is hidden.
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 2);
                                detailsbtn.setText(R.string.ok_alert);
                                cancel.setVisibility(View.GONE);
                                detailsbtn.setLayoutParams(lp);

                                percent_saved_space.setText(GlobalMethods.readableFileSize(totalSize));
                                // The text " MB" is removed when present, so a value shown as
                                // "12.5 MB" becomes "12.5"; sizes in other units keep their
                                // suffix.
                                size_txt.setText(GlobalMethods.readableFileSize(totalCleadAppSize).replace(" MB", ""));
                                installed_apps_txt_alert.setText(String.format(getResources().getString(R.string.alertinstall_no_of_app)
                                        .replace("NUMBER_OF_APPS_DO_NOT_TRANSLATE", "%d"), allInstalledAppArray.size()));


                                if (cancel == null) return;
                                // The rating prompt appears only when more than
                                // Constant.rememberRtingAlertTimeInterval milliseconds have passed
                                // since the stored time, and showing it stores the current time;
                                // otherwise the activity finishes.
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        builder.dismiss();
                                        long timeinmiles = System.currentTimeMillis();


                                        if ((timeinmiles - new Session(AppManager.this).getremeberRatingAlert()) > Constant.rememberRtingAlertTimeInterval) {
                                            session.setremeberRatingAlert(timeinmiles);
                                            GlobalMethods.ShowalertRating(AppManager.this, 0,false);
                                            onDestroy();
                                        } else {
                                            finish();
                                        }

                                    }
                                });
                                // Closes the dialog with the same throttled rating prompt, but the
                                // activity stays open.
                                detailsbtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        builder.dismiss();
                                        long timeinmiles = System.currentTimeMillis();
                                        if ((timeinmiles - new Session(AppManager.this).getremeberRatingAlert()) > Constant.rememberRtingAlertTimeInterval) {
                                            session.setremeberRatingAlert(timeinmiles);
                                            GlobalMethods.ShowalertRating(AppManager.this, 0,false);

                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            }
        });
        // Starting the thread returns at once; results reach the screen only through the posted UI
        // runnable.
        appThread.start();
    }

    /**
     * Builds one entry per backup file. The app name comes from GlobalMethods.aPPName, then from
     * the archive's label, then falls back to an empty string. A file that can't be parsed gets
     * null package info and fails at packageInfo.packageName, so the outer catch drops it.
     */
    private ArrayList<AppWrapper> archivedInfo() {
        ArrayList<AppWrapper> archivedAppArrayList = new ArrayList<AppWrapper>();
        AppWrapper appWrapper = null;
        File file = Constant.APP_BACKUP_PATH;
        // listFiles returns null when the folder is missing or not a directory, and the check
        // below skips the scan in that case.
        File[] backupFiles = file.listFiles();
        if (file.exists() && backupFiles != null) {
            for (File file2 : backupFiles) {
                try {
                    appWrapper = new AppWrapper();
                    PackageInfo packageInfo = pm.getPackageArchiveInfo(file2.getAbsolutePath(), 0);
                    // The archive date comes from the file's last-modified time, formatted as
                    // month/day/year.
                    appWrapper.appCreatedDate = GlobalMethods
                            .getDate(file2.lastModified(), "MM/dd/yyyy");
                    try {
                        appWrapper.appName = GlobalMethods.aPPName(AppManager.this, packageInfo.applicationInfo.packageName);
                    } catch (Exception e) {
                        try {
                            appWrapper.appName = packageInfo.applicationInfo.loadLabel(pm)
                                    .toString();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            appWrapper.appName = "";
                        }
                    }
                    appWrapper.appPath = file2;
                    // The raw byte count drives sorting and heading totals, while appSize holds
                    // the readable text for display.
                    appWrapper.size = file2.length();
                    appWrapper.appSize = GlobalMethods.readableFileSize(file2
                            .length());
                    appWrapper.packageName = packageInfo.packageName;
                    archivedAppArrayList.add(appWrapper);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
        return archivedAppArrayList;
    }

    /**
     * Switches between the installed and archived tabs by toggling the lists, the underline colors
     * and the section headers, then sets the heading to the byte total of the chosen tab.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.help_selector) {
            showHelpDialog();
        } else if (view == installedAppsBtn) {
            installedLine.setBackgroundResource(R.color.tab_select);
            archivedLine.setBackgroundResource(R.color.tab_not_select);
            archivedAppList.setVisibility(View.GONE);
            appList.setVisibility(View.VISIBLE);

            installedLinear.setVisibility(View.VISIBLE);
            archivedLinear.setVisibility(View.GONE);

            long totalSize = 0;
            // The list can be null before the first load or after a broadcast clears it; the catch
            // then leaves the total at 0.
            try {
                for (AppWrapper appwrapp : allInstalledAppArray) {
                    totalSize = totalSize + appwrapp.size;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setCustomHeading(GlobalMethods.readableFileSize(totalSize));
        } else if (view == archivedAppsBtn) {
            archivedLine.setBackgroundResource(R.color.tab_select);
            installedLine.setBackgroundResource(R.color.tab_not_select);
            archivedAppList.setVisibility(View.VISIBLE);
            appList.setVisibility(View.GONE);

            installedLinear.setVisibility(View.GONE);
            archivedLinear.setVisibility(View.VISIBLE);

            long totalSize = 0;
            // Stays null until the first worker run finishes, giving a 0 total in the meantime.
            if (archivedAppArray != null) {
                for (AppWrapper appwrapp : archivedAppArray) {
                    totalSize = totalSize + appwrapp.size;
                }
            }
            setCustomHeading(GlobalMethods.readableFileSize(totalSize));
        }
    }

    /**
     * Orders apps by size, largest first: 5 MB sorts before 2 MB, and equal sizes compare as 0.
     */
    private class sort implements Comparator<AppWrapper> {
        @Override
        public int compare(AppWrapper mo1, AppWrapper mo2) {
            if (mo1.size > mo2.size) {
                return -1;
            } else if (mo1.size < mo2.size) {
                return 1;
            }
            double r1 = mo1.size;
            double r2 = mo2.size;
            int a = (r1 != r2) ? ((r1 > r2) ? -1 : 1) : 0;
            return a;
        }
    }
}
