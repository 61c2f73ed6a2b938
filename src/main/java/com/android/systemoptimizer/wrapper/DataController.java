/*
 * Process-wide holder of scan results shared across the app: media lists, images, junk categories,
 * advertisements, app permission lists and duplicate-file groupings. getInstance creates one
 * instance on first use and keeps returning it. deleteInstance drops it, so the next getInstance
 * call starts over with empty lists. The fields are public and hold no synchronization.
 */
package com.android.systemoptimizer.wrapper;

import com.android.systemoptimizer.util.MediaWrapper;
import com.dalsafen.duplicatefilescleaner.FileDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataController {

    private static DataController ref;

    /**
     * Creates the instance on the first call and returns that same one until deleteInstance runs.
     */
    public static DataController getInstance() {
        if (ref == null) {
            ref = new DataController();
        }
        return ref;
    }

    /**
     * Clears only the static reference; code that still holds the old instance keeps seeing its
     * data.
     */
    public void deleteInstance() {
        ref = null;
    }

    /**
     * Both values reset to false and 0 only when a new instance is created.
     */
    public boolean isAlreadyShownJunk = false;
    public long totalJunkCache = 0;

    public ArrayList<MediaWrapper> audio = new ArrayList<>();
    public ArrayList<MediaWrapper> Video = new ArrayList<>();

    public ArrayList<MediaWrapper> document = new ArrayList<>();
    public ArrayList<MediaWrapper> download = new ArrayList<>();
    public ArrayList<MediaWrapper> bigsizefile = new ArrayList<>();

    public ArrayList<ImageItem> images = new ArrayList<>();
    public ArrayList<ImageItem> AlbumImages = new ArrayList<>();

    public ArrayList<TempWrapper> junkCategoryList = new ArrayList<>();
    public List<JunkFileDetails> commonJunkDetailListOject = new ArrayList<>();
    public ArrayList<AllFolderWrapper> FolderName = new ArrayList<>();

    public ArrayList<AdvertisementWrapper> AdvertisementList = new ArrayList<>();

    public HashMap<String, ArrayList<String>> permissionAppListMap = new HashMap<>();
    public ArrayList<AppWrapper> gameListingDatacntrlr = new ArrayList<>();

    /**
     * The only collection here left uninitialized, so it is null until assigned and readers must
     * check for that.
     */
    public HashMap<String, ArrayList<FileDetails>> fileMapGroupbyMD5;
    public HashMap<String, ArrayList<FileDetails>> uniqueIDDuplicateGroup = new HashMap<>();
    public ArrayList<FileDetails> duplicateList = new ArrayList<>();
    /**
     * Each element maps a file size to the list of files found with that size.
     */
    public ArrayList<HashMap<Long, ArrayList<FileDetails>>> fullScanFileMapGroupbySize = new ArrayList<>();
    public ArrayList<String> getAllMountPoints = new ArrayList<>();
    public HashMap<Integer, ArrayList<FileDetails>> IndividualGroup = new HashMap<>();
    public ArrayList<String> getAllMountPointsForHidden = new ArrayList<>();

}
