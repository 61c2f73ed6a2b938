package com.cyrovio.model;

import java.io.Serializable;

/**
 * One app of the lock list, stored serialized under "AllAppsKey" and "SelectedApp". Two entries
 * are equal when package and lock state match, so a probe with lock set to true finds only a
 * locked app.
 */
public class AppsModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String package_name;
    private String appName = "";
    private String description = "";
    private boolean lock;
    private boolean enable = true;

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppsModel)) return false;
        AppsModel other = (AppsModel) o;
        return lock == other.lock && (package_name == null ? other.package_name == null
                : package_name.equals(other.package_name));
    }

    @Override
    public int hashCode() {
        return 31 * (package_name == null ? 0 : package_name.hashCode()) + (lock ? 1 : 0);
    }
}
