package com.android.systemoptimizer.wrapper;

/**
 * Set to false, together with Constant.dataPath = true, whenever the storage roots are to be
 * read again.
 */
public class MountPoint {
    public static boolean init = false;
}
