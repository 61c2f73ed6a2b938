/*
 * Serializable description of one installed app: its name, package, version, file path, size as
 * both a number and a display string, and creation date, plus usage flags and a launch counter.
 * Every value comes in through the constructors and setters, and no method computes or checks
 * anything.
 */
package com.android.systemoptimizer.wrapper;

import java.io.File;
import java.io.Serializable;

public class AppWrapper implements Serializable {

    private static final long serialVersionUID = -4527285929752488983L;
    /**
     * Numeric size, kept separately from the appSize display string; updating one does not change
     * the other.
     */
    public long size;

    public String getAppCreatedDate() {
        return appCreatedDate;
    }

    public void setAppCreatedDate(String appCreatedDate) {
        this.appCreatedDate = appCreatedDate;
    }

    public String packageName;


    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String appVersion;
    public String appName;
    public File appPath;
    /**
     * Public, with no getter or setter, so it is read and written directly.
     */
    public boolean IsExclude;
    public String appSize;
    public String appCreatedDate;

    /**
     * These fields are package-private, so code outside this package reaches them only through the
     * getis and set methods below. Those methods use mixed names, for example setLastPlayedItem
     * beside setisLastaddedItem.
     */
    boolean isLastPlayedItem;
    boolean isLastaddedItem;
    boolean isMostPlayedItem;
    /**
     * Stays 0 until setNoOfLaunching is called.
     */
    int noOfLaunching;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Leaves every other field at its default: null references, false flags and zero sizes.
     */
    public AppWrapper(String appName, String packageName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public AppWrapper() {
    }

    public File getAppPath() {
        return appPath;
    }

    public void setAppPath(File appPath) {
        this.appPath = appPath;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppSize() {
        return appSize;
    }

    public boolean getisLastPlayedItem() {
        return isLastPlayedItem;
    }

    public void setLastPlayedItem(boolean isLastPlayedItem) {
        this.isLastPlayedItem = isLastPlayedItem;
    }

    public boolean getisLastaddedItem() {
        return isLastaddedItem;
    }

    public void setisLastaddedItem(boolean isLastaddedItem) {
        this.isLastaddedItem = isLastaddedItem;
    }

    public boolean getisMostPlayedItem() {
        return isMostPlayedItem;
    }

    public void setisMostPlayedItem(boolean isMostPlayedItem) {
        this.isMostPlayedItem = isMostPlayedItem;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public int getNoOfLaunching() {
        return noOfLaunching;
    }

    public void setNoOfLaunching(int noOfLaunching) {
        this.noOfLaunching = noOfLaunching;
    }

}
