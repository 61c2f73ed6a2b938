package com.android.systemoptimizer.util;

import java.util.Arrays;
import java.util.List;

/**
 * Tells video files by their extension (given without the dot).
 */
public class IsFileVideo {
    private static final List<String> EXTENSIONS = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "webm", "flv", "wmv", "m4v", "mpg", "mpeg", "ts");

    public boolean IsFilevideo(String ext) {
        return ext != null && EXTENSIONS.contains(ext.toLowerCase());
    }
}
