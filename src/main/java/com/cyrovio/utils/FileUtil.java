package com.cyrovio.utils;

import com.cyrovio.ui.Appbackup;

import java.io.File;

/**
 * Size and clean-up of the app's own data folders (app locker storage screen).
 */
public class FileUtil extends com.dalsafen.cleaner.FileUtil {

    /**
     * Bytes of a file, or of everything below a folder.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything below the folder, then the folder itself (depth first, as
     * Appbackup.deleteDir does, stopping at the first entry that can't be deleted).
     */
    public static void deleteAllFiles(File file) {
        Appbackup.deleteDir(file);
    }
}
