/*
 * Turns a MediaStore image cursor into AlbumsModel groups, keyed by parent folder, by a recency
 * label, or by the locality of the photo's coordinates. Each builder walks the rows in cursor
 * order and reads the file path from column 0. It creates an album the first time a key appears,
 * with that row's image as its cover, and appends later rows through a map keyed by the same
 * string. The folder and recency builders also add each file's length to
 * StorageMediaManager.totalAlbumImagesSize, so callers reset it first. convertSimpleDayFormat
 * buckets timestamps by local midnights, and getLocation asks Geocoder for a place name.
 */
package com.dalsafen.cleaner.photo;

import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.provider.MediaStore;

import com.dalsafen.cleaner.R;
import com.dalsafen.cleaner.StorageMediaManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public class Utils {


    /**
     * Returns albums in order of first appearance in the cursor and never returns null; the
     * finally block closes the given cursor, and its return also discards any exception thrown by
     * the loop.
     */
    public static ArrayList<AlbumsModel> getAllDirectoriesWithImages(Cursor cursor,Context context) {

        // Case-insensitive: /x/DCIM and /x/dcim are one key in this set, though the HashMap below
        // keys them apart.
        TreeSet<String> settings = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        ArrayList<AlbumsModel> listOfAllImages = new ArrayList<>();

        Cursor allImagesCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[0],
                null, null, "datetaken DESC");
        if (allImagesCursor != null) {
            allImagesCursor.close();
        }
        HashMap <String, AlbumsModel> mapImages = new HashMap <String, AlbumsModel>();


        if(cursor == null) {
            return listOfAllImages;
        }
        try {
            /*Query the cursor*/
            if (cursor != null) {
                int count = cursor.getCount();
                /*If we have data*/
                if(count > 0 ) {
                    /*Define the String that will temporary store the folder which contains the image*/
                    cursor.moveToFirst();
                    String tempDir;
                    count= cursor.getCount();
                    // moveToPosition(i) fixes the row on each pass, so the moveToNext at the end
                    // does not change which row is read next.
                    for(int i=0; i<count; i++){
                        // Per-row try: a null path, or a path with no '/', throws; the row is
                        // logged and skipped, and the loop goes on.
                        try {
                        cursor.moveToPosition(i);
                        /*Column 0 contains the absolute path of the image file*/
                        int dataColumnIndex = 0;
                        // file path of image
                        String path = cursor.getString(dataColumnIndex).trim();
                        File file = new File(path);
                        long fileSize= file.length();
                        // Added before the folder is worked out, so a row skipped later by an
                        // exception still counts in the total.
                        StorageMediaManager.totalAlbumImagesSize = StorageMediaManager.totalAlbumImagesSize + fileSize;
                        /*The folder of the image is the path up to the last separator*/
                            tempDir =  path.substring(0,
                                    path.lastIndexOf("/"));

                        /*add() returns true only for a folder that was not seen yet*/
                        if (settings.add(tempDir)) {
                            /*Create a new album named after the folder, with this image as its cover*/
                            AlbumsModel albumModel = new AlbumsModel();
                            // Example: /storage/emulated/0/DCIM/Camera/IMG_1.jpg gives tempDir
                            // /storage/emulated/0/DCIM/Camera and folderName Camera.
                            albumModel.folderName = tempDir.substring(tempDir.lastIndexOf("/") + 1);
                            albumModel.folderImages.add(path);
                            albumModel.folderImagePath = path;
                            listOfAllImages.add(albumModel);
                            mapImages.put(tempDir,albumModel);

                        } else if (settings.contains(tempDir)) {
                            AlbumsModel model = mapImages.get(tempDir);
                            // Reached when the same folder path was seen earlier in another letter
                            // case: the case-insensitive set holds it but the case-sensitive map
                            // does not, so it gets its own album.
                            if(model == null){
                                AlbumsModel albumModel = new AlbumsModel();
                                albumModel.folderName = tempDir.substring(tempDir.lastIndexOf("/") + 1);
                                albumModel.folderImages.add(path);
                                albumModel.folderImagePath = path;
                                listOfAllImages.add(albumModel);
                                mapImages.put(tempDir,albumModel);
                            }else{
                                model.folderImages.add(path);
                            }

                        }

                        cursor.moveToNext();
                    } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                
            }

        } catch (Exception e) {
            e.printStackTrace();

        }finally {
            cursor.close();
            return listOfAllImages;
        }
    }
    /**
     * Returns null for a null cursor and leaves the cursor open for the caller; with no per-row
     * try, one bad row ends the whole call with an exception.
     */
    public static ArrayList<AlbumsModel> getTimeWithImages(Context context, Cursor cursor) {
        if(cursor == null) {
            return null;
        }
        cursor.moveToFirst();
        int count= cursor.getCount();
        TreeSet<String> settings = new TreeSet<>();
        ArrayList<AlbumsModel> listOfAllImages = new ArrayList<>();
        HashMap <String, AlbumsModel> mapImages = new HashMap <String, AlbumsModel>();
        int columnIndex = 0;
        String tempDir;
        for (int i = 0; i < count; i++) {
            String path = cursor.getString(columnIndex).trim();

            File file = new File(path);
            long fileSize= file.length();
            StorageMediaManager.totalAlbumImagesSize = StorageMediaManager.totalAlbumImagesSize + fileSize;
            // The cursor must include DATE_ADDED, which is in seconds and is multiplied by 1000:
            // 1,700,000,000 becomes 1,700,000,000,000 ms.
            long  milliSeconds = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))*1000;
            tempDir = convertSimpleDayFormat(context, milliSeconds);
            /*add() returns true only for a time group that was not seen yet*/
            if (settings.add(tempDir)) {
                /*Create a new album named after the time group, with this image as its cover*/
                AlbumsModel albumModel = new AlbumsModel();
                 // A label with no '/' gives lastIndexOf -1, so the whole label becomes the album
                 // name.
                 albumModel.folderName = tempDir.substring(tempDir.lastIndexOf("/") + 1);
                albumModel.folderImages.add(path);
                albumModel.folderImagePath = path;
                listOfAllImages.add(albumModel);
                mapImages.put(tempDir,albumModel);

            } else if (settings.contains(tempDir)) {
                AlbumsModel model = mapImages.get(tempDir);
                // The map and the natural-order set always get the same keys together, so this
                // lookup finds the album made earlier.
                model.folderImages.add(path);
            }

            cursor.moveToNext();
        }
        return listOfAllImages;
    }
    /**
     * Changes the given Calendar in place and returns it, with its date kept and its time at local
     * midnight.
     */
    private static Calendar clearTimes(Calendar c){
        c.set(Calendar.HOUR_OF_DAY,0);
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.SECOND,0);
        c.set(Calendar.MILLISECOND,0);
        return c;
    }
    /**
     * Compares the time against four local midnights: today's, 1 day ago, 7 days ago and 30 days
     * ago. Each test is strict, so a time exactly at a midnight falls into the older bucket.
     * Example: at 15:00 on the 10th, 23:00 on the 9th is yesterday, 09:00 on the 4th is last 7
     * days because it is after midnight of the 3rd, and a future time is today.
     */
    public static String convertSimpleDayFormat(Context context, long milliseconds) {


        Calendar todayCalendar = clearTimes(Calendar.getInstance());
        Calendar yesterdayCalendar = Calendar.getInstance();
        yesterdayCalendar.add(Calendar.DAY_OF_YEAR,-1);
        yesterdayCalendar = clearTimes(yesterdayCalendar);
        Calendar sevenDayCalendar = Calendar.getInstance();
        sevenDayCalendar.add(Calendar.DAY_OF_YEAR,-7);
        sevenDayCalendar = clearTimes(sevenDayCalendar);
        Calendar thirtytyCalendar = Calendar.getInstance();
        thirtytyCalendar.add(Calendar.DAY_OF_YEAR,-30);
        thirtytyCalendar = clearTimes(thirtytyCalendar);

        String date;

        if (milliseconds > todayCalendar.getTimeInMillis()) {
            date = context.getResources().getString(R.string.today);
        } else if (milliseconds > yesterdayCalendar.getTimeInMillis()) {
            date = context.getResources().getString(R.string.yesterday);
        } else if (milliseconds > sevenDayCalendar.getTimeInMillis()) {
            date = context.getResources().getString(R.string.last7days);
        } else if (milliseconds > thirtytyCalendar.getTimeInMillis()) {
            date = context.getResources().getString(R.string.last30days);
        } else {
            date = context.getResources().getString(R.string.morethan30days);
        }
        return date;
    }


        /**
         * The cursor must include LATITUDE and LONGITUDE. It returns null for a null cursor and
         * leaves the cursor open; each photo with coordinates makes a blocking Geocoder lookup.
         */
        public static  ArrayList<AlbumsModel> getLocationWithImages(Context context, Cursor cursor) {
            if(cursor == null) {
                return null;
            }
            cursor.moveToFirst();
            int count= cursor.getCount();
            TreeSet<String> settings = new TreeSet<>();
            ArrayList<AlbumsModel> listOfAllImages = new ArrayList<>();
            HashMap <String, AlbumsModel> mapImages = new HashMap <String, AlbumsModel>();
            int columnIndex = 0;
            String tempDir;
            for (int i = 0; i < count; i++) {
                String path = cursor.getString(columnIndex).trim();
                double latitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.Media.LATITUDE));
                double longitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE));

                // A latitude of exactly 0 means the photo has no GPS data, so it has no location
                // and is skipped like a photo whose place is not found.
                if (latitude == 0) {
                    tempDir = null;
                }else {
                    tempDir = getLocation(context, latitude, longitude);
                }


                // The skip path moves the cursor itself because continue bypasses the moveToNext
                // at the bottom; without it the next pass would read the same row again.
                if (tempDir == null) {
                    cursor.moveToNext();
                    continue;
                }

                /*add() returns true only for a location that was not seen yet*/
                if (settings.add(tempDir)) {
                    /*Create a new album named after the location, with this image as its cover*/
                    AlbumsModel albumModel = new AlbumsModel();
                    albumModel.folderName = tempDir.substring(tempDir.lastIndexOf("/") + 1);
                    albumModel.folderImages.add(path);
                    albumModel.folderImagePath = path;
                    listOfAllImages.add(albumModel);
                    mapImages.put(tempDir,albumModel);

                } else if (settings.contains(tempDir)) {
                    AlbumsModel model = mapImages.get(tempDir);
                    // Set and map get the same keys together, so an existing location always has
                    // its album in the map.
                    model.folderImages.add(path);
                }

                cursor.moveToNext();
            }
            return listOfAllImages;
        }
    /**
     * Returns the locality of the first Geocoder match. It is null on IOException, when there is
     * no match, or when the match has no locality.
     */
    public static String getLocation(Context context, double latitude, double longitude) {
        String cityName = null;
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        List<Address> addresses;
        try {
            // At most one match is requested; a latitude outside -90..90 or a longitude outside
            // -180..180 makes Geocoder throw IllegalArgumentException, which this catch does not
            // handle.
            addresses = gcd.getFromLocation(latitude,
                    longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                cityName = addresses.get(0).getLocality();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return cityName;
    }

}
