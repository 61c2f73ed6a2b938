/*
 * Holds the package names of the promoted apps, the tracking suffix added to store links, and the
 * ordered list of apps that DalsafenBottomAd checks one by one.
 */
package com.dalsafen.systweakapppromotionlib.support;

import com.dalsafen.systweakapppromotionlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Static state shared by the promotion library. DalsafenBottomAd's constructor fills it.
 */
public class Constant {
	/**
	 * Unlike the other package names this one is not final, so a value assigned before fillAppList
	 * runs is the one put in the list.
	 */
	public static String WCAR_PACKAGE_NAME = "com.dalsafen.whatschatundelete";
	public static final String SR_PACKAGE_NAME = "com.dalsafen.ssr";
	public static final String LOCCI_PACKAGE_NAME = "com.dalsafen.lockerforinstagram";
	public static final String DCF_PACKAGE_NAME = "com.dalsafen.duplicatecontactfixer";
	public static final String DPF_PACKAGE_NAME = "com.dalsafen.duplicatephotosfixer";
	public static final String DFF_PACKAGE_NAME = "com.duplicatefilefixer";

	/**
	 * Null until a DalsafenBottomAd is constructed, then never null.
	 */
	public static String utmSource;

	public static List<DalsafenAppModel> applist;

	/**
	 * Builds a fresh list on every call, so repeated calls never stack duplicates; entry order
	 * decides which missing app is promoted first.
	 */
	public static void fillAppList() {

		applist = new ArrayList<DalsafenAppModel>();
		// The third argument is the small icon and the fourth the ad image that DalsafenAdView
		// puts in its app_flow_icon view.
		applist.add(new DalsafenAppModel("Screen Recorder", SR_PACKAGE_NAME,
				R.drawable.sr_icon,R.drawable.new_sr));
		applist.add(new DalsafenAppModel("WA Chat Recovery",
				WCAR_PACKAGE_NAME, R.drawable.wcar_hd_icon,R.drawable.wr_ad));
		applist.add(new DalsafenAppModel("Locker for Insta Social App",
				LOCCI_PACKAGE_NAME, R.drawable.loci,R.drawable.locci_image));
		applist.add(new DalsafenAppModel(
				"Duplicate Contacts Fixer and Remover", DCF_PACKAGE_NAME,
				R.drawable.dcf,R.drawable.dcf_image));
		applist.add(new DalsafenAppModel(
				"Duplicate Photos Fixer Pro - Free Up More Space",
				DPF_PACKAGE_NAME, R.drawable.dpf,R.drawable.dpf_image));
		applist.add(new DalsafenAppModel(
				"Duplicate Files Fixer and Remover", DFF_PACKAGE_NAME, R.drawable.dff,R.drawable.dff_image));
	}
}
