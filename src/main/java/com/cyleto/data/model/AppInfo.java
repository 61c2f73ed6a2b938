package com.cyleto.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One scanned item: an installed app (isApk false), an APK or other file from storage (isApk
 * true) or a test file found by the storage walk (isMalwareEicarFile true). Saved in the APPSINFO
 * and SAVEMALWARES files.
 */
public class AppInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String pn, appName, version, sourceDir;
    /**
     * Malware type from the definitions; set when isMalicious.
     */
    public String mt;
    public boolean isApk, isMalicious, isMalwareEicarFile, isWhiteListNonApkFile;
    public String[] permissions;
    /**
     * SHA-1 of the signing certificate, see SProcess.returnSignature.
     */
    public String signature;
    public List<String> malwareList = new ArrayList<>();
    /**
     * Path of the scanned app or file, as the scans record it.
     */
    public String malwareFilePath;

    public void setMalwareFilePath(String malwareFilePath) {
        this.malwareFilePath = malwareFilePath;
    }
}
