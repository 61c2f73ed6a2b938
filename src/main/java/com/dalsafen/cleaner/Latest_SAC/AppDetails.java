package com.dalsafen.cleaner.Latest_SAC;

import android.app.Activity;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the packages installed on the device, for the internal-cache size lookup.
 */
public class AppDetails {
    private Activity activity;

    public AppDetails(Activity activity) {
        this.activity = activity;
    }

    public ArrayList<PackageInfoStruct> getPackages() {
        ArrayList<PackageInfoStruct> packages = new ArrayList<>();
        List<PackageInfo> installed = activity.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : installed) {
            PackageInfoStruct struct = new PackageInfoStruct();
            struct.pname = info.packageName;
            packages.add(struct);
        }
        return packages;
    }

    public static class PackageInfoStruct {
        public String pname = "";
    }
}
