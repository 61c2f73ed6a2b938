/*
 * Shows live battery readings and runs a power-saving mode that changes the device settings picked
 * by a set of checkboxes. Battery figures reach the screen through two receivers:
 * batteryInfoReceiver, registered from onCreate to onDestroy, fills the detail panel, and
 * BatteryReceiver, registered from onResume to onPause, drives the level bar, charging image and
 * last-charged time. Turning the mode on first snapshots the current settings into Session with
 * getAllDefaultValue, then ServerModeON lowers each checked one. Turning it off runs
 * ServerModeOFF, which writes the snapshot back for each setting whose checkbox was saved as
 * checked. Session is the state shared across launches: the on/off flag, the checkbox choices, the
 * snapshot and the last-charged time.
 */
package com.dalsafen.cleaner;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.Session;
import com.google.android.gms.ads.AdView;
import com.dalsafen.cleaner.Latest_SAC.MainActivity;
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Handles clicks for the help icon, the saver button, the no-ads banner and the setting checkboxes
 * in one onClick.
 */
public class SaveBatteryActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The receiver detecting battery charging/discharging/volt/temp changes
	 */
	private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
		// Registered for ACTION_BATTERY_CHANGED in onCreate, so it also gets the current sticky
		// battery intent as soon as it is registered.
		@Override
		public void onReceive(Context arg0, Intent intent) {
			// Temperature arrives in tenths of a degree Celsius and voltage in millivolts, so 312
			// is shown as "31.2 ℃" and 4123 as "4.123 V".
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
				String batTechnology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
				int batTemp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
				float batVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
				int batHealth = intent.getIntExtra(String.valueOf(2), 0);
				int batLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				int batDischarging = intent.getIntExtra(BatteryManager.ACTION_DISCHARGING, -1);
				int batCharging = intent.getIntExtra(BatteryManager.ACTION_CHARGING, 1);
				int batScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
				// The level is scaled up before the division on the next line, so level 45 on
				// scale 100 gives 4500 / 100 and shows as "45.0".
				int mPercentage = batLevel * 100;

				// Battery Level
				battery_level_txtView.setText(String.valueOf(((float) mPercentage / (float) batScale)));

				// These print the BatteryManager constants themselves, not values read from the
				// intent, so every broadcast logs the same lines.
				Log.e(TAG, "onReceive ACTION_CHARGING : " + BatteryManager.ACTION_CHARGING);
				Log.e(TAG, "onReceive ACTION_DISCHARGING : " + BatteryManager.ACTION_DISCHARGING);
				Log.e(TAG, "onReceive BATTERY_PLUGGED_AC : " + BatteryManager.BATTERY_PLUGGED_AC);
				Log.e(TAG, "onReceive EXTRA_HEALTH : " + BatteryManager.EXTRA_HEALTH);
				Log.e(TAG, "onReceive EXTRA_PLUGGED : " + BatteryManager.EXTRA_PLUGGED);
				Log.e(TAG, "onReceive BATTERY_PROPERTY_STATUS : " + BatteryManager.BATTERY_PROPERTY_STATUS);
				Log.e(TAG, "onReceive BATTERY_STATUS_CHARGING : " + BatteryManager.BATTERY_STATUS_CHARGING);
				Log.e(TAG, "onReceive BATTERY_STATUS_DISCHARGING : " + BatteryManager.BATTERY_STATUS_DISCHARGING);
				Log.e(TAG, "onReceive EXTRA_BATTERY_LOW : " + BatteryManager.EXTRA_BATTERY_LOW);
				Log.e(TAG, "onReceive BATTERY_PROPERTY_CAPACITY : " + BatteryManager.BATTERY_PROPERTY_CAPACITY);
				Log.e(TAG, "onReceive BATTERY_STATUS_FULL : " + BatteryManager.BATTERY_STATUS_FULL);

				int level = -1;
				if (batLevel >= 0 && batScale > 0) {
					level = (batLevel * 100) / batScale;
				}

				// Battery temperature
				battery_temp_txtView.setText(String.valueOf((float) (batTemp / 10f)) + " \u2103");

				// Battery Technology
				if (batTechnology != null && batTechnology.length() > 0) {
					// An empty or missing technology extra falls back to the fixed text "Li-ion".
					batteryTechnology.setText(batTechnology);
				} else {
					batteryTechnology.setText("Li-ion");
				}

				// Battery Voltage
				battery_voltage_txtView.setText(String.valueOf((float) (batVoltage / 1000)) + " V");
			}
		}
	};
	private Toolbar toolbar;
	private ImageView help_selector;
	/**
	 * Key and values for the system brightness-mode setting (0 manual, 1 automatic), read by
	 * GetAutoBrightMode and written by setAutoBrightness.
	 */
	private final String SCREEN_BRIGHTNESS_MODE = "screen_brightness_mode";
	private final int SCREEN_BRIGHTNESS_MODE_MANUAL = 0;
	private final int SCREEN_BRIGHTNESS_MODE_AUTOMATIC = 1;
	private TextView leftTxt;
	private Button saver_button;
	private ImageView chargingImg;
	RelativeLayout rl11;
	private String TAG = "SaveBatteryActivity";

	private CheckBox wifiInternet_chk, backgroudServices_chk;
	private CheckBox autoSync_chk, location_chk;
	private CheckBox screenTimeOut_chk, screenBrightness_chk,
			mobileInternet_chk, bluetooth_chk;
	private TextView batteryPercentTxt;
	private TextView batteryStatusTxt;
	private LinearLayout mobileInternetSaver, locationSaver;
	private BatteryReceiver battReceiver;
	private LinearLayout mobileDataBottomLine, locationServicesBottomLine;
	private ProgressBar batteryProgress;
	private int batteryLvl;
	private LinearLayout wifilayout, bluetooth_layout;
	/**
	 * In-memory copy of Session's power-saver flag, loaded by powerseverstatus and flipped
	 * together with Session in onClick.
	 */
	private boolean PowerSaver;
	private LinearLayout upperview_colorlayout, batary_info_details;

	private TextView batteryTemp, batteryVoltage, batteryTechnology;
	/**
	 * Becomes true in onCreate on any SDK above GINGERBREAD_MR1; while it is true, ServerModeOFF
	 * skips restoring mobile data.
	 */
	private boolean IsDeprecated;
	//layout
	private ScrollView parent_layout_scrollview;
	private LinearLayout LadView;
	private LinearLayout here_here_no_ads;

	/**
	 * Holds the last formatted "charged until" time before it is saved to Session.
	 */
	private String lastCharge = "";
	/**
	 * Set while a charging broadcast is seen and cleared in onResume, so a later unplugged
	 * broadcast can record when charging stopped.
	 */
	private boolean isPlugOutRecently = false;
	TextView charge_textView;
	TextView battery_level_txtView, battery_temp_txtView, battery_voltage_txtView, charging_since_txtView;
	private Session session;

	/**
	 * The order matters here: session must exist before init() reads its first-visit flag, and
	 * init() must bind the views before the saver status, status text and saved choices are
	 * applied.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_info);
		setupToolbar();
		changehomebtnimg(R.drawable.back_white);
		placeIcon(0, 40, R.drawable.help_selector, getString(R.string.tips_for_bttry_saver), false);
		session = new Session(this);
		//initialize fields


		help_selector = (ImageView) findViewById(R.id.help_selector);


		bluetooth_layout = (LinearLayout) findViewById(R.id.bluetooth_layout);
		wifilayout = (LinearLayout) findViewById(R.id.wifilayout);
		// On SDK above 30 the Bluetooth and Wi-Fi rows are hidden, though their checkboxes can
		// still be restored as checked from Session.
		if (Build.VERSION.SDK_INT > 30) {
			bluetooth_layout.setVisibility(View.GONE);
			wifilayout.setVisibility(View.GONE);
		}
		parent_layout_scrollview = (ScrollView) findViewById(R.id.parent_layout_scrollview);
		LadView = (LinearLayout) findViewById(R.id.LadView);
		here_here_no_ads = (LinearLayout) findViewById(R.id.here_here_no_ads);
		here_here_no_ads.setOnClickListener(this);
		help_selector.setOnClickListener(this);
		adView = ((AdView) findViewById(R.id.ad_view));
		init();

		batteryProgress.setEnabled(false);
		saver_button.setOnClickListener(this);
		registerReceiver(batteryInfoReceiver, new IntentFilter(
						Intent.ACTION_BATTERY_CHANGED));
		// The location and mobile-data rows are hidden and their boxes unchecked on every SDK
		// above GINGERBREAD_MR1, which marks mobile data as not restorable.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {

			locationServicesBottomLine.setVisibility(View.GONE);
			locationSaver.setVisibility(View.GONE);
			location_chk.setChecked(false);
			location_chk.setVisibility(View.GONE);
			mobileInternetSaver.setVisibility(View.GONE);
			mobileDataBottomLine.setVisibility(View.GONE);
			mobileInternet_chk.setChecked(false);
			mobileInternet_chk.setVisibility(View.GONE);
			IsDeprecated = true;

		}

		// GetAllUserSettings runs last, so saved choices overwrite the unchecking above; onClick
		// unchecks those two boxes again before it uses them.
		powerseverstatus();
		setTextMethod();
		GetAllUserSettings();

	}

	/**
	 * Function to show Tips
	 */
	private void showHelpDialog() {
		// Builds a title-less, transparent dialog pinned to the top-right corner, with a small
		// pointer view placed under the help icon.
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.tips_alertdidalog);
		dialog.getWindow().setBackgroundDrawableResource(R.color.transpaent);
		dialog.getWindow().getAttributes().windowAnimations = R.style.ThemeforAlertanimaton;
		TextView tipsTextView = (TextView) dialog.findViewById(R.id.tip_message_textview);
		dialog.getWindow().getAttributes().gravity = Gravity.RIGHT | Gravity.TOP;
		View v = (View) dialog.findViewById(R.id.tips_pointer);
		int[] location = new int[2];
		help_selector.getLocationInWindow(location);
		//help icon position
		int tipsviewX = location[0];
		int tipsviewY = location[1];
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(40, 30);
		// The pointer's left margin is the icon's window x and its right margin is the icon's y
		// plus 40; an icon at (980, 60) gives margins of 980 left and 100 right for a 40×30
		// pointer.
		layoutParams.setMargins(tipsviewX, 0, tipsviewY + 40, 0);
		v.setLayoutParams(layoutParams);
		tipsTextView.setText(getString(R.string.tips_for_bttry_saver));
		dialog.show();
	}

	/**
	 * Function to set up user define toolbar
	 */
	private void setupToolbar() {
		// Installs the layout's toolbar as the action bar, titled "save battery", with an up arrow
		// that uses the back_btn drawable.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.save_battery));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn);
	}

	private AnimationDrawable batteryAnim;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; this receiver is not touched in onPause, so it
		// keeps updating the detail panel while the activity is in the background.
		unregisterReceiver(batteryInfoReceiver);
		if (batteryAnim != null)
			batteryAnim.stop();
	}

	/**
	 * A zero-length RotateAnimation with fillAfter keeps the view drawn turned by the given
	 * degrees around its centre; init uses 90 to stand the battery graphic upright.
	 */
	private void rotate(float degree, RelativeLayout rl) {
		final RotateAnimation rotateAnim = new RotateAnimation(0.0f, degree,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// Only the drawing is rotated; the view's layout bounds and touch area stay as they were.
		rotateAnim.setDuration(0);
		rotateAnim.setFillAfter(true);
		rl.startAnimation(rotateAnim);
	}

	private AdView adView;

	/**
	 * Binds every view used elsewhere; the receivers and click handlers rely on these fields being
	 * set before they run.
	 */
	private void init() {
		chargingImg = (ImageView) findViewById(R.id.charging_img);
		rl11 = (RelativeLayout) findViewById(R.id.rl1);
		rotate(90, rl11);
		leftTxt = (TextView) findViewById(R.id.left_txt);
		wifiInternet_chk = (CheckBox) findViewById(R.id.internet_select);
		mobileInternet_chk = (CheckBox) findViewById(R.id.mobileinternet_select);
		bluetooth_chk = (CheckBox) findViewById(R.id.bluetooth_select);
		batteryStatusTxt = (TextView) findViewById(R.id.battery_status);
		batteryPercentTxt = (TextView) findViewById(R.id.percent_txt);
		backgroudServices_chk = (CheckBox) findViewById(R.id.backgroudservices_select);
		autoSync_chk = (CheckBox) findViewById(R.id.autosync_select);
		location_chk = (CheckBox) findViewById(R.id.location_select);
		screenTimeOut_chk = (CheckBox) findViewById(R.id.screentimeout_select);
		screenBrightness_chk = (CheckBox) findViewById(R.id.screenbrightness_select);
		batteryProgress = (ProgressBar) findViewById(R.id.battery_progress);
		saver_button = (Button) findViewById(R.id.saver_button);
		upperview_colorlayout = (LinearLayout) findViewById(R.id.upperview_colorlayout);
		batary_info_details = (LinearLayout) findViewById(R.id.batary_info_details);
		mobileInternetSaver = (LinearLayout) findViewById(R.id.mobileinternetsaver);
		locationSaver = (LinearLayout) findViewById(R.id.location_saver);
		mobileDataBottomLine = (LinearLayout) findViewById(R.id.mobiledivider);
		locationServicesBottomLine = (LinearLayout) findViewById(R.id.locationdivider);
		batteryTemp = ((TextView) findViewById(R.id.batterytemprature));
		batteryVoltage = ((TextView) findViewById(R.id.batteryvoltage));
		batteryTechnology = ((TextView) findViewById(R.id.batterytechnology));
		battery_level_txtView = findViewById(R.id.battery_level_txtView);
		battery_temp_txtView = findViewById(R.id.battery_temp_txtView);
		battery_voltage_txtView = findViewById(R.id.battery_voltage_txtView);
		charging_since_txtView  = findViewById(R.id.charging_since_txtView);
		charging_since_txtView.setText("Not charged yet");
		charge_textView  = findViewById(R.id.charge_textView);
		//load font from assets
		Typeface face = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		//set fonts to buttons
		saver_button.setTypeface(face);
		// Both header panels start in the green battery colour.
		upperview_colorlayout.setBackgroundColor(getResources().getColor(R.color.battery_green_color));
		batary_info_details.setBackgroundColor(getResources().getColor(R.color.battery_green_color));

		// request system write permission on the first visit
		if (session.getIsFirsTimeBatteryCall()) {
			// Only on the first visit is the user asked for system-write access, which brightness
			// and timeout changes need.
			checkSystemWritePermission();
		}


	}

	/**
	 * On Android O and above, if WRITE_SETTINGS reads as denied, the system screen for granting it
	 * is opened. Every path returns true.
	 */
	private boolean checkSystemWritePermission() {
		try {
			boolean retVal = true;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				if (ActivityCompat
						.checkSelfPermission(
								this, Manifest.permission.WRITE_SETTINGS)
						== PackageManager.PERMISSION_DENIED) {
					try {
						Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
						intent.setData(Uri.parse("package:" + getPackageName()));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The first-visit flag is cleared whether or not the user grants access, so the prompt
			// is shown once at most.
			session.setIsFirsTimeBatteryCall(false);
			return retVal;
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Shows the button text for the next action and locks the checkboxes while the mode is on, so
	 * the saved choices that ServerModeOFF relies on cannot change. Location and mobile boxes are
	 * left out of the list above JELLY_BEAN_MR2, where they are hidden.
	 */
	private void powerseverstatus() {
		if (session.getPowerSaver()) {
			PowerSaver = session.getPowerSaver();
			saver_button.setText(getResources().getString(R.string.savemodeoff));
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
				SetUnableToTouch(false, wifiInternet_chk, backgroudServices_chk, autoSync_chk,
						screenTimeOut_chk, screenBrightness_chk, bluetooth_chk);
			} else {
				SetUnableToTouch(false, wifiInternet_chk, backgroudServices_chk, autoSync_chk, location_chk,
						screenTimeOut_chk, mobileInternet_chk, screenBrightness_chk, bluetooth_chk);
			}
		} else {
			PowerSaver = session.getPowerSaver();
			saver_button.setText(getResources().getString(R.string.savemodeon));
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
				SetUnableToTouch(true, wifiInternet_chk, backgroudServices_chk, autoSync_chk, screenTimeOut_chk, screenBrightness_chk, bluetooth_chk);
			} else {
				SetUnableToTouch(true, wifiInternet_chk, backgroudServices_chk, autoSync_chk,
						location_chk, screenTimeOut_chk, mobileInternet_chk, screenBrightness_chk, bluetooth_chk);
			}

		}
	}

	/**
	 * Passing true enables every given view and false disables them all, whatever the name
	 * suggests.
	 */
	private void SetUnableToTouch(boolean isEnabled,
								  View... list) {
		for (int j = 0; j < list.length; j++) {
			list[j].setEnabled(isEnabled);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.help_selector) {
			showHelpDialog();
		} else if (v == saver_button) {
			// Above JELLY_BEAN_MR2 the hidden location and mobile boxes are cleared first, so they
			// cannot satisfy the check below or be acted on.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
				location_chk.setChecked(false);
				mobileInternet_chk.setChecked(false);
			}
			// With nothing checked a toast is shown and the mode is left exactly as it was.
			if (!isCheckedValue(wifiInternet_chk, backgroudServices_chk, autoSync_chk, location_chk, bluetooth_chk,
					screenTimeOut_chk, screenBrightness_chk, mobileInternet_chk)) {
				Toast.makeText(SaveBatteryActivity.this,
						getString(R.string.mark_battery_chk), Toast.LENGTH_LONG)
						.show();
				return;
			}
			// Turning off: the flag is saved, settings are restored from the snapshot, and the
			// boxes are unlocked for new choices.
			if (PowerSaver) {
				PowerSaver = false;
				saver_button.setText(getResources().getString(R.string.savemodeon));
				session.setPowerSaver(PowerSaver);
				ServerModeOFF();
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
					SetUnableToTouch(true, wifiInternet_chk, backgroudServices_chk, autoSync_chk, screenTimeOut_chk, screenBrightness_chk, bluetooth_chk);
				} else {
					SetUnableToTouch(true, wifiInternet_chk, backgroudServices_chk, autoSync_chk,
							location_chk, screenTimeOut_chk, mobileInternet_chk, screenBrightness_chk, bluetooth_chk);
				}

			} else {
				// The snapshot must be taken before ServerModeON changes anything; otherwise a
				// later restore would write back the lowered values.
				getAllDefaultValue();
				PowerSaver = true;
				saver_button.setText(getResources().getString(R.string.savemodeoff));
				session.setPowerSaver(PowerSaver);
				ServerModeON();

				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
					SetUnableToTouch(false, wifiInternet_chk, backgroudServices_chk, autoSync_chk, screenTimeOut_chk, screenBrightness_chk, bluetooth_chk);
				} else {
					SetUnableToTouch(false, wifiInternet_chk, backgroudServices_chk, autoSync_chk,
							location_chk, screenTimeOut_chk, mobileInternet_chk, screenBrightness_chk, bluetooth_chk);
				}
			}
			// Checkbox choices are saved after the switch, so the choices saved on turning on are
			// the ones ServerModeOFF reads on the next click.
			setTextMethod();
			SetAllUserSettings();

		} else if (v == here_here_no_ads) {
			Intent startofferpageintent = new Intent(SaveBatteryActivity.this, StartOfferPage.class);
			startActivity(startofferpageintent);
			finish();
		} else if(v==wifiInternet_chk || v==backgroudServices_chk || v==autoSync_chk || v==location_chk || v==screenTimeOut_chk  ||  v==mobileInternet_chk || v==screenBrightness_chk) {
			Toast.makeText(this, getString(R.string.cantchange_batterysetting), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows ON or OFF from Session's flag, not from the PowerSaver field.
	 */
	private void setTextMethod() {
		if (session.getPowerSaver()) {
			batteryStatusTxt.setText(getResources().getString(R.string.on));
		} else {
			batteryStatusTxt.setText(getResources().getString(R.string.off));
		}


	}


	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "onstart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume starts with no charging seen, so a last-charged time is only recorded after
		// this activity has seen the device charge.
		this.isPlugOutRecently = false;
		if (adView != null) {
			adView.resume();
			adView = GlobalMethods.LoadAd_onView(LadView, this, 0, here_here_no_ads);
		}
		// If the status text is still empty, the activity launches a fresh copy of itself and
		// finishes this one; otherwise the ON/OFF text is refreshed.
		if (batteryStatusTxt.getText().equals("")) {
			Intent i = new Intent(SaveBatteryActivity.this, SaveBatteryActivity.class);
			startActivity(i);
			finish();
		} else {
			setTextMethod();
		}

		// broadcast receiver to get battery info
		battReceiver = new BatteryReceiver();
		// A new receiver is made on each resume; because ACTION_BATTERY_CHANGED is sticky, it gets
		// the current battery state right away.
		IntentFilter battFilter = new IntentFilter();
		battFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		battFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
		// Android 13 and later take an export flag when registering; EXPORTED is passed there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(battReceiver,
							battFilter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(battReceiver, battFilter);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The null check, together with clearing the field below, stops a second unregister, which
		// would throw IllegalArgumentException.
		if (battReceiver == null) {
			return;
		}
		unregisterReceiver(battReceiver);
		battReceiver = null;
	}

	/**
	 * Returns true at the first checked box; a null or empty list gives false.
	 */
	private boolean isCheckedValue(CheckBox... checkBoxList) {
		if (checkBoxList == null)
			return false;
		boolean isChecked = false;
		for (int i = 0; i < checkBoxList.length; i++) {
			if (checkBoxList[i].isChecked()) {
				isChecked = true;
				break;
			}
		}
		return isChecked;
	}

	/**
	 * Saves each checkbox's state to Session; GetAllUserSettings below reads the same keys back in
	 * the same pairs.
	 */
	private void SetAllUserSettings() {
		session.setlocationChk(location_chk.isChecked());
		session.setscreenbrightnessChk(screenBrightness_chk.isChecked());
		session.setmobileChk(mobileInternet_chk.isChecked());
		session.setscreentimeoutChk(screenTimeOut_chk.isChecked());
		session.setwifiChk(wifiInternet_chk.isChecked());
		session.setservicesChk(backgroudServices_chk.isChecked());
		session.setsyncChk(autoSync_chk.isChecked());
		session.setbluetoothchk(bluetooth_chk.isChecked());
	}

	private void GetAllUserSettings() {
		location_chk.setChecked(session.getlocationChk());
		screenBrightness_chk.setChecked(session.getscreenbrightnessChk());
		mobileInternet_chk.setChecked(session.getmobileChk());
		screenTimeOut_chk.setChecked(session.getscreentimeoutChk());
		wifiInternet_chk.setChecked(session.getwifiChk());
		backgroudServices_chk.setChecked(session.getservicesChk());
		autoSync_chk.setChecked(session.getsyncChk());
		bluetooth_chk.setChecked(session.getbluetoothchk());
	}

	/**
	 * Snapshot of the current system state that ServerModeOFF restores: brightness level, GPS,
	 * brightness mode, mobile data, screen timeout, Wi-Fi, auto-sync and Bluetooth.
	 */
	private void getAllDefaultValue() {
		session.setBrightness(getScreenBrightness());
		session.setgpssetting(IsGpsEnable());
		session.setautobrightness(GetAutoBrightMode());
		session.setmobiledata(IsMobileDataOn());
		session.setscreentimout(getscreentimout());
		session.setwifi(IsWifiOn());
		session.setautosync(IsAutoSync());
		session.setbluetooth(IsBluetooth());
	}


	/**
	 * Applies a reduction for each checked box in turn; most steps catch their own exceptions, so
	 * one failing change does not stop the ones after it.
	 */
	void ServerModeON() {

		location_chk.isChecked();
		// Auto-sync is turned off through the master sync switch.
		if (autoSync_chk.isChecked()) {
			// disable auto sync
			AutoSyncSetting(false);
		}

		if (screenBrightness_chk.isChecked()) {

			try {
				// On Android M and above, without write access the settings screen is opened with
				// request code 200, and onActivityResult applies the brightness on return.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!Settings.System.canWrite(this)) {
						Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
								Uri.parse("package:" + getPackageName()));
						startActivityForResult(intent, 200);
					} else {
						setBrigtnetss();
					}
				} else {
					setBrigtnetss();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "ServerModeON Exception : " + e.getMessage());
			}

		}

		// The screen timeout is written as 15000 milliseconds.
		if (screenTimeOut_chk.isChecked()) {
			try {
				//set timeout to 15 seconds
				setTimeout((long) 15000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Asks the system to kill the background processes of installed non-system apps.
		if (backgroudServices_chk.isChecked()) {
			KillBackgroundProcess();
		}

		if (wifiInternet_chk.isChecked()) {
			try {
				// Wi-Fi is switched off through WifiManager; any exception is logged and the
				// remaining steps go on.
				WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				wifi.setWifiEnabled(false);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "ServerModeON Exception : " + e.getMessage());
			}

		}

		if (mobileInternet_chk.isChecked()) {
			try {
				ConnectivityManager dataManager;
				dataManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				// setMobileDataEnabled is looked up by reflection on ConnectivityManager; if it is
				// missing or cannot be invoked, the exception is caught and printed.
				Method dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
				dataMtd.setAccessible(false);
				dataMtd.invoke(dataManager, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Bluetooth is switched off only when the adapter exists and is currently on; see
		// setBluetooth.
		if (bluetooth_chk.isChecked()) {
			setBluetooth(false);
		}

	}

	/**
	 * Writes a system brightness of 20 on the 0–255 scale and dims this window to 20/255 ≈ 0.078.
	 * Both writes share one try, so if the system write throws, the window is left as it was.
	 */
	public void setBrigtnetss() {
		try {
			Settings.System.putInt(getContentResolver(), "screen_brightness", 20);
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			layoutParams.screenBrightness = 20 / (float) 255;
			getWindow().setAttributes(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Request code 200 comes from ServerModeON; brightness is applied whatever resultCode says,
	 * and setBrigtnetss catches the failure if access was still not granted.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 200) {
			setBrigtnetss();
		}
	}

	// Set bluetooth ON/OFF
	private void setBluetooth(boolean isEnable) {
		// A null default adapter means the device has no Bluetooth, so nothing is done.
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// no bluetooth on this device
		if (mBluetoothAdapter == null)
			return;
		boolean isEnabled = mBluetoothAdapter.isEnabled();
		try {
			// enable or disable is only called when the current state differs from the one asked
			// for.
			if (isEnable && !isEnabled) {
				mBluetoothAdapter.enable();
			} else if (!isEnable && isEnabled) {
				mBluetoothAdapter.disable();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores only the settings whose checkbox was saved as checked, using the values recorded by
	 * getAllDefaultValue when the mode was turned on.
	 */
	private void ServerModeOFF() {

		if (session.getwifiChk()) {
			WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			wifi.setWifiEnabled(session.getwifi());
		}

		if (session.getmobileChk()) {

			if (!IsDeprecated) {
				try {
					ConnectivityManager dataManager;
					dataManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
					Method dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
					dataMtd.setAccessible(session.getmobiledata());
					dataMtd.invoke(dataManager, session.getmobiledata());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		session.getlocationChk();

		if (session.getsyncChk()) {
			// restore auto sync
			AutoSyncSetting(session.getautosync());
		}

		// The brightness mode is restored before the level, and both use the snapshot values.
		if (session.getscreenbrightnessChk()) {

			// Skipped silently when system-write access is missing.
			setAutoBrightness(session.getautobrightness());

			try {
				Settings.System.putInt(getContentResolver(),
						"screen_brightness", session.getBrightness());
				WindowManager.LayoutParams lp = getWindow()
						.getAttributes();
				// The stored 0–255 level is also applied to this window: 128 becomes 128/255 ≈
				// 0.502.
				lp.screenBrightness = session.getBrightness() / (float) 255;
				getWindow().setAttributes(lp);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (session.getscreentimeoutChk()) {
			try {
				setTimeout(session.getscreentimout());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		if (session.getbluetoothchk()) {
			setBluetooth(session.getbluetooth());
		}


	}

	/**
	 * Reads Wi-Fi state through the application context's WifiManager.
	 */
	private boolean IsWifiOn() {
		WifiManager wifiManager = (WifiManager) getApplicationContext().
				getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled();
	}

	/**
	 * Calls the hidden getMobileDataEnabled method by reflection on the runtime class; any failure
	 * returns false, so the snapshot then records mobile data as off.
	 */
	private boolean IsMobileDataOn() {
		final ConnectivityManager conman =
				(ConnectivityManager) SaveBatteryActivity.this.getSystemService(
						CONNECTIVITY_SERVICE);
		try {
			Class<?> conmanClass = Class.forName(conman.getClass().getName());
			Method getMobileDataEnabledMethod =
					conmanClass.getDeclaredMethod("getMobileDataEnabled");
			getMobileDataEnabledMethod.setAccessible(true);
			return (Boolean) getMobileDataEnabledMethod.invoke(conman);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * If the GPS provider check throws, false is returned and later restored as off.
	 */
	private boolean IsGpsEnable() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean isGpsEnable;
		try {
			isGpsEnable = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
			e.printStackTrace();
			isGpsEnable = false;
		}
		return isGpsEnable;
	}

	/**
	 * A missing brightness-mode setting is treated as manual.
	 */
	public boolean GetAutoBrightMode() {
		boolean autoBrightnessEnabled = false;
		try {
			autoBrightnessEnabled =
					Settings.System.getInt(getContentResolver(),
							SCREEN_BRIGHTNESS_MODE) == SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			autoBrightnessEnabled = false;
		}
		return autoBrightnessEnabled;
	}

	private void setAutoBrightness(boolean autoBrightnessEnabled) {
		// On Android M and above the check uses Settings.System.canWrite; below M it uses the
		// WRITE_SETTINGS permission check. Without access it returns without writing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? !Settings.System.canWrite(this)
				: ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS)
				== PackageManager.PERMISSION_DENIED) {
			return;
		}
		if (autoBrightnessEnabled == true) {
			Settings.System.putInt(getContentResolver(),
					SCREEN_BRIGHTNESS_MODE, SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		} else {
			Settings.System.putInt(getContentResolver(),
					SCREEN_BRIGHTNESS_MODE, SCREEN_BRIGHTNESS_MODE_MANUAL);
		}
	}

	// to get screen brightness level
	private int getScreenBrightness() {
		// If the brightness setting is missing, 0 is returned, and that 0 is what ServerModeOFF
		// would later write back.
		int result = 0;
		try {
			result = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	private int getscreentimout() {
		// Returns the screen-off timeout in milliseconds, or 3000 when the setting is not present.
		return	 Settings.System.getInt(getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT,
				3000);
	}

	/**
	 * Writes the screen-off timeout in milliseconds, such as the 15000 used by ServerModeON or the
	 * stored value on restore.
	 */
	private void setTimeout(long toffValue) {
		Settings.System.putLong(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
				toffValue);

	}

	/**
	 * Sets the device-wide master auto-sync switch; exceptions are printed and swallowed.
	 */
	private void AutoSyncSetting(boolean IsSyncEnable) {
		try {
			ContentResolver.setMasterSyncAutomatically(IsSyncEnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the master auto-sync switch, the setting AutoSyncSetting turns off and restores.
	 */
	private boolean IsAutoSync() {
		boolean isSyncEnable = false;
		try {
			// If the read throws, false is returned and auto-sync is later restored as off.
			isSyncEnable = ContentResolver.getMasterSyncAutomatically();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSyncEnable;
	}

	//to check bluetooth is on or off
	private boolean IsBluetooth() {
		// No adapter or any exception reads as Bluetooth off.
		BluetoothAdapter mBluetoothAdapter;
		boolean isEnabled = false;
		try {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter == null)
				return false;
			isEnabled = mBluetoothAdapter.isEnabled();
		} catch (Exception e) {
			e.printStackTrace();
			isEnabled = false;
		}
		return isEnabled;
	}

	/**
	 * Lists installed apps with no extra flags and asks ActivityManager to kill the background
	 * processes of each remaining package.
	 */
	private void KillBackgroundProcess() {
		List<ApplicationInfo> packages;
		PackageManager pm;
		pm = getPackageManager();
		//get a list of installed apps.
		packages = pm.getInstalledApplications(0);

		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		String myPackage = "mypackage";

		for (ApplicationInfo packageInfo : packages) {
			// FLAG_SYSTEM is the lowest flag bit, value 1, so comparing the masked flags with 1
			// skips apps that have it set.
			if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
				continue;
			if (packageInfo.packageName.equals(myPackage))
				continue;
			// Packages named exactly "mypackage" are skipped; every other non-system package is
			// passed in.
			mActivityManager.killBackgroundProcesses(packageInfo.packageName);

		}
	}

	/**
	 * super.onBackPressed runs first; then, if no running task has MainActivity at its base,
	 * MainActivity is started before this activity finishes.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (isActivityRunning(MainActivity.class)) {
			finish();
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}

	}

	/**
	 * Returns true when any running task's base activity has the same class name as the one given,
	 * ignoring case.
	 */
	protected Boolean isActivityRunning(Class activityClass) {
		ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);

		// Newer Android versions limit getRunningTasks to the caller's own tasks, so only this
		// app's tasks are checked there.
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

		for (ActivityManager.RunningTaskInfo task : tasks) {

			if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName()))
				return true;
		}
		return false;

	}

	/**
	 * On Android M and above this asks BatteryManager directly; below M it reads the sticky
	 * battery intent and counts both CHARGING and FULL as charging.
	 */
	public static boolean isCharging(Context context) {

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			BatteryManager bm = (BatteryManager) context.getSystemService(BATTERY_SERVICE);

			return bm.isCharging();
		} else {

			IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// Registering a null receiver only returns the last sticky ACTION_BATTERY_CHANGED
			// intent; nothing stays registered.
			Intent batteryStatus = context.registerReceiver(null, iFilter);

			int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

			boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
					status == BatteryManager.BATTERY_STATUS_FULL;

			return isCharging;
		}
	}

	/**
	 * Function returns charger plug in/out
	 * @return Boolean variable 
	 */
	public boolean chargerPlugOutEvent() {
		// Returns true when the plug extra is neither AC nor USB, which includes -1 when the extra
		// is absent and the value 4.
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryStatus = getApplicationContext().registerReceiver(null, ifilter);
		int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		// For example, a plug value of 2 gives false, while 0 or -1 gives true.
		return status != BatteryManager.BATTERY_PLUGGED_AC && status != BatteryManager.BATTERY_PLUGGED_USB;
	}

	/**
	 * Counts AC or USB as plugged; above JELLY_BEAN the value 4 also counts.
	 */
	public static boolean isPlugged(Context context) {

		IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryStatus = context.registerReceiver(null, iFilter);

		int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

		boolean isPlugged = plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;

		/* Version API > 16 for detect  BATTERY_PLUGGED_WIRELESS */
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			// On JELLY_BEAN itself and below, a value of 4 leaves the result false.
			isPlugged = isPlugged || (plugged == 4); //BatteryManager.BATTERY_PLUGGED_WIRELESS
		}

		return isPlugged;

	}

	/**
	 * Registered in onResume and dropped in onPause; each broadcast refreshes the percent text,
	 * the progress bar and the charging panel.
	 */
	private class BatteryReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent == null)
				return;

			// get battery level
			batteryLvl = Math.round(GlobalMethods.getBatteryLevel(context));
			// The rounded level is saved to Session and also drives the progress bar below.
			session.setBatteryLeftLevel(batteryLvl);

			// if battery is charging, set true
			boolean IS_BATTERY_CHARGING = GlobalMethods.isCharging(context);

			// The bar's drawable follows the level: 20 or less uses custom_two, 21–70 uses
			// custom_one and above 70 uses custom, so 65 picks custom_one.
			batteryPercentTxt.setText(batteryLvl + "%");


			try {
				// change drawable depending on percentage
				if (batteryLvl <= 20)
					batteryProgress
							.setProgressDrawable(getResources()
									.getDrawable(
											R.drawable.ram_progressbar_custom_two));
				else if (batteryLvl <= 70)
					batteryProgress
							.setProgressDrawable(getResources()
									.getDrawable(R.drawable.ram_progressbar_custom_one));
				else
					batteryProgress.setProgressDrawable(getResources()
							.getDrawable(R.drawable.ram_progressbar_custom));

			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}

			// The progress is set after the drawable is swapped, so the new drawable shows the
			// current level.
			batteryProgress.setProgress(batteryLvl);

			// A power-connected broadcast only switches the text to "charging" and shows the
			// charging image.
			if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
				//set text
				leftTxt.setText(getString(R.string.charging));
				chargingImg.setVisibility(View.VISIBLE);
			} else if(intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {

				Log.e(TAG,"onReceive : ACTION_POWER_DISCONNECTED");
				isPlugOutRecently =  false;
			}

			else if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {




				// set text and drawable accordingly
				try {
					// Charging is judged by GlobalMethods.isCharging; seeing it arms
					// isPlugOutRecently for the branch below.
					if (IS_BATTERY_CHARGING) {
						rl11.setBackground(null);
						chargingImg.setVisibility(View.VISIBLE);
						chargingImg.setImageDrawable(getResources()
								.getDrawable(R.drawable.battery_charging));
						charging_since_txtView.setText(R.string.charging);
						charge_textView.setText("Battery Usage");
						leftTxt.setText(getString(R.string.charging));
						isPlugOutRecently = true;
					} else {
						// When charging was seen earlier and the device now neither charges nor
						// has a plug, the time is stamped. The flag is not cleared here, so later
						// unplugged broadcasts keep updating the time until onResume resets it.
						if(!isCharging(SaveBatteryActivity.this) && isPlugOutRecently && !isPlugged(SaveBatteryActivity.this)) {
							Log.e(TAG, "onReceive isPlugOutRecently : " + isPlugOutRecently);
							// 12-hour clock with seconds and AM/PM marker in the default locale,
							// for example "03:07:45 PM".
							SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aaa", Locale.getDefault());
							lastCharge = sdf.format(new Date());
							session.setLastTimeCharged(lastCharge);

						}
						rl11.setBackgroundResource(R.drawable.big_battery);
						chargingImg.setVisibility(View.VISIBLE);
						charge_textView.setText("Battery Usage");
						// An empty saved time shows "Not charged yet".
						if (session.getLastTimeCharged().isEmpty()){
							charging_since_txtView.setText("Not charged yet");
						} else{
							charging_since_txtView.setText(session.getLastTimeCharged());
						}

						// The raw EXTRA_LEVEL is used here, not scaled by EXTRA_SCALE; a missing
						// extra gives -1 and falls through to the last image.
						int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
						Log.e(TAG,"onReceive level : " + level);
						// Image bands: 100 full, 76–99 battery_4, 51–75 battery_3, 26–50
						// battery_2, 11–25 battery_1, 10 or less battery_no_charging; a level of
						// 60 picks battery_3.
						if (level == 100) {
							chargingImg.setImageDrawable(getResources().getDrawable(R.drawable.battery_full));
						} else if (level > 75) {
							chargingImg.setImageDrawable(getResources().getDrawable(R.drawable.battery_4));

						} else if (level > 50) {
							chargingImg.setImageDrawable(getResources().getDrawable(R.drawable.battery_3));
						} else if (level > 25) {
							chargingImg.setImageDrawable(getResources().getDrawable(R.drawable.battery_2));

						} else if (level > 10) {
							chargingImg.setImageDrawable(getResources().getDrawable(R.drawable.battery_1));

						} else {
							chargingImg.setImageDrawable(getResources().getDrawable(R.drawable.battery_no_charging));

						}
						leftTxt.setText(getString(R.string.battery_left));
						Log.e(TAG,"onReceive session.getLastTimeCharged() : " + session.getLastTimeCharged());
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG,"onReceive Exception : " + e.getMessage());
				}
			}
		}

	}

}
