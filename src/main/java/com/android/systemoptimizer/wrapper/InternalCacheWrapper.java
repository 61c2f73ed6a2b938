/*
 * Holds an app's name, its package name and its cache size already formatted as text. It is built
 * through the constructor and can be changed through setters.
 */
package com.android.systemoptimizer.wrapper;

public class InternalCacheWrapper {
	String appName;
	String size_str;
	String pkgName;
	/**
	 * The size arrives as a display string, so this class does no arithmetic on it.
	 */
	public InternalCacheWrapper(String appName, String size_str,String pkgname) {
		super();
		this.appName = appName;
		this.size_str = size_str;
		this.pkgName = pkgname;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getSize_str() {
		return size_str;
	}
	public void setSize_str(String size_str) {
		this.size_str = size_str;
	}
	public String getPkgName() {
		return pkgName;
	}
	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

}
