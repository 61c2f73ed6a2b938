package com.cyleto.Utils;

import java.util.regex.Pattern;

/**
 * Accepts the paths of APK files by their extension, in any case.
 */
public class FileValidator {

    private static final Pattern APK = Pattern.compile("^.+\\.(?i)apk$");

    public boolean validate(String path) {
        return path != null && APK.matcher(path).matches();
    }
}
