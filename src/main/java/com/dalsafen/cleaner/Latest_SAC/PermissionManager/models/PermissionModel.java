/*
 * Describes one permission group of an app: its display name, the permission strings in the group,
 * whether it is granted, and an icon drawable resource id. All values are set through setters
 * after construction.
 */
package com.dalsafen.cleaner.Latest_SAC.PermissionManager.models;

import java.util.ArrayList;

public class PermissionModel {

    private String permissionGroup;
    /**
     * Starts empty rather than null; getPermissionList returns this same list, so callers adding
     * to it change the model directly.
     */
    private ArrayList<String> permissionList = new ArrayList<>();
    private boolean isGranted;
    /**
     * Drawable resource id handed to ImageView.setImageResource by PermissionAdapter; zero until
     * setIcon is called.
     */
    private int icon;

    public boolean isGranted() {
        return isGranted;
    }

    public void setGranted(boolean granted) {
        isGranted = granted;
    }

    public String getPermissionGroup() {
        return permissionGroup;
    }

    public ArrayList<String> getPermissionList() {
        return permissionList;
    }

    public void setPermissionGroup(String permissionGroup) {
        this.permissionGroup = permissionGroup;
    }

    public void setPermissionList(ArrayList<String> permissionList) {
        this.permissionList = permissionList;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
