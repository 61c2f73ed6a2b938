/*
 * Picks which listed app to promote and builds its view: the constructor stores the tracking
 * suffix and refills Constant.applist, then GetAdView walks that list in order and wraps the first
 * app not found on the device in a DalsafenAdView.
 */
package com.dalsafen.systweakapppromotionlib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.dalsafen.systweakapppromotionlib.support.Constant;
import com.dalsafen.systweakapppromotionlib.support.DalsafenAppModel;

public class DalsafenBottomAd {
	Context context;

	public DalsafenBottomAd(Context context, String msg) {
		this.context = context;
		if (msg != null) {
			Constant.utmSource = msg;
		} else {
			Constant.utmSource = "";
		}
		Constant.fillAppList();
	}

	/**
	 * Returns null only when every app in Constant.applist is reported installed.
	 */
	public View GetAdView() {
		DalsafenAppModel dalsafenAppModel = getAdPackage();
		if (dalsafenAppModel == null) {
			return null;
		}
		return new DalsafenAdView(context, dalsafenAppModel.getAppName(),
				dalsafenAppModel.getAppPackages(),
				dalsafenAppModel.getAppicon(),dalsafenAppModel.getAppFlowIcon());
		
	}

	/**
	 * List order is the priority: the first entry whose package check fails is returned, and later
	 * entries are never checked.
	 */
	private DalsafenAppModel getAdPackage() {
		boolean isExists = true;
		PackageManager pm = context.getPackageManager();

		for (DalsafenAppModel dalsafenAppModel : Constant.applist) {
			isExists = isPackageInstalled(dalsafenAppModel.getAppPackages(), pm);
			if (isExists == true) {

			} else {
				return dalsafenAppModel;
			}

		}
		return null;

	}

	private boolean isPackageInstalled(String packagename, PackageManager pm) {
		try {
			// This app is always treated as not installed, so it stays promotable
			if(packagename.trim().equals("com.duplicatefilefixer"))
				return false;
			// Flags 0 asks for no extra detail; an absent package makes this throw
			// NameNotFoundException, caught below as not installed.
			pm.getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

}
