package com.dalsafen.cleaner;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.systemoptimizer.UI.ColorAnim;
import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.DiskUtils;
import com.android.systemoptimizer.util.IsFileAudio;
import com.android.systemoptimizer.util.IsFileImage;
import com.android.systemoptimizer.util.IsFileVideo;
import com.android.systemoptimizer.wrapper.AllFolderWrapper;
import com.android.systemoptimizer.wrapper.AppWrapper;
import com.android.systemoptimizer.wrapper.DataController;
import com.android.systemoptimizer.wrapper.JunkFileDetails;
import com.android.systemoptimizer.wrapper.MountPoint;
import com.android.systemoptimizer.wrapper.TempWrapper;
import com.google.android.gms.ads.AdView;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.Junk_Animation_lib.SmoothProgressBar;
import com.dalsafen.cleaner.Latest_SAC.AppDetails;
import com.dalsafen.cleaner.Latest_SAC.FreeCacheDispatcher;
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;
import com.dalsafen.global_Interface.CommonInterfaceAdClick;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import okhttp3.mockwebserver.MockWebServer;

public class JunkFile extends BaseActivity implements View.OnClickListener, CommonInterfaceAdClick {
    public static final int ALL_PACAGE_SIZE_COMPLETED = 200;
    /**
     * Sent by cachePackState after each stats callback; handleMessage then turns the running
     * packageSize into whole units of 1,024,000 bytes in size.
     */
    public static final int FETCH_PACKAGE_SIZE_COMPLETED = 100;
    /**
     * Request code for the all-files settings page opened by ShowManageFilePermissionDialog;
     * onActivityResult has no branch for it, so on return only its closing
     * setOptimizedSizeTextview call applies.
     */
    private static final int MANAGE_STORAGE = 90;
    boolean IsGolobalEmptyUnused;
    /**
     * Worker started by DeleteJunkFileAsyncTask; it stays null until the first clean, which is why
     * onDestroy wraps its interrupt in a try.
     */
    Thread cleanallThread;
    /**
     * The DataController singleton, set in init; it carries lists between this screen and the
     * category screens and receives the folder list found during the scan.
     */
    DataController dataController;
    /**
     * Counts internal-cache entries added by cachePackState; it is only logged when the scan
     * finishes.
     */
    long countIncreaseLopp;
    /**
     * Set in the CleanJunkFilesAsynTask constructor; clearSysCache, enqueueDownload and
     * isDownloadComplete read it, so a cleaning task has to be created before any of them runs.
     */
    DownloadManager downloadManager;
    AlertDialog.Builder AllFilePermission;
    /**
     * Request codes for the category screens and permission flows; onActivityResult picks its
     * branch by these values, so each must stay unique. The temporary-files screen reuses the
     * EMPTY_FOLDERS code and the biggest-files screen the BIGJUNK code.
     */
    private final int REQUEST_CODE_STORAGE_ACCESS_EMPTY_FOLDERS = 2;
    private final int REQUEST_CODE_STORAGE_ACCESS_EXTERNAL_CACHE = 1458;
    private final int REQUEST_CODE_STORAGE_ACCESS_BIGJUNK = 1;
    private final int REQUEST_CODE_STORAGE_ACCESS_OBSPOLATE = 789;
    private final int REQUEST_CODE_STORAGE_ACCESS_UNUSEDFOLDER = 889;
    private final int REQUEST_CODE_STORAGE_ACCESS_BROWSERHISTORY = 777;
    private final int REQUEST_CODE_STORAGE_ACCESS_EXTERNAL_CACHE_SD = 123;
    private final int REQUEST_CODE_STORAGE_ACCESS_INTERNALCACHE = 779;
    /**
     * PHOTOS and INPUT select the preference key under which onActivityResultLollipop stores a
     * picked tree Uri; INPUT is also the code the cleaning task uses when it launches the
     * document-tree picker.
     */
    private static final int REQUEST_CODE_STORAGE_ACCESS_PHOTOS = 3;
    private static final int REQUEST_CODE_STORAGE_ACCESS_INPUT = 4;
    private Toolbar toolbar;
    private LinearLayout LadView;
    private AdView adView;
    private ProgressBar scanProgress;
    private TextView scanFileNameTxt;
    private TextView permission_reqTxt;
    private TextView memoryOptimizedTxt;
    private LinearLayout tempFilesLinear;
    private LinearLayout apkfileLinear;
    private LinearLayout unUsedFolderLinear;
    private LinearLayout bigJunkLinear;
    private LinearLayout externalcache_linear_junk;
    private LinearLayout here_here_no_ads;
    private LinearLayout junkfile_colorlayout;
    private LinearLayout internalcache_linear_junk;
    private LinearLayout browser_linear_junk;
    private SmoothProgressBar mProgressBar;
    /**
     * One map per scanned mount point, keyed by category: extension keys such as ".apk" or ".log",
     * plus "big_files". MakeTempCategoryList, returnTempJunkArr, getextcategorysize and
     * bigFilesInfoArr all read these maps after the scan loop fills them.
     */
    private ArrayList<HashMap<String, ArrayList<JunkFileDetails>>> junkArr;
    private ArrayList<String> extensions_list;
    /**
     * Storage roots to scan; ReleaseMomory nulls it after the scan, so code that runs later must
     * not read it.
     */
    private ArrayList<String> getAllMountPoints;
    /**
     * One TempWrapper per extension category other than ".apk" and "big_files", merged over all
     * mount points; entries start fully checked.
     */
    private ArrayList<TempWrapper> temporaryFilesList;
    /**
     * One TempWrapper per app whose Android/data cache folder holds counted files, leaving out
     * packages on the exclusion list; sorted by name once the scan ends.
     */
    private ArrayList<TempWrapper> externalCacheList;
    private Button cleanBtn;
    private TextView externalCacheSizeText;
    private TextView spaceTobeOptimizeTextView;
    private List<ApplicationInfo> allInstalledAppArray;
    private TextView tempInfoJunk;
    private TextView unusedfolder_info_junk;
    private TextView internalcache_info_junk;
    private TextView bigJunk;
    private TextView obsulatedAPKtexssize;
    /**
     * At most ten entries taken from the front of the sorted big_files results; it is a subList
     * view of a scan-local list, and onActivityResult can replace it with the list a detail screen
     * returns.
     */
    private List<JunkFileDetails> bigJunkArr;
    /**
     * APK files from every mount point; MakeTempCategoryList unchecks them all as they are added.
     */
    private List<JunkFileDetails> obsulated_apk_list;
    /**
     * Two fixed entries built by GetAllBrowserData; their filePath holds a label, not a real path.
     */
    private ArrayList<JunkFileDetails> browserHistoryList;
    /**
     * Scratch list that getTotalDirectorySize appends every counted file to, for cache folders and
     * unused folders alike. GetAllExternalCachePath clears it at the start of each app and copies
     * it into that app's wrapper, so at any moment it holds whatever the last size walks left
     * there.
     */
    private ArrayList<JunkFileDetails> externalApplicationCacheList;
    /**
     * Folders judged unused by the ranking in the scan; each starts unchecked and carries the
     * recursive size of its files.
     */
    private List<JunkFileDetails> UnusedFolder;
    /**
     * Animates the header color during the scan; SetLayoutBackgroundColor stops it before painting
     * the final color.
     */
    private ColorAnim colorAnim;
    private ImageButton externalcache_select_all;
    private ImageButton junkbigfile_select_all;
    private ImageButton apkfile_select_all;
    private ImageButton browser_select_all;
    private ImageButton unusedfolder_select_all;
    private ImageButton junkappcache_select_all;
    private ImageButton tempFile_select_all;
    private ImageButton internal_cache_select_all;
    /**
     * Tri-state values read by onClick, setOptimizedSizeTextview and CleanAllTempFile; any value
     * other than 2 lets that category be deleted. Temporary files and both caches start selected,
     * while the four below start at 2, matching the unchecked icons drawn in onCreate.
     */
    private int tempfile_chkstatus = 0; //0 for all check, 1 for middel state, 2 for uncheck
    private int externalappcache_chkstatus = 0;
    private int internalAppCache_chkstatus = 0;
    private int bigfile_chkstatus = 2; //0 for all check, 1 for middel state, 2 for uncheck
    private int unUsed_chkstatus = 2;
    private int apkfile_chkstatus = 2; //0 for all check, 1 for middel state, 2 for uncheck
    private int browser_chkstatus = 2; //0 for all check, 1 for middel state, 2 for uncheck
    /**
     * Filled by cachePackState with one entry per app that reports cache; CleanAllTempFile clears
     * internal cache only when this list is non-empty.
     */
    private ArrayList<JunkFileDetails> internalCacheWrapper_ArrayList = new ArrayList<>();
    private Thread systemCheckJunkThread;
    /**
     * totalOtimizationMemory is the byte total shown in the header, rebuilt by
     * setOptimizedSizeTextview from the selected sizes.
     */
    private long totalOtimizationMemory = 0, selectedBigFile_Size = 0;
    private long TotalBigFileSize = 0;
    /**
     * Total* fields and AlltempValue hold what the scan found, selected* fields the part now
     * chosen, and recoveredMemorySize the bytes counted as freed during a clean. AlltempValue
     * keeps the full temporary-file total so that selecting temp files again can restore
     * selectedTemp_Size after it was zeroed.
     */
    private long selectedExternalCache_size = 0, selectedBrowser_size = 0, AlltempValue = 0, selectedTemp_Size = 0, selectedAapkFile_size = 0,
            totalSize_ObsulatedApk = 0, recoveredMemorySize = 0, TotalExternalCache = 0, selectedUnusedFolder_size = 0, TotalSize_UnunsedFolder = 0;
    /**
     * totalInternalCacheSize grows in cachePackState; selectedInternalCacheSize is set to it when
     * the scan ends and zeroed when the row is deselected.
     */
    private long totalInternalCacheSize = 0, selectedInternalCacheSize = 0;
    /**
     * Folders found during the scan; replaced by dataController.FolderName once the searches
     * finish, then sorted by name.
     */
    private ArrayList<AllFolderWrapper> FolderName = new ArrayList<>();
    /**
     * Installed apps whose names and package names decide whether a folder belongs to some app.
     */
    private ArrayList<AppWrapper> allDownloadingAppDetail = new ArrayList<>();
    /**
     * Lower-case folder names filled by BasicFolderInit; a candidate whose trimmed, lower-cased
     * name appears here is never offered as unused.
     */
    private ArrayList<String> basicFolderName = new ArrayList<>();
    /**
     * App icons loaded at the start of the scan; updateUIWithData compares its size with
     * iconProgressCount, and the list is cleared when the scan ends.
     */
    ArrayList<Drawable> appList = new ArrayList<Drawable>();
    /**
     * Static, so it is shared by all instances and is not reset when this screen opens again.
     */
    static int iconProgressCount = 1;
    /**
     * Keeps ShowManageFilePermissionDialog to one dialog per activity instance.
     */
    boolean isAllPermissionDailogeShow = false;
    /**
     * Set by ReleaseMomory at the end of the scan; it guards against starting the scan again and
     * stops the updateUIWithData loop.
     */
    boolean isScanFinished = false;
    /**
     * Number of checked items counted when the selected byte total is zero, such as empty folders;
     * shown as a folder count in the header and read again for the result message.
     */
    int TotalEmptyFolder_int = 0;
    public ArrayList<AppDetails.PackageInfoStruct> res;
    /**
     * packageSize sums cacheSize over all stats callbacks; size holds that sum in units of
     * 1,024,000 bytes.
     */
    long packageSize = 0;
    long size = 0;
    /**
     * Created on the thread that builds the activity, so handleMessage runs on the main looper
     * even when cachePackState sends from a binder thread.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FETCH_PACKAGE_SIZE_COMPLETED) {
                if (packageSize > 0) {
                    // Integer division, e.g. 5,200,000 / 1,024,000 = 5; while packageSize is 0 the
                    // previous size is kept.
                    size = packageSize / 1024000;
                }
                System.out.print("Cache Size : " + size + " MB");
            }
        }
    };
    /**
     * Orders wrappers by Category_tem; used to sort externalCacheList once the scan ends.
     */
    public static Comparator<TempWrapper> StringAscComparator = new Comparator<TempWrapper>() {
        @Override
        public int compare(TempWrapper user1, TempWrapper user2) {
            // ignore upper/lower cases
            return user1.Category_tem.compareToIgnoreCase(user2.Category_tem);
        }
    };
    /**
     * Orders folders by name before they are matched against apps, so UnUsedfolder keeps that
     * order.
     */
    public static Comparator<AllFolderWrapper> folderNameAlphabatically = new Comparator<AllFolderWrapper>() {
        @Override
        public int compare(AllFolderWrapper folder1, AllFolderWrapper folder2) {
            // ignore upper/lower cases
            return folder1.getFolderName().compareToIgnoreCase(folder2.getFolderName());
        }
    };
    /**
     * Orders installed apps by name; whether a folder matches some app does not depend on this
     * order.
     */
    public static Comparator<AppWrapper> appNameAlphabatically = new Comparator<AppWrapper>() {
        @Override
        public int compare(AppWrapper app1, AppWrapper app2) {
            // ignore upper/lower cases
            return app1.appName.compareToIgnoreCase(app2.appName);
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * interrupt only sets a flag; the scan thread notices it at its isInterrupted checkpoints and
     * returns. cleanallThread is null until a clean starts, which the surrounding try absorbs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            cleanallThread.interrupt();
        } catch (Exception e) {

        }

        try {
            systemCheckJunkThread.interrupt();
        } catch (Exception e) {
        }

    }

    /**
     * The ad is reloaded on every resume, but only when the layout contained the ad view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
            adView = GlobalMethods.LoadAd_onView(LadView, this, 0, here_here_no_ads);
        }

    }

    /**
     * Main-thread handler used to poll checkSettingOn while the settings page is open.
     */
    Handler handler = new Handler();
    /**
     * Polls every 200 ms after requestAllFileAccessPermission. Below Android 6 it stops at once;
     * on Android 11 and above it stops when all-files access is granted, shows the scan views,
     * starts the scan if it has not run, and relaunches this activity with its own intent.
     */
    Runnable checkSettingOn = new Runnable() {
        @Override
        public void run() {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    memoryOptimizedTxt.setVisibility(View.VISIBLE);
                    scanFileNameTxt.setVisibility(View.VISIBLE);
                    spaceTobeOptimizeTextView.setVisibility(View.VISIBLE);
                    tempInfoJunk.setVisibility(View.VISIBLE);
                    permission_reqTxt.setVisibility(View.GONE);

                    // Thread.start may be called only once per Thread, so the scan starts only
                    // when the thread is not RUNNABLE and no scan has finished; the state is
                    // compared by its enum name.
                    if (!systemCheckJunkThread.getState().toString().equals("RUNNABLE") && !isScanFinished) {
                        ReassignInOnresumeVariables();
                    }

                    // Starts the same intent again, which opens a new instance of this screen.
                    Intent junkintent = getIntent();
                    startActivity(junkintent);
                    return;
                }
            }
            handler.postDelayed(this, 200);
        }
    };


    /**
     * Resets the header texts, restarts the progress bar and color animation, and starts the scan
     * thread. It touches views, so it must run on the UI thread, and it calls Thread.start, so
     * every caller gates it on the thread state and isScanFinished.
     */
    void ReassignInOnresumeVariables() {
        memoryOptimizedTxt.setText(getResources().getString(R.string.default_mb));
        spaceTobeOptimizeTextView.setText(getResources().getString(R.string.optimized_space));
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setSmoothProgressDrawableColors(getResources().getIntArray(R.array.gplus_colors));
        mProgressBar.setSmoothProgressDrawableMirrorMode(false);
        // The old animation is stopped before a new one replaces it, so only one keeps painting
        // the header.
        colorAnim.stopAnim();
        colorAnim = new ColorAnim(getSupportActionBar(), junkfile_colorlayout);
        cleanBtn.setVisibility(View.VISIBLE);
        colorAnim.AnimationStart();

        {
            mProgressBar.progressiveStart();
            systemCheckJunkThread.start();

        }

    }

    /**
     * Stops a running scan: the thread returns at its next isInterrupted checkpoint, not at once.
     * Nothing happens when the scan thread has already ended.
     */
    @Override
    public void backPressed() {
        super.backPressed();

        if (systemCheckJunkThread != null && !systemCheckJunkThread.isAlive()) {
            return;
        }

        systemCheckJunkThread.interrupt();
        try {
            // The keep-screen-on flag was set in onCreate; it is cleared here because an
            // interrupted scan never reaches setonclicklistnerEnable.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Environment.isExternalStorageManager exists only from Android 11 (API 30), so callers must
     * check the SDK level first.
     */
    private boolean hasAllFilesPermission() {
        return Environment.isExternalStorageManager();
    }


    /**
     * Shows a non-cancelable dialog whose only button opens this package's all-files access
     * settings page; the flag keeps it to one showing per instance.
     */
    private void ShowManageFilePermissionDialog() {

        if (isAllPermissionDailogeShow == true) {
            return;
        }
        AllFilePermission = new AlertDialog.Builder(this);
        AllFilePermission.setTitle(R.string.all_file_access_permission_title);
        AllFilePermission.setMessage(R.string.all_file_access_permission_msg);

        AllFilePermission.setPositiveButton(R.string.giv_permission, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                Uri uri = Uri.fromParts("package", getPackageName(), null);

                Intent allFileAccessPermissionIntent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
                startActivityForResult(allFileAccessPermissionIntent, MANAGE_STORAGE);
            }
        });
        AllFilePermission.setCancelable(false);
        AllFilePermission.show();

        isAllPermissionDailogeShow = true;
    }


    /**
     * Builds the screen and the scan thread. init must run before the thread starts, since the
     * thread writes into the lists it creates. On Android 11 and above the scan starts here only
     * when all-files access is already granted; otherwise a permission note is shown and the scan
     * starts later from checkSettingOn or onActivityResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every counter starts at zero; the scan, the toggles and the clean add to them from here.
        selectedTemp_Size = 0;
        totalOtimizationMemory = 0;
        selectedBigFile_Size = 0;//at the start junk file is 0 selected
        selectedAapkFile_size = 0;//at the start junk file is 0 selected
        selectedExternalCache_size = 0;//at the start junk file is 0 selected
        selectedBrowser_size = 0;//at the start junk file is 0 selected
        TotalBigFileSize = 0;//at the start junk bifile is 0
        AlltempValue = 0;//at the start junk bifile is 0
        totalSize_ObsulatedApk = 0;//at the start junk bifile is 0
        recoveredMemorySize = 0;//at the start junk bifile is 0
        TotalExternalCache = 0;//at the start junk bifile is 0
        selectedUnusedFolder_size = 0;// default at the time no folder is selected
        TotalSize_UnunsedFolder = 0; //Default at the time 0 value for this
        setContentView(R.layout.junk_files);
        // Keeps the screen on while scanning; setonclicklistnerEnable and backPressed clear the
        // flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FindViewByID();
        // The big-file, APK, browser and unused-folder boxes start unchecked, matching their
        // status value 2.
        gettingCheckboxStatus(2, junkbigfile_select_all);
        gettingCheckboxStatus(2, apkfile_select_all);
        gettingCheckboxStatus(2, browser_select_all);
        gettingCheckboxStatus(2, unusedfolder_select_all);
        setupToolbar();
        colorAnim = new ColorAnim(getSupportActionBar(), junkfile_colorlayout);
        colorAnim.AnimationStart();
        init();
        // Scan thread. Order: load app icons, resolve mount points, search each mount point for
        // junk by extension, build the temporary-file and big-file lists, rank folders for the
        // unused list, size app caches, add browser entries, then publish totals and call
        // ReleaseMomory. View work is posted with runOnUiThread.
        systemCheckJunkThread = new Thread(new Runnable() {
            public void run() {
                isScanFinished = false;
                scanProgress.setMax(100);

                // On failure the empty list from init stays, so the icon loop below does nothing.
                try {
                    allInstalledAppArray = GlobalMethods.InstalledApps(JunkFile.this, true);
                } catch (Throwable e) {
                }

                // Icons that cannot be loaded are skipped; the loop only fills appList for
                // updateUIWithData.
                for (ApplicationInfo pn : allInstalledAppArray) {
                    if (systemCheckJunkThread.isInterrupted()) { //important line to interrupt thread on back pressed
                        return;
                    }
                    try {
                        Drawable drawable = getPackageManager().getApplicationIcon(pn.packageName);
                        appList.add(drawable);
                    } catch (Exception e) {

                    }
                }
                // updateUIWithData creates a Handler bound to the calling thread's looper, so it
                // must start from the UI thread, not from this worker.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUIWithData();
                    }
                });

                // The cleaning task sets the same two static flags before it resolves mount
                // points.
                Constant.dataPath = true;
                MountPoint.init = false;
                final String deviceName = GlobalMethods.getDeviceName();
                // Mount points come from one of three sources: StorageHelper on Android 6 and
                // above, GlobalMethods.mountPoints before Android 5.0 except for two device-name
                // matches, and environment variables otherwise.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<File> storagePaths = StorageHelper.getStorages(true);

                    for (File pathInfo : storagePaths) {

                        getAllMountPoints.add(pathInfo.toString());
                    }

                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !deviceName.contains("Xiaomi") && !deviceName.contains("HUAWEI")) {
                    getAllMountPoints = GlobalMethods.mountPoints(JunkFile.this.getApplicationContext());

                } else {
                    // Environment-variable path: SECONDARY_STORAGE falls back to
                    // EXTERNAL_SDCARD_STORAGE, PRIMARY_STORAGE to EXTERNAL_STORAGE, the external
                    // storage directory is used when both are unset, and PHONE_STORAGE is the last
                    // try for the secondary. Either value may still be null when added.
                    Boolean isExternalAvilable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                    String primary = System.getenv("PRIMARY_STORAGE");
                    String secondary = System.getenv("SECONDARY_STORAGE");
                    if (secondary == null || secondary.length() == 0)
                        secondary = System.getenv("EXTERNAL_SDCARD_STORAGE");
                    if (primary == null || primary.length() == 0)
                        primary = System.getenv("EXTERNAL_STORAGE");

                    if (primary == null && secondary == null)
                        secondary = Environment.getExternalStorageDirectory().toString();
                    if (secondary == null) {
                        secondary = System.getenv("PHONE_STORAGE");

                    }
                    getAllMountPoints.add(primary);
                    getAllMountPoints.add(secondary);
                    // If shared storage is mounted but no secondary path was found, the list is
                    // rebuilt from StorageHelper instead.
                    if (isExternalAvilable && secondary == null) {
                        getAllMountPoints.clear();


                        List<File> storagePaths = StorageHelper.getStorages(true);
                        ArrayList<Long> Emptysize = new ArrayList<>();
                        // A path is kept only when its total size differs from every path kept
                        // before; two paths that both report, say, 64 GB count as one volume, the
                        // first one listed.
                        for (File pathInfo : storagePaths) {
                            String path = pathInfo.toString();
                            File f = new File(path);
                            if (Emptysize.size() > 0) {
                                if (!Emptysize.contains(DiskUtils.getTotalMemorySize(f))) {
                                    Emptysize.add(DiskUtils.getTotalMemorySize(f));
                                    getAllMountPoints.add(path);
                                }

                            } else {
                                Emptysize.add(DiskUtils.getTotalMemorySize(f));
                                getAllMountPoints.add(path);
                            }

                        }

                    }
                }
                // Only the branch that assigns from GlobalMethods.mountPoints replaces the list,
                // so only it can leave null here; the lookup is then tried once more.
                if (getAllMountPoints == null) {
                    getAllMountPoints = GlobalMethods.mountPoints(JunkFile.this.getApplicationContext());
                }

                // The extensions searched for come from Constant.extensions.
                Collections.addAll(extensions_list, Constant.extensions);

                HashMap<String, ArrayList<JunkFileDetails>> tmp_arr;
                ArrayList<String> tmpghost_arr = new ArrayList<>();
                GlobalMethods obj_gb = new GlobalMethods();
                // Cleared before the searches, then read back as FolderName once they finish.
                dataController.FolderName.clear();
                // Each mount point is searched on its own; the shared search state is reset first
                // so results from one root do not carry into the next, and a copy of each result
                // map is stored. A failing root is skipped without stopping the loop.
                for (int i = 0; i < getAllMountPoints.size(); i++) {
                    try {
                        GlobalMethods.System_out_println("MountPoint Name = " + getAllMountPoints.get(i));
                        GlobalMethods.i = 0;
                        tmpghost_arr.clear();
                        obj_gb.alljunkfile.clear();
                        Constant.rootname = getAllMountPoints.get(i);
                        tmp_arr = obj_gb.getAllExtanstionFilesSearch(JunkFile.this, new File(getAllMountPoints.get(i)), extensions_list, tmpghost_arr, true);
                        junkArr.add(new HashMap<>(tmp_arr));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (systemCheckJunkThread.isInterrupted()) { //important line to interrupt thread on back pressed
                    return;
                }
                GlobalMethods.System_out_println("selectedTemp_Size = " + selectedTemp_Size);
                // Builds temporaryFilesList, obsulated_apk_list and bigJunkArr from junkArr and
                // adds each temporary category's size to selectedTemp_Size.
                MakeTempCategoryList();
                AlltempValue = selectedTemp_Size; // this is to store temp size always for temporary functionality
                totalOtimizationMemory = selectedTemp_Size; //Default setting when only temp size is considered
                if (systemCheckJunkThread.isInterrupted()) { //important line to interrupt thread on back pressed
                    return;
                }

                // The installed-app list is fetched again here; a failure keeps the list from the
                // first fetch.
                try {
                    allInstalledAppArray = GlobalMethods.InstalledApps(JunkFile.this, true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                allDownloadingAppDetail = GlobalMethods.downloadedInstalledApps(JunkFile.this, true, false);
                FolderName = dataController.FolderName;

                Collections.sort(FolderName, folderNameAlphabatically);
                Collections.sort(allDownloadingAppDetail, appNameAlphabatically);
                ArrayList<AllFolderWrapper> UnUsedfolder = new ArrayList<>();
                // A folder counts as used (isFound) if, for any installed app, its lower-cased
                // trimmed name contains the app name or package name, the package name contains
                // the folder name, or the folder name contains "new folder" or one fixed word.
                // Otherwise, for app names with a space, an exact match with the first word or the
                // rest also counts.
                for (int j = 0; j < FolderName.size(); j++) {
                    final String finalKey = FolderName.get(j).getFolderName();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scanFileNameTxt.setText(finalKey);
                        }
                    });

                    boolean isFound = false;
                    for (int i = 0; i < allDownloadingAppDetail.size(); i++) {

                        if (FolderName.get(j).getFolderName().toLowerCase().trim().contains(allDownloadingAppDetail.get(i).getAppName().toLowerCase().trim()) ||
                                FolderName.get(j).getFolderName().toLowerCase().trim().contains(allDownloadingAppDetail.get(i).packageName.toLowerCase().trim())
                                || FolderName.get(j).getFolderName().toLowerCase().trim().contains("new folder")
                                || FolderName.get(j).getFolderName().toLowerCase().trim().contains("dalsafen")
                                || allDownloadingAppDetail.get(i).packageName.toLowerCase().trim().contains(FolderName.get(j).getFolderName().toLowerCase().trim())) {
                            isFound = true;
                        } else if (allDownloadingAppDetail.get(i).getAppName().toLowerCase().trim().contains(" ")) {
                            // k is the first space. restWord begins at that space, so for "photo
                            // editor" it is " editor" with the space kept, and a trimmed folder
                            // name "photo" matches through firstWord.
                            int k = allDownloadingAppDetail.get(i).getAppName().toLowerCase().trim().indexOf(" ");
                            String firstWord = allDownloadingAppDetail.get(i).getAppName().toLowerCase().trim().substring(0, k);
                            String restWord = allDownloadingAppDetail.get(i).getAppName().toLowerCase().trim().substring(k, allDownloadingAppDetail.get(i).getAppName().trim().length());
                            if (FolderName.get(j).getFolderName().toLowerCase().trim().equals(firstWord) || FolderName.get(j).getFolderName().toLowerCase().trim().equals(restWord)) {
                                isFound = true;
                            }
                        }
                    }
                    // Folders that match no app become candidates, except names containing one
                    // fixed substring.
                    if (isFound == false) {
                        if (!FolderName.get(j).getFolderName().contains("SmartSwitch")) {
                            UnUsedfolder.add(new AllFolderWrapper(FolderName.get(j).getFolderName(), FolderName.get(j).getFolderPath()));
                        }
                    }
                }

                // After remove, the next folder shifts into index j, so j is stepped back to check
                // it too.
                for (int j = 0; j < UnUsedfolder.size(); j++) {
                    final String finalKey = UnUsedfolder.get(j).getFolderName();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scanFileNameTxt.setText(finalKey);
                        }
                    });
                    // skip well-known basic folders
                    if (basicFolderName.contains(UnUsedfolder.get(j).getFolderName().toLowerCase().trim())) {
                        UnUsedfolder.remove(j);
                        j--;
                    }
                }

                //Condition based folder exclude

                boolean isKingSoftOffice = GlobalMethods.isPackageExisted("cn.wps.moffice_eng", JunkFile.this);
                boolean isDomobile = GlobalMethods.isPackageExisted("com.domobile.applock", JunkFile.this);
                boolean isFilefixer = GlobalMethods.isPackageExisted("com.duplicatefilefixer", JunkFile.this);
                boolean isFaceBookInstalled = GlobalMethods.isPackageExisted("com.facebook.katana", JunkFile.this);
                boolean isNoisereducer = GlobalMethods.isPackageExisted("com.dalsafen.noisereducer", JunkFile.this);

                boolean isWhatsapp = GlobalMethods.isPackageExisted("com.whatsapp", JunkFile.this);
                boolean isbusinessWhatsapp = GlobalMethods.isPackageExisted("com.whatsapp.w4b", JunkFile.this);

                // Two package names are tried here; either being installed keeps folders
                // containing ".acr".
                boolean isACR = GlobalMethods.isPackageExisted("com.dalsafen.advancedcallrecorder", JunkFile.this);
                if (!isACR) {
                    isACR = GlobalMethods.isPackageExisted("com.dalsafen.acrpro", JunkFile.this);
                }

                // Each installed app keeps its own folders. After a removal the next folder moves to
                // index i, so i is stepped back to check it too.
                for (int i = 0; i < UnUsedfolder.size(); i++) {
                    String folderName = UnUsedfolder.get(i).getFolderName();
                    // Each test pairs an installed-package flag with folder-name substrings;
                    // String.contains is case-sensitive, so only names with that exact letter case
                    // are kept.
                    if ((isKingSoftOffice && folderName.contains("KingsoftOffice"))
                            || ((isWhatsapp || isbusinessWhatsapp) && folderName.contains("whatsapp"))
                            || (isDomobile && (folderName.contains(".dom0o7b1i1le") || folderName.contains("domobile")))
                            || ((isFilefixer || isNoisereducer) && folderName.contains(".dpf"))
                            || (isNoisereducer && folderName.contains("noisereducer"))
                            || (isACR && folderName.contains(".acr"))
                            || (isFaceBookInstalled && (folderName.contains("com.facebook.katana") || folderName.contains("com.facebook.orca")))) {
                        UnUsedfolder.remove(i);
                        i--;
                    }
                }

                // Scores each candidate; rank 3 or more after the age and media adjustments makes
                // it an unused folder. Example: "MyApp", untouched for 90 days, no media:
                // upper-case first letter 1, no space 2, the first upper-case letter after index 0
                // ('A') follows a lower-case one 3, no '-', '_' or '.' so it stays 3, age +2 gives
                // 5, so it is listed. "my_app" gets 1 for no space, the '_' resets it to 0, age +2
                // gives 2, so it is not.
                for (int j = 0; j < UnUsedfolder.size(); j++) {
                    // rank is a field because IsUnusedFolder, which recurses, subtracts from it;
                    // it is reset for each folder here.
                    rank = 0;
                    String FolderName_sort = UnUsedfolder.get(j).getFolderName();
                    // A first character from ' ' to '@' covers space, digits and most punctuation;
                    // a leading '.' scores nothing.
                    if ((FolderName_sort.charAt(0) >= 'A' && FolderName_sort.charAt(0) <= 'Z')) {
                        rank++;
                    } else if ((FolderName_sort.charAt(0) >= ' ' && FolderName_sort.charAt(0) <= '@') && FolderName_sort.charAt(0) != '.') {
                        rank++;
                    }
                    if (!(FolderName_sort.trim().contains(" "))) {
                        rank++;
                    }
                    // Only the first upper-case letter or '.' after index 0 is examined; it scores
                    // when the character before it is neither.
                    for (int f = 1; f < UnUsedfolder.get(j).getFolderName().length(); f++) {
                        if ((FolderName_sort.charAt(f) >= 'A' && FolderName_sort.charAt(f) <= 'Z') || FolderName_sort.charAt(f) == '.') {
                            int k;
                            k = f - 1;
                            if (!((FolderName_sort.charAt(k) >= 'A' && FolderName_sort.charAt(k) <= 'Z') || FolderName_sort.charAt(k) == '.')) {

                                rank++;

                            }
                            break;
                        } else {
                            continue;
                        }

                    }
                    // Any '-', '_' or '.' after the first character wipes every point scored so
                    // far.
                    for (int f = 1; f < UnUsedfolder.get(j).getFolderName().length(); f++) {
                        if (FolderName_sort.charAt(f) == '-' || FolderName_sort.charAt(f) == '_' || FolderName_sort.charAt(f) == '.') {

                            rank = 0;
                            break;
                        } else {
                            continue;
                        }

                    }


                    // lastModified is formatted as dd/MM/yyyy and parsed back, which truncates it
                    // to local midnight of that day. A missing folder reports 0 and a failed parse
                    // leaves diff at 0; both count as older than 60 days.
                    String pathfolder = UnUsedfolder.get(j).getFolderPath();
                    File file = new File(pathfolder);
                    Date lastModDate = new Date(file.lastModified());

                    long diff = 0;
                    try {

                        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                        String dateFormatted = formatter.format(lastModDate);
                        Date d = formatter.parse(dateFormatted);
                        diff = d.getTime();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // folders not modified for 60 days rank higher
                    if ((long) (System.currentTimeMillis() - diff) >= 60 * 24 * 60 * 60 * 1000L) {
                        // 60 * 24 * 60 * 60 stays in int range at 5,184,000; multiplying by 1000L
                        // makes the product long, 5,184,000,000 ms, so it does not overflow.
                        rank = rank + 2;
                    } else {
                        rank = rank - 1;
                    }


                    // Lowers rank by 20 for image content and by 2 for audio, video or zip content
                    // before the threshold test.
                    IsUnusedFolder(UnUsedfolder.get(j).getFolderPath());

                    // Non-empty candidates with rank 3 or more are listed unchecked;
                    // getTotalDirectorySize also appends their files to
                    // externalApplicationCacheList as a side effect.
                    if (rank >= 3) {
                        IsGolobalEmptyUnused = false;
                        if (!IsEmptyFolder(new File(UnUsedfolder.get(j).getFolderPath()))) {
                            final JunkFileDetails junk_detail = new JunkFileDetails();
                            junk_detail.fileName = UnUsedfolder.get(j).getFolderName();
                            junk_detail.filePath = UnUsedfolder.get(j).getFolderPath();
                            junk_detail.isChecked = false; // default keep uncheck

                            long totalFileSize = getTotalDirectorySize(new File(UnUsedfolder.get(j).getFolderPath()));
                            junk_detail.fileSize = totalFileSize;
                            TotalSize_UnunsedFolder += totalFileSize; // to add all the inner file size of unusedfolder

                            UnusedFolder.add(junk_detail);

                        }

                    }

                }


                // Skipped once an earlier clean in this process removed the whole external cache
                // selection, since CleanAllTempFile then sets this static flag.
                if (Constant.IsAlreadyScanCache == false) {
                    GetAllExternalCachePath();
                }
                //add browser code
                GetAllBrowserData();

                // Internal cache starts fully selected, and the header shows the temporary-file
                // total set earlier in the scan.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        selectedInternalCacheSize = totalInternalCacheSize;
                        setTxtConent(GlobalMethods.readableFileSize(totalOtimizationMemory));
                        Toast.makeText(JunkFile.this, "externalCacheList = " + externalCacheList.size(), Toast.LENGTH_SHORT).show();
                        Toast.makeText(JunkFile.this, "TotalExternalCache = " + TotalExternalCache, Toast.LENGTH_SHORT).show();
                        externalCacheSizeText.setText(String.valueOf(GlobalMethods.readableFileSize(TotalExternalCache)));

                    }
                });


                // The big-file total is summed over a freshly built top-ten list from junkArr,
                // which holds the same entries bigJunkArr was built from.
                if (bigJunkArr.size() > 0) {
                    TotalBigFileSize = bigJunkArr.get(0).getTotalSize(bigFilesInfoArr());
                }
                // Ends the scan: after this call the mount-point, extension and installed-app
                // lists are null and the icon loop in updateUIWithData stops.
                ReleaseMomory();
                // Final UI pass: enable the selection buttons, recompute the header, sort the
                // cache list and hide both cache rows when no internal cache was found.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            tempInfoJunk.setText(GlobalMethods.readableFileSize(selectedTemp_Size));
                            if (bigJunkArr.size() > 0) {
                                bigJunk.setText(GlobalMethods.readableFileSize(TotalBigFileSize));
                            }

                            scanFileNameTxt.setText("");
                            cleanBtn.setBackgroundResource(R.drawable.style_selector);
                            appList.clear();
                            setonclicklistnerEnable();

                            setOptimizedSizeTextview();
                            Collections.sort(externalCacheList, StringAscComparator);

                            // The external cache row is hidden together with the internal one
                            // whenever the internal total is zero, whatever the external total is.
                            if (totalInternalCacheSize == 0) {
                                internalcache_linear_junk.setVisibility(View.GONE);
                                externalcache_linear_junk.setVisibility(View.GONE);
                            }
                            internalcache_info_junk.setText(GlobalMethods.readableFileSize(totalInternalCacheSize));

                            GlobalMethods.System_out_println("count = " + countIncreaseLopp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                scanProgress.setProgress(0);
            }
        });
        // On Android 11 and above without all-files access the scan is not started; the permission
        // note replaces the result views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {

                memoryOptimizedTxt.setVisibility(View.GONE);
                scanFileNameTxt.setVisibility(View.GONE);
                spaceTobeOptimizeTextView.setVisibility(View.GONE);
                permission_reqTxt.setVisibility(View.VISIBLE);
                String st = getResources().getString(R.string.permissionrequired).substring(5);
                permission_reqTxt.setText(st);

            } else {
                memoryOptimizedTxt.setVisibility(View.VISIBLE);
                scanFileNameTxt.setVisibility(View.VISIBLE);
                spaceTobeOptimizeTextView.setVisibility(View.VISIBLE);
                tempInfoJunk.setVisibility(View.VISIBLE);
                permission_reqTxt.setVisibility(View.GONE);

                // Access is already granted, so the scan starts now.
                if (!systemCheckJunkThread.getState().toString().equals("RUNNABLE") && !isScanFinished) {
                    ReassignInOnresumeVariables();
                }

            }

        } else {
            // Below Android 11 the scan starts at once.
            if (!systemCheckJunkThread.getState().toString().equals("RUNNABLE") && !isScanFinished) {
                ReassignInOnresumeVariables();
            }
        }

        // Thread.start throws IllegalThreadStateException on a thread that has already been
        // started, and the catch absorbs it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            try {
                systemCheckJunkThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    } //Junk file creation end

    /**
     * requireNonNull throws if setSupportActionBar left no action bar, so the toolbar must be in
     * the layout.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.junk_files));
        this.setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn);
    }

    /**
     * Self-repeating loop: each round starts a thread that sleeps one second, then posts to a
     * handler bound to the calling thread's looper, raises iconProgressCount by one while it is
     * below the number of loaded icons, and schedules the next round. With 30 icons the counter
     * climbs from 1 to 30 at one step per second.
     */
    private void updateUIWithData() {
        final Handler handler = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        JunkFile.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                        if (appList.size() > iconProgressCount) {
                            iconProgressCount++;
                        }

                        // The loop ends with the scan or the screen.
                        if (!isScanFinished && !isDestroyed()) updateUIWithData();

                    }
                });
            }
        }).start();
    }

    //to check any empty folder
    private boolean IsEmptyFolder(File directory) {
        // A null listing (not a directory, or unreadable) counts as empty, so such paths never
        // become unused-folder entries.
        File[] files = directory.listFiles();
        if (files == null || files.length == 0) {
            return true;
        }
        return false;
    }

    /**
     * Score of the folder being ranked; shared between the ranking loop and the recursive
     * IsUnusedFolder.
     */
    int rank = 0;


    //to check unused folder
    void IsUnusedFolder(String FolderName) {


        // Walks the folder depth first. At each level the first file whose type is image, audio,
        // video or zip lowers rank and ends that level's loop, while parent levels keep going.
        // Example: subfolders A with three JPEGs and B with one MP3 cost 20 + 2 = 22 points. A
        // top-level media file ends the walk before later subfolders are visited, so the result
        // depends on listFiles order.
        File[] files = new File(FolderName).listFiles();
        if (files == null) {
            for (int i = 0; i < getAllMountPoints.size(); i++) {
                try {
                    GlobalMethods.System_out_println("MountPoint Name = " + getAllMountPoints.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }
        if (files != null) {
            for (File file : files) {
                if (!file.isDirectory()) {
                    String mime;
                    // getMimeType looks only at the text after the last '.', so the prefix has no
                    // effect unless the file name itself has no dot.
                    mime = getMimeType(Environment.getExternalStorageDirectory() + File.pathSeparator + file);
                    if (mime != null) {
                        if (mime.contains("image")) {

                            rank = rank - 20;
                            return;
                        } else if (mime.contains("audio")) {
                            rank = rank - 2;
                            return;
                        } else if (mime.contains("video")) {
                            rank = rank - 2;
                            return;
                        } else if (mime.contains("zip")) {
                            rank = rank - 2;
                            return;
                        }
                    }

                } else {
                    IsUnusedFolder(file.toString());
                }
            }
        }

    }

    /**
     * Returns the MimeTypeMap type for the extension, else "audio", "video" or "image" from the
     * helper classes, else null; a name with no dot also gives null. For example "notes.txt"
     * yields "text/plain", which none of the media checks match.
     */
    String getMimeType(String url) {
        String type = null;
        if (url.contains(".")) {
            String extension = url.substring(url.lastIndexOf(".") + 1);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            if (type == null) {
                IsFileAudio isaudio = new IsFileAudio();
                if (isaudio.IsFileaudio(extension)) {
                    type = "audio";

                } else {
                    IsFileVideo isvideo = new IsFileVideo();
                    if (isvideo.IsFilevideo(extension)) {
                        type = "video";
                    } else {

                        IsFileImage isimage = new IsFileImage();
                        if (isimage.IsFileimage(extension)) {
                            type = "image";
                        }

                    }

                }


            }

        }

        return type;
    }


    // Find By ID - code
    private void FindViewByID() {

        // Binds views and sets their first state: the progress bar starts at once, and the browser
        // row and both cache rows start hidden.
        mProgressBar = findViewById(R.id.progressbar);
        mProgressBar.setSmoothProgressDrawableColors(getResources().getIntArray(R.array.gplus_colors));
        mProgressBar.setSmoothProgressDrawableMirrorMode(false);
        mProgressBar.progressiveStart();
        bigJunk = findViewById(R.id.biggest_junk);
        obsulatedAPKtexssize = findViewById(R.id.apkfile_info_junk);
        unusedfolder_info_junk = findViewById(R.id.unusedfolder_info_junk);
        internalcache_info_junk = findViewById(R.id.internalcache_info_junk);
        spaceTobeOptimizeTextView = findViewById(R.id.spacetobeoptimize);
        junkfile_colorlayout = findViewById(R.id.junkfile_colorlayout);
        externalCacheSizeText = findViewById(R.id.externalcache_info_junk);
        tempInfoJunk = findViewById(R.id.temp_info_junk);
        memoryOptimizedTxt = findViewById(R.id.memory_txt_junk);
        permission_reqTxt = findViewById(R.id.permission_req);
        scanFileNameTxt = findViewById(R.id.scan_name_junk);
        cleanBtn = findViewById(R.id.cleanbutton_junk);
        scanProgress = findViewById(R.id.scan_progress_junk);
        junkappcache_select_all = findViewById(R.id.junkappcache_select_all);
        tempFile_select_all = findViewById(R.id.junktemp_select_all);
        externalcache_select_all = findViewById(R.id.junkappexternalcache_select_all);
        junkbigfile_select_all = findViewById(R.id.junkbigfile_select_all);
        apkfile_select_all = findViewById(R.id.apkfile_select_all);
        browser_select_all = findViewById(R.id.browser_select_all);
        unusedfolder_select_all = findViewById(R.id.unusedfolder_select_all);
        internal_cache_select_all = findViewById(R.id.internal_cache_select_all);
        browser_linear_junk = findViewById(R.id.browser_linear_junk);
        browser_linear_junk.setVisibility(View.GONE);
        externalcache_linear_junk = findViewById(R.id.externalcache_linear_junk);
        internalcache_linear_junk = findViewById(R.id.internalcache_linear_junk);
        tempFilesLinear = findViewById(R.id.temofile_linear_junk);
        apkfileLinear = findViewById(R.id.apkfile_linear_junk);
        unUsedFolderLinear = findViewById(R.id.unusedfolder_linear_junk);
        bigJunkLinear = findViewById(R.id.biggest_linear_junk);
        LadView = findViewById(R.id.LadView);
        here_here_no_ads = findViewById(R.id.here_here_no_ads);
        here_here_no_ads.setOnClickListener(this);
        try {

            adView = findViewById(R.id.ad_view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Typeface mTypeFace;
        // createFromAsset throws if the font asset is missing.
        mTypeFace = Typeface.createFromAsset(getAssets(),
                "Roboto-Light.ttf");
        cleanBtn.setTypeface(mTypeFace);
        LinearLayout unUsedFolderLinear = findViewById(R.id.parentlayout_junk_list);
        internalcache_linear_junk.setVisibility(View.GONE);
        externalcache_linear_junk.setVisibility(View.GONE);
    }

    // initialises the lists, called from onCreate
    private void init() {
        // Creates the working lists before the scan thread starts, since the thread only adds to
        // them.
        dataController = DataController.getInstance(); //getting singleton object to use nas list
        junkArr = new ArrayList<>();
        extensions_list = new ArrayList<>();
        getAllMountPoints = new ArrayList<>();
        temporaryFilesList = new ArrayList<>();
        externalCacheList = new ArrayList<>();
        allInstalledAppArray = new ArrayList<>();
        bigJunkArr = new ArrayList<>();
        obsulated_apk_list = new ArrayList<>();
        browserHistoryList = new ArrayList<>();
        externalApplicationCacheList = new ArrayList<>();
        externalApplicationCacheList = new ArrayList<>();
        UnusedFolder = new ArrayList<>();
        // basicFolderName is built once per instance, since init runs once from onCreate.
        BasicFolderInit();
    }


    // MakeArraylist by comparing all main junk array
    private void MakeTempCategoryList() {
        // Walks every key of every per-mount map. Non-APK extension keys become one TempWrapper
        // each, merged over all mounts on first sight and skipped later through tmp_category; for
        // example ".log" with 3 MB on one mount and 1 MB on another gives one 4 MB category.
        // ".apk" lists from every map are appended to obsulated_apk_list, and "big_files" lists
        // are merged, sorted and cut to ten.
        ArrayList<String> tmp_category = new ArrayList<>();
        String cate = null;
        List<JunkFileDetails> tmp_bigJunkArr = new ArrayList<>();
        TempWrapper obj_acw;
        int sz_list = 10;
        for (int i = 0; i < junkArr.size(); i++) {
            Set key_set = new HashSet(junkArr.get(i).keySet());
            Iterator key_iter = key_set.iterator();
            while (key_iter.hasNext()) {
                cate = (String) key_iter.next();
                if (!tmp_category.contains(cate) && !cate.equals("big_files")) {

                    // ".apk" is never added to tmp_category, so every map's APK list reaches the
                    // else branch.
                    if (!(cate.trim().equals(".apk"))) {


                        obj_acw = new TempWrapper();
                        tmp_category.add(cate);
                        obj_acw.Category_tem = getkeyname(cate);
                        obj_acw.junkdetail = returnTempJunkArr(cate);
                        obj_acw.totalSize = getextcategorysize(cate);
                        obj_acw.Category_tem_size = getextcategorysize(cate);
                        obj_acw.isChecked = true;
                        obj_acw.isChecked_imagebuttonstatus = 0;
                        try {
                            selectedTemp_Size = selectedTemp_Size + obj_acw.Category_tem_size;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        temporaryFilesList.add(obj_acw);

                    } else {
                        obsulated_apk_list.addAll(junkArr.get(i).get(cate));
                        // getextcategorysize sums the APK size across all maps, so each repeated
                        // assignment gives the same total.
                        totalSize_ObsulatedApk = getextcategorysize(cate);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                obsulatedAPKtexssize.setText(GlobalMethods.readableFileSize(totalSize_ObsulatedApk));
                            }
                        });

                        // APK entries start unchecked, matching apkfile_chkstatus 2.
                        apkfile_outerallselect(false);

                    }

                } else {
                    // Extension keys already merged also land here and are ignored; only
                    // "big_files" is handled.
                    if (cate.contains("big_files")) {
                        ArrayList<JunkFileDetails> largeFiles = junkArr.get(i).get("big_files");
                        if (largeFiles != null)
                            tmp_bigJunkArr.addAll(new ArrayList<>(largeFiles));
                        Collections.sort(tmp_bigJunkArr);
                        // Keeps at most ten: 15 merged files give a view of the first 10, 4 files
                        // give all 4.
                        if (tmp_bigJunkArr.size() < 10) {
                            sz_list = tmp_bigJunkArr.size();
                        } else {
                            sz_list = 10;
                        }
                        bigJunkArr = tmp_bigJunkArr.subList(0, sz_list);

                    }
                }

            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tempInfoJunk.setText(GlobalMethods.readableFileSize(selectedTemp_Size));
            }
        });

    }

    /**
     * Concatenates the lists stored under extType in every map. tmp starts non-null and only
     * grows, so each branch ends up appending a map's list when present; with no match the result
     * is empty. The entries are the same objects held in junkArr, so checking one here changes it
     * there too.
     */
    private ArrayList<JunkFileDetails> returnTempJunkArr(String extType) {
        ArrayList<JunkFileDetails> tmp = new ArrayList<JunkFileDetails>();
        String key = extType;

        for (int i = 0; i < junkArr.size(); i++) {

            if (junkArr.get(i).size() != 0) {
                if (tmp != null) {
                    if (tmp.size() > 0) {
                        if (junkArr.get(i).get(key) != null) {
                            tmp.addAll(junkArr.get(i).get(key));
                        }
                    } else {
                        if (junkArr.get(i).get(key) != null) tmp.addAll(junkArr.get(i).get(key));
                    }
                } else {
                    tmp = junkArr.get(i).get(key);
                }
            }

        }
        return tmp;

    }

    /**
     * For each installed app, sums <mount>/Android/data/<package>/cache over all mount points.
     * externalApplicationCacheList is cleared at the start of each app, so after the inner loop it
     * holds only that app's files. Apps with a positive total that are not on the exclusion list
     * get a checked TempWrapper, and their size is added to selectedExternalCache_size.
     */
    private void GetAllExternalCachePath() {
        ArrayList<String> obj = GlobalMethods.GetAllExclutionList(this);
        for (ApplicationInfo pn : allInstalledAppArray) {
            if (systemCheckJunkThread.isInterrupted()) { //important line to interrupt thread on back pressed
                return;
            }
            try {
                externalApplicationCacheList.clear();
                String Appname = "";
                long file_size = 0;

                for (int j = 0; j < getAllMountPoints.size(); j++) {
                    try {
                        try {
                            // The label is looked up once per mount point; a package that cannot
                            // be found falls back to its package name.
                            Appname = GlobalMethods.aPPName(JunkFile.this, pn.packageName);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            Appname = pn.packageName;
                        }

                        if (systemCheckJunkThread.isInterrupted()) { //important line to interrupt thread on back pressed
                            return;
                        }

                        String folderPath = getAllMountPoints.get(j) + "/Android/data/" + pn.packageName + "/cache";
                        String abs_path = new File(folderPath).getAbsolutePath();
                        GlobalMethods.i = 0;
                        if (new File(abs_path).exists()) {
                            long cacheSize = getTotalDirectorySize(new File(abs_path));
                            file_size = file_size + cacheSize;
                        }
                        if (systemCheckJunkThread.isInterrupted()) { //important line to interrupt thread on back pressed
                            return;
                        }
                    } catch (Exception e) {

                    }
                    final String finalAppname = Appname;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scanFileNameTxt.setText(finalAppname);
                        }
                    });


                }
                if (file_size > 0) {
                    if (!(obj.contains(pn.packageName))) {

                        // The copy is needed because the shared list is cleared for the next app;
                        // without it every wrapper would point to one list holding the last app's
                        // files.
                        ArrayList<JunkFileDetails> clone_externalApplicationCacheList = new ArrayList<>(externalApplicationCacheList.size());
                        clone_externalApplicationCacheList.addAll(externalApplicationCacheList);
                        if (systemCheckJunkThread.isInterrupted()) { //important line to interrupt thread on back pressed
                            return;
                        }
                        TempWrapper obj_acw = new TempWrapper();
                        //line to set gallery String
                        if (Appname.toLowerCase().trim().equals("gallery")) {
                            Appname = "Gallery Cache"; //Make appname as Gallery Cache
                        }

                        obj_acw.Category_tem = getkeyname(Appname);
                        obj_acw.junkdetail = clone_externalApplicationCacheList;
                        obj_acw.totalSize = file_size;
                        obj_acw.Category_tem_size = file_size;
                        selectedExternalCache_size += file_size;
                        obj_acw.isChecked = true;
                        obj_acw.isChecked_imagebuttonstatus = 0;
                        GlobalMethods.System_out_println("tempwrapperobject.Category_tem = " + obj_acw.Category_tem);
                        externalCacheList.add(obj_acw); //add Array to Arry list
                    }

                }
                // Added for every app with cache, including excluded packages, so
                // TotalExternalCache can exceed the sum of the wrappers in externalCacheList.
                TotalExternalCache = TotalExternalCache + file_size;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds two unchecked entries whose filePath is a label; cleaning deletes no file for them, it
     * only sets Constant.IsAlreadyBrowser when the browser category is fully selected.
     */
    private void GetAllBrowserData() {
        ArrayList<String> stringList = new ArrayList<>();
        stringList.add("History & Search");
        stringList.add("Cookies");
        try {
            for (int i = 0; i < stringList.size(); i++) {

                final JunkFileDetails junk_detail = new JunkFileDetails();
                junk_detail.fileName = (String) stringList.get(i);
                junk_detail.filePath = getResources().getString(R.string.browser_data) + " " + (String) stringList.get(i);
                junk_detail.isChecked = false;

                browserHistoryList.add(junk_detail);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //release memory after completion of thread
    private void ReleaseMomory() {

        isScanFinished = true;
        getAllMountPoints = null;
        extensions_list = null;
        allInstalledAppArray = null;
    }

    /**
     * Select-all buttons are wired only here, after the scan, when the lists they toggle are
     * complete.
     */
    private void setonclicklistnerEnable() {

        apkfile_select_all.setOnClickListener(this);
        browser_select_all.setOnClickListener(this);
        unusedfolder_select_all.setOnClickListener(this);
        junkbigfile_select_all.setOnClickListener(this);
        externalcache_select_all.setOnClickListener(this);
        internal_cache_select_all.setOnClickListener(this);
        tempFile_select_all.setOnClickListener(this);
        junkappcache_select_all.setOnClickListener(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // setting txt memory
    private void setTxtConent(String txtContent) {
        memoryOptimizedTxt.setText(txtContent);
        obsulatedAPKtexssize.setText(GlobalMethods.readableFileSize(totalSize_ObsulatedApk));
        unusedfolder_info_junk.setText(GlobalMethods.readableFileSize(TotalSize_UnunsedFolder));
        tempFilesLinear.setOnClickListener(JunkFile.this);
        externalcache_linear_junk.setOnClickListener(JunkFile.this);
        cleanBtn.setOnClickListener(JunkFile.this);
        bigJunkLinear.setOnClickListener(JunkFile.this);
        apkfileLinear.setOnClickListener(JunkFile.this);
        unUsedFolderLinear.setOnClickListener(JunkFile.this);
        internalcache_linear_junk.setOnClickListener(JunkFile.this);
        browser_linear_junk.setOnClickListener(JunkFile.this);
        setOptimizedSizeTextview();
    }

    /**
     * Recomputes the header and the clean button after the scan and after every selection change.
     * totalSize, built from scan totals, decides whether anything at all was found; the figure
     * shown comes from the selected sizes.
     */
    private void setOptimizedSizeTextview() {
        memoryOptimizedTxt.setTextSize(40);
        cleanBtn.setVisibility(View.VISIBLE);
        mProgressBar.progressiveStop();
        mProgressBar.setVisibility(View.GONE);
        cleanBtn.setClickable(true);
        cleanBtn.setBackgroundResource(R.drawable.style_selector);

        // Returns early while the scan thread is alive and unfinished, so half-built totals are
        // not shown.
        if (systemCheckJunkThread.isAlive() && !isScanFinished) {
            return;
        }


        long totalSize = 0;
        if (bigJunkArr.size() != 0) {
            // The big-file total counts only when bigJunkArr has entries; unused folders and
            // browser data are not part of this check.
            totalSize = TotalExternalCache + selectedTemp_Size + totalSize_ObsulatedApk + TotalBigFileSize + selectedInternalCacheSize;
        } else {
            totalSize = TotalExternalCache + selectedTemp_Size + totalSize_ObsulatedApk + selectedInternalCacheSize;
        }


        // if user select size and clicks on checkbox of category
        if (totalSize == 0 && externalApplicationCacheList.size() <= 0
                && temporaryFilesList.size() <= 0 && UnusedFolder.size() <= 0 && internalCacheWrapper_ArrayList.size() <= 0) {
            // Nothing else found: if APKs, big files or uncleaned browser data remain, the header
            // still shows the selected sum; otherwise a dialog reports a clean device and closes
            // the screen.
            if (obsulated_apk_list.size() > 0 || bigJunkArr.size() > 0 || !Constant.IsAlreadyBrowser) {
                totalOtimizationMemory = selectedBigFile_Size + selectedTemp_Size + selectedAapkFile_size + selectedExternalCache_size + selectedUnusedFolder_size + selectedInternalCacheSize;
                memoryOptimizedTxt.setText(GlobalMethods.readableFileSize(totalOtimizationMemory));
                SetLayoutBackgroundColor(totalOtimizationMemory);

                if (totalOtimizationMemory == 0) {
                    // A zero selected total with some category still chosen shows the empty-data
                    // text; with nothing chosen the clean button is hidden.
                    if (externalappcache_chkstatus != 2 && externalApplicationCacheList.size() > 0) {
                        spaceTobeOptimizeTextView.setText(getResources().getString(R.string.empty_kbdata));
                    } else if (tempfile_chkstatus != 2 && temporaryFilesList.size() > 0) {
                        spaceTobeOptimizeTextView.setText(getResources().getString(R.string.empty_kbdata));
                    } else if (apkfile_chkstatus != 2 && obsulated_apk_list.size() > 0) {
                        spaceTobeOptimizeTextView.setText(getResources().getString(R.string.empty_kbdata));
                    } else if (selectedBrowser_size > 0) {
                        memoryOptimizedTxt.setText(getResources().getString(R.string.browser_data));
                        spaceTobeOptimizeTextView.setText(getResources().getString(R.string.empty_kbdata));
                    } else {
                        spaceTobeOptimizeTextView.setText(getResources().getString(R.string.junkzero_kbdata));
                        cleanBtn.setClickable(false);
                        cleanBtn.setBackgroundColor(Color.parseColor("#BDBDBD"));
                        cleanBtn.setVisibility(View.GONE);
                    }
                } else {

                    if (selectedBrowser_size > 0) {
                        memoryOptimizedTxt.setText(getResources().getString(R.string.browser_data));
                        spaceTobeOptimizeTextView.setText(getResources().getString(R.string.empty_kbdata));
                    } else {
                        spaceTobeOptimizeTextView.setText(getResources().getString(R.string.junkzero_kbdata));
                        cleanBtn.setClickable(false);
                        cleanBtn.setBackgroundColor(Color.parseColor("#BDBDBD"));
                        cleanBtn.setVisibility(View.GONE);

                    }
                }

                return;
            } else {

                // The no-junk dialog cannot be cancelled; its only button finishes the activity.
                SetLayoutBackgroundColor((long) 0);
                String congrsmsg = getResources().getString(R.string.congtrsjunkmsg);
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle("")
                        .setCancelable(false)
                        .setMessage(congrsmsg)
                        .setPositiveButton(getString(R.string.ok_alert), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();

            }
        } else {
            // The selected sizes add up to the header figure; browser data has no size and is
            // never part of it.
            totalOtimizationMemory = selectedBigFile_Size + selectedTemp_Size + selectedAapkFile_size + selectedExternalCache_size + selectedUnusedFolder_size + selectedInternalCacheSize;
            memoryOptimizedTxt.setText(GlobalMethods.readableFileSize(totalOtimizationMemory));
            SetLayoutBackgroundColor(totalOtimizationMemory);

            // Zero bytes selected can still mean checked zero-size items, such as empty folders;
            // they are counted and shown as a count, e.g. 3 checked entries show 3 with the plural
            // folder string and 1 shows 1 with the singular.
            if (totalOtimizationMemory == 0) {
                TotalEmptyFolder_int = 0;
                if (externalappcache_chkstatus != 2 && externalCacheList.size() > 0) {
                    TotalEmptyFolder_int = TotalEmptyFolder_int + CalculateEmptyExternal(externalCacheList);
                }
                if (tempfile_chkstatus != 2 && temporaryFilesList.size() > 0) {
                    TotalEmptyFolder_int = TotalEmptyFolder_int + CalculateEmptyExternal(temporaryFilesList);

                }
                if (apkfile_chkstatus != 2 && obsulated_apk_list.size() > 0) {
                    TotalEmptyFolder_int = TotalEmptyFolder_int + CalculateEmptyApksize(obsulated_apk_list);

                }
                if (unUsed_chkstatus != 2 && UnusedFolder.size() > 0) {
                    TotalEmptyFolder_int = TotalEmptyFolder_int + CalculateEmptyApksize(UnusedFolder);

                }
                if (TotalEmptyFolder_int > 0) {
                    memoryOptimizedTxt.setTextSize(30);
                    spaceTobeOptimizeTextView.setText(getResources().getString(R.string.empty_kbdata));
                    if (TotalEmptyFolder_int > 1) {
                        memoryOptimizedTxt.setText(TotalEmptyFolder_int + " " + getResources().getString(R.string.folders));
                        tempInfoJunk.setText(TotalEmptyFolder_int + " " + getResources().getString(R.string.folders));
                    } else {
                        memoryOptimizedTxt.setText(TotalEmptyFolder_int + " " + getResources().getString(R.string.folder));
                        tempInfoJunk.setText(TotalEmptyFolder_int + " " + getResources().getString(R.string.folder));
                    }
                } else if (selectedBrowser_size > 0) {
                    memoryOptimizedTxt.setText(getResources().getString(R.string.browser_data));
                    spaceTobeOptimizeTextView.setText(getResources().getString(R.string.empty_kbdata));
                } else {


                    spaceTobeOptimizeTextView.setText(getResources().getString(R.string.junkzero_kbdata));

                    cleanBtn.setClickable(false);
                    cleanBtn.setBackgroundColor(Color.parseColor("#BDBDBD"));
                    cleanBtn.setVisibility(View.GONE);
                }

            } else {
                spaceTobeOptimizeTextView.setText(getResources().getString(R.string.optimized_space));
            }

        }

    }

    /**
     * Counts checked files in every wrapper, whatever the wrapper's own status.
     */
    private int CalculateEmptyExternal(ArrayList<TempWrapper> listJunkFile) {
        int totalemptyfolder = 0;
        for (int i = 0; i < listJunkFile.size(); i++) {

            ArrayList<JunkFileDetails> jf_arrayList = listJunkFile.get(i).junkdetail;

            for (int j = 0; j < jf_arrayList.size(); j++) {
                JunkFileDetails jfdetail = jf_arrayList.get(j);
                if (jfdetail.isChecked) {
                    totalemptyfolder++;
                }
            }
        }
        return totalemptyfolder;
    }

    /**
     * Counts checked entries in a flat list.
     */
    private int CalculateEmptyApksize(List<JunkFileDetails> listJunkFile) {
        int totalemptyfolder = 0;


        for (int j = 0; j < listJunkFile.size(); j++) {
            JunkFileDetails jfdetail = listJunkFile.get(j);
            if (jfdetail.isChecked) {
                totalemptyfolder++;
            }
        }
        return totalemptyfolder;
    }

    /**
     * Three bands: above 0 and below 104,857,600 bytes (100 MiB), above 104,857,600, and
     * everything else including 0; exactly 104,857,600 bytes falls in the last band. The color
     * animation is stopped first so it cannot repaint over the result.
     */
    private void SetLayoutBackgroundColor(long totalOtimizationMemory) {
        String colorCode = null;
        if (totalOtimizationMemory > 0 && totalOtimizationMemory < 104857600) {
            colorCode = "#cd8800";
        } else if (totalOtimizationMemory > 104857600) {
            colorCode = "#BE2A38";
        } else {
            colorCode = "#003265";
        }
        colorAnim.stopAnim();
        junkfile_colorlayout.setBackgroundColor(Color.parseColor(colorCode));

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(colorCode));
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(colorDrawable);
    }


    // On-Click
    @Override
    public void onClick(View view) {
        // Dispatches by comparing the clicked view with the stored fields: rows open their
        // category screen, select-all buttons cycle the tri-state, and the clean button starts
        // deletion.
        Intent junkintent;
        {
            if (view == cleanBtn) {

                // Deleting user files (unused folders, APKs, big files) asks for confirmation
                // first; onClickYes then starts the clean.
                if ((unUsed_chkstatus != 2 || apkfile_chkstatus != 2 || bigfile_chkstatus != 2)) {
                    String girlname = getString(R.string.parmamnet_deletion_msg);

                    GlobalMethods.showCommonCustomDialog(this, getString(R.string.confirm_delete_alert), girlname, this);
                } else {
                    // Without such a selection the clean runs when bytes are selected, when
                    // temporary files are chosen and the list is non-empty, or when browser data
                    // is chosen and not yet cleaned; otherwise only a toast appears.
                    if (totalOtimizationMemory != 0) {
                        DeleteJunkFileAsyncTask();


                    } else if (tempfile_chkstatus != 2 && temporaryFilesList.size() > 0) {
                        DeleteJunkFileAsyncTask();
                    } else if (browser_chkstatus != 2 && Constant.IsAlreadyBrowser != true) {
                        DeleteJunkFileAsyncTask();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.junkzero_kbdata), Toast.LENGTH_SHORT).show();
                    }
                }

            } else if (view == tempFilesLinear) {
                if (temporaryFilesList.size() < 1) {
                    Toast.makeText(this, getResources().getString(R.string.junkzerotbeclean), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Lists travel through dataController, not the intent: temporary files and
                // external cache share junkCategoryList, the other screens share
                // commonJunkDetailListOject. onActivityResult reads the same field back for the
                // matching request code, so the list read back belongs to whichever screen last
                // used that field.
                junkintent = new Intent(this, JunkCategoryList.class);
                dataController.junkCategoryList = temporaryFilesList;
                junkintent.putExtra("junk_size", getResources().getString(R.string.tempfilestittle));
                junkintent.putExtra("Junklong", selectedTemp_Size);
                startActivityForResult(junkintent, REQUEST_CODE_STORAGE_ACCESS_EMPTY_FOLDERS);
            } else if (view == externalcache_linear_junk) {
                try {
                    if (externalCacheList.size() < 1) {
                        Toast.makeText(this, getResources().getString(R.string.junkzerotbeclean), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    junkintent = new Intent(this, JunkCategoryList.class);
                    dataController.junkCategoryList = externalCacheList;
                    junkintent.putExtra("junk_size", getResources().getString(R.string.externalcachetittle));
                    junkintent.putExtra("Junklong", selectedExternalCache_size);

                    startActivityForResult(junkintent, REQUEST_CODE_STORAGE_ACCESS_EXTERNAL_CACHE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (view == bigJunkLinear) {
                // The row opens only when the scan found big files, since TotalBigFileSize stays 0
                // otherwise.
                if (TotalBigFileSize == 0) {
                    Toast.makeText(this, getResources().getString(R.string.junkzerotbeclean), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    junkintent = new Intent(this, JunkDetail.class);
                    // The copy is a new list of the same entry objects, so a change to an entry's
                    // isChecked is seen through bigJunkArr as well.
                    dataController.commonJunkDetailListOject = new ArrayList<>(bigJunkArr); //cloning arraylist
                    junkintent.putExtra("Junkcatheader", getResources().getString(R.string.biggest_files) + " :");
                    junkintent.putExtra("Junkcatlong", selectedBigFile_Size);
                    junkintent.putExtra("bigJunkLinear", true);
                    junkintent.putExtra("isInternalChkUnable", true);
                    startActivityForResult(junkintent, REQUEST_CODE_STORAGE_ACCESS_BIGJUNK);
                }

            } else if (view == apkfileLinear) {
                if (obsulated_apk_list.size() < 1) {
                    Toast.makeText(this, getResources().getString(R.string.junkzerotbeclean), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    junkintent = new Intent(this, JunkDetail.class);
                    dataController.commonJunkDetailListOject = new ArrayList<>(obsulated_apk_list); //cloning arraylist
                    junkintent.putExtra("Junkcatheader", getResources().getString(R.string.Obsolete_apks) + " :");
                    junkintent.putExtra("Junkcatlong", selectedAapkFile_size);
                    junkintent.putExtra("apkJunkLinear", true);
                    junkintent.putExtra("isInternalChkUnable", true);
                    startActivityForResult(junkintent, REQUEST_CODE_STORAGE_ACCESS_OBSPOLATE);
                }

            } else if (view == internalcache_linear_junk) {
                if (internalCacheWrapper_ArrayList.size() < 1) {
                    Toast.makeText(this, getResources().getString(R.string.junkzerotbeclean), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    junkintent = new Intent(this, JunkDetail.class);
                    dataController.commonJunkDetailListOject = new ArrayList<>(internalCacheWrapper_ArrayList); //cloning arraylist
                    junkintent.putExtra("Junkcatheader", "InternalCache" + " :");
                    junkintent.putExtra("Junkcatlong", totalInternalCacheSize);
                    // Only the internal-cache screen is opened with isInternalChkUnable false.
                    junkintent.putExtra("isInternalChkUnable", false);
                    startActivityForResult(junkintent, REQUEST_CODE_STORAGE_ACCESS_INTERNALCACHE);
                }

            } else if (view == unUsedFolderLinear) {
                if (UnusedFolder.size() < 1) {
                    Toast.makeText(this, getResources().getString(R.string.junkzerotbeclean), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    junkintent = new Intent(this, JunkDetail.class);
                    dataController.commonJunkDetailListOject = new ArrayList<>(UnusedFolder); //cloning arraylist
                    junkintent.putExtra("Junkcatheader", getResources().getString(R.string.outdated_folder) + " :");
                    junkintent.putExtra("Junkcatlong", selectedUnusedFolder_size);
                    junkintent.putExtra("unusedJunkLinear", true);
                    junkintent.putExtra("isInternalChkUnable", true);
                    startActivityForResult(junkintent, REQUEST_CODE_STORAGE_ACCESS_UNUSEDFOLDER);
                }

            } else if (view == browser_linear_junk) {
                // After a browser clean the static flag keeps this row closed for the rest of the
                // process.
                if (Constant.IsAlreadyBrowser == true) {
                    Toast.makeText(this, getResources().getString(R.string.junkzerotbeclean), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    junkintent = new Intent(this, JunkDetail.class);
                    dataController.commonJunkDetailListOject = new ArrayList<>(browserHistoryList); //cloning arraylist
                    junkintent.putExtra("Junkcatheader", getResources().getString(R.string.browser_data) + " :");
                    junkintent.putExtra("browserJunkLinear", true);
                    startActivityForResult(junkintent, REQUEST_CODE_STORAGE_ACCESS_BROWSERHISTORY);
                }

            } else if (view == tempFile_select_all) {
                // Cycle: all (0) to none (2), none to all, partial (1) to none. Going to all
                // checks every file and wrapper and restores the scan total from AlltempValue;
                // going to none zeroes selectedTemp_Size.
                if (tempfile_chkstatus == 0) {
                    tempfile_innerallselect(2, false);
                    tempfile_chkstatus = 2;
                    gettingCheckboxStatus(2, tempFile_select_all);
                    selectedTemp_Size = 0;
                    setOptimizedSizeTextview();
                } else if (tempfile_chkstatus == 2) {

                    tempfile_innerallselect(0, true);
                    junkfile_outerallselect(true);
                    tempfile_chkstatus = 0;
                    gettingCheckboxStatus(0, tempFile_select_all);
                    selectedTemp_Size = AlltempValue; //set previous value

                    setOptimizedSizeTextview();
                } else {
                    tempfile_innerallselect(2, false);
                    junkfile_outerallselect(false);
                    tempfile_chkstatus = 2;
                    gettingCheckboxStatus(2, tempFile_select_all);
                    selectedTemp_Size = 0;
                    setOptimizedSizeTextview();
                }


            } else if (view == externalcache_select_all) {
                // Same cycle as temporary files; selecting all restores TotalExternalCache, which
                // also counts excluded apps.
                if (externalappcache_chkstatus == 0) {
                    externalCache_innerallselect(2, false);
                    externalappcache_chkstatus = 2;
                    gettingCheckboxStatus(2, externalcache_select_all);
                    selectedExternalCache_size = 0;
                    setOptimizedSizeTextview();
                } else if (externalappcache_chkstatus == 2) {
                    externalCache_innerallselect(0, true);
                    ExternalCacheChildView(true);
                    externalappcache_chkstatus = 0;
                    gettingCheckboxStatus(0, externalcache_select_all);
                    selectedExternalCache_size = TotalExternalCache;
                    setOptimizedSizeTextview();
                } else {
                    externalCache_innerallselect(2, false);
                    ExternalCacheChildView(false);
                    externalappcache_chkstatus = 2;
                    gettingCheckboxStatus(2, externalcache_select_all);
                    selectedExternalCache_size = 0;
                    setOptimizedSizeTextview();
                }


            } else if (view == internal_cache_select_all) {
                // Internal cache has no per-item flags here; only the status, its icon and the
                // selected size change.
                if (internalAppCache_chkstatus == 0) {
                    internalAppCache_chkstatus = 2;
                    gettingCheckboxStatus(2, internal_cache_select_all);
                    selectedInternalCacheSize = 0;
                    setOptimizedSizeTextview();
                } else if (internalAppCache_chkstatus == 2) {
                    internalAppCache_chkstatus = 0;
                    gettingCheckboxStatus(0, internal_cache_select_all);
                    selectedInternalCacheSize = totalInternalCacheSize;
                    setOptimizedSizeTextview();
                } else {

                    internalAppCache_chkstatus = 2;
                    gettingCheckboxStatus(2, internal_cache_select_all);
                    selectedInternalCacheSize = 0;
                    setOptimizedSizeTextview();
                }


            } else if (view == junkbigfile_select_all) {
                // Same cycle: all to none, none to all, partial to none; the entry flags, the
                // selected size and the icon change together.
                if (bigfile_chkstatus == 0) {
                    try {
                        bigfile_chkstatus = 2;
                        selectedBigFile_Size = 0;
                        bigfile_outerallselect(false);
                        setOptimizedSizeTextview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    gettingCheckboxStatus(bigfile_chkstatus, junkbigfile_select_all);
                } else if (bigfile_chkstatus == 2) {
                    try {
                        bigfile_chkstatus = 0;
                        selectedBigFile_Size = TotalBigFileSize;
                        bigfile_outerallselect(true);
                        setOptimizedSizeTextview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    gettingCheckboxStatus(bigfile_chkstatus, junkbigfile_select_all);
                } else {

                    try {
                        bigfile_chkstatus = 2;
                        selectedBigFile_Size = 0;
                        bigfile_outerallselect(false);
                        setOptimizedSizeTextview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    gettingCheckboxStatus(bigfile_chkstatus, junkbigfile_select_all);
                }

            } else if (view == apkfile_select_all) {
                if (apkfile_chkstatus == 0) {
                    try {
                        apkfile_chkstatus = 2;
                        selectedAapkFile_size = 0;
                        apkfile_outerallselect(false);
                        setOptimizedSizeTextview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    gettingCheckboxStatus(apkfile_chkstatus, apkfile_select_all);
                } else if (apkfile_chkstatus == 2) {
                    try {
                        apkfile_chkstatus = 0;
                        selectedAapkFile_size = totalSize_ObsulatedApk;
                        apkfile_outerallselect(true);
                        setOptimizedSizeTextview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    gettingCheckboxStatus(apkfile_chkstatus, apkfile_select_all);
                } else {
                    try {
                        apkfile_chkstatus = 2;
                        selectedAapkFile_size = 0;
                        apkfile_outerallselect(false);
                        setOptimizedSizeTextview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    gettingCheckboxStatus(apkfile_chkstatus, apkfile_select_all);
                }

            } else if (view == unusedfolder_select_all) {

                // Unused folders follow the same cycle, with TotalSize_UnunsedFolder as the full
                // size.
                if (unUsed_chkstatus == 0) {
                    try {
                        unUsed_chkstatus = 2;
                        selectedUnusedFolder_size = 0;
                        unUsed_outerallselect(false);
                        setOptimizedSizeTextview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    gettingCheckboxStatus(unUsed_chkstatus, unusedfolder_select_all);
                } else if (unUsed_chkstatus == 2) {
                    try {
                        unUsed_chkstatus = 0;
                        selectedUnusedFolder_size = TotalSize_UnunsedFolder;
                        unUsed_outerallselect(true);
                        setOptimizedSizeTextview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    gettingCheckboxStatus(unUsed_chkstatus, unusedfolder_select_all);
                } else {
                    try {
                        unUsed_chkstatus = 2;
                        selectedUnusedFolder_size = 0;
                        unUsed_outerallselect(false);
                        setOptimizedSizeTextview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    gettingCheckboxStatus(unUsed_chkstatus, unusedfolder_select_all);
                }

            } else if (view == browser_select_all) {
                if (browser_chkstatus == 0) {
                    try {
                        browser_chkstatus = 2;
                        selectedBrowser_size = 0;
                        browser_outerallselect(false);
                        setOptimizedSizeTextview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    gettingCheckboxStatus(browser_chkstatus, browser_select_all);
                } else if (browser_chkstatus == 2) {
                    try {
                        browser_chkstatus = 0;
                        // Browser data has no measured size: selectedBrowser_size is only compared
                        // with zero in setOptimizedSizeTextview, where a positive value shows the
                        // browser label, and it stays 0 once browser data was cleaned.
                        if (Constant.IsAlreadyBrowser == true) {
                            selectedBrowser_size = 0;
                        } else {
                            selectedBrowser_size = 2;
                        }
                        browser_outerallselect(true);
                        setOptimizedSizeTextview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    gettingCheckboxStatus(browser_chkstatus, browser_select_all);
                } else {
                    try {
                        browser_chkstatus = 2;
                        selectedBrowser_size = 0;
                        browser_outerallselect(false);
                        setOptimizedSizeTextview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    gettingCheckboxStatus(browser_chkstatus, browser_select_all);
                }

            } else if (view == here_here_no_ads) {
                startActivity(new Intent(this, StartOfferPage.class));

            }
        }
    }

    /**
     * Confirmation-dialog callback for the clean button; declining does nothing and keeps every
     * selection.
     */
    @Override
    public void onClickYes() {
        DeleteJunkFileAsyncTask();
    }

    @Override
    public void onClickNo() {

    }

    /**
     * Sets every big-file entry's flag; together with bigfile_chkstatus this decides what
     * CleanAllTempFile deletes.
     */
    private void bigfile_outerallselect(boolean status) {
        for (int i = 0; i < bigJunkArr.size(); i++) {
            bigJunkArr.get(i).isChecked = status;

        }

    }

    /**
     * Sets only the wrapper-level flags; tempfile_innerallselect sets the per-file flags.
     */
    private void junkfile_outerallselect(boolean status) {
        for (int i = 0; i < temporaryFilesList.size(); i++) {
            temporaryFilesList.get(i).isChecked = status;

        }

    }

    private void ExternalCacheChildView(boolean b) {
        for (int i = 0; i < externalCacheList.size(); i++) {
            externalCacheList.get(i).isChecked = b;

        }
    }

    private void apkfile_outerallselect(boolean val) {
        for (int i = 0; i < obsulated_apk_list.size(); i++) {
            obsulated_apk_list.get(i).isChecked = val;

        }
    }

    private void unUsed_outerallselect(boolean val) {
        for (int i = 0; i < UnusedFolder.size(); i++) {
            UnusedFolder.get(i).isChecked = val;

        }
    }


    private void browser_outerallselect(boolean val) {
        for (int i = 0; i < browserHistoryList.size(); i++) {
            browserHistoryList.get(i).isChecked = val;

        }
    }


    /**
     * Sets each wrapper's tri-state and every file flag inside it; CleanAllTempFile skips wrappers
     * with status 2 and then deletes checked files.
     */
    private void tempfile_innerallselect(int chkstatus, boolean isChecked) {
        for (int i = 0; i < temporaryFilesList.size(); i++) {

            temporaryFilesList.get(i).isChecked_imagebuttonstatus = chkstatus;
            for (int j = 0; j < temporaryFilesList.get(i).junkdetail.size(); j++) {
                temporaryFilesList.get(i).junkdetail.get(j).isChecked = isChecked;
            }

        }

    }

    /**
     * Same as tempfile_innerallselect, for the external cache wrappers.
     */
    private void externalCache_innerallselect(int chkstatus, boolean isChecked) {
        for (int i = 0; i < externalCacheList.size(); i++) {

            externalCacheList.get(i).isChecked_imagebuttonstatus = chkstatus;
            for (int j = 0; j < externalCacheList.get(i).junkdetail.size(); j++) {
                externalCacheList.get(i).junkdetail.get(j).isChecked = isChecked;
            }

        }

    }


    /**
     * Draws the icon for a tri-state value; any other value leaves the icon unchanged.
     */
    private void gettingCheckboxStatus(int val, ImageButton clickedimgbutton) {
        switch (val) {
            case 0:
                clickedimgbutton.setImageDrawable(getResources().getDrawable(R.drawable.check_ok_h));
                break;
            case 1:
                clickedimgbutton.setImageDrawable(getResources().getDrawable(R.drawable.check_middle));
                break;
            case 2:
                clickedimgbutton.setImageDrawable(getResources().getDrawable(R.drawable.check_notok_h));
                break;
        }
    }


    /**
     * For each category screen, reads back its tri-state (extra "statusinttempfile"), its selected
     * size ("Junklong" for category lists, "Junkcatlong" for detail lists) and the returned list
     * from dataController. With no result Intent, data is null and the try keeps the earlier
     * state. Every return ends in setOptimizedSizeTextview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_STORAGE_ACCESS_EMPTY_FOLDERS) {
            try {
                tempfile_chkstatus = data.getIntExtra("statusinttempfile", 0);
                selectedTemp_Size = data.getLongExtra("Junklong", 0);
                gettingCheckboxStatus(tempfile_chkstatus, tempFile_select_all);
                temporaryFilesList = dataController.junkCategoryList;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (requestCode == REQUEST_CODE_STORAGE_ACCESS_EXTERNAL_CACHE) {
            try {
                externalappcache_chkstatus = data.getIntExtra("statusinttempfile", 0);
                selectedExternalCache_size = data.getLongExtra("Junklong", 0);
                gettingCheckboxStatus(externalappcache_chkstatus, externalcache_select_all);
                externalCacheList = dataController.junkCategoryList;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == REQUEST_CODE_STORAGE_ACCESS_BIGJUNK) {
            try {
                bigfile_chkstatus = data.getIntExtra("statusinttempfile", 0);
                selectedBigFile_Size = data.getLongExtra("Junkcatlong", 0);
                gettingCheckboxStatus(bigfile_chkstatus, junkbigfile_select_all);
                bigJunkArr = dataController.commonJunkDetailListOject;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == REQUEST_CODE_STORAGE_ACCESS_OBSPOLATE) {
            try {
                apkfile_chkstatus = data.getIntExtra("statusinttempfile", 0);
                selectedAapkFile_size = data.getLongExtra("Junkcatlong", 0);
                gettingCheckboxStatus(apkfile_chkstatus, apkfile_select_all);
                obsulated_apk_list = dataController.commonJunkDetailListOject;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == REQUEST_CODE_STORAGE_ACCESS_UNUSEDFOLDER) {
            try {
                unUsed_chkstatus = data.getIntExtra("statusinttempfile", 0);
                selectedUnusedFolder_size = data.getLongExtra("Junkcatlong", 0);
                gettingCheckboxStatus(unUsed_chkstatus, unusedfolder_select_all);
                UnusedFolder = dataController.commonJunkDetailListOject;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == REQUEST_CODE_STORAGE_ACCESS_EXTERNAL_CACHE_SD) {
            // Return from the all-files settings page: on Android 11 and above with access granted
            // the result views come back and the scan starts if it has not run; below Android 11
            // the permission is requested again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                        if (Environment.isExternalStorageManager()) {
                            memoryOptimizedTxt.setVisibility(View.VISIBLE);
                            scanFileNameTxt.setVisibility(View.VISIBLE);
                            spaceTobeOptimizeTextView.setVisibility(View.VISIBLE);
                            tempInfoJunk.setVisibility(View.VISIBLE);
                            permission_reqTxt.setVisibility(View.GONE);

                            if (!systemCheckJunkThread.getState().toString().equals("RUNNABLE") && !isScanFinished) {
                                ReassignInOnresumeVariables();
                            }
                        } else {
                            memoryOptimizedTxt.setVisibility(View.GONE);
                            scanFileNameTxt.setVisibility(View.GONE);
                            spaceTobeOptimizeTextView.setVisibility(View.GONE);
                            permission_reqTxt.setVisibility(View.VISIBLE);
                            String st = getResources().getString(R.string.permissionrequired).substring(5);
                            permission_reqTxt.setText(st);
                        }
                    }
                }

            } else {
                requestAllFileAccessPermission();
            }

        }
        setOptimizedSizeTextview();
        // Return from the document-tree picker launched by the cleaning task: the Uri is stored
        // and the clean, which was held back, runs in a background task behind a progress dialog.
        if (requestCode == REQUEST_CODE_STORAGE_ACCESS_INPUT && resultCode == Activity.RESULT_OK) {

            new AsyncTask<Void, Void, Void>() {
                private ProgressDialog displayProgress;

                @Override
                protected void onPreExecute() {
                    displayProgress = ProgressDialog.show(JunkFile.this, getString(R.string.loading), getString(R.string.pleasewait), false, false);
                }

                @Override
                protected Void doInBackground(Void... voids) {

                    if (FileUtil.isAndroid5()) onActivityResultLollipop(requestCode, resultCode, data);
                    CleanAllTempFile();
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    if (displayProgress != null) displayProgress.dismiss();
                }
            }.execute();


        }
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * Stores the Uri as text under the key named by the string resource; putString with null
     * removes the key. apply writes asynchronously.
     */
    public static void setSharedPreferenceUri(int keyId, final Uri uri, Context context) {
        SharedPreferences.Editor e = getSharedPreferences(context).edit();
        if (uri == null) {
            e.putString(context.getString(keyId), null);
        } else {
            e.putString(context.getString(keyId), uri.toString());
        }
        e.apply();
    }

    /**
     * Get a persistable Uri for API 21+
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultLollipop(int requestCode, int resultCode, Intent intent) {
        // Only the PHOTOS and INPUT codes are handled. On RESULT_OK the picked tree Uri is saved
        // and made persistable; only the read and write bits of the result flags are passed, as
        // takePersistableUriPermission accepts just those.
        int targetReqCode;
        if (requestCode == REQUEST_CODE_STORAGE_ACCESS_PHOTOS)
            targetReqCode = R.string.key_internal_uri_extsdcard_photos;
        else if (requestCode == REQUEST_CODE_STORAGE_ACCESS_INPUT)
            targetReqCode = R.string.key_internal_uri_extsdcard_input;
        else return;

        Uri treeUri = null;
        // Return from SAF.
        if (resultCode == Activity.RESULT_OK) {
            // Get all picked
            treeUri = intent.getData();
            // save it
            setSharedPreferenceUri(targetReqCode, treeUri, this);

        }

        if (resultCode != Activity.RESULT_OK) {
            System.out.println("File is not writable");
            return;
        }

        // Check for the freshest Uris along with the last used flags
        int takeFlags = (intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
    }


    /**
     * AsyncTask.execute is called from a plain worker thread, so onPreExecute runs on that worker,
     * which is why the task posts its progress dialog through runOnUiThread. The task's
     * constructor also sets downloadManager.
     */
    private void DeleteJunkFileAsyncTask() {
        cleanallThread = new Thread(new Runnable() {

            @Override
            public void run() {
                new CleanJunkFilesAsynTask(JunkFile.this).execute();

            }
        });
        cleanallThread.start();

    }

    /**
     * Merges the big_files lists of all mount points, sorts them and returns the first ten as a
     * view; e.g. 6 + 5 + 4 files give 15, of which the first 10 are returned.
     */
    private List<JunkFileDetails> bigFilesInfoArr() {
        ArrayList<JunkFileDetails> combinedList = new ArrayList<>();
        for (int i = 0; i < junkArr.size(); i++) {
            ArrayList<JunkFileDetails> largeFiles = junkArr.get(i).get("big_files");
            if (largeFiles != null)
                combinedList.addAll(new ArrayList<>(largeFiles));
        }
        Collections.sort(combinedList);
        int size = combinedList.size() < 10 ? combinedList.size() : 10;
        return combinedList.subList(0, size);
    }

    /**
     * Runs on a background thread. Categories go in order: external cache, temporary files, big
     * files, APKs, unused folders, internal cache, browser flag; then the result screen opens.
     * Each checked item is removed with File.delete, then with FileUtil.deleteFile plus a media
     * rescan if that fails; a path that still fails goes into Constant.junkFilesExclude, which
     * getTotalDirectorySize skips on later scans.
     */
    private void CleanAllTempFile() {
        dataController.isAlreadyShownJunk = true;
        if (externalappcache_chkstatus != 2 && externalCacheList.size() > 0) {
            for (int i = 0; i < externalCacheList.size(); i++) {
                // Wrappers with status 2 are skipped; for 0 or 1 each file is decided by its own
                // flag.
                if (externalCacheList.get(i).isChecked_imagebuttonstatus != 2) {
                    ArrayList<JunkFileDetails> jf_arrayList = externalCacheList.get(i).junkdetail;

                    for (int j = 0; j < jf_arrayList.size(); j++) {
                        try {
                            if (jf_arrayList.get(j).isChecked) {

                                try {

                                    if (new File(jf_arrayList.get(j).filePath).exists()) {
                                        boolean isDeleted = new File(jf_arrayList.get(j).filePath).delete();
                                        long f_size = jf_arrayList.get(j).fileSize;

                                        if (isDeleted) { //if file deleted successfully

                                            recoveredMemorySize = recoveredMemorySize + f_size;
                                        } else {
                                            try {

                                                File fDelete = new File(jf_arrayList.get(j).filePath);
                                                boolean success = FileUtil.deleteFile(fDelete, JunkFile.this);
                                                MediaScannerConnection.scanFile(JunkFile.this, new String[] { jf_arrayList.get(j).filePath }, null, null);
                                                if (success) {
                                                    recoveredMemorySize = recoveredMemorySize + f_size;
                                                } else {
                                                    try {
                                                        String File_del_sd = jf_arrayList.get(j).filePath;
                                                        Constant.junkFilesExclude.add(File_del_sd);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }


                                    } else {
                                        long f_size = jf_arrayList.get(j).fileSize;
                                        recoveredMemorySize = recoveredMemorySize + f_size; // agar file pahle hi de leted hai tab bhi hum jugaar se size badha denge
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }

            }
            if (externalappcache_chkstatus == 0) // default false mean uncheck, first time it will execute as subsubchkstatus will be unchecked erliear.
            {
                // From here on, later scans in this process skip GetAllExternalCachePath.
                Constant.IsAlreadyScanCache = true;
            }

        }
        if ((tempfile_chkstatus != 2 && temporaryFilesList.size() > 0)) {
            Boolean isEmptyFolder;
            for (int i = 0; i < temporaryFilesList.size(); i++) {
                isEmptyFolder = false;
                if (temporaryFilesList.get(i).isChecked_imagebuttonstatus != 2) { //parent node status means 0 or 1
                    // Matches the display name made by getkeyname, so it relies on the
                    // R.string.Empty_Folder text being exactly "Empty Folders".
                    if (temporaryFilesList.get(i).Category_tem.equals("Empty Folders")) {
                        isEmptyFolder = true;
                        if (temporaryFilesList.get(i).isChecked_imagebuttonstatus == 0) {
                            Constant.IsAlreadyScanEmptyFolder = true;
                        }
                    }
                    ArrayList<JunkFileDetails> jf_arrayList = temporaryFilesList.get(i).junkdetail;
                    for (int j = 0; j < jf_arrayList.size(); j++) {
                        try {
                            if (jf_arrayList.get(j).isChecked) {
                                try {

                                    if (new File(jf_arrayList.get(j).filePath).exists()) {
                                        boolean isDeleted = new File(jf_arrayList.get(j).filePath).delete();
                                        final long f_size = jf_arrayList.get(j).fileSize;

                                        if (isDeleted) {
                                            if (isEmptyFolder) {
                                                try {
                                                    // After an empty-folder entry is deleted, its parent
                                                    // directory is removed too if that left it empty,
                                                    // and so on upward until a non-empty directory.
                                                    String fold_path = jf_arrayList.get(j).filePath.substring(0, jf_arrayList.get(j).filePath.lastIndexOf("/"));
                                                    RecursiveEmptyFolderDelete(fold_path);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            recoveredMemorySize = recoveredMemorySize + f_size;
                                            // The row shows the starting total minus this one
                                            // file, and only while the difference is positive.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (selectedTemp_Size - f_size > 0) {
                                                        tempInfoJunk.setText(GlobalMethods.readableFileSize(selectedTemp_Size - f_size));
                                                    }
                                                }
                                            });

                                        } else {
                                            try {
                                                File file = new File(jf_arrayList.get(j).filePath);
                                                boolean success = FileUtil.deleteFile(file, JunkFile.this);
                                                MediaScannerConnection.scanFile(JunkFile.this, new String[] { jf_arrayList.get(j).filePath }, null, null);

                                                if (success) {
                                                    recoveredMemorySize = recoveredMemorySize + f_size;
                                                } else {
                                                    try {
                                                        String File_del_sd = jf_arrayList.get(j).filePath;
                                                        Constant.junkFilesExclude.add(File_del_sd);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }


                                    } else {
                                        final long f_size = jf_arrayList.get(j).fileSize;
                                        recoveredMemorySize = recoveredMemorySize + f_size; // agar file pahle hi de leted hai tab bhi hum jugaar se size badha denge
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            }
        }

        // Subtracted here, after only the external cache and temporary files, so bytes from big
        // files, APKs, unused folders and internal cache are not taken off totalJunkCache.
        if (dataController.totalJunkCache > 0) {
            dataController.totalJunkCache = (long) dataController.totalJunkCache - (long) recoveredMemorySize;
        }
        // Big files are deleted one entry at a time with the same three-step pattern.
        if (bigfile_chkstatus != 2 && bigJunkArr.size() > 0) {

            for (int i = 0; i < bigJunkArr.size(); i++) {
                if (bigJunkArr.get(i).isChecked) {
                    try {
                        try {

                            if (new File(bigJunkArr.get(i).filePath).exists()) {
                                boolean isDeleted = new File(bigJunkArr.get(i).filePath).delete();
                                long f_size = bigJunkArr.get(i).fileSize;


                                if (isDeleted) {
                                    recoveredMemorySize = recoveredMemorySize + f_size;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            bigJunk.setText(GlobalMethods.readableFileSize(selectedBigFile_Size - f_size));
                                        }
                                    });
                                } else {
                                    try {
                                        File fDelete = new File(bigJunkArr.get(i).filePath);
                                        boolean success = FileUtil.deleteFile(fDelete, JunkFile.this);
                                        MediaScannerConnection.scanFile(JunkFile.this, new String[] { bigJunkArr.get(i).filePath }, null, null);
                                        if (success) {
                                            recoveredMemorySize = recoveredMemorySize + f_size;
                                        } else {
                                            try {

                                                String File_del_sd = bigJunkArr.get(i).filePath;
                                                Constant.junkFilesExclude.add(File_del_sd);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } else {
                                long f_size = bigJunkArr.get(i).fileSize;

                                recoveredMemorySize = recoveredMemorySize + f_size; // agar file pahle hi de leted hai tab bhi hum jugaar se size badha denge
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

        }
        if (apkfile_chkstatus != 2 && obsulated_apk_list.size() > 0) {
            for (int i = 0; i < obsulated_apk_list.size(); i++) {
                if (obsulated_apk_list.get(i).isChecked) {
                    try {

                        try {

                            if (new File(obsulated_apk_list.get(i).filePath).exists()) {
                                boolean isDeleted = new File(obsulated_apk_list.get(i).filePath).delete();
                                long f_size = obsulated_apk_list.get(i).fileSize;

                                if (isDeleted) {
                                    recoveredMemorySize = recoveredMemorySize + f_size;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            obsulatedAPKtexssize.setText(GlobalMethods.readableFileSize(selectedAapkFile_size - f_size));
                                        }
                                    });

                                } else {
                                    try {
                                        File fDelete = new File(obsulated_apk_list.get(i).filePath);
                                        boolean success = FileUtil.deleteFile(fDelete, JunkFile.this);
                                        MediaScannerConnection.scanFile(JunkFile.this, new String[] { obsulated_apk_list.get(i).filePath }, null, null);

                                        if (success) {
                                            recoveredMemorySize = recoveredMemorySize + f_size;
                                        } else {
                                            try {
                                                String File_del_sd = obsulated_apk_list.get(i).filePath;
                                                Constant.junkFilesExclude.add(File_del_sd);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } else {
                                long f_size = obsulated_apk_list.get(i).fileSize;
                                recoveredMemorySize = recoveredMemorySize + f_size; // agar file pahle hi de leted hai tab bhi hum jugaar se size badha denge
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

        }
        // Directories go through DeleteUnusedFolder, which counts bytes per file; single files use
        // the same three-step pattern. Entries that no longer exist are skipped without adding to
        // the total.
        if (unUsed_chkstatus != 2 && UnusedFolder.size() > 0) {
            for (int i = 0; i < UnusedFolder.size(); i++) {
                if (UnusedFolder.get(i).isChecked) {
                    try {
                        try {
                            File file = new File(UnusedFolder.get(i).filePath);
                            if (!(file.exists())) {
                                continue;
                            }
                            if (file.isDirectory()) {
                                DeleteUnusedFolder(file); // Unused folder delete
                            } else {
                                boolean isDeleted = new File(UnusedFolder.get(i).filePath).delete();
                                long f_size = UnusedFolder.get(i).fileSize;

                                if (isDeleted) {
                                    recoveredMemorySize = recoveredMemorySize + f_size;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            unusedfolder_info_junk.setText(GlobalMethods.readableFileSize(selectedUnusedFolder_size - f_size));
                                        }
                                    });

                                } else {

                                    try {
                                        File fDelete = new File(UnusedFolder.get(i).filePath);
                                        boolean success = FileUtil.deleteFile(fDelete, JunkFile.this);
                                        MediaScannerConnection.scanFile(JunkFile.this, new String[] { UnusedFolder.get(i).filePath }, null, null);

                                        if (success) {
                                            recoveredMemorySize = recoveredMemorySize + f_size;
                                        } else {
                                            try {
                                                String File_del_sd = UnusedFolder.get(i).filePath;
                                                Constant.junkFilesExclude.add(File_del_sd);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

        }
        if (internalAppCache_chkstatus != 2 && internalCacheWrapper_ArrayList.size() > 0) {

            // clearSysCache blocks this thread for up to about 2.5 s; the whole scanned internal
            // total is then added to the recovered bytes, whatever selectedInternalCacheSize
            // holds.
            clearSysCache();
            recoveredMemorySize = recoveredMemorySize + totalInternalCacheSize; //set internal cache value as default
        }
        // Only a full browser selection marks browser data as cleaned; a partial one changes
        // nothing.
        if (browser_chkstatus != 2 && browserHistoryList.size() > 0 && browser_chkstatus == 0) {
            Constant.IsAlreadyBrowser = true;
        }

        // Opens the result screen and closes this one. With bytes recovered, the literal token in
        // the message string is replaced by %s and filled with the readable size; with nothing
        // recovered a fixed title and message are chosen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (recoveredMemorySize != 0) {
                    String rs_txt = JunkFile.this.getResources().getString(R.string.app_manager_mb_saved_space);
                    String byte_value = GlobalMethods.readableFileSize(recoveredMemorySize) + " ";
                    String msg_txt = getResources().getString(R.string.phoneboostfinal_alert);
                    msg_txt = msg_txt.replace("SIZE_OF_SPACE_DO_NOT_TRANSLATE", "%s");
                    msg_txt = String.format(msg_txt, GlobalMethods.readableFileSize(recoveredMemorySize));

                    String msg = msg_txt;
                    Intent i = new Intent(cntxt, ResultScreenActivity.class);
                    i.putExtra("totalrelease", recoveredMemorySize);
                    i.putExtra("tittleTxt", rs_txt);
                    i.putExtra("sizeTxt", byte_value);
                    i.putExtra("alertMsg", msg);
                    i.putExtra("isOkButtonVisible", true);
                    i.putExtra("IsComingFromJunk", true);
                    startActivity(i);
                    JunkFile.this.finish();
                } else {
                    String rs_txt, msg_txt, msg;
                    // && binds tighter than ||, so this reads as five alternatives: zero bytes
                    // with unused folders, APKs or temporary files chosen, or browser data chosen
                    // in two forms. TotalEmptyFolder_int then picks the zero-size message or the
                    // not-deleted one; otherwise API 19 gets the permission-denied text.
                    if (totalOtimizationMemory == 0 && unUsed_chkstatus != 2 && UnusedFolder.size() > 0 || (browser_chkstatus != 2 && Constant.IsAlreadyBrowser != true) || totalOtimizationMemory == 0 && apkfile_chkstatus != 2 && obsulated_apk_list.size() > 0 ||
                            (totalOtimizationMemory == 0 && tempfile_chkstatus != 2 && temporaryFilesList.size() > 0) || (browser_chkstatus != 2 && browserHistoryList.size() > 0)) {

                        if (TotalEmptyFolder_int > 0) {
                            rs_txt = JunkFile.this.getResources().getString(R.string.app_manager_mb_saved_space);
                            msg_txt = JunkFile.this.getResources().getString(R.string.zero_sizerecoverd);
                            msg = msg_txt;
                        } else {
                            rs_txt = JunkFile.this.getResources().getString(R.string.app_manager_notdeletedtittle);
                            msg_txt = JunkFile.this.getResources().getString(R.string.app_manager_space_notdeleted);
                            msg = msg_txt; // setting msg_txt as warning message if something can not be deleted or not selected.
                        }


                    } else {
                        if (Build.VERSION.SDK_INT == 19) {
                            rs_txt = JunkFile.this.getResources().getString(R.string.oops);
                            msg_txt = JunkFile.this.getResources().getString(R.string.permission_denied);
                            msg = msg_txt;
                        } else {
                            rs_txt = JunkFile.this.getResources().getString(R.string.app_manager_notdeletedtittle);
                            msg_txt = JunkFile.this.getResources().getString(R.string.app_manager_space_notdeleted);
                            msg = msg_txt;
                        }

                    }
                    Intent i = new Intent(cntxt, ResultScreenActivity.class);
                    i.putExtra("totalrelease", recoveredMemorySize);
                    i.putExtra("tittleTxt", rs_txt);
                    i.putExtra("sizeTxt", "");
                    i.putExtra("alertMsg", msg);
                    i.putExtra("isOkButtonVisible", true);
                    i.putExtra("IsComingFromJunk", true);
                    startActivity(i);
                    JunkFile.this.finish();
                }


            }
        });
    }

    /**
     * Deletes every file under dir, depth first, counting each file's length; files that resist
     * both delete paths join the exclusion list. The directory itself is then removed through
     * RecursiveEmptyFolderDelete, which also climbs into parents that become empty. If list()
     * returns null, the length access throws and the caller's catch skips this folder.
     */
    private void DeleteUnusedFolder(File dir) {
        String[] children = dir.list();
        if (children.length == 0) {
            try {
                RecursiveEmptyFolderDelete(dir.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            for (String child : children) {

                File fileOrDirectory = new File(dir + "/" + child);
                if (fileOrDirectory.isDirectory()) {
                    DeleteUnusedFolder(fileOrDirectory);

                } else {
                    // Length is read before deletion, since a deleted file reports 0.
                    final long f_size = fileOrDirectory.length();
                    String File_del_sd = fileOrDirectory.toString();
                    boolean isDeleted = new File(dir, child).delete();
                    if (isDeleted) {
                        recoveredMemorySize = recoveredMemorySize + f_size;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                unusedfolder_info_junk.setText(GlobalMethods.readableFileSize(selectedUnusedFolder_size - f_size));
                            }
                        });
                    } else {
                        try {
                            File fDelete = new File(dir, child);

                            boolean success = FileUtil.deleteFile(fDelete, JunkFile.this);
                            MediaScannerConnection.scanFile(JunkFile.this, new String[] { File_del_sd }, null, null);
                            if (success) {
                                recoveredMemorySize = recoveredMemorySize + f_size;
                            } else {
                                try {
                                    //Add execeded folder to exclude list
                                    Constant.junkFilesExclude.add(File_del_sd);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            try {
                RecursiveEmptyFolderDelete(dir.toString()); //final delete for empty folder
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only on an existing, empty directory: a file or a missing path lists as null and
     * nothing happens. After a delete it repeats on the parent, so with /a/b/c empty and b holding
     * only c, c then b are removed. The climb stops at a non-empty directory, at a path with no
     * '/', or after a fallback delete, successful or not.
     */
    private void RecursiveEmptyFolderDelete(final String folder) {
        try {
            File[] contents = new File(folder).listFiles();
            if (contents != null && contents.length == 0) {
                if (new File(folder).delete()) {
                    try {
                        String fold_path = folder.substring(0, folder.lastIndexOf("/"));
                        RecursiveEmptyFolderDelete(fold_path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        File fDelete = new File(folder);
                        boolean success = FileUtil.deleteFile(fDelete, JunkFile.this);
                        MediaScannerConnection.scanFile(JunkFile.this, new String[] { folder }, null, null);
                        if (success) {
                            //Folder Deleted
                        } else {
                            try {
                                String File_del_sd = folder;
                                Constant.junkFilesExclude.add(File_del_sd);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs downloadManager from the cleaning task's constructor. The server runs inside this
     * process, with FreeCacheDispatcher deciding its responses.
     */
    private void clearSysCache() {
        MockWebServer server = new MockWebServer();
        try {
            server.setDispatcher(new FreeCacheDispatcher());
            server.start();

            // enqueue a download from the local server, then wait for download id 16 and remove it
            final long requestId = enqueueDownload(server.url("/free_cache").toString());
            String.format(Locale.US, "download request id [%d]", requestId);
            waitForDownload(16);
            downloadManager.remove(16);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Polls up to five times at 500 ms, about 2.5 s in all: counts 1 to 5 sleep, and count 6
     * returns whether or not the download finished.
     */
    private void waitForDownload(long expectedId) throws InterruptedException {
        int count = 0;
        while (!isDownloadComplete(expectedId)) {
            if (++count < 6) {
                Thread.sleep(500);
            } else {
                System.out.println("FreeCacheTask=======reached maximum iteration count for download complete");
                return;
            }
        }
    }

    /**
     * Scans every download row for the given id; a successful and a failed status both count as
     * complete.
     */
    private boolean isDownloadComplete(long expectedId) {
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(new DownloadManager.Query());
            if (cursor != null && cursor.moveToFirst()) {
                int statusColumnId = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int idColumnId = cursor.getColumnIndex(DownloadManager.COLUMN_ID);

                do {
                    String status = String.format(Locale.US, "checking request id [%d] status [%d]", cursor.getLong(idColumnId), cursor.getInt(statusColumnId));
                    System.out.println("Down id========" + status);
                    int downloadStatus = cursor.getInt(statusColumnId);
                    if ((expectedId == cursor.getLong(idColumnId)) && (downloadStatus == DownloadManager.STATUS_SUCCESSFUL || downloadStatus == DownloadManager.STATUS_FAILED))
                        return true;

                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            // query failures count as not complete
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * The request is hidden from the downloads UI and shows no notification; if enqueue throws, 0
     * is returned.
     */
    private long enqueueDownload(String filenameToDownload) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(filenameToDownload));
            request.setVisibleInDownloadsUi(false);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            return downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Recursive byte total of the files under path; directories add nothing themselves. Each
     * counted file is also appended to externalApplicationCacheList, and paths in
     * Constant.junkFilesExclude are neither counted nor appended. Example: cache/a.bin of 4 KB and
     * cache/sub/b.bin of 6 KB give 10 KB and two entries. A missing or unreadable path gives 0.
     */
    private long getTotalDirectorySize(File path) {
        long filesSize = 0;
        if (path.exists()) {
            File[] filelist = path.listFiles();
            if (filelist == null) return 0;
            for (File file : filelist) {
                if (file.isDirectory()) {
                    filesSize += getTotalDirectorySize(file);
                } else {
                    JunkFileDetails junk_detail = new JunkFileDetails();

                    String str = file.toString();
                    try {
                        // The name is the text after the last '/'; without a '/' the whole path is
                        // kept.
                        str = file.toString().substring(file.toString().lastIndexOf("/") + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    junk_detail.fileName = str;
                    junk_detail.fileSize = file.length();
                    junk_detail.filePath = file.toString();
                    if (!(Constant.junkFilesExclude.contains(junk_detail.filePath))) {
                        filesSize += file.length();
                        externalApplicationCacheList.add(junk_detail);
                    }

                }
            }
        }
        return filesSize;
    }

    /**
     * super.onBackPressed runs first; then a fragment back-stack entry is popped if there is one,
     * otherwise the main screen is opened and this one finished.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                Intent i = new Intent(JunkFile.this, com.dalsafen.cleaner.Latest_SAC.MainActivity.class);
                startActivity(i);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Sums a category over all mount maps. Every present list must have at least one entry, since
     * getTotalSize is called on its first element and get(0) on an empty list throws.
     */
    private long getextcategorysize(String ext) {
        long size = 0;
        for (int i = 0; i < junkArr.size(); i++) {
            ArrayList<JunkFileDetails> jf_detail = junkArr.get(i).get(ext);
            if (jf_detail != null) {
                size += jf_detail.get(0).getTotalSize(jf_detail);
            }

        }


        return size;
    }


    /**
     * Maps the known extension keys to display names; any other key, including app names from
     * GetAllExternalCachePath, is returned unchanged. The switch trims the key, but the fallback
     * keeps the original text.
     */
    private String getkeyname(String arrkeyname) {

        String cate_name = arrkeyname;
        switch (arrkeyname.trim()) {
            case ".apk":
                cate_name = getResources().getString(R.string.Obsolete_apks);
                break;
            case ".xlog":
                cate_name = getResources().getString(R.string.xLog_Folder);
                break;
            case ".log":
                cate_name = getResources().getString(R.string.Log_Folder);
                break;
            case ".temp":
                cate_name = getResources().getString(R.string.Temp_Files);
                break;
            case ".tmp":
                cate_name = getResources().getString(R.string.Tmp_Files);
                break;
            case "EmptyFolder":
                cate_name = getResources().getString(R.string.Empty_Folder);
                break;


        }

        return cate_name;
    }


    /**
     * Compared with trimmed, lower-cased folder names during the scan; the repeated "data" entry
     * changes nothing for contains.
     */
    private void BasicFolderInit() {
        basicFolderName.add("150273");
        basicFolderName.add("lost.dir");
        basicFolderName.add("download");
        basicFolderName.add("dcim");
        basicFolderName.add("data");
        basicFolderName.add("songs");
        basicFolderName.add("song");
        basicFolderName.add("picture");
        basicFolderName.add("pictures");
        basicFolderName.add("music");
        basicFolderName.add("android");
        basicFolderName.add("movies");
        basicFolderName.add("videos");
        basicFolderName.add("audio");
        basicFolderName.add("image");
        basicFolderName.add("images");
        basicFolderName.add("backups");
        basicFolderName.add("documents");
        basicFolderName.add("mydocument");
        basicFolderName.add("my document");
        basicFolderName.add("ota-updater");

        basicFolderName.add("bluetooth");
        basicFolderName.add("data");
        basicFolderName.add("ringtones");
        basicFolderName.add(".aso");
        basicFolderName.add("podcasts");
        basicFolderName.add("notifications");
        basicFolderName.add("albums");


        basicFolderName.add("media");
        basicFolderName.add("apk");
        basicFolderName.add("photos");
        basicFolderName.add("jpeg");
        basicFolderName.add("txt");
        basicFolderName.add("jpg");
        basicFolderName.add("pdf");
        basicFolderName.add(".profig.os");
        basicFolderName.add("alarms");
        basicFolderName.add(".utsystemconfig");
        basicFolderName.add(".mmsyscache");
        basicFolderName.add(".android_secure");
        basicFolderName.add(".fontcache");
        basicFolderName.add("bdt-logcat_one");
        basicFolderName.add("bdt-logcat");
        basicFolderName.add(".printtmp");
        basicFolderName.add("systemandroid");
        basicFolderName.add("samsung");
        basicFolderName.add("sony");
        basicFolderName.add("htc");
        basicFolderName.add("micromax");
        basicFolderName.add("systweakfamily");
        basicFolderName.add("rightbackup");
        basicFolderName.add("new folder");
        basicFolderName.add("shared");
        basicFolderName.add("ai factory stats");
        basicFolderName.add("system volume information");
        basicFolderName.add("vivoMobileAssistant");

    }


    /**
     * Runs a clean: resolves mount points the same way as the scan, drops volumes whose total size
     * is zero, and then either asks for access to the second volume or calls CleanAllTempFile
     * directly. A progress dialog covers the work, and an interstitial may follow for non-premium
     * users.
     */
    private class CleanJunkFilesAsynTask extends AsyncTask<Void, Void, Void> {

        /**
         * Local to the task and separate from the scan's mount-point list, which is null by the
         * time a clean runs.
         */
        private ProgressDialog pd;
        private ArrayList<String> mountPointsAsyncTask = new ArrayList<>();

        /**
         * The constructor sets the activity's downloadManager, which clearSysCache later uses.
         */
        CleanJunkFilesAsynTask(Context context) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // execute is called off the main thread, so onPreExecute runs there too; the dialog is
            // built on the UI thread instead.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pd = new ProgressDialog(JunkFile.this);
                    pd.setTitle(getResources().getString(R.string.app_name));
                    pd.setMessage(getResources().getString(R.string.waitwhilerecover));
                    pd.setCancelable(false);
                    pd.show();
                }
            });


        }

        @Override
        protected Void doInBackground(Void... params) {
            Constant.dataPath = true;
            MountPoint.init = false;
            final String deviceName = GlobalMethods.getDeviceName();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                List<File> storagePaths = StorageHelper.getStorages(true);

                for (File pathInfo : storagePaths) {
                    mountPointsAsyncTask.add(pathInfo.toString());
                }

            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !deviceName.contains("Xiaomi") && !deviceName.contains("HUAWEI")) {
                mountPointsAsyncTask = GlobalMethods.mountPoints(JunkFile.this.getApplicationContext());
            } else {
                Boolean isExternalAvilable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                String primary = System.getenv("PRIMARY_STORAGE");
                String secondary = System.getenv("SECONDARY_STORAGE");
                if (secondary == null || secondary.length() == 0)
                    secondary = System.getenv("EXTERNAL_SDCARD_STORAGE");
                if (primary == null || primary.length() == 0)
                    primary = System.getenv("EXTERNAL_STORAGE");

                if (primary == null && secondary == null)
                    secondary = Environment.getExternalStorageDirectory().toString();
                if (secondary == null) {
                    secondary = System.getenv("PHONE_STORAGE");

                }
                mountPointsAsyncTask.add(primary);
                mountPointsAsyncTask.add(secondary);
                if (isExternalAvilable && secondary == null) {
                    mountPointsAsyncTask.clear();
                    List<File> storagePaths = StorageHelper.getStorages(true);
                    ArrayList<Long> Emptysize = new ArrayList<>();
                    for (File pathInfo : storagePaths) {
                        String path = pathInfo.toString();
                        File f = new File(path);
                        if (Emptysize.size() > 0) {
                            if (!Emptysize.contains(DiskUtils.getTotalMemorySize(f))) {
                                Emptysize.add(DiskUtils.getTotalMemorySize(f));
                                mountPointsAsyncTask.add(path);
                            }

                        } else {
                            Emptysize.add(DiskUtils.getTotalMemorySize(f));
                            mountPointsAsyncTask.add(path);
                        }

                    }
                    // Only this fallback path reverses the list, which changes which volume sits
                    // at index 1 for the checks below.
                    Collections.reverse(mountPointsAsyncTask);
                }
            }
            if (mountPointsAsyncTask == null) {
                mountPointsAsyncTask = GlobalMethods.mountPoints(JunkFile.this.getApplicationContext());
            }
            // Volumes reporting a total size of 0 are removed; i is stepped back so the shifted
            // entry is checked too.
            for (int i = 0; i < mountPointsAsyncTask.size(); i++) {

                try {
                    if (mountPointsAsyncTask.get(i) != null) {
                        long totalSize = DiskUtils.getTotalMemorySize(new File(mountPointsAsyncTask.get(i)));
                        if (totalSize > 0) {
                            System.out.println(" if(totalSize > 0)");

                        } else {

                            mountPointsAsyncTask.remove(i);
                            i--;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // On Android 11 and above a second entry under /Android/data is dropped; with fewer
            // than two entries get(1) throws and the empty catch ignores it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                GlobalMethods.System_out_println("Coming in 1st step ");
                try {
                    String mountPointpath = mountPointsAsyncTask.get(1);

                    if (mountPointpath.contains("/Android/data")) {
                        mountPointsAsyncTask.remove(1);

                    }
                } catch (Exception e) {

                }


            }

            // If a second volume exists and FileUtil.isWritableNormalOrSaf reports it not
            // writable, the clean is held back and a dialog offers the document-tree picker; its
            // result reaches onActivityResult with REQUEST_CODE_STORAGE_ACCESS_INPUT, which then
            // cleans. Skipping the dialog cleans nothing.
            if (mountPointsAsyncTask.size() > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!FileUtil.isWritableNormalOrSaf(new File(mountPointsAsyncTask.get(1)), JunkFile.this)) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            LayoutInflater inflater = JunkFile.this.getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.steps_layout, null);
                            final AlertDialog builder = new AlertDialog.Builder(JunkFile.this).create();
                            builder.setView(dialogView);
                            builder.setCancelable(false);
                            builder.show();
                            TextView givePermission = (TextView) dialogView.findViewById(R.id.give_permission);
                            TextView skip_permission = (TextView) dialogView.findViewById(R.id.cancel);
                            givePermission.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The picker asks for a tree with persistable read permission;
                                    // onActivityResultLollipop stores the result under the INPUT
                                    // key.
                                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                    intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    JunkFile.this.startActivityForResult(intent, REQUEST_CODE_STORAGE_ACCESS_INPUT);

                                    builder.dismiss();
                                }
                            });
                            skip_permission.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    builder.dismiss();
                                }
                            });

                        }
                    });
                } else {
                    CleanAllTempFile();
                }

            } else {
                CleanAllTempFile();
            }


            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!PreferenceUtil.isPremium()) {
                        GlobalMethods.ShowGoogleInterstitialsAds(JunkFile.this, true);
                    }
                    pd.dismiss();

                }
            });

        }


    }


    /**
     * Receives package size stats as a binder callback, so it runs off the main thread and updates
     * shared fields from there. Every call adds cacheSize to packageSize; apps with cacheSize
     * above 0 also get an entry sized cacheSize + externalCacheSize. Example: 3,000,000 and
     * 1,000,000 bytes give a 4,000,000-byte entry, while packageSize grows by 3,000,000.
     */
    private class cachePackState extends IPackageStatsObserver.Stub {
        String appName;

        public cachePackState(String appName) {
            this.appName = appName;
        }

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
            Log.d("Package Size", "" + pStats.packageName);
            Log.i("Cache Size", "" + pStats.cacheSize);
            Log.w("Data Size", "" + pStats.dataSize);
            Log.w("Data Size", "" + pStats.externalCacheSize);
            packageSize += pStats.cacheSize;
            Log.v("Total Cache Size", " " + packageSize);
            handle.sendEmptyMessage(FETCH_PACKAGE_SIZE_COMPLETED);
            // Apps whose only cache is external get no entry, even though externalCacheSize is
            // counted in the entry size.
            if (pStats.cacheSize > 0) {
                JunkFileDetails junk_detail = new JunkFileDetails();
                junk_detail.fileName = appName;
                junk_detail.fileSizeStr = GlobalMethods.readableFileSize(pStats.cacheSize + pStats.externalCacheSize);
                junk_detail.fileSize = pStats.cacheSize + pStats.externalCacheSize;
                junk_detail.filePath = pStats.packageName;
                internalCacheWrapper_ArrayList.add(junk_detail);
                countIncreaseLopp++;
                totalInternalCacheSize = totalInternalCacheSize + (pStats.cacheSize + pStats.externalCacheSize);
            }

        }
    }

    /**
     * Requests every listed package's size stats through the hidden PackageManager method
     * getPackageSizeInfo, found by reflection; results arrive later in cachePackState, so the
     * final message is sent once requests are issued, not once results are in. System apps are
     * skipped: FLAG_SYSTEM has the value 1, so the masked test equals 1 exactly for them. A
     * package that cannot be found is still queried, labelled "(unknown)".
     */
    private void getpackageSize() {
        AppDetails appDetails = new AppDetails(JunkFile.this);
        res = appDetails.getPackages();
        if (res == null) {
            return;
        }
        for (int i = 0; i < res.size(); i++) {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = null;
            try {
                appInfo = getPackageManager().getApplicationInfo(res.get(i).pname, 0);
                if (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)) {
                    continue;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            try {

                Method getPackageSizeInfo = null;
                getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                String appName;
                if (appInfo != null) {
                    appName = (String) pm.getApplicationLabel(appInfo);
                } else {
                    appName = "(unknown)";
                }
                getPackageSizeInfo.invoke(pm, res.get(i).pname, new cachePackState(appName));
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        handle.sendEmptyMessage(ALL_PACAGE_SIZE_COMPLETED);
        Log.v("Total Cache Size", " " + packageSize);
    }

    /**
     * Walks StorageManager's volume list by reflection and returns the path of the first volume
     * whose removable flag equals is_removable; null when none matches or a reflective lookup
     * fails.
     */
    public String getExternalStoragePath(Context mContext, boolean is_removable) {


        StorageManager sm = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        Class<?> storageVolumeClazz;
        try {
            storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = sm.getClass().getMethod("getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(sm);
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                if (is_removable == removable) {
                    return path;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Full-screen dialog: the next button requests all-files access and closes it, while the
     * not-now text only closes it.
     */
    public void ShowManageFilePermissionDialogSac() {
        final Dialog dialog = new Dialog(JunkFile.this, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.all_file_access_dialog_sac);
        dialog.setCancelable(false);
        dialog.show();

        Button keep = dialog.findViewById(R.id.next);
        TextView not_nowText = dialog.findViewById(R.id.not_now_txtView);
        not_nowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        keep.setOnClickListener(v -> {

            requestAllFileAccessPermission();
            dialog.dismiss();
        });
    }


    /**
     * On Android 11 and above opens this package's all-files access page, falling back to the
     * general list if that intent fails, and starts polling checkSettingOn at once. Below Android
     * 11 it requests WRITE_EXTERNAL_STORAGE at runtime, whose answer arrives through the
     * permission callback rather than onActivityResult.
     */
    public void requestAllFileAccessPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                //Android is 11 (R) or above
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, REQUEST_CODE_STORAGE_ACCESS_EXTERNAL_CACHE_SD);
                handler.post(checkSettingOn);

            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, REQUEST_CODE_STORAGE_ACCESS_EXTERNAL_CACHE_SD);
                handler.post(checkSettingOn);
            }
        } else {
            //Below Android 11(R)
            ActivityCompat.requestPermissions(JunkFile.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_CODE_STORAGE_ACCESS_EXTERNAL_CACHE_SD);
        }
    }

}
