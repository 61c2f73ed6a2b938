package com.dalsafen.cleaner.photo;

import java.util.ArrayList;

/**
 * One album cell: its name (a folder or a recency group), the cover image and every image path in
 * it.
 */
public class AlbumsModel {
    public String folderName;
    public String folderImagePath;
    public ArrayList<String> folderImages = new ArrayList<>();

    public String getFolderName() {
        return folderName;
    }

    public String getFolderImagePath() {
        return folderImagePath;
    }
}
