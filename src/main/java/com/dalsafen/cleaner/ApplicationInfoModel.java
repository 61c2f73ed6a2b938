/*
 * Pairs an app's ApplicationInfo with a selected flag, and both values can be changed through
 * setters.
 */
package com.dalsafen.cleaner;

import android.content.pm.ApplicationInfo;

public class ApplicationInfoModel {
    /**
     * Starts as the constructor's value and changes only through setSelected.
     */
    private boolean isSelected;
    ApplicationInfo appInfo;

    public ApplicationInfoModel(boolean isSelected, ApplicationInfo appInfo) {
        this.isSelected = isSelected;
        this.appInfo = appInfo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }
}
