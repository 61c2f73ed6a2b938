package com.android.systemoptimizer.util;

import java.util.Arrays;
import java.util.List;

/**
 * Tells image files by their extension (given without the dot).
 */
public class IsFileImage {
    private static final List<String> EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif", "tif", "tiff", "ico");

    public boolean IsFileimage(String ext) {
        return ext != null && EXTENSIONS.contains(ext.toLowerCase());
    }
}
