package com.android.systemoptimizer.global;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.util.Session;
import com.android.systemoptimizer.wrapper.AllFolderWrapper;
import com.android.systemoptimizer.wrapper.AppWrapper;
import com.android.systemoptimizer.wrapper.DataController;
import com.android.systemoptimizer.wrapper.JunkFileDetails;
import com.android.systemoptimizer.wrapper.ProcessInfo;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.cleaner.FileUtil;
import com.dalsafen.cleaner.Latest_SAC.browser.util.Utils;
import com.dalsafen.cleaner.MyService;
import com.dalsafen.cleaner.R;
import com.dalsafen.cleaner.Res;
import com.dalsafen.cleaner.SerializedObjects;
import com.dalsafen.cleaner.StorageHelper;
import com.dalsafen.cleaner.UILApplication;
import com.dalsafen.global_Interface.CommonInterfaceAdClick;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Helpers the screens and services share: sizes and dates, installed apps and the exclusion list,
 * storage roots, processes, memory and battery figures, language and theme, dialogs, ads, and the
 * junk walk.
 */
public class GlobalMethods {

    /**
     * Arms MyService: while true it presses Force stop for serializedObjects.
     */
    public static boolean ReadyToDelete = false;
    public static SerializedObjects serializedObjects;
    /**
     * Hibernate tab to reopen after a force stop.
     */
    public static int GFlag;
    /**
     * Files looked at by the junk walk since it was last reset.
     */
    public static int i = 0;
    public static long AvailableStorageBytes = 0;
    public static long TotalStorageBytes = 1;
    public static int nTotalCpuCores = Runtime.getRuntime().availableProcessors();
    /**
     * Package-name parts of apps the hibernate list never shows: the system shell, settings,
     * stores, launchers and keyboards.
     */
    public static String[] IgnorePKG = {"com.android.systemui", "com.android.settings", "com.android.vending",
            "com.google.android.gms", "com.android.phone", "launcher", "inputmethod", "keyboard"};

    private static InterstitialAd mInterstitialAd;

    /**
     * Codes sent as the "Index" extra to MediaContentActivity; its save switch uses the same
     * numbers.
     */
    public enum MediaIndexNumber {
        Images(1), Audio(2), Video(3), Document(6), WhatsAppImage(7), WhatsAppAudio(8), WhatsAppVideo(9),
        WechatAppImage(10), WechatAppAudio(11), WechatAppVideo(12), DownloadFiles(14), BigFiles(15), AlbumImages(16);

        private final int code;

        MediaIndexNumber(int code) {
            this.code = code;
        }

        public int getCategoryCode() {
            return code;
        }
    }

    /**
     * Result of the last junk walk, keyed by extension, "big_files" and "EmptyFolder".
     */
    public HashMap<String, ArrayList<JunkFileDetails>> alljunkfile = new HashMap<>();

    public static void System_out_println(String msg) {
        if (Constant.IsDebug) {
            Log.d(Constant.TAG, msg);
        }
    }

    // ---------------------------------------------------------------- sizes, dates, screen

    /**
     * Bytes as "<number> <unit>" in steps of 1024, e.g. 1536 gives "1.5 KB" and 0 gives "0 B".
     */
    public static String readableFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        final String[] units = {"B", "KB", "MB", "GB", "TB"};
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        return new DecimalFormat("#0.##", DecimalFormatSymbols.getInstance(Locale.US))
                .format(size / Math.pow(1024, group)) + " " + units[group];
    }

    public static String size(Context context, long size) {
        return readableFileSize(size);
    }

    /**
     * The value in the next larger unit (bytes to KB, KB to MB).
     */
    public static double sizeInteger(Context context, double value) {
        return value / 1024.0;
    }

    public static int returnDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static float returnScale(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static String getDate(long milliSeconds, String dateFormat) {
        return new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date(milliSeconds));
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }

    /**
     * The colour of the theme chosen in the settings.
     */
    public static int GetThemeColorCode() {
        return new Res(UILApplication.cntxt.getResources()).getColor(R.color.header_color, null);
    }

    /**
     * Applies the language chosen in the settings.
     */
    public static void SETAPPLAnguage(Context context) {
        try {
            String[] codes = context.getResources().getStringArray(R.array.multilanguagecode_array);
            Locale locale = new Locale(codes[new Session(context).getautolang()]);
            Locale.setDefault(locale);
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(locale);
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Intent viewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static boolean verifyPermissionsOnGlobal(int[] grantResults) {
        return com.cyrovio.UILApplication.verifyPermissions(grantResults);
    }

    /**
     * Notes where the app came from (the installing store) and records that this was done.
     */
    public static void getInstallReferrer(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            System_out_println("installer = " + installer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Session(context).setInstallReferrer(true);
    }

    // ---------------------------------------------------------------- apps

    public static boolean isPackageExisted(String packageName, Context context) {
        return Constant.IsPackageExistOrNot(context, packageName);
    }

    public static Drawable appIcon(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationIcon(packageName);
    }

    public static String aPPName(Context context, String packageName) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
    }

    /**
     * Installed apps other than this one; system apps only when withSystemApps.
     */
    public static List<ApplicationInfo> InstalledApps(Context context, boolean withSystemApps) {
        List<ApplicationInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if (info.packageName.equals(context.getPackageName())) {
                continue;
            }
            if (withSystemApps || (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(info);
            }
        }
        return apps;
    }

    /**
     * The apps as AppWrapper (name, package, version, APK path, size and date).
     *
     * @param withSystemApps   also list system apps
     * @param skipListedGames leave out apps already in the game booster's list
     */
    public static ArrayList<AppWrapper> downloadedInstalledApps(Context context, boolean withSystemApps, boolean skipListedGames) {
        PackageManager pm = context.getPackageManager();
        ArrayList<String> games = new ArrayList<>();
        if (skipListedGames) {
            for (AppWrapper game : DataController.getInstance().gameListingDatacntrlr) {
                games.add(game.packageName);
            }
        }
        ArrayList<AppWrapper> list = new ArrayList<>();
        // This app stays in the list: the app manager greys out its Uninstall button.
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (games.contains(info.packageName) || (!withSystemApps && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                continue;
            }
            AppWrapper app = new AppWrapper(info.loadLabel(pm).toString(), info.packageName);
            try {
                app.appVersion = pm.getPackageInfo(info.packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                app.appVersion = "N/A";
            }
            if (info.sourceDir != null) {
                File apk = new File(info.sourceDir);
                app.appPath = apk;
                app.size = apk.length();
                app.appCreatedDate = getDate(apk.lastModified(), Constant.DATE_FORMAT);
            }
            app.appSize = readableFileSize(app.size);
            list.add(app);
        }
        return list;
    }

    /**
     * The user's apps, each marked IsExclude as saved by AppExclutionManager.
     */
    public static ArrayList<AppWrapper> ExclutionApps(Context context) {
        ArrayList<String> excluded = GetAllExclutionList(context);
        ArrayList<AppWrapper> apps = downloadedInstalledApps(context, false, false);
        for (AppWrapper app : apps) {
            app.IsExclude = excluded.contains(app.packageName);
        }
        return apps;
    }

    /**
     * Packages the user excluded from cleaning (the list AppExclutionManager saves as
     * "ExclutionList").
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<String> GetAllExclutionList(Context context) {
        ArrayList<String> packages = new ArrayList<>();
        try {
            ArrayList<AppWrapper> saved = (ArrayList<AppWrapper>) Constant.SerializedObjectfromSdcard("ExclutionList", context);
            if (saved != null) {
                for (AppWrapper app : saved) {
                    if (app.IsExclude) {
                        packages.add(app.packageName);
                    }
                }
            }
        } catch (Throwable e) {
            // nothing saved yet
        }
        return packages;
    }

    /**
     * Counts one more launch of the game, marks it last played and marks the most launched one.
     */
    public static void EntryForGameHistoryInfo(int launches, AppWrapper game, DataController dataController) {
        game.setNoOfLaunching(game.getNoOfLaunching() + launches);
        AppWrapper most = game;
        for (AppWrapper item : dataController.gameListingDatacntrlr) {
            item.setLastPlayedItem(item == game);
            if (item.getNoOfLaunching() > most.getNoOfLaunching()) {
                most = item;
            }
        }
        for (AppWrapper item : dataController.gameListingDatacntrlr) {
            item.setisMostPlayedItem(item == most);
        }
    }

    /**
     * Whether the hibernate helper (MyService) is on in the accessibility settings.
     */
    public static boolean isAccessibilitySettingsOn(Context context) {
        return isAccessibilityServiceOn(context, MyService.class);
    }

    /**
     * Whether one of this app's services is on in the accessibility settings.
     */
    public static boolean isAccessibilityServiceOn(Context context, Class<?>... services) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        for (String item : enabled.split(":")) {
            ComponentName component = ComponentName.unflattenFromString(item);
            for (Class<?> service : services) {
                if (new ComponentName(context, service).equals(component)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- processes, memory, battery

    /**
     * Background and cached processes with their memory in KB.
     */
    public static ArrayList<ProcessInfo> GetRunningCacheProcessInfoLolipop(Context context) {
        ArrayList<ProcessInfo> list = new ArrayList<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return list;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance < ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                continue;
            }
            ProcessInfo info = new ProcessInfo();
            info.processName = process.processName;
            info.packageName = process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0] : process.processName;
            info.pid = process.pid;
            info.uid = process.uid;
            android.os.Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[]{process.pid});
            info.memsize = memory != null && memory.length > 0 && memory[0] != null ? memory[0].getTotalPss() : 0;
            try {
                info.appName = aPPName(context, info.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                info.appName = info.packageName;
            }
            list.add(info);
        }
        return list;
    }

    public static ArrayList<ProcessInfo> GetRunningCacheProcessInfo(Context context) {
        return GetRunningCacheProcessInfoLolipop(context);
    }

    /**
     * Free and total bytes of the internal storage.
     */
    public static void CaculateMemory(Context context) {
        File data = context.getFilesDir();
        long total = data.getTotalSpace();
        if (total > 0) {
            TotalStorageBytes = total;
            AvailableStorageBytes = data.getUsableSpace();
        }
    }

    public static float getBatteryLevel(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? 0 : level * 100f / scale;
    }

    public static boolean isCharging(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return false;
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    // ---------------------------------------------------------------- storage and files

    /**
     * Paths of the storage roots, the primary one first.
     */
    public static ArrayList<String> mountPoints(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        for (File root : StorageHelper.getStorages(true)) {
            paths.add(root.getAbsolutePath());
        }
        return paths;
    }

    public static void GetStorageMountsPoints(Context context) {
        DataController dataController = DataController.getInstance();
        dataController.getAllMountPointsForHidden.clear();
        dataController.getAllMountPointsForHidden.addAll(mountPoints(context));
    }

    /**
     * Opens the file in an app that shows its type, through the app's FileProvider.
     */
    public static void ExecuteFile(File file, Context context) {
        String type = Utils.getMimeType(context, file);
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, type == null ? "*/*" : type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            Toast.makeText(context, context.getString(R.string.no_app_to_open), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Walks the folder tree below root and sorts what it finds into alljunkfile: files whose name
     * ends with one of the extensions (or that lie in a folder named like one, e.g. ".thumbnails")
     * under that extension, other files above Constant.bigfilesize under "big_files", and empty
     * folders under "EmptyFolder". Only keys with entries are present. Files in
     * Constant.junkFilesExclude are skipped.
     *
     * @param ghost  canonical paths of the folders already walked, so that a link back up the tree
     *               is not followed
     * @param isRoot root is a storage root: its folders are listed in DataController.FolderName
     */
    public HashMap<String, ArrayList<JunkFileDetails>> getAllExtanstionFilesSearch(Context context, File root, ArrayList<String> extensions, ArrayList<String> ghost, boolean isRoot) {
        walk(root, extensions, ghost, new HashSet<>(ghost), isRoot, null);
        return alljunkfile;
    }

    private void walk(File dir, ArrayList<String> extensions, ArrayList<String> ghost, HashSet<String> seen, boolean isRoot, String folderKey) {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        try {
            String canonical = dir.getCanonicalPath();
            if (!seen.add(canonical)) {
                return;
            }
            ghost.add(canonical);
        } catch (IOException e) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (isRoot) {
                    DataController.getInstance().FolderName.add(new AllFolderWrapper(file.getName(), file.getAbsolutePath()));
                }
                File[] children = file.listFiles();
                if (children != null && children.length == 0) {
                    addJunk("EmptyFolder", file, true);
                } else {
                    String key = extensionOf(file.getName(), extensions);
                    walk(file, extensions, ghost, seen, false, key != null ? key : folderKey);
                }
            } else {
                i++;
                if (Constant.junkFilesExclude.contains(file.getAbsolutePath())) {
                    continue;
                }
                String key = extensionOf(file.getName(), extensions);
                if (key == null) {
                    key = folderKey;
                }
                if (key != null) {
                    addJunk(key, file, true);
                } else if (file.length() > Constant.bigfilesize) {
                    addJunk("big_files", file, false);
                }
            }
        }
    }

    private static String extensionOf(String name, ArrayList<String> extensions) {
        String lower = name.toLowerCase();
        for (String extension : extensions) {
            if (lower.endsWith(extension)) {
                return extension;
            }
        }
        return null;
    }

    private void addJunk(String key, File file, boolean checked) {
        JunkFileDetails details = new JunkFileDetails();
        details.fileName = file.getName();
        details.filePath = file.getAbsolutePath();
        details.fileSize = file.isDirectory() ? 0 : file.length();
        details.fileSizeStr = readableFileSize(details.fileSize);
        details.isChecked = checked;
        ArrayList<JunkFileDetails> list = alljunkfile.get(key);
        if (list == null) {
            list = new ArrayList<>();
            alljunkfile.put(key, list);
        }
        list.add(details);
    }

    // ---------------------------------------------------------------- dialogs

    /**
     * Yes/No dialog that answers through the listener.
     */
    public static void showCommonCustomDialog(Context context, String title, String msg, final CommonInterfaceAdClick listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onClickYes();
                    }
                })
                .setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onClickNo();
                    }
                })
                .show();
    }

    /**
     * Asks the user to rate the app in the store. Callers decide when it is due.
     *
     * @param finishOnClose close the activity with the dialog (it only hosts the dialog)
     */
    public static void ShowalertRating(final Activity activity, int type, final boolean finishOnClose) {
        final Session session = new Session(activity);
        session.setRateNowDialogOpenCount(session.getRateNowDialogOpenCount() + 1);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.rate_title))
                .setMessage(activity.getString(R.string.rate_msg))
                .setPositiveButton(activity.getString(R.string.rate_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        session.setAlreadyRateButtonPressed(true);
                        session.setRateNowButtonClickedCount(session.getRateNowButtonClickedCount() + 1);
                        try {
                            activity.startActivity(viewIntent("market://details?id=" + activity.getPackageName()));
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(viewIntent("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                        }
                    }
                })
                .setNegativeButton(activity.getString(R.string.rate_later), null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (finishOnClose) {
                    activity.finish();
                }
            }
        });
        dialog.show();
    }

    // ---------------------------------------------------------------- ads

    /**
     * Puts a banner into adHolder and returns it; premium users get no ad and no "remove ads" link,
     * and null. Every caller asks for the standard size (0).
     */
    public static AdView LoadAd_onView(LinearLayout adHolder, Activity activity, int sizeMode, LinearLayout noAdsLink) {
        if (adHolder == null || hiddenForPremium(adHolder, noAdsLink)) {
            return null;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        adHolder.removeAllViews();
        adHolder.addView(adView);
        ShowGoogleAds(adView, adHolder, activity, noAdsLink);
        return adView;
    }

    public static void LoadAd_onViewForDialog(LinearLayout adHolder, Activity activity, int sizeMode, LinearLayout noAdsLink) {
        LoadAd_onView(adHolder, activity, sizeMode, noAdsLink);
    }

    /**
     * Premium users see no ad and no "remove ads" link: hides both and answers true.
     */
    private static boolean hiddenForPremium(View adHolder, View noAdsLink) {
        if (!PreferenceUtil.isPremium()) {
            return false;
        }
        adHolder.setVisibility(View.GONE);
        if (noAdsLink != null) {
            noAdsLink.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Loads the banner; the holder shows only once an ad has come. The "remove ads" link stays
     * for users who are not premium.
     */
    public static void ShowGoogleAds(AdView adView, final LinearLayout adHolder, Activity activity, LinearLayout noAdsLink) {
        if (hiddenForPremium(adHolder, noAdsLink)) {
            return;
        }
        adHolder.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adHolder.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adHolder.setVisibility(View.GONE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads a native ad into the placeholder, as the home screen does; the card is hidden when no
     * ad comes and the refresh button is enabled again.
     */
    public static void refreshAd(final Activity activity, final CardView adCard, CheckBox startMuted, TextView videoStatus,
                                 final Button refresh, final FrameLayout placeholder, LinearLayout noAdsLink) {
        if (hiddenForPremium(adCard, noAdsLink)) {
            return;
        }
        adCard.setVisibility(View.VISIBLE);
        refresh.setEnabled(false);
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.native_ad_after_clean));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, placeholder, false);
                FileUtil.populateNativeAdView(nativeAd, adView);
                placeholder.removeAllViews();
                placeholder.addView(adView);
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(startMuted.isChecked()).build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                refresh.setEnabled(true);
                adCard.setVisibility(View.GONE);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
        videoStatus.setText("");
    }

    /**
     * Loads an interstitial for ShowGoogleInterstitialsAds to show later.
     */
    public static void LoadInterstitialsAds(Activity activity, boolean isService) {
        if (PreferenceUtil.isPremium()) {
            return;
        }
        InterstitialAd.load(activity, activity.getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Shows the loaded interstitial over the activity, if one is ready and the user is not
     * premium, then loads the next one.
     */
    public static void ShowGoogleInterstitialsAds(Context context, boolean isService) {
        if (PreferenceUtil.isPremium() || mInterstitialAd == null || !(context instanceof Activity)) {
            return;
        }
        InterstitialAd ad = mInterstitialAd;
        mInterstitialAd = null;
        ad.show((Activity) context);
        LoadInterstitialsAds((Activity) context, isService);
    }
}
