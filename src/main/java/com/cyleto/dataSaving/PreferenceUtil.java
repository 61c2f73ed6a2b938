package com.cyleto.dataSaving;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.cyleto.androidantimalware.UILApplication;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.PermissionUtils.Utils;

/**
 * Static accessors over the anti-malware settings, kept in the app's default shared preferences so
 * that a preference screen can bind the same keys. The purchase state is read from the
 * "PermissionDetection" preferences, where the billing code stores it.
 */
public class PreferenceUtil {

    public static final String KEY_INSTALLED_DB_VERSION = "installed_db_version";
    public static final String KEY_IS_SCHEDULED = "is_scheduled";
    /**
     * getScanEnable and isScheduleScan both read this key: one switch turns scheduled scans on.
     */
    public static final String KEY_SCHEDULE_SCAN = "schedule_scan";
    public static final String KEY_SCHEDULE_SCAN_TIME = "schedule_scan_time";
    /**
     * 0 is a quick scan and 1 a deep scan.
     */
    public static final String KEY_SCAN_TYPE = "scan_type";
    public static final String KEY_EULA_ACCEPT = "eula_accept";
    public static final String KEY_TUTORIAL_READ_OFF = "tutorial_read_off";
    public static final String KEY_REAL_TIME = "real_time_protection";
    public static final String KEY_SAFE_BROWSE = "safe_browse";
    public static final String KEY_PRIVACY_THREAT = "privacy_threat";
    public static final String KEY_DATE_TIME = "update_date_time";
    public static final String KEY_DATE_DIFFERENCE = "update_date_difference";
    public static final String KEY_FILES_COUNT = "files_count";
    public static final String KEY_IS_RUNNING = "is_running";
    public static final String KEY_SCAN_TIME = "scan_time";
    /**
     * Addresses of the definition server, the feedback service and the PIN-recovery server; unset
     * means the built-in one.
     */
    public static final String KEY_MALWARE_DB_URL = "malware_db_url";
    public static final String KEY_FEEDBACK_URL = "feedback_url";
    public static final String KEY_FORGOT_PIN_URL = "forgot_pin_url";

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(UILApplication.getInstance());
    }

    /**
     * True only once a purchase has stored "purchased" as 1.
     */
    public static boolean isPremium() {
        return Utils.getSharedPrefrences(UILApplication.getInstance()).getInt("purchased", 0) == 1;
    }

    /**
     * -1 until a definitions database has been attached.
     */
    public static int getInstalledDBVersion() {
        return prefs().getInt(KEY_INSTALLED_DB_VERSION, -1);
    }

    public static void setInstalledDBVersion(int version) {
        prefs().edit().putInt(KEY_INSTALLED_DB_VERSION, version).apply();
    }

    public static boolean getIsScheduled() {
        return prefs().getBoolean(KEY_IS_SCHEDULED, false);
    }

    public static void setIsScheduled(boolean isScheduled) {
        prefs().edit().putBoolean(KEY_IS_SCHEDULED, isScheduled).apply();
    }

    public static boolean getScanEnable() {
        return prefs().getBoolean(KEY_SCHEDULE_SCAN, false);
    }

    public static boolean isScheduleScan() {
        return prefs().getBoolean(KEY_SCHEDULE_SCAN, false);
    }

    public static void setScheduleScan(boolean enable) {
        prefs().edit().putBoolean(KEY_SCHEDULE_SCAN, enable).apply();
    }

    /**
     * Only the hour and minute of this time are used.
     */
    public static long getScanScheduleTime() {
        return prefs().getLong(KEY_SCHEDULE_SCAN_TIME, 0);
    }

    public static void setScheduleScanTime(long timeInMillis) {
        prefs().edit().putLong(KEY_SCHEDULE_SCAN_TIME, timeInMillis).apply();
    }

    public static int getScanType() {
        return prefs().getInt(KEY_SCAN_TYPE, 0);
    }

    public static void setScanType(int scanType) {
        prefs().edit().putInt(KEY_SCAN_TYPE, scanType).apply();
    }

    public static boolean isEulaAccept() {
        return prefs().getBoolean(KEY_EULA_ACCEPT, false);
    }

    public static void setEulaAccept(boolean accept) {
        prefs().edit().putBoolean(KEY_EULA_ACCEPT, accept).apply();
    }

    public static boolean isTutorialReadOff() {
        return prefs().getBoolean(KEY_TUTORIAL_READ_OFF, false);
    }

    public static void setTutorialReadOff(boolean readOff) {
        prefs().edit().putBoolean(KEY_TUTORIAL_READ_OFF, readOff).apply();
    }

    public static boolean isRealTimeEnable() {
        return prefs().getBoolean(KEY_REAL_TIME, false);
    }

    public static void setRealTimeEnable(boolean enable) {
        prefs().edit().putBoolean(KEY_REAL_TIME, enable).apply();
    }

    public static boolean isSafeBrowseEnable() {
        return prefs().getBoolean(KEY_SAFE_BROWSE, false);
    }

    public static void safeBrowseEnable(boolean enable) {
        prefs().edit().putBoolean(KEY_SAFE_BROWSE, enable).apply();
    }

    public static boolean isPrivacyThreat() {
        return prefs().getBoolean(KEY_PRIVACY_THREAT, false);
    }

    public static void setPrivacyThreat(boolean threat) {
        prefs().edit().putBoolean(KEY_PRIVACY_THREAT, threat).apply();
    }

    /**
     * When the definitions were last checked, as DateUtils formats it; empty if never.
     */
    public static String getDateTime() {
        return prefs().getString(KEY_DATE_TIME, "");
    }

    public static void setDateTime(String dateTime) {
        prefs().edit().putString(KEY_DATE_TIME, dateTime).apply();
    }

    public static void setDateDifference(int days) {
        prefs().edit().putInt(KEY_DATE_DIFFERENCE, days).apply();
    }

    public static void setFilesCount(int count) {
        prefs().edit().putInt(KEY_FILES_COUNT, count).apply();
    }

    public static void setIsRunning(boolean isRunning) {
        prefs().edit().putBoolean(KEY_IS_RUNNING, isRunning).apply();
    }

    public static void setScanTime(long time) {
        prefs().edit().putLong(KEY_SCAN_TIME, time).apply();
    }

    /**
     * The server address stored under key, or defaultAddress when none is stored.
     */
    public static String getServerAddress(String key, String defaultAddress) {
        return prefs().getString(key, defaultAddress);
    }
}
