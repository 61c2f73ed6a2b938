package com.android.systemoptimizer.util;

import android.os.StatFs;

import java.io.File;

/**
 * Size figures of the volume that holds a path.
 */
public class DiskUtils {

    /**
     * Total bytes of the volume holding the path; 0 when the path can't be read, so callers drop
     * such a mount point.
     */
    public static long getTotalMemorySize(File path) {
        try {
            StatFs stat = new StatFs(path.getPath());
            return stat.getBlockCountLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }
}
