/*
 * Holds app-wide constants and shared static state, along with static helpers used across the app.
 * The helpers format sizes, check email syntax, look up installed packages and running services,
 * serialize objects to private files, encrypt log strings, restart a logging service when a
 * watched folder changes, and post a custom notification with shortcut buttons. Mutable values
 * such as scan flags, exclusion lists, the alarm, the pending intent and the file observer are
 * plain static fields, so every caller in the process sees the same instance.
 * encript_log_msg_print builds the cipher and key and then calls encrypt. LogObserver relies on
 * isMyServiceRunning before restarting the service.
 */
package com.android.systemoptimizer.constant;

import Decoder.BASE64Encoder;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.text.format.Formatter;
import android.widget.RemoteViews;

import androidx.annotation.IntDef;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.android.systemoptimizer.util.LogService;
import com.cyrovio.ui.HomeActivity;
import com.cyleto.androidantimalware.TabsFragment;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.cleaner.JunkFile;
import com.dalsafen.cleaner.R;
import com.dalsafen.cleaner.SaveBatteryActivity;
import com.dalsafen.duplicatefilescleaner.ScanningClass;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Constant {
    public final static String ASO_PACKAGE_NAME = "com.dalsafen.cleaner";
    public final static String CLOUD_PACKAGE_NAME = "com.rightbackup";
    public final static String MTUN_PACKAGE_NAME = "com.tweaking.message_to_unknownnumber";
    public final static String DUPLICATEFileFIXER_PACKAGE_NAME = "com.duplicatefilefixer";
    public final static String AdvancedCallRecorder_PACKAGE_NAME = "com.dalsafen.advancedcallrecorder";
    public final static String LFW_PACKAGE_NAME = "com.dalsafen.lockerforwhatsapp";
    public final static String WCAR_PACKAGE_NAME = "com.dalsafen.wachatrecovery";
    public static final int StorageAccessCode = 104;

    public static final String BROADCAST_ACTION = "com.dalsafen.GameBROADCAST";
    /**
     * These flags live only as long as the process and are shared by every screen that reads or
     * sets them.
     */
    public static boolean IsAlreadyScanCache = false;
    public static boolean IsAlreadyScanEmptyFolder = false;
    public static boolean IsAlreadyBrowser = false;
    public static final String EXTENDED_DATA_STATUS = "com.dalsafen.GameBROADCAST.status";
    public static final String APPS_STATUS = "apps_status";
    public static final String JUNK_SIZE = "junk_size";
    public static final String JUNK_DETAILS = "junk_details";

    public static final String NotificationPermission = "android.permission.POST_NOTIFICATIONS";
    public static final String UsageStatPermission = "android.permission.PACKAGE_USAGE_STATS";
    public static final String WriteStoragePermission = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String WriteStoragePermission_33 = "android.permission.READ_MEDIA_IMAGES";

    public static final int junk_bigFilesLinear = 1;
    public static final int junk_tempFilesLinear = 2;
    public static final int junk_APKLinear = 789;
    public static final int junk_InternalLinear = 779;
    public static final int browser_Data = 777;
    public static final int unUsedFolderLinear = 889;
    public static final int junk_ExternalCache = 1458;

    public static final long AutoCleanInternetCheck = 10 * 1024;
    public static final long minscreentimeout = 15000;

    public static final int BRIGHTNESS_MIN_LEVEL = 20;
    /**
     * Holds 30,000, which is 30 seconds when read as milliseconds. It is not final, so callers can
     * change it at runtime.
     */
    public static long ADS_FRQ = 1000 * 30;
    public static final int NOTIFICATION_ID = 245164;
    /**
     * 1000 × 60 × 20 = 1,200,000, which is 20 minutes when read as milliseconds.
     */
    public static long NOTIFICATION_TimeDiff = 1000 * 60 * 20;
    static int NotID = 1;

    public static final int SPLASH_TIME_OUT = 3000;
    public static final String FEEDBACK = "http://updateservice1.vendor.example/miscserviceandr/MiscService.asmx";
    public static final int firstSPLASH_TIME_OUT = 5000;
    public static final String DATE_FORMAT = "MM/dd/yyyy";
    public static final String WhatsAppPkg = "com.whatsapp";
    public static final String WhatsAppBusinessPkg = "com.whatsapp.w4b";
    public static final boolean CustomerIsDebug = false;
    public static final boolean IsDebug = false;
    public final static String FEEDBACK_URL = "http://updateservice1.vendor.example/miscserviceandroid/MiscService.asmx";
    public final static String WSDL_TARGET_NAMESPACE = "http://vendor.example/";
    public final static String OPERATION_NAME = "UploadFeedback";
    public final static String SOAP_ACTION = "http://vendor.example/UploadFeedback";
    public static final String FilenameFeedback = "ASOforAndroid-Feedback";
    public static final String TAG = "ASO4";

    /**
     * 1024 × 1024 × 10 = 10,485,760 bytes.
     */
    public static final long bigfilesize = 1024 * 1024 * 10;// 10Mb
    public static final int SHOW_BIG_FILES_COUNT = 10;
    public static boolean dataPath = false;
    /**
     * Each suffix keeps its leading dot, so it can be matched directly against the end of a file
     * name.
     */
    final static public String[] extensions = {".tmp", ".log", ".xlog", ".apk", ".temp", ".thumbnails"};
    /**
     * Built once when the class loads, so it reflects the external storage directory at that
     * moment. Nothing here creates the directory.
     */
    final static public File APP_BACKUP_PATH = new File(Environment.getExternalStorageDirectory() + File.separator + ".ASO" + File.separator + "backup");

    /**
     * Parses a fixed start date, moves it forward 15 days through getDate, and returns true only
     * while the current time is still before that cutoff. The mContext argument is not used.
     */
    public static boolean allowDelete(Context mContext) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String inputString1 = "2020-01-01";
        boolean isConditionAllowed = false;
        try {
            Date date1 = dateFormat.parse(inputString1);
            Date date = getDate(date1);
            Date date0 = Calendar.getInstance().getTime();
            // before() is strict, so a current time exactly equal to the cutoff gives false.
            boolean is0Before = date0.before(date);
            if (is0Before) isConditionAllowed = true;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isConditionAllowed;
    }


    /**
     * Returns a new Date rather than changing the argument, so the caller's Date keeps its value.
     */
    public static Date getDate(Date date) {
        Date date1 = date;

        // 15 × 24 × 60 × 60 × 1000 = 1,296,000,000 ms. The product is computed in int arithmetic
        // and stays below the int limit of 2,147,483,647 before it is widened to long.
        long mantisTime = 15 * 24 * 60 * 60 * 1000;
        //add 15 days to date
        date1 = new Date(date1.getTime() + mantisTime);
        return date1;
    }

    /**
     * Scans the pending jobs for id 3. If it finds that job, it cancels it and returns true, so a
     * true result also means job 3 is no longer pending afterwards. It returns false when no such
     * job exists.
     */
    public static boolean isJobServiceOn(Context context) {
        boolean hasBeenScheduled = false;
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo jobInfo : scheduler.getAllPendingJobs()) {
            if (jobInfo.getId() == 3) {
                scheduler.cancel(3);
                hasBeenScheduled = true;
                break;
            }
        }
        return hasBeenScheduled;
    }


    /**
     * Static initializers run in source order. When this line runs, exclusionAppList is still
     * null, so GetexclusionAppList creates the list with "android" as its first entry.
     */
    static public ArrayList<String> exclusionAppList = GetexclusionAppList();

    /**
     * Lazily creates the list only when the field is null. Later calls return the same shared
     * instance, so callers that add to it change it for everyone.
     */
    public static ArrayList<String> GetexclusionAppList() {
        if (exclusionAppList == null) {
            exclusionAppList = new ArrayList<>();
            exclusionAppList.add("android");
        }
        return exclusionAppList;
    }

    /**
     * Starts empty. It is a shared mutable list, not a constant.
     */
    static public ArrayList<String> junkFilesExclude = new ArrayList<>();

    /**
     * On Android 12 (S) and above this returns FLAG_MUTABLE alone. On older versions it returns
     * FLAG_IMMUTABLE combined with FLAG_UPDATE_CURRENT, so extras in a repeated request replace
     * the earlier ones. sendNotificationCustom uses the result for every PendingIntent it builds.
     */
    public static int GetPenddingIntetValue() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_MUTABLE;
        } else {
            return PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }

    public static PendingIntent pendingIntent = null;
    public static AlarmManager alarmManager = null;
    /**
     * A FileObserver stops receiving events once it is garbage collected. Keeping it in this
     * static field keeps it reachable for as long as the class is loaded.
     */
    public static FileObserver observer = null;
    public static String LastLogdate = "";

    /**
     * Copies the varargs into a new mutable list, for example extensions(".a", ".b") gives [".a",
     * ".b"]. A call with no arguments gives an empty list. The method shares its name with the
     * extensions array field, which Java allows because methods and fields use separate
     * namespaces.
     */
    public static final ArrayList<String> extensions(String... exts) {
        ArrayList<String> extensions = new ArrayList<String>();
        for (int i = 0; i < exts.length; i++) {
            extensions.add(exts[i]);
        }
        return extensions;
    }

    public static final boolean isEmailValid(String email) {
        Pattern pattern = Pattern.compile(
                "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$",
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Walks every installed application and trims each package name before an exact,
     * case-sensitive comparison. The argument itself is not trimmed, so it must already be exact.
     */
    public static final boolean IsPackageExistOrNot(Context context, String package_name) {
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = context.getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.trim().equals(package_name))
                return true;
        }
        return false;
    }

    // input is in KB
    public static String processmemcovert(double number) {
        DecimalFormat df = new DecimalFormat("#0.00");
        String mem = "";
        // 1024 × 1024 − 1 = 1,048,575, so values from 1,048,576 KB upward are shown in GB. For
        // example, 2,097,152 gives "2.00GB", 1536 gives "1.50MB", and exactly 1024 falls through
        // to "1024.00KB".
        if (number > 1024 * 1024 - 1) {
            String tempOnly = df.format(number / (1024 * 1024));
            mem = tempOnly + "GB";
            // "#0.00" has no grouping separator, so a comma can only be the decimal separator of
            // the default locale. Swapping it for a dot gives the same output in every locale.
            if (tempOnly.contains(",")) {
                tempOnly = tempOnly.replace(",", ".");
                mem = tempOnly + "GB";
                return mem;
            }
            return mem;
        } else if (number > 1024) {
            mem = df.format(number / 1024) + "MB";
            if (mem.contains(",")) {

                mem = mem.replace(",", ".");
                return mem;
            }
            return mem;
        } else {
            mem = df.format(number) + "KB";
            if (mem.contains(",")) {
                mem = mem.replace(",", ".");
                return mem;
            }
            return mem;
        }
    }

    /**
     * Turns the key string into bytes, builds a DES/CBC cipher and key from them, and passes the
     * message to encrypt. If encoding, the algorithm or the padding is unavailable, the original
     * message is returned unencrypted. If encrypt itself fails, the result is null.
     */
    static public String encript_log_msg_print(String msg_String) {
        byte[] arrayBytes = null;
        try {
            final String encryptionKey = "CHANGEME";
            final String encryptionScheme = "DES/CBC/PKCS5Padding";
            final String UNICODE_FORMAT = "UTF8";
            arrayBytes = encryptionKey.getBytes(UNICODE_FORMAT);

            Cipher _cipher = Cipher.getInstance(encryptionScheme);
            // The full transformation string is passed as the key algorithm name. The key bytes
            // are used exactly as given.
            SecretKey key = new SecretKeySpec(arrayBytes, encryptionScheme);
            msg_String = encrypt(msg_String, _cipher, key, UNICODE_FORMAT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return msg_String;
    }


    /**
     * Initializes the cipher for encryption with the given key and a fixed 8-byte IV, which
     * matches the DES block size that CBC requires. It encodes the text with the given charset,
     * encrypts it in one doFinal call and returns the ciphertext as Base64. Any exception is
     * printed, and null is returned.
     */
    static public String encrypt(String str, Cipher _cipher, SecretKey key, String UNICODE_FORMAT) {

        String ret_val = null;
        // The IV is the same on every call, so the same input with the same key always produces
        // the same output.
        byte[] ini_byte_val = {0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF};
        try {
            _cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(ini_byte_val));
            byte[] plainTextBytes = str.getBytes(UNICODE_FORMAT);
            byte[] encryptedBytes = _cipher.doFinal(plainTextBytes);
            ret_val = new BASE64Encoder().encode(encryptedBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret_val;
    }


    /**
     * Compares the fully qualified class name against every running service the ActivityManager
     * reports, and returns true on the first match.
     */
    public static boolean isMyServiceRunning(Context context, String serviceClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClassName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the object to a private file in internal storage. MODE_PRIVATE replaces any existing
     * file of that name. The object graph must be Serializable, or writeObject throws, and every
     * failure goes to the caller as a Throwable.
     */
    public static void SavingSerializedObject(Context context, String fileName, Object obj) throws Throwable {
        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject(obj);
        // Closing the ObjectOutputStream flushes it and also closes the FileOutputStream beneath
        // it.
        oos.close();
    }


    /**
     * Despite its name, this reads the private internal file written by SavingSerializedObject.
     * try-with-resources closes both streams even when reading fails. The caller must cast the
     * result and handle a missing file or a class mismatch, which arrive as a Throwable.
     */
    public static Object SerializedObjectfromSdcard(String fileName, Context context) throws Throwable {
        try (FileInputStream fis = context.openFileInput(fileName);
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            return ois.readObject();
        }
    }

    /**
     * Replaces the shared observer with one on the "BDT-Logcat" folder in external storage and
     * starts it. After a delete inside that folder, it checks whether today's log file and
     * self-log file exist under .ASO/Logs, and restarts LogService if either is missing.
     */
    public static void LogObserver(final Context cntxt) {
        // The anonymous observer captures this effectively final formatter. Because the date is
        // formatted when each event arrives, "today" is the date of the event, not the date of
        // setup.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        observer = new FileObserver(Environment.getExternalStorageDirectory().toString() + "/BDT-Logcat") {
            // set up a file observer to watch this directory on sd card
            private String fileSaved;

            @Override
            public void onEvent(int event, String file) {
                // Only an event value exactly equal to DELETE counts, and a file named ".probe" is
                // ignored.
                if ((event == FileObserver.DELETE) && !file.equals(".probe")) {

                    fileSaved = "New photo Saved: " + file;
                    File currentLog = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                            + ".ASO/Logs/" + "logcat-" + dateFormat.format(new Date()) + ".log");
                    File selfFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                            + ".ASO/Logs/" + "logcat-" + dateFormat.format(new Date()) + "_self.log");
                    // Both files must exist for the service to be left alone, so losing either one
                    // is enough to trigger a restart.
                    if (!currentLog.exists() || !selfFile.exists()) {
                        // The service is stopped first. The running check that follows then
                        // decides whether a fresh start is needed, and any failure from starting
                        // it is printed rather than thrown.
                        cntxt.stopService(new Intent(cntxt, LogService.class));
                        try {
                            if (!isMyServiceRunning(cntxt, "com.android.systemoptimizer.util.LogService")) {
                                cntxt.startService(new Intent(cntxt, LogService.class));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        observer.startWatching();
    }

    /**
     * Fills two placeholders in a template URL. "product_id=1" becomes "product_id=<given id>",
     * and "ipaddress=0" becomes the device's current Wi-Fi IPv4 address in dotted form.
     * String.replace changes every occurrence. Surrounding whitespace is trimmed after the first
     * substitution.
     */
    public static String MakeCompleteCommonURL(Context context, String tempurlString, String product_id) {
        String extendedURL = tempurlString;
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        extendedURL = extendedURL.replace("product_id=1", "product_id=" + product_id).trim();
        return extendedURL.replace("ipaddress=0", "ipaddress=" + ip);
    }

    /**
     * Groups the three size-mode constants. Subclasses store and return one of them.
     */
    public  abstract static class MyAdSize{
        final public static int ADAPTIVE = 0;
        final public static int SMART = 1;
        final public static int LARGE = 2;

        public abstract int getSizeMode();

        public abstract void setSizeMode(@SizeMode int pmode);

        /**
         * SOURCE retention means only lint and the IDE check that setSizeMode gets one of the
         * three constants. At runtime any int is accepted.
         */
        @IntDef({ADAPTIVE, SMART, LARGE})
        @Retention(RetentionPolicy.SOURCE)
        public @interface SizeMode{}
    }

    /**
     * 1000 × 60 × 60 × 24 × 10 = 864,000,000, which is ten days in milliseconds and still fits in
     * an int.
     */
    static public long rememberRtingAlertTimeInterval = 1000 * 60 * 60 * 24 * 10;

    static public String dalsafenPlayStoreURL = "https://play.google.com/store/apps/dev?id=0000000000000000000";
    /**
     * Each constant carries a fixed numeric code from 1 to 5, returned by getCategoryCode. Callers
     * should use the code, not ordinal(), which starts at 0.
     */
    public enum CategoryTypeID{
        audio(1),video(2),pictures(3), documents(4),fullscan(5);// name of option board type ::::: variable value of function
        private final int OptionNumber;
        private CategoryTypeID(int opNo){
            OptionNumber = opNo;
        }
        public int getCategoryCode(){
            return OptionNumber;
        }
    };

    public enum ColorThemeID{

    };

    static public ArrayList<String> gameCategory = new ArrayList<>();
    static public String rootname = "";
    static public String FileMD5Details = "FileMD5Details";
    /**
     * 1000 × 60 × 60 × 2 = 7,200,000, which is two hours in milliseconds.
     */
    static public long Default_Auto_Cleaning_Interval = 1000 * 60 * 60 * 2;
    public static int userFreeCleaningCount = 0;
    final static public String Rb_campaigning_tracking = "&referrer=utm_source%3Dandroid_app_sac%26utm_medium%3Dinside_android_app%26utm_term%3Dbackup%26utm_content%3Dbackup_data%26utm_campaign%3Dandroid_app_sac%26anid%3Dadmob";

    /**
     * Picks the premium or standard custom layout, makes sure the notification channel exists on
     * Android 8 and above, and wires shortcut PendingIntents to the layout's buttons and to the
     * notification actions. It then posts the notification under id 2 and returns a separately
     * built copy of it.
     */
    static public Notification sendNotificationCustom(Context context) {
        RemoteViews mBigContentView;
        if (PreferenceUtil.isPremium()){
            mBigContentView = new RemoteViews(context.getPackageName(), R.layout.layout_custom_notification_for_prime);
        } else {
            mBigContentView = new RemoteViews(context.getPackageName(), R.layout.layout_custom_notification);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8 (O). Creating a channel whose id already
        // exists does not reset it, so running this on every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String NOTIFICATION_CHANNEL_ID = "my_channel_01";
            CharSequence name = context.getString(org.eazegraph.lib.R.string.app_name);
            String description = "This is my channel";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;


            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            notificationChannel.setDescription(description);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // canBubble() only reads a value, and its result is discarded here.
                notificationChannel.canBubble();
            }
            notificationChannel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);

            notificationManager.createNotificationChannel(notificationChannel);
        }


        Intent notificationIntent = new Intent(context, JunkFile.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each activity gets its own request code from 1 to 5, so each PendingIntent is tracked
        // separately instead of being merged with another.
        PendingIntent pendingIntent1 = PendingIntent.getActivity(context, 1, notificationIntent, GetPenddingIntetValue());


        Intent notificationIntent2 = new Intent(context, ScanningClass.class);
        notificationIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 2, notificationIntent2, GetPenddingIntetValue());


        Intent notificationIntent3 = new Intent(context, SaveBatteryActivity.class);
        notificationIntent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent3 = PendingIntent.getActivity(context, 3, notificationIntent3, GetPenddingIntetValue());

        Intent notificationIntent4 = new Intent(context, TabsFragment.class);
        notificationIntent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent4 = PendingIntent.getActivity(context, 4, notificationIntent4, GetPenddingIntetValue());

        Intent notificationIntent5 = new Intent(context, HomeActivity.class);
        notificationIntent5.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent5 = PendingIntent.getActivity(context, 5, notificationIntent5, GetPenddingIntetValue());


        // The layout's buttons and the builder's actions point to the same PendingIntents, so each
        // shortcut opens the same screen whether it is tapped in the custom view or in the action
        // row.
        mBigContentView.setOnClickPendingIntent(R.id.btn_junkButton,  pendingIntent1);
        mBigContentView.setOnClickPendingIntent(R.id.btn_duplicateButton,  pendingIntent2);
        mBigContentView.setOnClickPendingIntent(R.id.btn_antiMalwareButton,  pendingIntent4);
        mBigContentView.setOnClickPendingIntent(R.id.btn_appLockButton, pendingIntent5);


        // setContentIntent keeps only the last value, so tapping the body of the notification uses
        // pendingIntent5. The channel id set at the end must match the one created above, or the
        // notification will not show on Android 8 and above.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.logo)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                .setCustomContentView(mBigContentView)
                .setCustomBigContentView(mBigContentView)
                .setContentText("Android cleaner ")
                .addAction(R.drawable.junk_new, "Junk", pendingIntent1)
                .addAction(R.drawable.duplicates_new, "Duplicate", pendingIntent2)
                .addAction(R.drawable.antimaware_new, "Antimalware", pendingIntent4)
                .addAction(R.drawable.app_lock_new, "More", pendingIntent5)
                .setContentIntent(pendingIntent1)
                .setContentIntent(pendingIntent2)
                .setContentIntent(pendingIntent4)
                .setContentIntent(pendingIntent5)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setOngoing(true)
                .setChannelId("my_channel_01");


        // MediaStyle with index 0 shows only the first action, "Junk", in the compact view.
        builder.setStyle(
                new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0));
        builder.setColor(ContextCompat.getColor(context, R.color.noti_color));
        // Posting under the fixed id 2 replaces any earlier copy of this notification instead of
        // stacking a new one.
        notificationManager.notify(2, builder.build());
        return builder.build();


    }



}
