/*
 * Plain record of one app: its package name, its display name, and whether it is a system app and
 * whether it is hibernated. SerializationUtil stores lists of these as JSON.
 */
package com.dalsafen.cleaner;

import java.io.Serializable;

public class SerializedObjects implements Serializable
{


	/**
	 * Fixed so that Java serialization still accepts stored instances as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 100001L;
	private String ApplicationName;
	private String PackageName;
	private boolean isSystemApp;
	private boolean isHibernated;

	/**
	 * The package name comes first and the application name second, the reverse of the field
	 * order.
	 */
	public  SerializedObjects(String mPackageName,String mApplicationName, boolean isSystemApp, boolean mIsHibernated)
	{
		this.setPackageName(mPackageName);
		this.setApplicationName(mApplicationName);
		this.setSystemApp(isSystemApp);
		setHibernated(mIsHibernated);
	}


	public String getPackageName() {
		return PackageName;
	}

	public void setPackageName(String packageName) {
		PackageName = packageName;
	}

	public String getApplicationName() {
		return ApplicationName;
	}

	public void setApplicationName(String applicationName) {
		ApplicationName = applicationName;
	}

	public boolean isSystemApp() {
		return isSystemApp;
	}

	public void setSystemApp(boolean isSystemApp) {
		this.isSystemApp = isSystemApp;
	}

	public boolean isHibernated() {
		return isHibernated;
	}

	public void setHibernated(boolean hibernated) {
		isHibernated = hibernated;
	}
}
