package com.dalsafen.cleaner;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Roots of the storage volumes: the primary shared storage first, then removable volumes.
 */
public class StorageHelper {

    /**
     * @param mountedOnly every caller passes true: removable volumes that are not mounted are left out
     */
    public static List<File> getStorages(boolean mountedOnly) {
        List<File> storages = new ArrayList<>();
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null && primary.isDirectory()) {
            storages.add(primary);
        }
        Context context = UILApplication.cntxt;
        if (context == null) {
            return storages;
        }
        File[] appDirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < appDirs.length; i++) {
            File appDir = appDirs[i];
            if (appDir == null) {
                continue;
            }
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(appDir))) {
                continue;
            }
            // The app's own folder is <volume root>/Android/data/<package>/files.
            String path = appDir.getAbsolutePath();
            int index = path.indexOf("/Android/data/");
            File root = index > 0 ? new File(path.substring(0, index)) : appDir;
            if (!storages.contains(root)) {
                storages.add(root);
            }
        }
        return storages;
    }
}
