package com.dalsafen.duplicatefilescleaner;

import com.android.systemoptimizer.global.GlobalMethods;

import java.io.File;

/**
 * One file of a duplicate group. Files of a group share groupNumber (the section title) and
 * uniqueGroupID (the key of DataController.uniqueIDDuplicateGroup).
 */
public class FileDetails {
    private String fileName;
    private String filePath;
    private long fileSize;
    private String fileSizeStr;
    private boolean isChecked;
    String groupNumber;
    private String uniqueGroupID;

    public FileDetails(File file, String groupNumber, String uniqueGroupID) {
        this.fileName = file.getName();
        this.filePath = file.getAbsolutePath();
        this.fileSize = file.length();
        this.fileSizeStr = GlobalMethods.readableFileSize(fileSize);
        this.groupNumber = groupNumber;
        this.uniqueGroupID = uniqueGroupID;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileSizeStr() {
        return fileSizeStr;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getgroupNumber() {
        return groupNumber;
    }

    public String getuniqueGroupID() {
        return uniqueGroupID;
    }

    /**
     * Depth of the file: the number of '/' in its path.
     */
    public int getFilePathSlashCount() {
        int count = 0;
        for (int i = 0; i < filePath.length(); i++) {
            if (filePath.charAt(i) == '/') {
                count++;
            }
        }
        return count;
    }

    /**
     * 0 or 1, alternating from one group to the next; the list reads the groups by uniqueGroupID.
     */
    public void setGroupID(int groupID) {
    }
}
