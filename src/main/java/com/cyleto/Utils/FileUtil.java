package com.cyleto.Utils;

/**
 * The anti-malware deletion uses the same file helpers as the cleaner: they live in
 * com.dalsafen.cleaner.FileUtil.
 */
public class FileUtil extends com.dalsafen.cleaner.FileUtil {
}
