/*
 * Holds one promoted app: display name, package name and two drawable resource ids, filled by
 * Constant and read by DalsafenBottomAd and DalsafenAdView.
 */
package com.dalsafen.systweakapppromotionlib.support;

public class DalsafenAppModel {
	private String AppName;
	private String AppPackages;
	private int appicon;
	private int appFlowIcon;

	/**
	 * The bottomAd argument is stored as appFlowIcon, the image DalsafenAdView shows in its
	 * app_flow_icon view.
	 */
	public DalsafenAppModel(String appName, String appPackages, int appicon,int bottomAd) {
		super();
		AppName = appName;
		AppPackages = appPackages;
		this.appicon = appicon;
		appFlowIcon = bottomAd;
	}

	public String getAppName() {
		return AppName;
	}

	public void setAppName(String appName) {
		AppName = appName;
	}

	public String getAppPackages() {
		return AppPackages;
	}

	public void setAppPackages(String appPackages) {
		AppPackages = appPackages;
	}

	public int getAppicon() {
		return appicon;
	}

	public void setAppicon(int appicon) {
		this.appicon = appicon;
	}

	public int getAppFlowIcon() {
		return appFlowIcon;
	}

	public void setAppFlowIcon(int appFlowIcon) {
		this.appFlowIcon = appFlowIcon;
	}

}
