/*
 * Wraps the app's default SharedPreferences in typed getters and setters, one key per setting,
 * covering battery, notification, toggle, rating-dialog, theme and purchase state. Each preference
 * setter writes through a new editor and calls commit synchronously, then calls prefsCommit. Each
 * preference getter supplies its own default, which is what callers see before the first write or
 * after clearSession. All instances read the same per-package default file, so a value set through
 * one Session is visible through any other. The static first-run flag is the one value that lives
 * only in memory.
 */
package com.android.systemoptimizer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.systemoptimizer.constant.Constant;

public class Session {

	/**
	 * Set once in the constructor and never reassigned; every read and write in the class goes
	 * through it.
	 */
	private SharedPreferences prefs;
	/**
	 * Held only in memory and never written to preferences, and shared by every Session, so the
	 * value SplashActivity sets is the one HomeFragment reads. IsFirstRun, by contrast, survives
	 * restarts.
	 */
	public static boolean isApplicationRunFirstTime = false;

	// Session(Context cntx) - backed by the default shared preferences of
	// the given context
	public Session(Context cntx) {
		// getDefaultSharedPreferences resolves to one file per application package, so an
		// activity, service or application Context all yield the same store.
		prefs = PreferenceManager.getDefaultSharedPreferences(cntx);
	}

	// Commits a fresh, empty editor and returns whether the write succeeded
	private boolean prefsCommit() {
		// Setters call this after their own commit, so nothing is staged here and no value
		// changes; no caller reads the returned flag.
		return prefs.edit().commit();
	}

	public void clearSession() {
		// Removes every key in the default file, so each getter falls back to its default
		// afterwards: IsFirstRun becomes true again and getNotificationTime returns
		// Constant.Default_Auto_Cleaning_Interval. The static isApplicationRunFirstTime keeps its
		// value.
		prefs.edit().clear().commit();
	}

	public void setDefaultChk(boolean chk) {
		// commit writes to disk before it returns, so calling any setter here on the main thread
		// blocks that thread for the write.
		prefs.edit().putBoolean("chk", chk).commit();
		prefsCommit();

	}

	public boolean getDefaultChk() {
		// Defaults to true, so the check counts as on until false has been stored.
		return prefs.getBoolean("chk", true);
	}

	public void setBatteryNotificationId(int id) {
		// The generic key id is always read with getInt; storing another type under it would make
		// getInt throw ClassCastException.
		prefs.edit().putInt("id", id).commit();
		prefsCommit();

	}

	public int getBatteryNotificationId() {
		return prefs.getInt("id", 0);
	}

	public void setBatteryLeftLevel(int id) {
		// Stored under battery_left_level and read back by getBatteryLeftLevel, which returns 0
		// until this has run.
		prefs.edit().putInt("battery_left_level", id).commit();
		prefsCommit();

	}

	public long getClick() {
		return prefs.getLong("click", 0);
	}

	public void setClick(long time) {
		// Stored as a long under click, a key separate from the time key used by
		// setDoItLaterClick.
		prefs.edit().putLong("click", time).commit();
		prefsCommit();

	}

	public int getBatteryLeftLevel() {
		return prefs.getInt("battery_left_level", 0);
	}

	public void setBatteryUntilDrained(String drain) {
		// Passing null removes the key, after which getBatteryUntilDrained returns null again.
		prefs.edit().putString("drain_min", drain).commit();
		prefsCommit();

	}

	public String getBatteryUntilDrained() {
		// Null, not an empty string, is returned when unset, so callers must check before using
		// the text.
		return prefs.getString("drain_min", null);
	}

	public void setBatteryDrainedOnePercent(int drain) {
		prefs.edit().putInt("drain_one_percent", drain).commit();
		prefsCommit();

	}

	public int getBatteryDrainedOnePercent() {
		// Falls back to 4 when unset, so a fresh install reads 4 rather than 0.
		return prefs.getInt("drain_one_percent", 4);
	}

	public void setMCounterService(String drain) {
		// The key is spelled mCouterService, and getMCounterService reads the same spelling;
		// changing either one alone would lose stored values.
		prefs.edit().putString("mCouterService", drain).commit();
		prefsCommit();

	}

	public String getMCounterService() {
		return prefs.getString("mCouterService", null);
	}

	public void setCounterService(String drain) {
		// Kept under a separate key from setMCounterService, so the two values never overwrite
		// each other.
		prefs.edit().putString("counterService", drain).commit();
		prefsCommit();

	}

	public String getCounterService() {
		return prefs.getString("counterService", null);
	}

	public void setDoItLaterClick(long time) {
		prefs.edit().putLong("time", time).commit();
		prefsCommit();

	}

	public long getDoItLaterClick() {
		return prefs.getLong("time", 0);
	}

	public void setIsFirsTimelaunch(boolean check) {
		prefs.edit().putBoolean("FirsTimelaunch", check).commit();
		prefsCommit();

	}

	public boolean getIsFirsTimelaunch() {
		// True until setIsFirsTimelaunch(false) is stored, and true again after clearSession.
		return prefs.getBoolean("FirsTimelaunch", true);
	}

	public void setIsFirsTimeGameCall(boolean check) {
		prefs.edit().putBoolean("IsFirsTimeGameCall", check).commit();
		prefsCommit();

	}

	public boolean getIsFirsTimeGameCall() {
		return prefs.getBoolean("IsFirsTimeGameCall", true);
	}

	public void setLastTimeCharged(String date) {
		prefs.edit().putString("lastCharge", date).commit();
		prefsCommit();

	}

	public String getLastTimeCharged() {
		// Defaults to an empty string rather than null, and a null argument to setLastTimeCharged
		// also reads back as that default.
		return prefs.getString("lastCharge", "");
	}

	public void setIsFirsTimeBatteryCall(boolean check) {
		prefs.edit().putBoolean("IsFirsTimeBatteryCall", check).commit();
		prefsCommit();

	}

	public boolean getIsFirsTimeBatteryCall() {
		return prefs.getBoolean("IsFirsTimeBatteryCall", true);
	}

	public void setLevel(float level) {
		// Stored as a float under lvl, so any read of this key must use getFloat or it throws
		// ClassCastException.
		prefs.edit().putFloat("lvl", level).commit();
		prefsCommit();

	}

	public void setRAM(long ram) {
		prefs.edit().putLong("RAM", ram).commit();
		prefsCommit();
	}

	public long getRAM() {
		return prefs.getLong("RAM", 0);

	}

	public void setLastBatteryDetails(long timeinMilli) {
		prefs.edit().putLong("BatteryTime", timeinMilli).commit();
		prefsCommit();

	}

	public long getLastBatteryDetails() {

		// Yields 0 until setLastBatteryDetails has run or after clearSession.
		return prefs.getLong("BatteryTime", 0);
	}

	public void setLastNotificationTime(long time) {
		prefs.edit().putLong("NotificationTime", time).commit();
		prefsCommit();

	}

	public long getLastNotificationTime() {
		return prefs.getLong("NotificationTime", 0);
	}

	public void setNotificationTime(long time) {
		// The key NotificationTimeFeild is distinct from NotificationTime used by
		// setLastNotificationTime, so the two long values are kept apart.
		prefs.edit().putLong("NotificationTimeFeild", time).commit();
		prefsCommit();
	}

	public long getNotificationTime() {
		// When unset, the value comes from Constant.Default_Auto_Cleaning_Interval, so changing
		// that constant changes the result for every install that never stored one.
		return prefs.getLong("NotificationTimeFeild",
				Constant.Default_Auto_Cleaning_Interval);
	}

	public void setBrightness(int Brightness) {
		prefs.edit().putInt("brightness", Brightness).commit();
		prefsCommit();
	}

	public int getBrightness() {
		return prefs.getInt("brightness", 0);
	}

	public void setscreentimout(long screentimeout) {
		prefs.edit().putLong("screentimout", screentimeout).commit();
		prefsCommit();
	}

	public long getscreentimout() {
		return prefs.getLong("screentimout", 0);
	}

	public void setautobrightness(boolean autobrightness) {
		prefs.edit().putBoolean("autobrightness", autobrightness).commit();
		prefsCommit();
	}

	public boolean getautobrightness() {
		// This and the wifi, autosync, bluetooth, PowerSaver, mobiledata, GpsTogglevalue and
		// gpssetting getters all default to false.
		return prefs.getBoolean("autobrightness", false);
	}

	public void setGpsTogglevalue(boolean gpsTogglevalue) {
		prefs.edit().putBoolean("GpsTogglevalue", gpsTogglevalue).commit();
		prefsCommit();
	}

	public boolean getGpsTogglevalue() {
		return prefs.getBoolean("GpsTogglevalue", false);
	}

	public void setwifi(boolean wifi) {
		prefs.edit().putBoolean("wifi", wifi).commit();
		prefsCommit();
	}

	public boolean getwifi() {
		return prefs.getBoolean("wifi", false);
	}

	public void setautosync(boolean autosync) {
		prefs.edit().putBoolean("autosync", autosync).commit();
		prefsCommit();
	}

	public boolean getautosync() {
		return prefs.getBoolean("autosync", false);
	}

	public void setbluetooth(boolean bluetooth) {
		prefs.edit().putBoolean("bluetooth", bluetooth).commit();
		prefsCommit();
	}

	public boolean getbluetooth() {
		return prefs.getBoolean("bluetooth", false);
	}

	public void setPowerSaver(boolean state) {
		prefs.edit().putBoolean("PowerSaver", state).commit();
		prefsCommit();
	}

	public boolean getPowerSaver() {
		return prefs.getBoolean("PowerSaver", false);
	}

	public void setmobiledata(boolean mobiledata) {
		prefs.edit().putBoolean("mobiledata", mobiledata).commit();
		prefsCommit();
	}

	public boolean getmobiledata() {
		return prefs.getBoolean("mobiledata", false);
	}

	public void setgpssetting(boolean gpssetting) {
		prefs.edit().putBoolean("gpssetting", gpssetting).commit();
		prefsCommit();
	}

	public boolean getgpssetting() {
		return prefs.getBoolean("gpssetting", false);
	}

	public void setwifiChk(boolean wifiChk) {
		prefs.edit().putBoolean("wifiChk", wifiChk).commit();
		prefsCommit();
	}

	public boolean getwifiChk() {
		return prefs.getBoolean("wifiChk", false);
	}

	public void setmobileChk(boolean mobileChk) {
		prefs.edit().putBoolean("mobileChk", mobileChk).commit();
		prefsCommit();
	}

	public boolean getmobileChk() {
		return prefs.getBoolean("mobileChk", false);
	}

	public void setservicesChk(boolean servicesChk) {
		prefs.edit().putBoolean("servicesChk", servicesChk).commit();
		prefsCommit();
	}

	public boolean getservicesChk() {
		// The servicesChk, syncChk, locationChk, screentimeoutChk, screenbrightnessChk and
		// bluetoothchk flags default to true, while wifiChk and mobileChk default to false.
		return prefs.getBoolean("servicesChk", true);
	}

	public void setsyncChk(boolean syncChk) {
		prefs.edit().putBoolean("syncChk", syncChk).commit();
		prefsCommit();
	}

	public boolean getsyncChk() {
		return prefs.getBoolean("syncChk", true);
	}

	public void setlocationChk(boolean locationChk) {
		prefs.edit().putBoolean("locationChk", locationChk).commit();
		prefsCommit();
	}

	public boolean getlocationChk() {
		return prefs.getBoolean("locationChk", true);
	}

	public void setscreentimeoutChk(boolean screentimeoutChk) {
		prefs.edit().putBoolean("screentimeoutChk", screentimeoutChk).commit();
		prefsCommit();
	}

	public boolean getscreentimeoutChk() {
		return prefs.getBoolean("screentimeoutChk", true);
	}

	public void setscreenbrightnessChk(boolean screenbrightnessChk) {
		prefs.edit().putBoolean("screenbrightnessChk", screenbrightnessChk)
				.commit();
		prefsCommit();
	}

	public boolean getscreenbrightnessChk() {
		return prefs.getBoolean("screenbrightnessChk", true);
	}

	public boolean getbluetoothchk() {
		// The key is lowercase bluetoothchk, separate from the bluetooth key used by setbluetooth.
		return prefs.getBoolean("bluetoothchk", true);
	}

	public void setbluetoothchk(boolean bluetoothchk) {
		prefs.edit().putBoolean("bluetoothchk", bluetoothchk).commit();
		prefsCommit();
	}

	public void setmass(boolean mass) {
		prefs.edit().putBoolean("mass", mass).commit();
		prefsCommit();
	}

	public boolean getmass() {
		return prefs.getBoolean("mass", false);
	}

	public void setnotificationState(boolean notificationState) {
		prefs.edit().putBoolean("notificationState", notificationState)
				.commit();
		prefsCommit();
	}

	public boolean getnotificationState() {
		return prefs.getBoolean("notificationState", true);
	}

	public void setpromonotificationState(boolean notificationState) {
		prefs.edit()
				.putBoolean("promo_notification", notificationState).commit();
		prefsCommit();
	}

	public boolean getpromonotificationState() {
		// Independent of getnotificationState: turning one off leaves the other at its own value.
		return prefs.getBoolean("promo_notification", true);
	}

	public void setautoCleanTime(int autoCleanTime) {
		prefs.edit().putInt("autoCleanTime", autoCleanTime).commit();
		prefsCommit();
	}

	public int getautoCleanTime() {
		return prefs.getInt("autoCleanTime", 3);// by default it will be 3 if no value
												// specified.
	}
	
	public void setalarmID(String autoid) {
		prefs.edit().putString("alarmid", autoid).commit();
		prefsCommit();
	}

	public String getalarmID() {
		return prefs.getString("alarmid", "");// by default it will be empty if no value
												// specified.
	}

	public void setautolang(int language) {
		prefs.edit().putInt("Language", language).commit();
		prefsCommit();
	}

	public int getautolang() {
		// Language is stored as an int code rather than a string.
		return prefs.getInt("Language", 0);// by default it will be 0 if no value
											// specified.
	}

	public void setautotheme(int autotheme) {
		prefs.edit().putInt("autoTheme", autotheme).commit();
		prefsCommit();
	}

	public int getautotheme() {
		return prefs.getInt("autoTheme", 1);// by default it will be 1 if no value
											// specified.
	}

	public void setwidgeclick(long click) {
		prefs.edit().putLong("widgeclick", click).commit();
		prefsCommit();
	}

	public long getwidgeclick() {
		return prefs.getLong("widgeclick", 0);

	}

	public void setremeberphotos(long i) {
		prefs.edit().putLong("remeberphotos", i).commit();
		prefsCommit();
	}

	public long getremeberphotos() {
		return prefs.getLong("remeberphotos", 0);

	}

	public void setremeberRatingAlert(long i) {
		prefs.edit().putLong("remeberRatingAlert", i).commit();
		prefsCommit();
	}

	public long getremeberRatingAlert() {
		return prefs.getLong("remeberRatingAlert", 0);
	}

	public int getAppVersion() {
		// Returns 0 until a version has been stored, and again after clearSession.
		return prefs.getInt("AppVersion", 0);

	}

	public void setAppVersion(int version) {
		prefs.edit().putInt("AppVersion", version).commit();
		prefsCommit();
	}

	public boolean getIsalreadyshowDFF() {
		return prefs.getBoolean("IsalreadyshowDFF", false);

	}

	public void setIsalreadyshowDFF(boolean value) {
		prefs.edit().putBoolean("IsalreadyshowDFF", value).commit();
		prefsCommit();
	}

	public boolean getIsalreadyshowHB() {
		return prefs.getBoolean("IsalreadyshowHB", false);

	}

	public void setIsalreadyshowHB(boolean value) {
		prefs.edit().putBoolean("IsalreadyshowHB", value).commit();
		prefsCommit();
	}

	/**
	 * This method is used to know first run.
	 */
	public boolean IsFirstRun() {
		// Stays true until setFirstRun(false) is committed, and turns true again after
		// clearSession.
		return prefs.getBoolean("FirstRun", true);
	}

	/**
	 * This method is used to set first run.
	 */
	public void setFirstRun(boolean check) {
		prefs.edit().putBoolean("FirstRun", check).commit();
		prefsCommit();
	}

	// /////////////////RATE NOW & LATER DIALOG////////////////////

	public boolean IsAlreadyRateButtonPressed() {
		return prefs.getBoolean("AlreadyRateButtonPressed", false);
	}

	public void setAlreadyRateButtonPressed(boolean value) {
		prefs.edit().putBoolean("AlreadyRateButtonPressed", value).commit();
		prefsCommit();
	}

	public int getRateNowButtonClickedCount() {
		// No method here adds to a count, so callers read it and write back one more; a stored 2
		// becomes 3 only after setRateNowButtonClickedCount(3). Two callers doing this at once can
		// both write 3.
		return prefs.getInt("RateNowButtonClickedCount", 0);
	}

	public void setRateNowButtonClickedCount(int count) {
		prefs.edit().putInt("RateNowButtonClickedCount", count).commit();
		prefsCommit();
	}

	public int getRateNowDialogOpenCount() {
		// Same read-then-write pattern as the button count; a fresh install starts at 0.
		return prefs.getInt("RateNowDialogOpenCount", 0);
	}

	public void setRateNowDialogOpenCount(int count) {
		prefs.edit().putInt("RateNowDialogOpenCount", count).commit();
		prefsCommit();
	}

	public void setOnetabCleanAudioVarible(boolean b) {
		prefs.edit().putBoolean("AudioVarible", b).commit();
		prefsCommit();
	}

	public boolean getOnetabCleanAudioVarible() {
		// Defaults to true, unlike most boolean flags in this class.
		return prefs.getBoolean("AudioVarible", true);
	}

	public void setInstallReferrer(boolean b) {
		prefs.edit().putBoolean("InstallReferrer", b).commit();
		prefsCommit();
	}

	public boolean getInstallReferrer() {
		return prefs.getBoolean("InstallReferrer", false);

	}

	public void set_term_accepted(boolean b) {
		prefs.edit().putBoolean("term_accepted", b).commit();
		prefsCommit();
	}

	public boolean get_term_accepted() {
		// False until set_term_accepted(true) is committed, and false again after clearSession.
		return prefs.getBoolean("term_accepted", false);
	}

	public boolean isApplicationRunFirstTime() {
		// Reads the static field, so every Session instance returns the same value regardless of
		// which one set it.
		return isApplicationRunFirstTime;
	}

	public void setApplicationRunFirstTime(boolean isApplicationRunFirstTime) {
		// Assigns the shared static field; the preferences file is not touched, so the value is
		// lost when the process ends.
		this.isApplicationRunFirstTime = isApplicationRunFirstTime;
	}
	
	public String getPurchaseToken(){
		// Returns an empty string when unset; clearSession also removes a stored token.
		return prefs.getString("PurchaseToken", "");
	}
	
	public void setPurchaseToken(String purchaseToken){
		prefs.edit().putString("PurchaseToken", purchaseToken).commit();
		prefsCommit();
	}


	public void setFirstRunPurchased(boolean b) {
		// Stored under isFirstTimeRunPurchased, a key separate from FirstRun, so the two first-run
		// flags change independently.
		prefs.edit().putBoolean("isFirstTimeRunPurchased", b).commit();
		prefsCommit();
		
	}

	public boolean isFirstRunPurchased() {
		// Defaults to false, the opposite of IsFirstRun, which defaults to true.
		return prefs.getBoolean("isFirstTimeRunPurchased", false);
	}
}
