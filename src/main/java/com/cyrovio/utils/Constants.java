/*
 * Collects shared constants, mostly the key names that Preferences reads and writes in persistent
 * preferences, plus two URLs, a debug flag, a color resource array and an ad position. Several
 * fields are non-final statics, so any code can reassign them at runtime.
 */
package com.cyrovio.utils;

import com.dalsafen.cleaner.R;

public class Constants {
    public static final String SETTINGS_PKG = "com.android.settings";
    public static boolean IsDebug = true;

    public static final String AllAppsKey = "AllAppsKey";
    public static final String GETINSTALLEDAPPS = "GETINSTALLEDAPPS";

    public static final String SelectedApp = "SelectedApp";
    public static int chatListAdPosition = 7;
    /**
     * Holds one color resource ID, so the only valid index is 0.
     */
    public static int[] color_Array = new int[]{
            R.color.blue_gray,
    };
    public static String privacy_policy = "https://www.vendor.example/privacy-policy";
    /**
     * The stored key is setLocked, not the field name; Preferences.isLocked and setLocked read and
     * write it.
     */
    public static final String isLocked = "setLocked";
    /**
     * Ends with an email= query parameter, so the caller's address is appended to form the
     * request.
     */
    public static String ForGotPinUrl = "https://mail.vendor.example/sendy/api_to_send_android_smart_phone_cleaner.php?email=";

    public static String LastAccessPackage = "LastAccessPackage";
    public static String InstallReferrer = "InstallReferrer";

    public static String isFirst = "isFirst";
    public static String isPermission = "isPermission";
    public static String SystemPackages = "SystemPackages";

    /**
     * The key holds a millisecond time written and read by Preferences.setRateAppMiliSec and
     * getRateAppMiliSec.
     */
    public static String setRateApp = "setRateAppMiliSec";
    public static String isPasswordSet = "isPasswordSet";

    public static String settingOverlayPermission = "settingOverlayPermission";
    public static String settingUsagePermission = "settingUsagePermission";

    public static String isSetting= "isSetting";

    /**
     * Shared by both the lock-time and the last-event-time accessors in Preferences.
     */
    public static String LockTime= "LockTime";
    public static String LockEventTime = "LockEventTime";
    public static final String RecoveryEmail = "RecoveryEmail";
    public static final String RecoveryEmailSkipped = "RecoveryEmailSkipped";
    public static final String ADDORREMOVEAPPS = "ADDORREMOVEAPPS";

    public static String Action_Deny = "Action_Deny";
    public static String Action_Allow = "Action_Allow";
}
