package com.cyleto.Utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Roots of the storage volumes the app can walk: the primary external storage, then each
 * removable volume.
 */
public class GetMountPoints {

    public ArrayList<File> returnAllMountPoints(Context context) {
        ArrayList<File> mountPoints = new ArrayList<>();
        add(mountPoints, Environment.getExternalStorageDirectory());
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) continue;
            String path = dir.getAbsolutePath();
            int i = path.indexOf("/Android/data/");
            if (i > 0) add(mountPoints, new File(path.substring(0, i)));
        }
        return mountPoints;
    }

    private void add(ArrayList<File> mountPoints, File root) {
        if (root == null || !root.isDirectory()) return;
        try {
            root = root.getCanonicalFile();
        } catch (IOException e) {
            return;
        }
        if (!mountPoints.contains(root)) mountPoints.add(root);
    }
}
