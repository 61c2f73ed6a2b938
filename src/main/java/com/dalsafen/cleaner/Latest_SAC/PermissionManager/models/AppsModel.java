/*
 * Holds one installed app's display name, size text, package name and icon. contactComprator
 * orders apps by name, ignoring case, by upper-casing both names before comparing. equals treats
 * two models as the same app whenever their names match exactly, whatever their packages.
 */
package com.dalsafen.cleaner.Latest_SAC.PermissionManager.models;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

public class AppsModel {

    public String appName;
    public String size;
    public String packageName;
    public Drawable icon;

    /**
     * Upper-casing makes the order case-blind: "alpha" vs "Beta" compares "ALPHA" with "BETA" and
     * sorts alpha first, whereas a plain compare would put "Beta" first since 'B' is below 'a'. A
     * null name throws NullPointerException.
     */
    public static Comparator<AppsModel> contactComprator = new Comparator<AppsModel>() {
        @Override
        public int compare(AppsModel appsModel1, AppsModel appsModel2) {
            String contact1 = appsModel1.getAppName().toUpperCase();
            String contact2 = appsModel2.getAppName().toUpperCase();
            //ascending order
            return contact1.compareTo(contact2);
        }

    };

    public AppsModel(String appName, String size, String packageName, Drawable icon) {
        this.appName = appName;
        this.size = size;
        this.icon = icon;
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getSize() {
        return size;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Only the name is compared, so two models with the same name and different packages count as
     * equal in List.contains or remove.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj instanceof AppsModel) {
            return ((AppsModel) obj).getAppName().equals(getAppName());
        }
        return false;
    }
}
