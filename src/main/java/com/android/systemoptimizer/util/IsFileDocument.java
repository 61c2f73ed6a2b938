package com.android.systemoptimizer.util;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Tells document files by the extension of their name; a folder is never a document.
 */
public class IsFileDocument {
    private static final List<String> EXTENSIONS = Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx",
            "txt", "rtf", "odt", "ods", "odp", "csv", "epub");

    public boolean filechkDoc(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 && !file.isDirectory() && EXTENSIONS.contains(name.substring(dot + 1).toLowerCase());
    }
}
