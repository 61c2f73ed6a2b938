/*
 * Provides static getter and setter pairs for persistent flags, timestamps and strings over the
 * shared preferences exposed by UILApplication. Most pairs use key names from Constants; the
 * app-lock and first-lock pairs use literal keys in the default shared preferences, a separate
 * store. Writes go through apply(), so disk writes are queued asynchronously while a read right
 * after sees the new value in memory. The default returned for an absent key differs from getter
 * to getter, so check it before treating false or zero as unset.
 */
package com.cyrovio.utils;

import com.cyrovio.UILApplication;

public class Preferences {

    public static boolean isPasswordSet() {
        return UILApplication.getInstance().getSharedPreferences().getBoolean(Constants.isPasswordSet, false);
    }

    public static void setPassword() {
        UILApplication.getInstance().getSharedPreferences().edit().putBoolean(Constants.isPasswordSet, true).apply();
    }

    public static long getLockTime() {
        // With no stored lock time, returns the current time, so an elapsed-time check against it
        // starts at zero.
        return UILApplication.getInstance().getSharedPreferences().getLong(Constants.LockTime, System.currentTimeMillis());
    }

    public static void setLockTime(long lockTime) {
        UILApplication.getInstance().getSharedPreferences().edit().putLong(Constants.LockTime, lockTime).apply();
    }

    public static String getLastAccessPackage() {
        // Returns an empty string, not null, when no package was recorded.
        return UILApplication.getInstance().getSharedPreferences().getString(Constants.LastAccessPackage, "");
    }

    public static void setLastAccessPackage(String packageName) {
        UILApplication.getInstance().getSharedPreferences().edit().putString(Constants.LastAccessPackage, packageName).apply();
    }

    public static boolean isSetting() {
        return UILApplication.getInstance().getSharedPreferences().getBoolean(Constants.isSetting, false);
    }

    public static void setIsSetting(boolean isSetting) {
        UILApplication.getInstance().getSharedPreferences().edit().putBoolean(Constants.isSetting, isSetting).apply();
    }

    public static void setRecoveryEmail(String email) {
        UILApplication.getInstance().getSharedPreferences().edit().putString(Constants.RecoveryEmail, email).apply();
    }

    public static String getRecoveryEmail() {
        return UILApplication.getInstance().getSharedPreferences().getString(Constants.RecoveryEmail, "");
    }

    public static void setIsFirst(boolean isFirst) {
        UILApplication.getInstance().getSharedPreferences().edit().putBoolean(Constants.isFirst, isFirst).apply();
    }

    public static boolean getIsFirst() {
        // Defaults to true, so a fresh install reads as first run until setIsFirst(false) is
        // stored.
        return UILApplication.getInstance().getSharedPreferences().getBoolean(Constants.isFirst, true);
    }


    public static void setIsPermission(boolean isFirst) {
        UILApplication.getInstance().getSharedPreferences().edit().putBoolean(Constants.isPermission, isFirst).apply();
    }

    public static boolean isPermission() {
        return UILApplication.getInstance().getSharedPreferences().getBoolean(Constants.isPermission, false);
    }

    public static void settingUsagePermission(boolean usage){
        UILApplication.getInstance().getSharedPreferences().edit().putBoolean(Constants.settingUsagePermission, usage).apply();
    }

    public static boolean isSettingUsagePermission() {
        return UILApplication.getInstance().getSharedPreferences().getBoolean(Constants.settingUsagePermission, false);
    }

    public static void settingOverlayPermission(boolean overlay){
        UILApplication.getInstance().getSharedPreferences().edit().putBoolean(Constants.settingOverlayPermission, overlay).apply();
    }

    public static boolean isSettingOverlayPermission() {
        return UILApplication.getInstance().getSharedPreferences().getBoolean(Constants.settingOverlayPermission, false);
    }


    /**
     * Writes the same value to the overlay, usage and general permission flags as three separate
     * apply() calls.
     */
    public static void setPermissionFlags(boolean overlay){
        settingOverlayPermission(overlay);
        settingUsagePermission(overlay);
        setIsPermission(overlay);
    }

    public static void setRateAppMiliSec(long time){
        UILApplication.getInstance().getSharedPreferences().edit().putLong(Constants.setRateApp, time).apply();
    }

    public static long getRateAppMiliSec(){
        // Returns zero when never stored, so a caller can tell zero apart from a real millisecond
        // timestamp.
        return UILApplication.getInstance().getSharedPreferences().getLong(Constants.setRateApp, 0);
    }

    public static long getLastEventTime() {
        // Reads the same LockTime key as getLockTime with the same current-time default, so both
        // getters return the same value.
        return UILApplication.getInstance().getSharedPreferences().getLong(Constants.LockTime, System.currentTimeMillis());
    }

    public static void setLastEventTime(long lockTime) {
        // Stores the given time plus 500 ms under LockTime, overwriting what setLockTime wrote;
        // for example, 10000 is saved as 10500.
        UILApplication.getInstance().getSharedPreferences().edit().putLong(Constants.LockTime, lockTime+500).apply();
    }

    public static void skipRecoveryEmail(boolean isSkip){
        UILApplication.getInstance().getSharedPreferences().edit().putBoolean(Constants.RecoveryEmailSkipped, isSkip).apply();
    }

    public static boolean isRecoveryEmailSkipped(){
        return UILApplication.getInstance().getSharedPreferences().getBoolean(Constants.RecoveryEmailSkipped, false);
    }

    public static void setLocked(boolean isSkip){
        UILApplication.getInstance().getSharedPreferences().edit().putBoolean(Constants.isLocked, isSkip).apply();
    }

    public static boolean isLocked(){
        return UILApplication.getInstance().getSharedPreferences().getBoolean(Constants.isLocked, false);
    }
    public static void setInstallReferrer(boolean referrer){
        UILApplication.getInstance().getSharedPreferences().edit().putBoolean(Constants.InstallReferrer, referrer).apply();
    }

    public static boolean getInstallReferrer(){
        return UILApplication.getInstance().getSharedPreferences().getBoolean(Constants.InstallReferrer, false);
    }

    public static void setAppLock(boolean lock){
        // Uses the default shared preferences, not the store behind the Constants-keyed values,
        // under the literal key app_lock.
        UILApplication.getInstance().getDefaultSharedPreferences().edit().putBoolean("app_lock", lock).apply();
    }

    public static boolean isAppLock(){
        return UILApplication.getInstance().getDefaultSharedPreferences().getBoolean("app_lock", false);
    }

    public static void setFirstAppLock(boolean lock){
        UILApplication.getInstance().getDefaultSharedPreferences().edit().putBoolean("first_app_lock_set", lock).apply();
    }

    /**
     * False until setFirstAppLock(true) is written to the default store.
     */
    public static boolean isFirstLockSet(){
        return UILApplication.getInstance().getDefaultSharedPreferences().getBoolean("first_app_lock_set", false);
    }
}
