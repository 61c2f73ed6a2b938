/*
 * Runs a malware scan as an Android service and reports progress to bound clients, to local
 * broadcasts and to a notification. onCreate posts the notification, starts a once-per-second
 * elapsed-time tick and schedules a timer task that waits for onStartCommand to set the scan type,
 * then calls fillArray on the timer thread. In a deep scan, fillArray walks each mount point
 * twice: once to check files against EICAR test-file sizes, names and MD5 values, and once to
 * collect candidate APK files, which StartScanFromSDcard turns into app entries. StartScan then
 * appends launchable installed packages, fillScanArr picks what to scan, and isMalicious checks
 * each entry through sProcess lookups. Every scan loop polls the static isRunning flag, which
 * onDestroy clears before it saves results and history.
 */
package com.cyleto.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyleto.Utils.DateUtils;
import com.cyleto.Utils.FileValidator;
import com.cyleto.Utils.GetMountPoints;
import com.cyleto.Utils.InternalOperations;
import com.cyleto.androidantimalware.SProcess;
import com.cyleto.androidantimalware.Scanner;
import com.cyleto.androidantimalware.StartScanFrag;
import com.cyleto.androidantimalware.TabsFragment;
import com.cyleto.androidantimalware.UILApplication;
import com.cyleto.data.model.AppInfo;
import com.cyleto.data.model.Constants;
import com.cyleto.data.model.Global;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.cleaner.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.jar.Attributes;

/**
 * One instance holds all scan state in fields, and the main-thread handlers and the launchTimer
 * thread that runs fillArray both read and write them.
 */
public class ScannerService extends Service {

    /**
     * These are the Message.what values IncomingHandler acts on; MSG_SET_STRING_VALUE is also the
     * what of every update that sendMessageToUI sends out.
     */
    public static final int MSG_REGISTER_CLIENT = 1;
    public static final int MSG_UNREGISTER_CLIENT = 2;
    public static final int MSG_SET_INT_VALUE = 3;
    public static final int MSG_SET_STRING_VALUE = 4;
    /**
     * Set in onCreate and used again in onDestroy to send the final update broadcast.
     */
    private static LocalBroadcastManager broadcaster;
    public static String mt;
    /**
     * isRunning is true from the end of onCreate until onDestroy, and every scan loop returns
     * early once it reads false; isProgressShown is set in onCreate and cleared when StartScan
     * begins.
     */
    public static boolean isRunning, isProgressShown;
    /**
     * Assigned in onCreate and onStart and returned by getServiceObject, so other code can reach
     * the running instance.
     */
    private static ScannerService scannerServiceStop = null;
    private ResultReceiver rec;
    private NotificationManager mNotifyManager;
    private Notification.Builder notificationbuilder;
    private NotificationCompat.Builder compatnotificationbuilder;
    /**
     * Entries selected by fillScanArr from the application-wide infoList; isMalicious walks it
     * using fileCount as the index.
     */
    private ArrayList<AppInfo> scaningInfo = new ArrayList<>();
    /**
     * Keyed by absolute path, so a file reached twice during the storage walk is stored once;
     * created in fillArray and filled only during a deep scan.
     */
    private HashMap<String, File> allScanningFiles;
    private NotificationCompat.Builder build;
    /**
     * Set in onDestroy; it is the only other way, besides a scan type arriving, for the launch
     * task's wait loop to end.
     */
    volatile boolean onDestroy = false;
    CharSequence text = "Started";
    PackageManager pm;
    /**
     * timeSwapBuff stays 0 in the shown code, so updatedTime equals the time elapsed since
     * startTime.
     */
    long timeInMilliseconds = 0L, timeSwapBuff = 0L, updatedTime = 0L;
    private long startTime = 0;
    /**
     * Built with the no-argument constructor while the service is being created, so it posts to
     * the main looper and the timer tick runs on the main thread.
     */
    private Handler customHandler = new Handler();
    private GetMountPoints getMountPoints;
    /**
     * -1 means no scan type has arrived yet; onStartCommand sets it, and the launch task maps 0 to
     * a quick scan and 1 to a deep scan.
     */
    private volatile int typeOfScan = -1;
    private ArrayList<File> mountPoints = null;
    private Timer timer = new Timer();
    private List<String> staticPkg = new ArrayList<>();
    private FileValidator validator;
    /**
     * fileCount has three uses: getListFiles counts storage files with it, isMalicious resets it
     * and uses it as its index, and onDestroy stores it as the files count. maliciousCount
     * accumulates across both stages.
     */
    int fileCount = 0, maliciousCount = 0;
    private Timer launchTimer = new Timer();
    private int incrementby = 1;
    /**
     * Messengers of bound clients, added and removed through IncomingHandler; sendMessageToUI
     * drops any client whose send fails.
     */
    ArrayList<Messenger> mClients = new ArrayList<>();
    int mValue = 0;
    final Messenger mMessenger = new Messenger(new IncomingHandler());
    String TAG = "ScannerService";
    /**
     * Holds the last fileCount reached in getListFiles, so later progress messages can add the
     * number of storage files already walked.
     */
    int ScanEicarFilesCount = 0;
    /**
     * Every finding from both the storage walk and the app checks; onDestroy serializes it and
     * builds the history text from it.
     */
    private ArrayList<AppInfo> maliciousArr = new ArrayList<>();
    String path = "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp <####>";
    /**
     * Counts the debug mount-point toasts; it is only changed in runnables posted to the main
     * thread.
     */
    int i = 0;
    /**
     * Last formatted elapsed time, which is reused as the duration when onDestroy writes the
     * history record.
     */
    String timeStr = "";
    /**
     * Elapsed-time tick: it formats minutes and zero-padded seconds, sends only that text to
     * clients and reposts itself every second until onDestroy removes it.
     */
    private Runnable updateTimerThread = new Runnable() {

        @Override
        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            updatedTime = timeSwapBuff + timeInMilliseconds;

            // Example: an updatedTime of 125000 ms gives 125 secs, so mins is 2 and secs is 5, and
            // the text becomes "2:05".
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;

            timeStr = mins + ":" + String.format("%02d", secs);

            // The zero counts are left out of the bundle by sendMessageToUI, but coverIndex 0
            // still passes its >= 0 test, so each tick also carries COVERINDEX 0.
            sendMessageToUI(false, false, timeStr, 0, 0, 0, 0, "");

            customHandler.postDelayed(this, 1000);
        }

    };

    /**
     * Clients bind to get the messenger, then send MSG_REGISTER_CLIENT with replyTo set so that
     * they receive updates.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    /**
     * Builds one bundle per client and sends it as a MSG_SET_STRING_VALUE message. An unbind
     * message carries only the UNBIND flag. Otherwise each key is added only when its value is
     * meaningful: cover when true, timer when non-empty, and counts and percent when positive. The
     * cover index is added when it is 0 or more, and the app name is always added.
     */
    private void sendMessageToUI(boolean is_Unbind, boolean isSetCover, String timertxt, int percent, int malcount, int filesccount, int coverIndex, String appName) {
        for (int i = mClients.size() - 1; i >= 0; i--) {
            try {
                Bundle mBundle = new Bundle();
                if (is_Unbind) {
                    // Receivers can treat a bundle with UNBIND as the end of the scan, since this
                    // branch puts nothing else in it.
                    mBundle.putBoolean(Constants.IntentValues.UNBIND.name(), is_Unbind);

                } else {
                    if (isSetCover) {
                        mBundle.putBoolean(Constants.IntentValues.SETCOVER.name(), isSetCover);
                    }
                    if (!TextUtils.isEmpty(timertxt)) {
                        mBundle.putString(Constants.IntentValues.SCANNINGTIMER.name(), timertxt);
                    }
                    if (malcount > 0) {
                        mBundle.putInt(Constants.IntentValues.MALWARECOUNT.name(), malcount);
                    }
                    if (percent > 0) {
                        mBundle.putInt(Constants.IntentValues.PERCENTAGE.name(), percent);
                    }
                    if (coverIndex >= 0) {
                        mBundle.putInt(Constants.IntentValues.COVERINDEX.name(), coverIndex);
                    }
                    if (filesccount > 0) {
                        mBundle.putInt(Constants.IntentValues.FILESCOUNT.name(), filesccount);
                    }
                    // Put unconditionally, so a timer tick sends an empty app name and callers
                    // that pass null send a null value.
                    mBundle.putString(Constants.IntentValues.APPNAME.name(), appName);

                }
                // Message.obtain reuses pooled messages; a new one is taken on each pass because a
                // message cannot be sent to several clients.
                Message mMessage = Message.obtain(null, MSG_SET_STRING_VALUE);
                mMessage.setData(mBundle);
                mClients.get(i).send(mMessage);
            } catch (RemoteException e) {

                // The client is dead. Remove it from the list;
                // we are going through the list from back to front
                // so this is safe to do inside the loop.
                mClients.remove(i);
            }
        }

    }

    /**
     * Fills staticPkg with a fixed set of package names; onCreate calls it once, so a second call
     * would add duplicates.
     */
    void createStaticList() {
        staticPkg.add("com.mdl.facewin");
        staticPkg.add("com.a3ceasy.repair");
        staticPkg.add("com.magentafactory.shangui");
        staticPkg.add("cn.lolo.live");
        staticPkg.add("com.shopapp");
        staticPkg.add("com.Playtap.CardDungeon");
        staticPkg.add("com.lm.kof.dx.UC");
        staticPkg.add("net.qihoo.launcher.widget.clockweather");
        staticPkg.add("com.fbnovels.app");
        staticPkg.add("com.tencent.tmgp.lytxfsdj.fs");
        staticPkg.add("com.qdcwp.zxkrlb");
        staticPkg.add("com.erdj.app.kuailai_cus");
        staticPkg.add("com.jmst.jmstmediaowner");
        staticPkg.add("org.cstec.csuserinpublic");
        staticPkg.add("net.kairosoft.android.noodle_ja");
        staticPkg.add("com.nhmhnomlmjmjjmjm.tt");
        staticPkg.add("io.dcloud.H532657C5");
        staticPkg.add("com.yiihuu.app");
        staticPkg.add("com.Ku8Player.app");
        staticPkg.add("com.TVvideo.douyin");

    }

    /**
     * Returns the instance recorded in onCreate or onStart, or null before either has run in this
     * process.
     */
    public static ScannerService getServiceObject() {
        return scannerServiceStop;
    }

    /**
     * onStart is the older start callback; the platform's default onStartCommand calls it, so this
     * hook runs only when onStartCommand falls back to super for a null intent.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        scannerServiceStop = ScannerService.this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // onCreate must finish its setup before the timer task can leave its wait loop, because
        // onStartCommand, which sets typeOfScan, is only delivered after onCreate returns.
        createStaticList();
        broadcaster = LocalBroadcastManager.getInstance(this);
        // Two "progress" broadcasts go out: this one with scan_started, and then the one from
        // displayProgress with progress set to true.
        Intent intent = new Intent("progress");
        intent.putExtra("scan_started", true);
        LocalBroadcastManager.getInstance(ScannerService.this).sendBroadcast(intent);
        isProgressShown = true;
        displayProgress(this);
        PreferenceUtil.setIsRunning(true);
        scannerServiceStop = ScannerService.this;
        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, TabsFragment.class);
        notificationIntent.setAction(getString(R.string.notification_action));

        // SINGLE_TOP together with BROUGHT_TO_FRONT makes tapping the notification reuse a running
        // instance of the target instead of stacking a new one.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= 31) {// Android 12 and later require an explicit mutability flag
            pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // The notification title depends on whether the scan was started by a schedule; the same
        // builder is later updated in place with counts and the final result.
        showNotification(pendingIntent, PreferenceUtil.getIsScheduled() ? getString(R.string.notification_schedule_started) : getString(R.string.notification_title_aam), getString(R.string.notification_content));

        // startTime is taken here, so the displayed elapsed time counts from service creation and
        // includes the wait for the scan type.
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);

        // Deletes the malware list saved by an earlier run, so the list onDestroy saves holds only
        // this run's findings.
        Global.deleteSerializeFile(getApplicationContext(), Constants.SerializeFileName.SAVEMALWARES.name());
        // The scan runs on the Timer's background thread with a delay of 0, which keeps file
        // walking and package queries off the main thread.
        launchTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Wait until onStartCommand has delivered the scan type, or the service is destroyed
                while (typeOfScan == -1 && !onDestroy) {

                }
                // The no-argument updateNotification is empty, so nothing changes in the
                // notification at this point.
                updateNotification();
                // Any value other than 0 or 1, including -1 left after onDestroy ended the wait,
                // skips the scan.
                switch (typeOfScan) {
                    case 0:
                        fillArray(false);
                        break;
                    case 1:
                        fillArray(true);
                        break;
                    default:
                        break;
                }

            }
        }, 0);

        // Set after the task is scheduled; the task cannot proceed before onStartCommand runs,
        // which is after onCreate returns, so it sees true.
        isRunning = true;
        // Tells the scan screen that a scan began; onDestroy sends the matching update with the
        // malware count.
        Intent progressIntent = new Intent("com.dalsafen.ScanFragment.Update");
        progressIntent.putExtra("scan_started", true);
        broadcaster.sendBroadcast(progressIntent);

    }

    /**
     * START_REDELIVER_INTENT has the intent delivered again if the process is killed, so the scan
     * type comes back on restart. A missing extra falls back to the saved scan type.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            typeOfScan = intent.getIntExtra(Constants.IntentValues.SCANTYPE.name(), PreferenceUtil.getScanType());
            // Receiver fetched from the application object at start; onDestroy fetches it again
            // before sending the stop result.
            rec = UILApplication.getInstance().getResultReceiverObj();
            return START_REDELIVER_INTENT;
        } else {
            // With a null intent typeOfScan stays -1, so the launch task keeps waiting until
            // onDestroy sets its flag and then runs neither scan.
            return super.onStartCommand(intent, flags, startId);
        }
    }

    /**
     * Sends a "progress" broadcast with progress=true; dismissProgress sends the same action with
     * false, so receivers only read the boolean.
     */
    public static void displayProgress(Context context) {
        Intent intent = new Intent("progress");
        intent.putExtra("progress", true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void dismissProgress(Context context) {
        Intent intent = new Intent("progress");
        intent.putExtra("progress", false);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Runs the whole scan on the timer thread. In a deep scan it walks each mount point; in either
     * mode it then builds storage entries, scans apps, and finally sends the unbind message and
     * calls stopSelf when the app stage finishes. It returns early, without stopping the service,
     * on a thread interrupt, a cleared isRunning or an INTERRUPTED storage stage.
     */
    private void fillArray(boolean isDeepScan) {
        pm = getPackageManager();

        mountPoints = new ArrayList<>();
        getMountPoints = new GetMountPoints();
        validator = new FileValidator();
        allScanningFiles = new HashMap<>();
        // In a quick scan mountPoints stays an empty list, so the loop body never runs and
        // allScanningFiles stays empty.
        if (isDeepScan)
            mountPoints = getMountPoints.returnAllMountPoints(ScannerService.this);
        for (final File mountPoint : mountPoints) {
            // Thread.interrupted clears the flag as it reads it, so an interrupt is seen here once
            // and then consumed.
            if (Thread.interrupted())
                return;
            // Toast must be shown from the main looper, so the debug message is posted there
            // instead of being shown from the timer thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (Constants.IsDebug) {
                        Toast.makeText(UILApplication.getInstance().getApplicationContext(), "Mount Points- at index " + i + " path " + mountPoint.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    }
                    i++;
                }
            });
            // One AppInfo per mount point, passed to getListFiles only as scratch space that
            // isWhitelistFile overwrites.
            AppInfo appInfo = new AppInfo();
            if (isDeepScan) {
                // The EICAR walk runs only when mountPoint.length() is positive; the APK
                // collection below runs regardless.
                if (mountPoint.length() > 0)
                    getListFiles(mountPoint, appInfo);

                getAllApkFilesFromStorage(mountPoint);

            }
            if (!isRunning) {
                return;
            }
        }
        try {
            // The order matters: StartScanFromSDcard clears infoList and adds the storage entries,
            // and StartScan then appends the installed packages before choosing what to scan.
            Scanner.ERROR_CODE errorCode = StartScanFromSDcard();
            switch (errorCode) {
                case SUCCESS:
                    if (!isRunning) {
                        return;
                    }
                    errorCode = StartScan(isDeepScan);
                    switch (errorCode) {
                        case SUCCESS:
                            Global.log("Scan is Success");
                            // All three app-stage outcomes end the same way, with an unbind
                            // message to clients and stopSelf, which leads to onDestroy, where
                            // results are saved.
                            sendMessageToUI(true, false, "", 0, 0, 0, 0, "");
                            stopSelf();
                            break;
                        case MALICIOUS:
                            Global.log("Scan have malicious");
                            sendMessageToUI(true, false, "", 0, 0, 0, 0, "");
                            stopSelf();
                            break;
                        case INTERRUPTED:
                            Global.log("Scan is interrupt");
                            sendMessageToUI(true, false, "", 0, 0, 0, 0, "");
                            stopSelf();
                            break;
                    }
                    break;
                // An interrupted storage stage returns without the unbind message or stopSelf.
                case INTERRUPTED:

                    return;
            }
        } catch (IOException e) {
            Global.log(getClass().getSimpleName() + "  Exception " + e.getMessage());
            e.printStackTrace();
        }
        // Clears any pending interrupt status of the timer thread after the scan.
        Thread.interrupted();
    }

    /**
     * The no-argument version does nothing; the scan loop calls the three-argument overload to
     * change the notification.
     */
    private void updateNotification() {
    }

    /**
     * Copies entries from infoList into scaningInfo. Installed packages are always copied, and
     * storage APK entries only when isDeepScan is set. It returns INTERRUPTED as soon as isRunning
     * reads false, leaving whatever was already copied, and SUCCESS after the last entry.
     */
    public Scanner.ERROR_CODE fillScanArr(boolean isDeepScan) {

        int size = UILApplication.getInstance().infoList.size();
        // Installed apps are always scanned; APK files from storage only in a deep scan
        for (int i = 0; i < size; i++) {
            if (isRunning) {
                if (UILApplication.getInstance().infoList.get(i).isApk) {
                    if (isDeepScan) {
                        try {
                            if (UILApplication.getInstance().infoList.get(i).appName.contains("Read Scanner")) {
                                System.out.println("malware found");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (Constants.IsDebug) {
                                Log.e("TAG", "StartScan Exception : " + e.getMessage());
                            }
                        }
                        scaningInfo.add(UILApplication.getInstance().infoList.get(i));

                    }

                } else {
                    scaningInfo.add(UILApplication.getInstance().infoList.get(i));
                }
            } else {
                // Any earlier additions stay in scaningInfo, because only the return value tells
                // callers to stop.
                return Scanner.ERROR_CODE.INTERRUPTED;
            }
        }
        return Scanner.ERROR_CODE.SUCCESS;
    }

    /*
     * Reads the installed packages with "pm list packages",
     * adds the launchable ones to the app list
     * and then scans the collected entries.
     *
     * */
    public Scanner.ERROR_CODE StartScan(boolean isDeepScan) {
        // Hides the preparation indicator, since entries start being scanned from here on.
        dismissProgress(this);
        isProgressShown = false;
        List<AppInfo> list = new ArrayList<>();
        Process process;
        BufferedReader br = null;
        try {
            Global.log(" ==================== SCAN STARTED ====================  ");
            // The output has one line per package in the form "package:<name>", and the loop reads
            // it line by line until the stream ends.
            process = Runtime.getRuntime().exec("pm list packages");
            br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                // An interrupt during listing requests INTERRUPTED, but the finally block below
                // can return a different value when any packages were already collected.
                if (Thread.interrupted())
                    return Scanner.ERROR_CODE.INTERRUPTED;

                AppInfo info = new AppInfo();

                // Example: the line "package:com.example.app" gives "com.example.app", the text
                // after the first colon.
                String pname = line.substring(line.indexOf(':') + 1);
                // The flag value decides which fields of packageInfo are filled; the loop later
                // reads requestedPermissions and signatures, and a null signatures array leaves
                // signature null.
                PackageInfo packageInfo = pm.getPackageInfo(pname, 4160);
                // Packages without a launcher intent, or whose intent does not resolve to an
                // activity, are skipped, so only launchable apps are added.
                Intent resolveIntent = pm.getLaunchIntentForPackage(packageInfo.applicationInfo.packageName);
                if (resolveIntent == null) {
                    continue;
                }
                Global.log("Package found:%s, Started to scan it", pname);
                ResolveInfo resolveInfo = pm.resolveActivity(resolveIntent, 0);
                if (resolveInfo == null) {
                    Global.log("Package found:%s, ERROR - Resolve Info NOT found", pname);
                    continue;
                }

                try {
                    if (info.appName.contains("Read Scanner")) {
                        System.out.println("malware found");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (Constants.IsDebug) {
                        Log.e("TAG", "StartScan Exception : " + e.getMessage());
                    }
                }
                info.isMalicious = false;
                info.version = packageInfo.versionName;
                // Marks the entry as an installed package, so fillScanArr always includes it and
                // isMalicious does not check that its file exists.
                info.isApk = false;
                info.sourceDir = packageInfo.applicationInfo.sourceDir;
                info.setMalwareFilePath(packageInfo.applicationInfo.sourceDir);
                info.pn = pname;
                try {
                    // A failure to load the label is logged and the entry is still added, with
                    // appName left at its default.
                    info.appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
                } catch (Exception e) {
                    Global.log(getClass().getSimpleName() + "  Exception " + e.getMessage());
                    e.printStackTrace();
                }
                info.permissions = packageInfo.requestedPermissions;
                Signature[] signatures = packageInfo.signatures;
                // returnSignature turns the certificate array into the value stored on the entry;
                // a package without signatures keeps null.
                info.signature = signatures == null ? null : UILApplication.getInstance().sProcess.returnSignature(signatures);
                list.add(info);
            }
            // Waits for the listing process to exit before the collected entries are used.
            process.waitFor();

        } catch (Exception e) {
            Global.log(getClass().getSimpleName() + "  Exception " + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                if (br != null)
                    br.close();
            } catch (IOException e) {
                Global.log(getClass().getSimpleName() + "  Exception " + e.getMessage());
                e.printStackTrace();
            }
            // A return inside finally replaces any value returned or exception thrown in the try
            // block, so whenever list is non-empty the result comes from here.
            if (list.size() > 0) {
                try {
                    // Appended after the storage APK entries that StartScanFromSDcard put in
                    // infoList, and the combined list is saved under APPSINFO.
                    UILApplication.getInstance().infoList.addAll(list);
                    Global.saveObj(UILApplication.getInstance().getApplicationContext(), Constants.SerializeFileName.APPSINFO.name(), UILApplication.getInstance().infoList);
                    // Sends the cover flag, with all counts left out, before per-entry progress
                    // starts.
                    sendMessageToUI(false, true, null, 0, 0, 0, 0, "");
                    switch (fillScanArr(isDeepScan)) {
                        case SUCCESS:
                            // Scans the selected entries and passes the result on as MALICIOUS,
                            // SUCCESS or INTERRUPTED.
                            return isMalicious();


                        case INTERRUPTED:
                            return Scanner.ERROR_CODE.INTERRUPTED;

                        default:
                            return Scanner.ERROR_CODE.INTERRUPTED;
                    }
                } catch (IOException e) {
                    Global.log(getClass().getSimpleName() + "  Exception " + e.getMessage());
                    e.printStackTrace();

                    // If saving fails, infoList is replaced by the installed packages alone,
                    // dropping the storage entries, and those are scanned.
                    UILApplication.getInstance().infoList = list;
                    sendMessageToUI(false, true, null, 0, 0, 0, 0, "");
                    if (fillScanArr(isDeepScan) != Scanner.ERROR_CODE.SUCCESS)
                        return Scanner.ERROR_CODE.INTERRUPTED;

                }
            }

        }
        // Reached when no package was collected, or after the save-failure path selected entries
        // successfully; isMalicious then scans whatever scaningInfo holds.
        return isMalicious();
    }

    /**
     * Reads the "SHA1-Digest" attribute from a manifest attribute set, returning null when it is
     * absent or when reading it throws.
     */
    private String getSha1Digest(Attributes atts) {
        String dig = null;
        try {
            dig = atts.getValue("SHA1-Digest");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dig;
    }

    /**
     * Walks scaningInfo by fileCount and advances it on every path, either directly or inside
     * fillMaliciousArr. An entry is flagged when sProcess matches the hash of its whole file, or
     * when both its classes.dex and its resources.arsc lookups return a cursor. Entries that
     * skipRecord reports are passed over with a progress update. It returns INTERRUPTED when
     * isRunning clears, and otherwise MALICIOUS or SUCCESS depending on the total maliciousCount.
     */
    private Scanner.ERROR_CODE isMalicious() {
        // Resets the counter that getListFiles used for storage files, so from here on it is the
        // index into scaningInfo.
        fileCount = 0;
        int arSize = scaningInfo.size();
        while (fileCount < arSize) {
            // In a quick scan, storage APK entries are passed over without a progress message;
            // fillScanArr already leaves them out in that mode.
            if (typeOfScan == 0 && scaningInfo.get(fileCount).isApk) {
                fileCount++;
                continue;
            }
            if (!isRunning()) {
                return Scanner.ERROR_CODE.INTERRUPTED;
            }
            // The notification shows the current index and the running malware total, which
            // includes EICAR findings from the storage walk.
            updateNotification(true, null, getString(R.string.scanningmalwarecount_notification, fileCount, maliciousCount));
            if (scaningInfo.get(fileCount).isApk) {
                // A storage APK removed since it was collected is skipped without a progress
                // message; installed packages are not checked this way.
                if (!new File(scaningInfo.get(fileCount).sourceDir).exists()) {
                    fileCount++;
                    continue;
                }
            }
            Log.e("scanner service", "Jordan Step 4  App dir not exist = ");

            if (UILApplication.getInstance().db.skipRecord(scaningInfo.get(fileCount).pn, scaningInfo.get(fileCount).appName)) {
                // Progress for skipped records uses fileCount + 1 as the files count, without the
                // storage-file offset that the other branches add.
                sendMessageToUI(false, false, null, getPercentLvl(arSize, fileCount), maliciousCount, fileCount + 1, fileCount, scaningInfo.get(fileCount).appName);
                fileCount++;
                continue;
            }

            // The hash is computed once for the check and again for the type lookup; both calls
            // read the entry's file at sourceDir.
            if (UILApplication.getInstance().sProcess.isMalicious(SProcess.getSha1Hex(scaningInfo.get(fileCount).sourceDir))) {
                fillMaliciousArr(arSize, UILApplication.getInstance().sProcess.getMalwareType(SProcess.getSha1Hex(scaningInfo.get(fileCount).sourceDir)));
            } else if (UILApplication.getInstance().sProcess.isMaliciousSha1(scaningInfo.get(fileCount).sourceDir, "classes.dex") != null) {//classes.dex if Malicious
                // A classes.dex match alone is not enough; a null result for resources.arsc counts
                // the entry as clean and moves on.
                Cursor rs = UILApplication.getInstance().sProcess.isMaliciousSha1(scaningInfo.get(fileCount).sourceDir, "resources.arsc");
                if (rs == null) {
                    sendMessageToUI(false, false, null, getPercentLvl(arSize, fileCount), maliciousCount, fileCount + 1, fileCount, scaningInfo.get(fileCount).appName);
                    fileCount++;
                    continue;
                }
                rs.moveToPosition(0);
                // The malware type comes from the "mt" column of the first row of the
                // resources.arsc result.
                fillMaliciousArr(arSize, rs.getString(rs.getColumnIndex("mt")));

            } else {
                // Example: after 30 storage files and at index 4, the files count sent is (30 + 1)
                // + 4 = 35.
                sendMessageToUI(false, false, null, getPercentLvl(arSize, fileCount), maliciousCount, ((ScanEicarFilesCount + 1) + fileCount), fileCount, scaningInfo.get(fileCount).appName);
                fileCount++;
            }
        }
        Global.log(" ==================== SCAN COMPLETED ====================  ");
        if (maliciousCount > 0) {
            return Scanner.ERROR_CODE.MALICIOUS;
        } else {
            return Scanner.ERROR_CODE.SUCCESS;
        }

    }

    /**
     * Records the entry at fileCount as malicious with type mt, both in scaningInfo and in the
     * first infoList entry with the same sourceDir. It then adds the entry to maliciousArr, counts
     * it, sends progress and advances fileCount. If anything in the try block throws, only a log
     * entry is written and fileCount is not advanced.
     */
    private void fillMaliciousArr(int arSize, String mt) {
        try {
            scaningInfo.get(fileCount).isMalicious = true;
            scaningInfo.get(fileCount).mt = mt;
            for (int i = 0; i < UILApplication.getInstance().infoList.size(); i++) {
                // The first infoList entry whose sourceDir matches is updated and the search
                // stops, so a later duplicate path keeps its old flags.
                if (UILApplication.getInstance().infoList.get(i).sourceDir.equals(scaningInfo.get(fileCount).sourceDir)) {
                    UILApplication.getInstance().infoList.get(i).isMalicious = true;
                    UILApplication.getInstance().infoList.get(i).mt = mt;
                    break;
                }
            }
            try {
                if (scaningInfo.get(fileCount).appName.contains("Read Scanner")) {
                    System.out.println("malware found");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG", "StartScan: " + e.getMessage());
            }
            maliciousArr.add(scaningInfo.get(fileCount));
            maliciousCount++;
            sendMessageToUI(false, false, null, getPercentLvl(arSize, fileCount), maliciousCount, ((ScanEicarFilesCount + 1) + fileCount), fileCount, scaningInfo.get(fileCount).appName);

            // Advancing here is what lets isMalicious go on to the next entry after a finding.
            fileCount++;
        } catch (Exception e) {
            e.printStackTrace();
            Global.DbLog("Ui update exception " + e.getMessage());
        }

    }

    /**
     * Example: total 40 and cur 9 give 100 * 10 / 40 = 25; integer division rounds down.
     * isMalicious calls this only inside its loop, so total is at least 1 there.
     */
    private int getPercentLvl(int total, int cur) {
        return (100 * (cur + 1)) / (total);
    }

    /**
     * Recursively collects files under dirs into allScanningFiles. Directories are descended,
     * names starting with "Folder" or "folder" are skipped, and any other file is kept when either
     * FileValidator or ApkParser accepts it. An exception at one level is logged and ends that
     * level's loop only. It returns at once when isRunning clears.
     */
    private void getAllApkFilesFromStorage(File dirs) {
        try {
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (Constants.IsDebug) {
                        Toast.makeText(ScannerService.this, "Scanner service : getAllApkFilesFromStorage method", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // listFiles returns null for unreadable paths or non-directories, in which case
            // nothing is added.
            File listFile[] = dirs.listFiles();
            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {
                    if (!isRunning) {
                        return;
                    }
                    if (listFile[i].getName().startsWith("(/data/app/")) {
                        Global.log(String.format("\tExclude folder/file name:\t%s", listFile[i]));
                        continue;
                    }
                    if (listFile[i].isDirectory()) {

                        getAllApkFilesFromStorage(listFile[i]);
                    } else if (listFile[i].getName().startsWith("Folder") || listFile[i].getName().startsWith("folder")) {
                        // skipped
                    } else {
                        boolean isValid = true;
                        try {
                            // isValid stays true when ApkParser throws, so a file it could not
                            // read is kept.
                            isValid = ApkParser.isValidApk(listFile[i].getAbsolutePath());
                        } catch (IOException e) {
                            Global.log(getClass().getSimpleName() + "  Exception " + e.getMessage());
                            e.printStackTrace();
                        }
                        // A file is dropped only when both checks reject it.
                        if (!validator.validate(listFile[i].getAbsolutePath()) && !isValid) {
                            if (Constants.IsDebug) {
                                Global.log(String.format("\tImage Invalid Scanned:\t%s", listFile[i]));
                            }
                            continue;
                        } else {
                            if (Constants.IsDebug) {
                                Global.log(String.format("\tApk Valid Scanned:\t%s", listFile[i]));
                            }
                            allScanningFiles.put(listFile[i].getAbsolutePath(), listFile[i]);
                        }

                    }
                }
            }
        } catch (Exception e) {
            Global.log(getClass().getSimpleName() + "  Exception " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Snapshot of the sourceDir of every entry currently in infoList, used to skip files that
     * already have an entry.
     */
    private ArrayList<String> tempSDInfo() {
        ArrayList<String> temp = new ArrayList<>();
        for (int i = 0; i < UILApplication.getInstance().infoList.size(); i++) {
            temp.add(UILApplication.getInstance().infoList.get(i).sourceDir);
        }
        return temp;
    }

    /**
     * Returns the label of an APK file that is not installed, or null when the archive cannot be
     * parsed or the label fails to load.
     */
    private final String apkName(String apkPath) {
        final PackageManager pm = getPackageManager();
        final PackageInfo pi = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);

        String apkName = null;
        if (pi != null) {
            final ApplicationInfo ai = pi.applicationInfo;
            if (Build.VERSION.SDK_INT >= 8) {
                // Pointing both source dirs at the archive lets loadLabel read the label from the
                // APK's own resources.
                ai.sourceDir = apkPath;
                ai.publicSourceDir = apkPath;
            }
            try {
                apkName = ai.loadLabel(getPackageManager()).toString();
            } catch (Exception e) {
                Global.log("apkName() load icon exception " + e.getMessage());
                Global.log(getClass().getSimpleName() + "  Exception " + e.getMessage());
                e.printStackTrace();
            }
        }

        return apkName;
    }

    /*
     * Builds app entries for the files collected from storage
     * in allScanningFiles and adds them to the app list.
     *
     * */
    public Scanner.ERROR_CODE StartScanFromSDcard() throws IOException {

        // Turns each collected storage file into an app entry in infoList after clearing the list.
        // Files that do not parse as packages get names taken from their path. Parsed packages
        // without a launcher intent get a package name and label. Launchable packages whose intent
        // resolves also get version, permissions and signature. Launchable packages that do not
        // resolve are left out. It returns INTERRUPTED when isRunning clears and SUCCESS
        // otherwise, including when nothing was collected.
        UILApplication.getInstance().infoList.clear();
        ArrayList<String> alreadyAvailableFileNames = tempSDInfo();
        if (allScanningFiles.size() > 0) {

            // A raw iterator over the map's entries; iteration order follows the HashMap, not the
            // walk order.
            Iterator it = allScanningFiles.entrySet().iterator();
            PackageManager pm = getPackageManager();

            while (it.hasNext()) {

                try {
                    if (!isRunning) {
                        return Scanner.ERROR_CODE.INTERRUPTED;
                    }
                    Map.Entry pair = (Map.Entry) it.next();

                    AppInfo info = new AppInfo();
                    PackageInfo packageInfo = null;


                    try {
                        // String.valueOf on the stored File gives its path, which is compared with
                        // the sourceDir snapshot to skip files already listed.
                        String apkPath = String.valueOf(allScanningFiles.get(pair.getKey()));
                        if (alreadyAvailableFileNames.contains(apkPath)) {
                            continue;
                        }
                        Global.log(pair.getKey() + " = " + pair.getValue());

                    } catch (Exception e) {
                        Global.log("Exception in fromsdcard string value of  " + e.getMessage());
                        Global.log(getClass().getSimpleName() + "  Exception " + e.getMessage());
                        e.printStackTrace();
                    }
                    try {
                        packageInfo = pm.getPackageArchiveInfo(String.valueOf(allScanningFiles.get(pair.getKey())), PackageManager.GET_ACTIVITIES);
                    } catch (Exception e) {
                        Global.log("Exception in fromsdcard getPackageArchiveInfo " + e.getMessage());
                        Global.log(getClass().getSimpleName() + "  Exception " + e.getMessage());
                        e.printStackTrace();
                    }
                    // Not a parsable package: it is still added as an APK entry so that
                    // isMalicious hashes it.
                    if (packageInfo == null) {
                        info.isMalicious = false;
                        info.isApk = true;
                        info.sourceDir = String.valueOf(allScanningFiles.get(pair.getKey()));
                        info.setMalwareFilePath(String.valueOf(allScanningFiles.get(pair.getKey())));

                        try {
                            if (info.appName.contains("Read Scanner")) {
                                System.out.println("malware found");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("TAG", "StartScan: " + e.getMessage());
                        }
                        try {
                            // packageInfo is null in this branch, so this read throws and the
                            // catch supplies the last path segment instead.
                            info.pn = packageInfo.applicationInfo.packageName;
                        } catch (Exception e) {
                            Global.log(getClass().getSimpleName() + "  Exception " + e.getMessage());
                            e.printStackTrace();
                            String pnName = String.valueOf(allScanningFiles.get(pair.getKey()));
                            String temppname[] = pnName.split("/");
                            // Example: "/storage/emulated/0/Download/tool.apk" splits on "/" and
                            // gives "tool.apk".
                            info.pn = temppname[temppname.length - 1];

                        }
                        try {
                            // This also throws here, so the label comes from apkName, and when
                            // that returns null, from the last path segment.
                            info.appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();

                        } catch (Exception e) {

                            String pnName = String.valueOf(allScanningFiles.get(pair.getKey()));
                            info.appName = apkName(info.sourceDir);
                            if (info.appName == null) {
                                String temppname[] = pnName.split("/");
                                info.appName = temppname[temppname.length - 1];

                            }
                        } finally {
                            // The entry is added in finally, so it is listed even when naming
                            // fails.
                            UILApplication.getInstance().infoList.add(info);
                        }

                    } else {
                        // A parsed package without a launcher intent is still listed, with package
                        // name and label but no version, permissions or signature.
                        Intent resolveIntent = pm.getLaunchIntentForPackage(packageInfo.applicationInfo.packageName);
                        if (resolveIntent == null) {
                            info.isMalicious = false;
                            info.isApk = true;
                            info.sourceDir = String.valueOf(allScanningFiles.get(pair.getKey()));
                            info.setMalwareFilePath(String.valueOf(allScanningFiles.get(pair.getKey())));
                            info.pn = packageInfo.applicationInfo.packageName;
                            try {
                                info.appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();

                            } catch (Exception e) {
                                info.appName = apkName(info.sourceDir);
                            } finally {
                                UILApplication.getInstance().infoList.add(info);
                            }
                            // continue still runs the outer finally, so the list is saved for this
                            // entry as well.
                            continue;
                        }
                        ResolveInfo resolveInfo = pm.resolveActivity(resolveIntent, 0);
                        // Launchable APKs without a resolvable activity are skipped
                        if (resolveInfo != null) {
                            info.isMalicious = false;
                            info.version = packageInfo.versionName;
                            info.isApk = true;
                            info.sourceDir = String.valueOf(allScanningFiles.get(pair.getKey()));
                            info.setMalwareFilePath(String.valueOf(allScanningFiles.get(pair.getKey())));
                            info.pn = packageInfo.applicationInfo.packageName;
                            info.permissions = packageInfo.requestedPermissions;
                            Signature[] signatures = packageInfo.signatures;
                            // Checked just before returnSignature, so a stop request ends the
                            // stage before the signature work for this entry.
                            if (!isRunning) {
                                return Scanner.ERROR_CODE.INTERRUPTED;
                            }
                            info.signature = signatures == null ? null : UILApplication.getInstance().sProcess.returnSignature(signatures);


                            try {

                                info.appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();

                            } catch (Exception e) {
                                info.appName = apkName(info.sourceDir);
                            } finally {
                                UILApplication.getInstance().infoList.add(info);
                            }

                        }
                    }
                } finally {
                    // Saves the whole list after every file, including iterations left through
                    // continue or return.
                    if (UILApplication.getInstance().infoList.size() > 0) {
                        Global.saveObj(UILApplication.getInstance().getApplicationContext(), Constants.SerializeFileName.APPSINFO.name(), UILApplication.getInstance().infoList);
                    }
                }

            }


        }
        return Scanner.ERROR_CODE.SUCCESS;
    }

    /**
     * Static access to the running flag, used by isMalicious and available without an instance.
     */
    public static boolean isRunning() {
        return isRunning;
    }

    /**
     * Writes one history record for the run, using the elapsed time text. The title is
     * scan_stopped when StartScanFrag.isManuallyStop is set and manually_scan otherwise. The
     * status is SI or SCC when nothing was found and SIM or SCM when malware was found, depending
     * on the same stop flag.
     */
    private void history(int malwareCount, int filesCount, String appName, String sourceDir) {
        if (malwareCount <= 0) {
            if (StartScanFrag.isManuallyStop) {
                UILApplication.getInstance().db.add_history(DateUtils.convertMillsToFormatted(System.currentTimeMillis()), null,
                        getString(R.string.scan_stopped), timeStr,
                        "", PreferenceUtil.getScanType(), malwareCount, filesCount, Global.ScanLogs.SI.ordinal(), null, appName, sourceDir);
            } else {
                UILApplication.getInstance().db.add_history(DateUtils.convertMillsToFormatted(System.currentTimeMillis()), null,
                        getString(R.string.manually_scan), timeStr,
                        "", PreferenceUtil.getScanType(), malwareCount, filesCount, Global.ScanLogs.SCC.ordinal(), null, appName, sourceDir);
            }
        } else {
            if (StartScanFrag.isManuallyStop) {
                UILApplication.getInstance().db.add_history(DateUtils.convertMillsToFormatted(System.currentTimeMillis()), null,
                        getString(R.string.scan_stopped), timeStr,
                        "", PreferenceUtil.getScanType(), malwareCount, filesCount, Global.ScanLogs.SIM.ordinal(), null, appName, sourceDir);
            } else {
                UILApplication.getInstance().db.add_history(DateUtils.convertMillsToFormatted(System.currentTimeMillis()), null,
                        getString(R.string.manually_scan), timeStr,
                        "", PreferenceUtil.getScanType(), malwareCount, filesCount, Global.ScanLogs.SCM.ordinal(), null, appName, sourceDir);

            }
        }
    }

    /**
     * Updates whichever builder showNotification created for the running API level; a null title
     * or text keeps the current value. Both paths post under the same id as showNotification, so
     * the visible notification is replaced, not duplicated. Exceptions are only printed.
     */
    void updateNotification(boolean isOngoing, String Title, String text) {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationbuilder != null) {
                    if (Title != null) {
                        notificationbuilder.setContentTitle(Title);
                    }
                    if (text != null) {
                        notificationbuilder.setContentText(text);
                        // Only the Notification.Builder path sets a big-text style, so long text
                        // is shown expanded only on API 26 and later.
                        notificationbuilder.setStyle(new Notification.BigTextStyle().bigText(text));
                    }
                    notificationbuilder.setAutoCancel(true);
                    notificationbuilder.setOngoing(isOngoing);
                    mNotifyManager.notify(android.R.attr.id, notificationbuilder.build());
                }

            } else {
                if (compatnotificationbuilder != null) {
                    if (Title != null) {
                        compatnotificationbuilder.setContentTitle(Title);
                    }
                    if (text != null) {
                        compatnotificationbuilder.setContentText(text);
                    }
                    compatnotificationbuilder.setAutoCancel(true);
                    compatnotificationbuilder.setOngoing(isOngoing);
                    mNotifyManager.notify(android.R.attr.id, compatnotificationbuilder.build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the builder that later updates reuse and posts the first notification. API 26 and
     * later need a channel, created here with id "Scan"; older versions use the compat builder and
     * a different icon.
     */
    void showNotification(PendingIntent pendingIntent, String title, String text) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The channel takes the notification title as its user-visible name; creating an
            // existing channel again only updates it.
            NotificationChannel channel = new NotificationChannel("Scan", title, NotificationManager.IMPORTANCE_DEFAULT);

            // We can build the notification using Notification.Builder
            notificationbuilder = new Notification.Builder(this, "Scan");
            notificationbuilder.setAutoCancel(true);
            notificationbuilder.setOngoing(true);
            notificationbuilder.setContentIntent(pendingIntent);
            notificationbuilder.setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(R.drawable.app_icon)
                    .setStyle(new Notification.BigTextStyle().bigText(text));

            // The channel must exist before notify is called on API 26 and later, or the
            // notification is not shown.
            mNotifyManager.createNotificationChannel(channel);
            Notification notification = notificationbuilder.build();
            // The assignment replaces all flags of the built notification with these two, so the
            // first post alerts once and is cleared when tapped.
            notification.flags = Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;
            // Display notification
            mNotifyManager.notify(android.R.attr.id, notification);

        } else {
            // Below API 26 the channel id given to the compat builder is ignored by the platform.
            compatnotificationbuilder = new NotificationCompat.Builder(this, "Scan");

            compatnotificationbuilder.setAutoCancel(true);
            compatnotificationbuilder.setOngoing(true);
            compatnotificationbuilder.setContentIntent(pendingIntent);
            compatnotificationbuilder.setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(R.mipmap.ic_launcher);
            mNotifyManager.notify(android.R.attr.id, compatnotificationbuilder.build());

        }
    }

    /**
     * Ends the scan and reports it. The flags and timers are cleared first so running loops stop.
     * Then the stop result and malware count go out through the ResultReceiver and a local
     * broadcast, and the files count and scan time are saved to preferences. The final
     * notification is shown, and then the malware list and a history record are written. fileCount
     * is reset only when nothing was found.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Constants.IsDebug)
            Toast.makeText(this, "service destroyed", Toast.LENGTH_SHORT).show();
        // Releases the launch task if it is still waiting for a scan type.
        onDestroy = true;

        if (launchTimer != null) {
            // cancel() stops future runs but does not interrupt a task already running; a running
            // scan stops when it next sees isRunning false.
            launchTimer.cancel();
        }

        if (customHandler != null) {
            customHandler.removeCallbacks(updateTimerThread);
        }

        PreferenceUtil.setIsRunning(false);

        Log.i("AlarmService", "Service Stopped.  ");
        // The scan loops poll this flag, so clearing it is what ends a scan still running on the
        // timer thread.
        isRunning = false;
        PreferenceUtil.setScanTime(System.currentTimeMillis());
        // Fetched again here because onStartCommand may never have run, leaving rec null; without
        // a receiver, only the broadcast carries the result.
        rec = UILApplication.getInstance().getResultReceiverObj();
        Bundle bundle = new Bundle();
        bundle.putBoolean(Constants.IntentValues.STOP_SCAN.name(), true);
        bundle.putInt(Constants.IntentValues.MALWARE_COUNT.name(), maliciousCount);
        if (rec != null) {
            rec.send(0, bundle);
        }
        Intent progressIntent = new Intent("com.dalsafen.ScanFragment.Update");
        progressIntent.putExtra("update", true);
        progressIntent.putExtra("malware_count", maliciousCount);
        broadcaster.sendBroadcast(progressIntent);
        // fileCount at this point is the isMalicious index reached, or the storage file count if
        // the app stage never started.
        PreferenceUtil.setFilesCount(fileCount);
        // The final update sets ongoing to false and uses a plural message when something was
        // found, otherwise the completed title as the text.
        updateNotification(false, PreferenceUtil.getIsScheduled() ? getString(R.string.notification_title_scheduled_scan_completed) : getString(R.string.notification_title_scan_completed), maliciousCount > 0 ? getResources().getQuantityString(R.plurals.notification_content_having_issue, maliciousCount) : getString(R.string.notification_title_scan_completed));

        // The scheduled flag is cleared only after the titles above have read it.
        PreferenceUtil.setIsScheduled(false);
        if (maliciousCount > 0) {
            StringBuilder appName = new StringBuilder();
            StringBuilder sourceDir = new StringBuilder();
            try {
                // maliciousArr holds both app findings and EICAR file findings, so both kinds are
                // saved under SAVEMALWARES.
                Global.saveObj(ScannerService.this, Constants.SerializeFileName.SAVEMALWARES.name(), maliciousArr);
            } catch (IOException e) {
                Global.log(getClass().getSimpleName() + "  Exception : " + e.getMessage());
                Log.e("scanningService", "onDestroy Exception SAVEMALWARES **: " + e.getMessage());
                e.printStackTrace();
            }
            // Example: findings "A" and "B" give the name text "A,B,", with a trailing comma after
            // each entry.
            for (int i = 0; i < maliciousArr.size(); i++) {
                appName.append(maliciousArr.get(i).appName).append(",");
                sourceDir.append(maliciousArr.get(i).sourceDir).append(",");
            }
            String list = appName.toString();
            String path = sourceDir.toString();
            history(maliciousCount, fileCount, list, path);
        } else {
            try {
                history(maliciousCount, fileCount, null, null);
            } catch (Exception e) {

                e.getMessage();
                e.printStackTrace();
            }
            // Reset only in the no-malware branch; the stored files count was already saved above.
            fileCount = 0;
        }

    }

    /**
     * Copies the file at the given path into a folder under external storage, keeping its file
     * name and overwriting any copy with that name. Errors are only logged, and the streams are
     * closed only when the copy succeeds.
     */
    private void copyFile(String string) {
        File temp = new File(string);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AAM SD Apk/";
        File rootFile = new File(path, temp.getName());
        File file = new File(path);


        if (!file.exists()) {
            // mkdir creates only the last directory level, so the storage root must already exist.
            file.mkdir();
        }
        FileInputStream input = null;
        FileOutputStream out = null;
        try {
            Global.DbLog("file name " + temp + " isexist " + rootFile.exists() + " isDir " + rootFile.isDirectory());
            input = new FileInputStream(temp);
            out = new FileOutputStream(rootFile);
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            byte[] buf = new byte[1024];
            int len;
            while ((len = input.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            input.close();
            out.flush();
            out.close();
            Global.DbLog("file write success ");
        } catch (Exception e) {
            e.printStackTrace();
            Global.DbLog("file write failed " + e.getMessage());
        }
    }

    /**
     * Lists .jpg, .jpeg and .png files directly inside a directory under the external storage
     * root. path is appended without a separator, so it must begin with "/".
     */
    private File[] loadWhatsAppData(String path) {

        String fullPath = Environment.getExternalStorageDirectory().toString() + path;
        File dir = new File(fullPath);
        // mkdirs creates any missing directories, so an absent folder gives an empty listing
        // instead of null.
        dir.mkdirs(); //create the missing directories
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".jpg") || filename.endsWith(".jpeg") || filename.endsWith(".png");
            }
        });
        Log.e("Datas", files.toString());
        return files;
    }

    /**
     * Recursively walks parentDir, counting every entry in fileCount and ScanEicarFilesCount and
     * sending a progress message for each. A file whose size matches an EICAR test file is flagged
     * when its name starts with the expected test-file name, or when its MD5 equals the stored
     * value for that size. Files of any other size are flagged only by the "Malware.zip" name
     * prefix. Whitelisted paths are never flagged.
     */
    private void getListFiles(File parentDir, AppInfo info) {
        File[] files = parentDir.listFiles();
        if (files == null) {
            return;
        }
        if (files.length != 0) {
            if (files.length > 0) {
                for (File file : files) {
                    // Directories are counted too, before the recursion, so the count is of all
                    // entries visited.
                    fileCount++;
                    ScanEicarFilesCount = fileCount;
                    // The percent is fixed at 1 during this walk, because the total number of
                    // files is not known in advance.
                    sendMessageToUI(false, false, null, 1, maliciousCount, fileCount + 1, fileCount, " File Name : " + file.getName());
                    if (file.isDirectory()) {
                        getListFiles(file, info);
                    } else if (getFileSize(file) == 68L) { // EICAR test files eicar.com.txt / eicar.com, 68 bytes
                        if (file.getName().startsWith("eicar.com.txt")) {
                            if (!isWhitelistFile(info, file)) {
                                malwareFileFound(info, file);
                            }
                        } else if (file.getName().startsWith("eicar.com")) {
                            if (!isWhitelistFile(info, file)) {
                                malwareFileFound(info, file);
                            }
                        } else {
                            if (!isWhitelistFile(info, file)) {
                                InternalOperations mInternalOperations = new InternalOperations();

                                try {
                                    String mFileMD5 = mInternalOperations.getFileMD5(file).toUpperCase();

                                    // The computed hash is upper-cased and then compared ignoring
                                    // case, so the stored constants match in either case.
                                    if (mFileMD5.equalsIgnoreCase(Constants.EICAR_COM_TXT) || mFileMD5.equalsIgnoreCase(Constants.EICAR_COM)) {
                                        malwareFileFound(info, file);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (Constants.IsDebug) {
                                        Log.e("TAG", "getListFiles() Exception : " + e.getMessage());
                                    }
                                }
                            }
                        }

                    } else if (getFileSize(file) == 184L) {  // EICAR test file eicar_com.zip, 184 bytes

                        if (file.getName().startsWith("eicar_com.zip")) {
                            if (!isWhitelistFile(info, file)) {
                                malwareFileFound(info, file);
                            }
                        } else {
                            if (!isWhitelistFile(info, file)) {
                                InternalOperations mInternalOperations = new InternalOperations();
                                try {
                                    String mFileMD5 = mInternalOperations.getFileMD5(file).toUpperCase();

                                    if (mFileMD5.equalsIgnoreCase(Constants.EICAR_COM_ZIP)) {
                                        malwareFileFound(info, file);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (Constants.IsDebug) {
                                        Log.e("TAG", "getListFiles() Exception : " + e.getMessage());
                                    }
                                }

                            }

                        }

                    } else if (getFileSize(file) == 308L) {  // EICAR test file eicarcom2.zip, 308 bytes

                        if (file.getName().startsWith("eicarcom2.zip")) {
                            if (!isWhitelistFile(info, file)) {
                                malwareFileFound(info, file);
                            }
                        } else {
                            if (!isWhitelistFile(info, file)) {

                                InternalOperations mInternalOperations = new InternalOperations();
                                try {
                                    String mFileMD5 = mInternalOperations.getFileMD5(file).toUpperCase();

                                    if (mFileMD5.equalsIgnoreCase(Constants.EICAR_COM2_ZIP)) {
                                        malwareFileFound(info, file);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (Constants.IsDebug) {
                                        Log.e("TAG", "getListFiles() Exception : " + e.getMessage());
                                    }
                                }
                            }

                        }

                    } else {
                        // For sizes other than 68, 184 or 308 bytes, only the "Malware.zip" name
                        // prefix flags a file; no hash is computed.
                        if (file.getName().startsWith("Malware.zip")) {
                            if (!isWhitelistFile(info, file)) {
                                malwareFileFound(info, file);
                            }

                        } else {

                            if (!isWhitelistFile(info, file)) {
                                InternalOperations mInternalOperations = new InternalOperations();

                                try {
                                    if (file.equals("Malware.zip")){
                                        malwareFileFound(info, file);
                                    }


                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                    if (Constants.IsDebug) {
                                        Log.e("TAG", "getListFiles() Exception : " + e.getMessage());
                                    }
                                }

                            }

                        }

                    }
                }


            }


        }

    }


    /**
     * Returns File.length, which is 0 for a file that does not exist or cannot be read.
     */
    private long getFileSize(File aFile) {
        return Long.parseLong(String.valueOf(aFile.length()));
    }

    /**
     * Records a storage file finding: it increments maliciousCount and adds a new entry with the
     * file malware type to maliciousArr. Unlike fillMaliciousArr, it sends no progress and does
     * not touch infoList.
     */
    private void malwareFileFound(AppInfo info, File file) {

        maliciousCount++;

        AppInfo mInfo = new AppInfo();
        mInfo.isMalwareEicarFile = true;
        mInfo.isWhiteListNonApkFile = true;//set it to true because it's not a apk file
        mInfo.appName = file.getName();
        mInfo.mt = Constants.fileMalwareType;
        mInfo.sourceDir = file.getPath();
        mInfo.setMalwareFilePath(file.getAbsolutePath());
        // The file name is also added to the entry's malwareList, the only place in the shown code
        // that writes to it.
        mInfo.malwareList.add(file.getName());

        maliciousArr.add(mInfo);


    }

    /**
     * Returns true when any whitelist row's "path" equals file.getPath() ignoring case. Each row's
     * path is written into info.sourceDir while searching, so the passed AppInfo is overwritten. A
     * row with a null path ends the search with false, even if later rows would match.
     */
    public boolean isWhitelistFile(AppInfo info, File file) {
        Cursor rs = null;
        rs = UILApplication.getInstance().db.getWhiteRecords();
        try {
            for (int i = 0; i < rs.getCount(); i++) {
                rs.moveToPosition(i);
                info.sourceDir = rs.getString(rs.getColumnIndex("path"));
                if (info.sourceDir == null) {
                    return false;
                } else if (info.sourceDir.equalsIgnoreCase(file.getPath())) {
                    return true;
                }
            }
        } finally {
            // Closed in finally, so the cursor is released on every return from the loop.
            rs.close();
        }
        return false;
    }

    /**
     * Handles messages sent to mMessenger on the main looper, where this handler is created along
     * with the service.
     */
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REGISTER_CLIENT:
                    // Clients must set replyTo, because that messenger is what sendMessageToUI
                    // later sends to.
                    mClients.add(msg.replyTo);
                    break;
                case MSG_UNREGISTER_CLIENT:
                    mClients.remove(msg.replyTo);
                    break;
                case MSG_SET_INT_VALUE:
                    // Stores the client's arg1 in incrementby; no other shown code reads it.
                    incrementby = msg.arg1;
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
