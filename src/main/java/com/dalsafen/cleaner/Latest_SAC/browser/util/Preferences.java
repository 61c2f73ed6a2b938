/*
 * Static getters and setters over the application's shared preferences, each pair reading and
 * writing one key. Missing values read as 0 or false. Writes use apply(), so the in-memory value
 * changes at once and the disk write is queued asynchronously. getLastMilliSecond and
 * setCurrentMillis share one key, which Utils.askSetDefaultPermission uses as the time of the last
 * default-browser prompt.
 */
package com.dalsafen.cleaner.Latest_SAC.browser.util;

import com.dalsafen.cleaner.UILApplication;

public class Preferences {

    private static final String AUTOINCREMENTID="AUTOINCREMENTID";
    private static final String LastMilliSecond="LastMilliSecond";
    private static final String InstallReferrer="InstallReferrer";
    private static final String ShowCaseShown="ShowCaseShown";


    public static long getAutoIncrementId() {
        return UILApplication.getInstance().getSharedPreferences().getLong(AUTOINCREMENTID,0);
    }

    public static void setAutoIncrementId(long inc) {
        UILApplication.getInstance().getSharedPreferences().edit().putLong(AUTOINCREMENTID,inc).apply();
    }

    public static long getLastMilliSecond() {
        return UILApplication.getInstance().getSharedPreferences().getLong(LastMilliSecond,0);
    }

    public static void setCurrentMillis(long inc) {
        UILApplication.getInstance().getSharedPreferences().edit().putLong(LastMilliSecond,inc).apply();
    }

    public static void setInstallReferrer(boolean flag) {
        UILApplication.getInstance().getSharedPreferences().edit().putBoolean(InstallReferrer,flag).apply();
    }
    public static boolean getInstallReferrer() {
        return UILApplication.getInstance().getSharedPreferences().getBoolean(InstallReferrer,false);
    }
    public static void setShowCaseShown(boolean flag) {
        UILApplication.getInstance().getSharedPreferences().edit().putBoolean(ShowCaseShown, flag).apply();
    }

    public static boolean isShowCaseShown() {
        return UILApplication.getInstance().getSharedPreferences().getBoolean(ShowCaseShown,false);
    }
}
