/*
 * Shows the animated splash while startup work runs, then routes to MainActivity if Session
 * records the terms as accepted, otherwise to PrivacyActivity. onCreate sets up notifications on
 * Android 8 and later, the install referrer lookup, the billing handler listener, an interstitial
 * ad load and an app-list task. It then calls SetSplashWork before posting the routing Runnable.
 * That order matters because SetSplashWork sets the in-memory first-run flag that picks the 5 or 3
 * second delay. The activity also serves as the billing callback, so a completed purchase sends
 * the user to MainActivity in a fresh task.
 */
package com.dalsafen.cleaner;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.BillingHandler;
import com.android.systemoptimizer.util.Session;
import com.android.systemoptimizer.wrapper.DataController;
import com.cyrovio.utils.Util;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.PermissionUtils.Utils;
import com.dalsafen.cleaner.simpleui.KenBurnsActivity;

import java.util.List;

public class SplashActivity extends KenBurnsActivity implements BillingHandler.BillingHandlerCallBack
{
	public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	private KenBurnsView mImg;
	Handler handle;
	private Session session;
	private AlertDialog upgradeAlert;
	BillingHandler billingHandler;
	DataController datacntrlr;
	public static boolean IsShowInterstitialsAds = true;
	SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		GlobalMethods.SETAPPLAnguage(this);
		setContentView(R.layout.splash);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Keeps the screen on while the splash delay runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
 		session = new Session(this);
		Util.startService(this);

 		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				Constant.sendNotificationCustom(SplashActivity.this);
				Util.getNotification(SplashActivity.this);
			} catch (Exception e) {
                e.printStackTrace();
            }
		}
		// The referrer lookup runs on every launch until Session reports it as recorded.
		if(!session.getInstallReferrer())
		{
			GlobalMethods.getInstallReferrer(this);
		}
		billingHandler=BillingHandler.getInstance(this);
		// Registering this activity means billing results arrive in launchCallBack and
		// purchaseDone below.
		billingHandler.setListener(this);
		datacntrlr=DataController.getInstance();
		mImg = (KenBurnsView) findViewById(R.id.img);
		GlobalMethods.LoadInterstitialsAds(SplashActivity.this, true);
		SplashActivity.IsShowInterstitialsAds=true;
		// Alpha 210 of 255 leaves the overlay about 82 percent opaque over the moving image.
		findViewById(R.id.transparent_lay).getBackground().setAlpha(210);
		Typeface type=Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf");
		TextView txtScreenTitle=(TextView)findViewById(R.id.textView1);
		txtScreenTitle.setTypeface(type);
		new Util.GETAPPSASYNC(SplashActivity.this).execute();
		// Needs datacntrlr, which is assigned just above.
		GameListFilling();
		SetSplashWork();
		handle = new Handler();
		// SetSplashWork has already cleared the stored first-launch flag; the in-memory one still tells.
		if(session.isApplicationRunFirstTime)
		{
			handle.postDelayed(r, 5000);
		}else{
			handle.postDelayed(r, 3000);
		}

	}

 	private void SetSplashWork()
	{
 		// Copied into the static Constant field before the check below compares against it.
 		Constant.NOTIFICATION_TimeDiff =session.getNotificationTime();
		if(session.getIsFirsTimelaunch())
		{
			try
			{
				session.isApplicationRunFirstTime=true;
				session.setIsFirsTimelaunch(false);
			}
			catch (Exception e)
			{
                e.printStackTrace();
            }
		}
		else
		{
			session.isApplicationRunFirstTime = false;
			long lastNotTime=session.getLastNotificationTime();
			long currentTime=System.currentTimeMillis();
			// A zero interval skips the check. Otherwise, with an interval of 3,600,000 ms and a
			// last notification 4,000,000 ms ago, the difference exceeds the interval and the
			// branch runs, which only logs a message.
			if((currentTime -lastNotTime)>Constant.NOTIFICATION_TimeDiff && Constant.NOTIFICATION_TimeDiff!=0)
			{
 				GlobalMethods.System_out_println("Reshedule SetAutoCleanningService here");

			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		// Drops the pending routing Runnable so it cannot start the next screen after this
		// activity is destroyed.
		if (handle != null) handle.removeCallbacks(r);
		super.onDestroy();
	}

	private void SetAutoCleanningService()
	{
		long systemtime= System.currentTimeMillis();
		long CleanTimeDiff= Constant.NOTIFICATION_TimeDiff;
		Constant.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,systemtime,CleanTimeDiff, Constant.pendingIntent);

	}

	Runnable r = new Runnable()
	{
		public void run()
		{
 			GlobalMethods.System_out_println("step 1");
			GlobalMethods.System_out_println("step 1 CustomerIsDebug = " + false);
 			handle.removeCallbacks(r);

			Intent i;
			// PrivacyActivity writes the terms flag when the user leaves it for JunkFile or
			// MainActivity.
			if (session.get_term_accepted())
			{
					i = new Intent(SplashActivity.this, com.dalsafen.cleaner.Latest_SAC.MainActivity.class);
			}
			else{
					i = new Intent(SplashActivity.this,PrivacyActivity.class);
			}
			mImg.pause();
			startActivity(i);

 			finish();

		}
	};

	void GameListFilling() {

			// An empty game list marks the next game call as the first one in Session.
			if (datacntrlr.gameListingDatacntrlr.size()<1) {
				session.setIsFirsTimeGameCall(true);
			}
    }

	@Override
	protected void onPlayClick() {
		mImg.resume();
	}

	@Override
	protected void onPauseClick() {
		mImg.pause();
	}

	@Override
	public void launchCallBack(BillingClient billingClient, BillingFlowParams mBillingFlowParams)
	{
		BillingResult  responseCode=billingClient.launchBillingFlow(this, mBillingFlowParams);
		Log.w("responseCode1","responseCode1 "+responseCode);
		// If the product is already owned, the stored purchase is refreshed from the handler and
		// the activity closes with RESULT_OK.
		if(responseCode.getResponseCode()== BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
		{
			billingHandler.updatePurchaseDetail(billingHandler.getCurrentPurchase(false));
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public void purchaseDone(String puchhasedID) {
		new Session(this).setFirstRunPurchased(false);
		Utils.getSharedPrefrences(this).edit().putInt("purchased", 1).apply();
		Intent mainIntent=new Intent(this, com.dalsafen.cleaner.Latest_SAC.MainActivity.class);
		// The clear-task and new-task flags start MainActivity as the only activity, so back does
		// not return to the splash.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(mainIntent);
		finish();
	}

	@Override
	public void onPriceReceived(List<ProductDetails> mList) {

	}
}
