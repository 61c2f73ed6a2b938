package com.android.systemoptimizer.wrapper;

/**
 * A top-level folder of a storage root, as the junk walk lists it in DataController.FolderName.
 */
public class AllFolderWrapper {
    private String folderName;
    private String folderPath;

    public AllFolderWrapper(String folderName, String folderPath) {
        this.folderName = folderName;
        this.folderPath = folderPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }
}
