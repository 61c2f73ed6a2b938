/*
 * Shows a splash for the app named in the launching intent, then on a background thread stops
 * other apps' background processes and relaunches that app. The worker first matches started
 * running services against installed apps, skipping this app, packages containing com.rightbackup
 * and excluded ones, and kills those whose process reports memory. It then kills cached processes
 * that are neither this app nor excluded, and finally starts the target's launch intent and closes
 * this screen. The intent must carry the pkgname and appname extras.
 */
package com.dalsafen.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.wrapper.ProcessInfo;
import com.dalsafen.cleaner.BaseActivity;
import com.dalsafen.cleaner.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameAnimationActivity extends BaseActivity {
	private TextView gamename;
	private ImageView gameIcon;
	private String pkgName,appName;
	Thread scanDuplicateThread;
	Animation animAccelerateDecelerate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.gamebooster_animation_new);
		pkgName = getIntent().getStringExtra("pkgname");
		appName = getIntent().getStringExtra("appname");
		
		gamename = (TextView) findViewById(R.id.gamename);
		
		// The string holds the placeholder APPNAME_DO_NOT_TRANSLATE, swapped for %s before
		// formatting; for "Boosting APPNAME_DO_NOT_TRANSLATE" and appName "Chess" the text becomes
		// "Boosting Chess".
		gamename.setText(String.format(getResources().getString(R.string.game_anim_text).replace("APPNAME_DO_NOT_TRANSLATE", "%s"), appName));
		Typeface font = Typeface.createFromAsset(getAssets(),
				"Roboto-Light.ttf");
		gamename.setTypeface(font, Typeface.BOLD);
		
		gameIcon = (ImageView) findViewById(R.id.gameicon);
		// If the package is not found the error is only logged and the layout's own image stays.
		try {
			gameIcon.setImageDrawable(GlobalMethods.appIcon(this, pkgName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		
		GameBooster();
	}
	/**
	 * Synchronized on the activity, but it only starts the worker thread, so the lock is held just
	 * until the thread starts.
	 */
	private synchronized void GameBooster() {

		scanDuplicateThread = new Thread(new Runnable() {
			@Override
			public void run() {
				List<ApplicationInfo> appInfoList = GlobalMethods.InstalledApps(GameAnimationActivity.this, false);
				List<ActivityManager.RunningServiceInfo> result = getRunningServices(GameAnimationActivity.this);
				
				boolean DalsafenInstalledApp = false;
				ArrayList<String> exclusionlist=new ArrayList<String>();
				try {
					exclusionlist = GlobalMethods.GetAllExclutionList(GameAnimationActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If loading the exclusion list threw or returned null, an empty list is used so
				// both kill passes can call contains on it.
				if (exclusionlist==null){exclusionlist=new ArrayList<String>();}
				
				for (Iterator<ActivityManager.RunningServiceInfo> iterator = result.iterator(); iterator.hasNext();) {
					ActivityManager.RunningServiceInfo str = iterator.next();

					// Only explicitly started services are considered; bound-only ones are
					// skipped.
					if (str.started != true) {
						continue;
					}
					// Reset for each service; set true only when its package matches an installed
					// app that passes all three skips.
					DalsafenInstalledApp = false;
					for (Iterator<ApplicationInfo> iterator2 = appInfoList
							.iterator(); iterator2.hasNext();) {
						ApplicationInfo str1 = iterator2.next();
						if (str1.packageName.equals(getApplicationContext()
								.getPackageName()))
							continue;
						if (str1.packageName.contains("com.rightbackup"))
							continue;
						if (exclusionlist.contains(str1.packageName))
							continue;
						if (str1.packageName.equals(str.service
								.getPackageName())) {
							DalsafenInstalledApp = true;
							break;
						} else
							DalsafenInstalledApp = false;
					}

					if (DalsafenInstalledApp) {
						ProcessInfo info = new ProcessInfo();
						info.memsize = returnMemoryUsed(
								GameAnimationActivity.this, str.pid);
						// A service whose process reports zero total PSS is left running.
						if (info.memsize == 0) {
							continue;
						}

						info.packageName = str.service.getPackageName();

						ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
						
						GlobalMethods.System_out_println("info.packageName = "+info.packageName);
						am.killBackgroundProcesses(info.packageName);
						
					}
				}
				
				
				ArrayList<ProcessInfo> infoList;

				// API level 21 and above read cached processes through the Lollipop helper.
				if (Build.VERSION.SDK_INT >= 21) {
					infoList = GlobalMethods.GetRunningCacheProcessInfoLolipop(GameAnimationActivity.this);
				} else {
					infoList = GlobalMethods.GetRunningCacheProcessInfo(GameAnimationActivity.this);
				}

				for (int i = 0; i < infoList.size(); i++) {
                // Each kill is guarded on its own so one failing package does not stop the rest of
                // the loop.
                try
                   {
					if (!infoList.get(i).packageName.equals(getApplicationContext().getPackageName())
							&& (!exclusionlist.contains(infoList.get(i).packageName))) {
						GlobalMethods.System_out_println("info.packageName cache= "+infoList.get(i).packageName);
						ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
						am.killBackgroundProcesses(infoList.get(i).packageName);
					}
                   }
				    catch(Exception e)
                      {
                     }
				}
				try {
					   
					    // Runs only after both kill passes; if anything here fails the error is
					    // logged and this screen is not finished.
					    Intent in=getPackageManager().getLaunchIntentForPackage(pkgName);
						in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						startActivity(in);
						GameAnimationActivity.this.finish();
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
		});
		scanDuplicateThread.start();

	}

	private List<ActivityManager.RunningServiceInfo> getRunningServices(Context mContext) {
		ActivityManager acm = (ActivityManager) mContext
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);

		// Integer.MAX_VALUE as the limit asks for every running service the system returns.
		return acm.getRunningServices(Integer.MAX_VALUE);
	}

	private long returnMemoryUsed(Context context, int pid) {
		ActivityManager am = (ActivityManager) context
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		int[] mypid = { pid };
		Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(mypid);

		// Sums Dalvik, native and other PSS for the single requested pid, in kilobytes as
		// Debug.MemoryInfo reports them.
		return memInfo[0].dalvikPss + memInfo[0].otherPss
				+ memInfo[0].nativePss;
	}

	
}
