/*
 * Scans device storage on a background thread for media in the WhatsApp or WhatsApp Business
 * folders and sorts each file into one of eight categories. The categories are images, audio,
 * video, animated GIFs, documents, voice notes, wallpapers and profile photos. doInBackground
 * first builds a list of storage roots, using a different strategy per Android version. It then
 * calls getWhatsAppSpecificMedia for each root, which hands category folders to the per-category
 * collectors. The collectors append items to the lists in the shared DataHandle and add byte
 * counts to this task's public size fields. onPostExecute then writes a count and a formatted size
 * into each supplied TextView and closes the progress dialog that onPreExecute opened.
 */
package com.dalsafen.parsing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.DiskUtils;
import com.android.systemoptimizer.util.MediaWrapper;
import com.android.systemoptimizer.wrapper.ImageItem;
import com.android.systemoptimizer.wrapper.MountPoint;
import com.dalsafen.cleaner.StorageHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.eazegraph.lib.R;

/**
 * Runs once per execute call: onPreExecute on the UI thread, doInBackground on a worker thread,
 * then onPostExecute on the UI thread. Because the size fields and handle lists are written in the
 * background and read afterwards, callers should read them only after onPostExecute.
 */
public class WhatsAppModule1 extends AsyncTask<Void, Void, Void> {

    /**
     * Byte totals per category, reset to zero at the start of doInBackground and summed over every
     * storage root scanned. For example, two roots each holding three 1 MB images give
     * WhatsAppTotalImageSize of about 6 MB.
     */
    public long WhatsAppTotalImageSize, WhatsAppGIFSize, WhatsAppTotalVideoySize, WhatsAppTotalDocSize, WhatsAppTotalAudioySize, WhatsAppVoiceNoteSize, WhatsAppwallpaperSize, WhatsAppprofilepicSize;
    /**
     * Shared result holder: it carries the eight TextViews given to the constructor and the eight
     * item lists that doInBackground recreates and fills.
     */
    public DataHandle handle = null;
    private Context cntx;
    GridView grid;
    ListView list;
    String device;

    ArrayList<String> filePath = new ArrayList<String>();
    ProgressDialog pd;
    /**
     * Set to false by onCancelled.
     */
    private volatile boolean running = true;
    /**
     * Chooses the folder family: true scans the regular app folders, false scans the Business
     * folders.
     */
    private boolean isWhatsapp;

    /**
     * context must be an Activity, because onPreExecute and onPostExecute cast it to change window
     * flags and the cancel button finishes it. Each TextView receives the summary line for one
     * category.
     */
    public WhatsAppModule1(Context context, TextView imagesize, TextView audiossize, TextView videosize, TextView wallpapersize, TextView gifsize, TextView docsize, TextView profilesize, TextView voicenotesize, boolean isWhatsApp1) {

        cntx = context;
        isWhatsapp = isWhatsApp1;
        handle = new DataHandle();
        handle.picturesize = imagesize;
        handle.musicsize = audiossize;
        handle.videosize = videosize;
        handle.wallpapersize = wallpapersize;
        handle.gifsize = gifsize;
        handle.docsize = docsize;
        handle.profilepicsize = profilesize;
        handle.voicenotesize = voicenotesize;

    }

    /**
     * Integer codes 1 to 8, one per media category.
     */
    public interface WhatsAppMediaIndexes {
        public static final int wallpaper = 1;
        public static final int Gif = 2;
        public static final int Audio = 3;
        public static final int Doc = 4;
        public static final int Images = 5;
        public static final int ProfilePicture = 6;
        public static final int Video = 7;
        public static final int VoiceNotes = 8;

    }

    @Override
    protected void onPreExecute() {
        // Keeps the screen on while scanning; onPostExecute clears the flag again.
        super.onPreExecute();

        ((Activity) cntx).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A modal progress dialog that the back key cannot dismiss, so the only way out during a
        // scan is the cancel button.
        pd = new ProgressDialog(cntx);
        pd.setTitle(cntx.getResources().getString(R.string.app_name));
        pd.setMessage(cntx.getResources().getString(com.dalsafen.cleaner.R.string.waitwhileloading));
        pd.setCancelable(false);
        pd.setButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel(true) asks the worker thread to stop, and the Activity is then closed. On
                // a cancelled task AsyncTask calls onCancelled instead of onPostExecute, so no
                // labels are set and the dialog is not dismissed here.
                cancel(true);
                ((Activity) cntx).finish();
            }
        });
        pd.show();

    }

    @Override
    protected void onCancelled() {
        running = false;
    }

    /**
     * Builds the storage root list, then scans each root. It always returns null because all
     * results live in handle and the size fields. Any Throwable stops the scan where it happened,
     * and onPostExecute still reports whatever had been gathered up to that point.
     */
    @Override
    protected Void doInBackground(Void... params) {

        // Resets every total so a second execution does not add onto the first run's numbers.
        WhatsAppTotalImageSize = 0;
        WhatsAppTotalAudioySize = 0;
        WhatsAppTotalVideoySize = 0;
        WhatsAppTotalDocSize = 0;
        WhatsAppGIFSize = 0;
        WhatsAppVoiceNoteSize = 0;
        WhatsAppwallpaperSize = 0;
        WhatsAppprofilepicSize = 0;
        filePath = new ArrayList<>();

        try {
            // Sets two shared static flags before any storage lookup; other code reads them.
            Constant.dataPath = true;
            MountPoint.init = false;
            device = GlobalMethods.getDeviceName();
            // Android 6.0 (M) and newer rely only on StorageHelper. Versions 5.0 to 5.1, and older
            // devices whose name contains either of the two listed manufacturer strings, fall
            // through to the environment-variable branch below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// Android 6.0 and above: use all storages reported by StorageHelper

                List<File> storage = StorageHelper.getStorages(true);

                for (File file : storage) {
                    filePath.add(file.toString());
                }

            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !device.contains("Xiaomi") && !device.contains("HUAWEI")) {// Below Lollipop, except Xiaomi and Huawei devices
                // Below Lollipop the only split is KitKat, which uses the EXTERNAL_STORAGE
                // variable, versus anything older, which uses mount points. The contains check
                // avoids a duplicate entry.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {// On KitKat use the EXTERNAL_STORAGE path
                    String path = System.getenv("EXTERNAL_STORAGE");
                    File file = new File(path);
                    System.out.println("File Dir is =" + file);
                    if (!filePath.contains(path)) {
                        filePath.add(path);
                    }

                } else {

                    // This replaces the list object itself, so anything added to it earlier in
                    // this run is dropped.
                    filePath = GlobalMethods.mountPoints(cntx);

                }

            } else {

                // Environment-variable fallback. Each variable is consulted only when the one
                // before it is missing or empty. Trace: with PRIMARY_STORAGE, SECONDARY_STORAGE
                // and EXTERNAL_SDCARD_STORAGE unset and EXTERNAL_STORAGE set, primary takes
                // EXTERNAL_STORAGE and secondary stays null unless PHONE_STORAGE is set.
                Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

                String primaryStorage = System.getenv("PRIMARY_STORAGE");
                String secondaryStorage = System.getenv("SECONDARY_STORAGE");

                if (secondaryStorage == null || secondaryStorage.length() == 0)
                    secondaryStorage = System.getenv("EXTERNAL_SDCARD_STORAGE");
                if (primaryStorage == null || primaryStorage.length() == 0)
                    primaryStorage = System.getenv("EXTERNAL_STORAGE");
                // The storage directory is used only when neither primary nor secondary came from
                // the environment, and in that case it goes into the secondary slot.
                if (primaryStorage == null && secondaryStorage == null)
                    secondaryStorage = Environment.getExternalStorageDirectory().toString();
                if (secondaryStorage == null)
                    secondaryStorage = System.getenv("PHONE_STORAGE");

                // Both values are added even when null. Null entries are skipped later, at scan
                // time.
                filePath.add(primaryStorage);
                filePath.add(secondaryStorage);

                // A mounted card with no secondary path found discards the environment results and
                // takes the StorageHelper list instead.
                if (isSDPresent && secondaryStorage == null) {

                    filePath.clear();
                    List<File> storage = StorageHelper.getStorages(true);
                    // Total sizes already seen, so storages with the same size are added only once
                    ArrayList<Long> sizeHandle = new ArrayList<>();

                    // Deduplicates by total capacity, so two roots reporting the same total size
                    // count as one and only the first is kept. For example, if two paths both
                    // report 32 GB, only the first path is scanned. Two distinct volumes of equal
                    // size are collapsed the same way.
                    for (File file : storage) {
                        String storagepath = file.toString();
                        File fileName = new File(storagepath);
                        if (sizeHandle.size() > 0) {
                            if (sizeHandle.contains(DiskUtils.getTotalMemorySize(fileName))) {

                            } else {
                                sizeHandle.add(DiskUtils.getTotalMemorySize(fileName));
                                filePath.add(storagepath);
                            }
                        } else {
                            sizeHandle.add(DiskUtils.getTotalMemorySize(fileName));
                            filePath.add(storagepath);
                        }
                    }
                }

            }

            // If the chosen branch left the list null, mount points are read again so the loop
            // below has a list to walk.
            if (filePath == null) {

                filePath = GlobalMethods.mountPoints(cntx);

            }

            // Fresh lists on every run so items never accumulate across executions. They are
            // created after root selection, so a failure during selection leaves them as they
            // were.
            handle.WhatsAppAudioReceived = new ArrayList<>();
            handle.WhatsAppVideoReceived = new ArrayList<>();
            handle.WhatsAppimagesReceived = new ArrayList<>();
            handle.WhatsAppAnimatedGIFReceived = new ArrayList<>();
            handle.WhatsAppDocumentReceived = new ArrayList<>();
            handle.WhatsAppVoiceNotesReceived = new ArrayList<>();
            handle.WhatsAppWallpaperReceived = new ArrayList<>();
            handle.WhatsAppProfilePhotosReceived = new ArrayList<>();

            // An empty root list falls back to scanning only the primary external storage
            // directory.
            if (filePath.size() > 0) {
                for (int i = 0; i < filePath.size(); i++) {

                    // Skips the null or empty entries that the environment-variable branch can
                    // add.
                    if (filePath.get(i) != null && filePath.get(i).length() != 0) {
                        getWhatsAppSpecificMedia(filePath.get(i), isWhatsapp);
                    }

                }
            } else {
                getWhatsAppSpecificMedia("" + Environment.getExternalStorageDirectory(), isWhatsapp);
            }


        } catch (Throwable e) {
            e.printStackTrace();
            System.out.println("class:" + getClass().getSimpleName() + " doInBackground() Exception " + e.getMessage());
        }

        filePath = null;
        return null;
    }

    /**
     * Resolves the media base folder under one storage root and sends each of the eight category
     * subfolders to its collector. If the legacy top-level folder exists under dName, its Media
     * folder is used. Otherwise the path under Android/media for the app package is used. For
     * example, with dName "/storage/emulated/0" and no "/WhatsApp" folder, images are read from
     * "/storage/emulated/0/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images". Missing
     * category folders simply add nothing.
     */
    private void getWhatsAppSpecificMedia(String dName, boolean isWhatsApp) {
        /*if for WhatsApp Case*/

        File whatsapp_file = new File(dName + "/WhatsApp");
        File whatsapp_business_file = new File(dName + "/WhatsApp Business");

        if (isWhatsApp) {
            String media_path = "";
            if (whatsapp_file.exists()) {
                media_path = "/WhatsApp/Media/";/*media path*/
            } else {
                media_path = "/Android/media/com.whatsapp/WhatsApp/Media/";/*media path*/
            }

            getWhatsAppAudioMedia(dName + media_path + "WhatsApp Audio");

            getWhatsAppVideoMedia(dName + media_path + "WhatsApp Video");

            getWhatsAppImageMedia(dName + media_path + "WhatsApp Images");

            getWhatsAppAnimatedGIFMedia(dName + media_path + "WhatsApp Animated Gifs");

            getWhatsAppDocumentMedia(dName + media_path + "WhatsApp Documents");

            getWhatsAppVoiceNotesMedia(dName + media_path + "WhatsApp Voice Notes");

            getWhatsAppWallpaperMedia(dName + media_path + "WallPaper");

            getWhatsAppProfilePhotosMedia(dName + media_path + "WhatsApp Profile Photos");

        } else {

            // Same layout as the branch above, but with the Business folder names and the
            // com.whatsapp.w4b package path. The wallpaper folder keeps the plain "WallPaper" name
            // here too.
            String b_media_path = "";
            if (whatsapp_business_file.exists()) {
                b_media_path = "/WhatsApp Business/Media/";/*media path*/
            } else {
                b_media_path = "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/";/*media path*/
            }

            getWhatsAppAudioMedia(dName + b_media_path + "WhatsApp Business Audio");

            getWhatsAppVideoMedia(dName + b_media_path + "WhatsApp Business Video");

            getWhatsAppImageMedia(dName + b_media_path + "WhatsApp Business Images");

            getWhatsAppAnimatedGIFMedia(dName + b_media_path + "WhatsApp Business Animated Gifs");

            getWhatsAppDocumentMedia(dName + b_media_path + "WhatsApp Business Documents");

            getWhatsAppVoiceNotesMedia(dName + b_media_path + "WhatsApp Business Voice Notes");

            getWhatsAppWallpaperMedia(dName + b_media_path + "WallPaper");

            getWhatsAppProfilePhotosMedia(dName + b_media_path + "WhatsApp Business Profile Photos");

        }

    }

    /**
     * Profile photos: keeps only entries whose MIME type contains "image", adds one ImageItem per
     * file and adds its length to WhatsAppprofilepicSize.
     */
    private void getWhatsAppProfilePhotosMedia(String directoryName) {

        ArrayList<FileDetail> whatsAppMediaList = new ArrayList<>();
        whatsAppMediaList = getAllWhatsMedia(directoryName, whatsAppMediaList);

        for (int configNumber = 0; configNumber < whatsAppMediaList.size(); configNumber++) {

            String uri = whatsAppMediaList.get(configNumber).file.getAbsolutePath();
            try {
                // Percent-encodes the absolute path and turns '+' into %20, so slashes and spaces
                // become escapes while letters, digits and dots stay. The trailing extension, such
                // as ".jpg", stays visible for getMimeType. Only this encoded copy goes to
                // getMimeType; stored paths use the raw absolute path.
                uri = URLEncoder.encode(uri, "UTF-16").replace("+", "%20");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            String fileType = getMimeType(uri);

            if (fileType != null && fileType.contains("image")) {
                File fileName;
                fileName = new File(whatsAppMediaList.get(configNumber).file.getAbsolutePath());
                // Re-checks existence so a file removed between listing and processing is neither
                // listed nor counted.
                if (fileName.exists()) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.fileName = whatsAppMediaList.get(configNumber).file.getName();
                    imageItem.fileLastModified = GlobalMethods.getDate(
                            whatsAppMediaList.get(configNumber).file.lastModified(), "dd-MMM-yyyy hh:mm:ss a");
                    imageItem.filePath = whatsAppMediaList.get(configNumber).file.getAbsolutePath();
                    imageItem.size = fileName.length();
                    // The id is the index in this folder's combined list, so ids restart at 0 for
                    // every folder and every storage root; they are unique only within one call.
                    imageItem.id = configNumber;
                    imageItem.selection = false;
                    // Carries over whether the entry came from the Sent subfolder.
                    imageItem.isSent = whatsAppMediaList.get(configNumber).isSent;

                    handle.WhatsAppProfilePhotosReceived.add(imageItem);
                    WhatsAppprofilepicSize = WhatsAppprofilepicSize + fileName.length();
                }
            }
        }
    }

    /**
     * Wallpapers: the same image filter and ImageItem construction as profile photos, collected
     * into WhatsAppWallpaperReceived and WhatsAppwallpaperSize.
     */
    private void getWhatsAppWallpaperMedia(String directoryName) {

        ArrayList<FileDetail> whatsAppMediaList = new ArrayList<>();
        whatsAppMediaList = getAllWhatsMedia(directoryName, whatsAppMediaList);

        for (int configNumber = 0; configNumber < whatsAppMediaList.size(); configNumber++) {
            String uri = whatsAppMediaList.get(configNumber).file.getAbsolutePath();
            try {
                uri = URLEncoder.encode(uri, "UTF-16").replace("+", "%20");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            String fileType = getMimeType(uri);

            if (fileType != null && fileType.contains("image")) {
                File file;
                file = new File(whatsAppMediaList.get(configNumber).file.getAbsolutePath());
                if (file.exists()) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.fileName = whatsAppMediaList.get(configNumber).file.getName();
                    imageItem.fileLastModified = GlobalMethods.getDate(
                            whatsAppMediaList.get(configNumber).file.lastModified(), "dd-MMM-yyyy hh:mm:ss a");
                    imageItem.filePath = whatsAppMediaList.get(configNumber).file.getAbsolutePath();
                    imageItem.size = file.length();
                    imageItem.id = configNumber;
                    imageItem.selection = false;
                    imageItem.isSent = whatsAppMediaList.get(configNumber).isSent;

                    handle.WhatsAppWallpaperReceived.add(imageItem);
                    WhatsAppwallpaperSize = WhatsAppwallpaperSize + file.length();
                }
            }
        }
    }

    /**
     * Voice notes: unlike the other categories this applies no MIME filter and walks every
     * subfolder depth through getAllWhatsVoiceMedia, so every entry is marked not sent.
     */
    private void getWhatsAppVoiceNotesMedia(String directoryName) {
        ArrayList<FileDetail> whatsAppMediaList = new ArrayList<>();
        whatsAppMediaList = getAllWhatsVoiceMedia(directoryName, whatsAppMediaList);

        for (int configNumber = 0; configNumber < whatsAppMediaList.size(); configNumber++) {

            String uri = whatsAppMediaList.get(configNumber).file.getAbsolutePath();

            // The encoded uri is not used further in this method.
            try {
                uri = URLEncoder.encode(uri, "UTF-16").replace("+", "%20");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            File file;
            file = new File(whatsAppMediaList.get(configNumber).file.getAbsolutePath());
            if (file.exists()) {
                // Skips the ".nomedia" marker file, which would otherwise be counted as a voice
                // note because no type check applies here.
                if (!file.getName().equals(".nomedia")) {

                    long filesize = file.length();
                    String createDate = GlobalMethods.getDate(
                            whatsAppMediaList.get(configNumber).file.lastModified(), "dd-MMM-yyyy hh:mm:ss a");

                    // The "VoiceNotes" label and the false flag are passed into the MediaWrapper
                    // together with the name, path, date, size and sent flag.
                    handle.WhatsAppVoiceNotesReceived.add(new MediaWrapper(file.getName(),
                            whatsAppMediaList.get(configNumber).file.getAbsolutePath(), "VoiceNotes", createDate,
                            false, filesize, whatsAppMediaList.get(configNumber).isSent));

                    WhatsAppVoiceNoteSize = WhatsAppVoiceNoteSize + file.length();
                }
            }
        }
    }

    /**
     * Depth-first walk that appends every regular file under directoryName, at any depth, into
     * fileNameList and returns the same list. A missing or unreadable folder gives null from
     * listFiles and leaves the list unchanged.
     */
    private ArrayList<FileDetail> getAllWhatsVoiceMedia(String directoryName, ArrayList<FileDetail> fileNameList) {

        File f = new File(directoryName);
        File[] files = f.listFiles();

        if (files != null)
            try {
                for (File inFile : files) {

                    if (inFile.isFile()) {

                        fileNameList.add(new FileDetail(inFile, false));

                    } else if (inFile.isDirectory()) {

                        // The recursive call appends into the shared list, so its return value is
                        // not needed.
                        getAllWhatsVoiceMedia(inFile.getAbsolutePath(), fileNameList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        return fileNameList;
    }

    /**
     * Documents: keeps any file whose extension maps to a known MIME type, whatever that type is.
     * Files with an unknown extension or no extension are left out.
     */
    private void getWhatsAppDocumentMedia(String directoryName) {
        ArrayList<FileDetail> whatsAppMediaList = new ArrayList<>();
        whatsAppMediaList = getAllWhatsMedia(directoryName, whatsAppMediaList);

        for (int configNumber = 0; configNumber < whatsAppMediaList.size(); configNumber++) {

            String uri = whatsAppMediaList.get(configNumber).file.getAbsolutePath();

            try {
                uri = URLEncoder.encode(uri, "UTF-16").replace("+", "%20");
            } catch (UnsupportedEncodingException e1) {

                e1.printStackTrace();
            }

            String fileType = getMimeType(uri);

            if (fileType != null) {
                File fileObject;
                fileObject = new File(whatsAppMediaList.get(configNumber).file.getAbsolutePath());
                if (fileObject.exists()) {

                    long filesize = fileObject.length();
                    String imageDate = GlobalMethods.getDate(
                            whatsAppMediaList.get(configNumber).file.lastModified(), "dd-MMM-yyyy hh:mm:ss a");

                    handle.WhatsAppDocumentReceived.add(new MediaWrapper(fileObject.getName(),
                            whatsAppMediaList.get(configNumber).file.getAbsolutePath(), "Document", imageDate, false,
                            filesize, whatsAppMediaList.get(configNumber).isSent));
                    WhatsAppTotalDocSize = WhatsAppTotalDocSize + fileObject.length();
                }
            }
        }
    }

    /**
     * Animated GIFs: keeps only entries whose MIME type contains "video". For example, a ".mp4"
     * maps to video/mp4 and is kept, while a file typed image/gif does not pass this check.
     */
    private void getWhatsAppAnimatedGIFMedia(String directoryName) {

        ArrayList<FileDetail> whatsAppMediaList = new ArrayList<>();
        whatsAppMediaList = getAllWhatsMedia(directoryName, whatsAppMediaList);

        for (int configNumber = 0; configNumber < whatsAppMediaList.size(); configNumber++) {
            String uri = whatsAppMediaList.get(configNumber).file.getAbsolutePath();

            try {
                uri = URLEncoder.encode(uri, "UTF-16").replace("+", "%20");
            } catch (UnsupportedEncodingException e1) {

                e1.printStackTrace();
            }

            String fileType = getMimeType(uri);

            // Entries that pass are stored as ImageItem, like images, but summed into
            // WhatsAppGIFSize.
            if (fileType != null && fileType.contains("video")) {
                File file;
                file = new File(whatsAppMediaList.get(configNumber).file.getAbsolutePath());
                if (file.exists()) {

                    ImageItem imageItem = new ImageItem();
                    imageItem.fileName = whatsAppMediaList.get(configNumber).file.getName();
                    imageItem.fileLastModified = GlobalMethods.getDate(
                            whatsAppMediaList.get(configNumber).file.lastModified(), "dd-MMM-yyyy hh:mm:ss a");
                    imageItem.filePath = whatsAppMediaList.get(configNumber).file.getAbsolutePath();
                    imageItem.size = file.length();
                    imageItem.id = configNumber;
                    imageItem.selection = false;
                    imageItem.isSent = whatsAppMediaList.get(configNumber).isSent;


                    WhatsAppGIFSize = WhatsAppGIFSize + file.length();
                    handle.WhatsAppAnimatedGIFReceived.add(imageItem);

                }
            }
        }
    }

    /**
     * Images: keeps entries whose MIME type contains "image" and sums them into
     * WhatsAppTotalImageSize.
     */
    private void getWhatsAppImageMedia(String directoryName) {
        ArrayList<FileDetail> whatsAppMediaList = new ArrayList<>();
        whatsAppMediaList = getAllWhatsMedia(directoryName, whatsAppMediaList);

        for (int configNumber = 0; configNumber < whatsAppMediaList.size(); configNumber++) {
            String uri = whatsAppMediaList.get(configNumber).file.getAbsolutePath();

            try {
                uri = URLEncoder.encode(uri, "UTF-16").replace("+", "%20");
            } catch (UnsupportedEncodingException e1) {

                e1.printStackTrace();
            }

            String fileType = getMimeType(uri);
            if (fileType != null && fileType.contains("image")) {
                File file = null;
                try {
                    file = new File(whatsAppMediaList.get(configNumber).file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If the File construction above threw, file is still null here.
                if (file.exists()) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.fileName = whatsAppMediaList.get(configNumber).file.getName();
                    imageItem.fileLastModified = GlobalMethods.getDate(
                            whatsAppMediaList.get(configNumber).file.lastModified(), "dd-MMM-yyyy hh:mm:ss a");
                    imageItem.filePath = whatsAppMediaList.get(configNumber).file.getAbsolutePath();
                    imageItem.size = file.length();
                    imageItem.id = configNumber;
                    imageItem.selection = false;
                    imageItem.isSent = whatsAppMediaList.get(configNumber).isSent;

                    handle.WhatsAppimagesReceived.add(imageItem);
                    WhatsAppTotalImageSize = WhatsAppTotalImageSize + file.length();
                }
            }
        }
    }

    /**
     * Videos: keeps entries whose MIME type contains "video" and stores them as MediaWrapper
     * labelled "Video".
     */
    private void getWhatsAppVideoMedia(String directoryName) {
        ArrayList<FileDetail> whatsAppMediaList = new ArrayList<>();
        whatsAppMediaList = getAllWhatsMedia(directoryName, whatsAppMediaList);

        for (int configNumber = 0; configNumber < whatsAppMediaList.size(); configNumber++) {

            String uri = whatsAppMediaList.get(configNumber).file.getAbsolutePath();

            try {
                uri = URLEncoder.encode(uri, "UTF-16").replace("+", "%20");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            String fileType = getMimeType(uri);

            if (fileType != null && fileType.contains("video")) {
                File file;
                file = new File(whatsAppMediaList.get(configNumber).file.getAbsolutePath());
                if (file.exists()) {

                    long filesize = file.length();
                    String createDate = GlobalMethods.getDate(
                            whatsAppMediaList.get(configNumber).file.lastModified(), "dd-MMM-yyyy hh:mm:ss a");

                    handle.WhatsAppVideoReceived.add(new MediaWrapper(file.getName(),
                            whatsAppMediaList.get(configNumber).file.getAbsolutePath(), "Video", createDate, false,
                            filesize, whatsAppMediaList.get(configNumber).isSent));

                    WhatsAppTotalVideoySize = WhatsAppTotalVideoySize + file.length();
                }
            }
        }
    }

    /**
     * Audio: scans the audio folder and logs progress through GlobalMethods.System_out_println at
     * each step.
     */
    private void getWhatsAppAudioMedia(String directoryName) {
        GlobalMethods.System_out_println("Whatsapp Step 5a : getWhatsAppAudioMedia directoryName = " + directoryName);
        ArrayList<FileDetail> whatsAppMediaList = new ArrayList<>();
        whatsAppMediaList = getAllWhatsMedia(directoryName, whatsAppMediaList);
        GlobalMethods.System_out_println("Whatsapp Step 5c : getAllWhatsMedia finish = ");
        GlobalMethods.System_out_println("Whatsapp Step 5d : whatsAppMediaList size for loop= " + whatsAppMediaList.size());

        for (int configNumber = 0; configNumber < whatsAppMediaList.size(); configNumber++) {

            String uri = whatsAppMediaList.get(configNumber).file.getAbsolutePath();

            try {
                uri = URLEncoder.encode(uri, "UTF-16").replace("+", "%20");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            String fileType = getMimeType(uri);
            GlobalMethods.System_out_println("Whatsapp Step 5e :fileType = " + fileType);
            GlobalMethods.System_out_println("Whatsapp Step 5e :fileType = " + whatsAppMediaList.get(configNumber).file.getName().startsWith("AUD-"));

            // Kept when the extension has any mapped type or the name starts with "AUD-". For
            // example, "AUD-1.xyz" with no mapped type still counts, while "notes.xyz" does not.
            if (fileType != null || whatsAppMediaList.get(configNumber).file.getName().startsWith("AUD-")) {
                File fileObj = new File(whatsAppMediaList.get(configNumber).file.getAbsolutePath());
                if (fileObj.exists()) {

                    long filesize = fileObj.length();
                    String audioDate = GlobalMethods.getDate(
                            whatsAppMediaList.get(configNumber).file.lastModified(), "dd-MMM-yyyy hh:mm:ss a");

                    handle.WhatsAppAudioReceived.add(new MediaWrapper(fileObj.getName(),
                            whatsAppMediaList.get(configNumber).file.getAbsolutePath(), "audio", audioDate, false,
                            filesize, whatsAppMediaList.get(configNumber).isSent));

                    WhatsAppTotalAudioySize = WhatsAppTotalAudioySize + fileObj.length();
                }
            }
        }
    }

    /**
     * Returns true only for the exact MEDIA_MOUNTED state, so a read-only mount or a removed card
     * gives false.
     */
    public static boolean isSdPresent() {
        String extstore = Environment.getExternalStorageState();
        if (extstore.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Runs on the UI thread after a scan that was not cancelled. It clears the keep-screen-on
     * flag, fills each label and dismisses the dialog.
     */
    @Override
    protected void onPostExecute(Void result) {

        try {

            super.onPostExecute(result);
            try {

                ((Activity) cntx).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                // The placeholders in the template string become %s, and String.format fills them
                // in order of appearance. The file count therefore goes into whichever placeholder
                // comes first in the string, and GlobalMethods.size formats the byte total for the
                // second.
                handle.picturesize.setText(String
                        .format(cntx
                                        .getResources()
                                        .getString(com.dalsafen.cleaner.R.string.deletenow_singlefile)
                                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE",
                                                "%s")
                                        .replace(
                                                "SELECTED_FILELENGTH_DO_NOT_TRANSLATE",
                                                "%s"),
                                "" + handle.WhatsAppimagesReceived.size(),
                                GlobalMethods.size(cntx, WhatsAppTotalImageSize)));

                handle.musicsize.setText(String
                        .format(cntx
                                        .getResources()
                                        .getString(com.dalsafen.cleaner.R.string.deletenow_singlefile)
                                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE",
                                                "%s")
                                        .replace(
                                                "SELECTED_FILELENGTH_DO_NOT_TRANSLATE",
                                                "%s"),
                                "" + handle.WhatsAppAudioReceived.size(),
                                GlobalMethods.size(cntx, WhatsAppTotalAudioySize)));

                handle.videosize.setText(String
                        .format(cntx
                                        .getResources()
                                        .getString(com.dalsafen.cleaner.R.string.deletenow_singlefile)
                                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE",
                                                "%s")
                                        .replace(
                                                "SELECTED_FILELENGTH_DO_NOT_TRANSLATE",
                                                "%s"),
                                "" + handle.WhatsAppVideoReceived.size(),
                                GlobalMethods.size(cntx, WhatsAppTotalVideoySize)));


                // The last five labels are optional and skipped when null. The first three are
                // used unchecked: a null one throws, the inner catch absorbs it, and any labels
                // after it stay unset.
                if (handle.wallpapersize != null) {
                    handle.wallpapersize.setText(String
                            .format(cntx
                                            .getResources()
                                            .getString(com.dalsafen.cleaner.R.string.deletenow_singlefile)
                                            .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE",
                                                    "%s")
                                            .replace(
                                                    "SELECTED_FILELENGTH_DO_NOT_TRANSLATE",
                                                    "%s"),
                                    "" + handle.WhatsAppWallpaperReceived.size(),
                                    GlobalMethods.size(cntx, WhatsAppwallpaperSize)));

                }

                if (handle.gifsize != null) {
                    handle.gifsize.setText(String
                            .format(cntx
                                            .getResources()
                                            .getString(com.dalsafen.cleaner.R.string.deletenow_singlefile)
                                            .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE",
                                                    "%s")
                                            .replace(
                                                    "SELECTED_FILELENGTH_DO_NOT_TRANSLATE",
                                                    "%s"),
                                    "" + handle.WhatsAppAnimatedGIFReceived.size(),
                                    GlobalMethods.size(cntx, WhatsAppGIFSize)));
                }


                if (handle.docsize != null) {
                    handle.docsize.setText(String
                            .format(cntx
                                            .getResources()
                                            .getString(com.dalsafen.cleaner.R.string.deletenow_singlefile)
                                            .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE",
                                                    "%s")
                                            .replace(
                                                    "SELECTED_FILELENGTH_DO_NOT_TRANSLATE",
                                                    "%s"),
                                    "" + handle.WhatsAppDocumentReceived.size(),
                                    GlobalMethods.size(cntx, WhatsAppTotalDocSize)));
                }

                if (handle.profilepicsize != null) {
                    handle.profilepicsize.setText(String
                            .format(cntx
                                            .getResources()
                                            .getString(com.dalsafen.cleaner.R.string.deletenow_singlefile)
                                            .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE",
                                                    "%s")
                                            .replace(
                                                    "SELECTED_FILELENGTH_DO_NOT_TRANSLATE",
                                                    "%s"),
                                    "" + handle.WhatsAppProfilePhotosReceived.size(),
                                    GlobalMethods.size(cntx, WhatsAppprofilepicSize)));
                }
                if (handle.voicenotesize != null) {
                    handle.voicenotesize.setText(String
                            .format(cntx
                                            .getResources()
                                            .getString(com.dalsafen.cleaner.R.string.deletenow_singlefile)
                                            .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE",
                                                    "%s")
                                            .replace(
                                                    "SELECTED_FILELENGTH_DO_NOT_TRANSLATE",
                                                    "%s"),
                                    "" + handle.WhatsAppVoiceNotesReceived.size(),
                                    GlobalMethods.size(cntx, WhatsAppVoiceNoteSize)));

                }

            } catch (Throwable e) {
                // This catch sits inside the outer try, so a failure while setting labels still
                // lets pd.dismiss below run.
                e.printStackTrace();
            }

            // Closes the dialog opened in onPreExecute; this must stay on the UI thread.
            pd.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Collects one category folder into fileNameList and returns that same list. Direct files are
     * marked not sent. A subfolder named exactly "Sent" adds its direct files marked sent. A
     * subfolder named "private", in any letter case, adds its direct files marked not sent. Any
     * other subfolder is ignored. A missing folder leaves the list unchanged because listFiles
     * returns null.
     */
    public ArrayList<FileDetail> getAllWhatsMedia(String directoryName, ArrayList<FileDetail> fileNameList) {
        File f = null;
        File[] files = new File[0];

        try {

            GlobalMethods.System_out_println("Whatsapp Step 7 : getAllWhatsMedia directoryName = " + directoryName);

            f = new File(directoryName);
            GlobalMethods.System_out_println("Whatsapp Step 8 : getAllWhatsMedia directory = " + f.getAbsolutePath());
            try {

                // If listFiles throws, files keeps its empty array and the loop below adds
                // nothing.
                files = f.listFiles();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {

            GlobalMethods.System_out_println("Whatsapp Step 10 : getAllWhatsMediaerror in 1st part = " + e.getMessage());

            e.printStackTrace();
        }

        if (files != null)
            try {
                for (File inFile : files) {
                    if (inFile.isFile()) {
                        fileNameList.add(new FileDetail(inFile, false));
                    } else if (inFile.isDirectory()) {
                        GlobalMethods.System_out_println("Whatsapp Step 12 : file.isDirectory() = " + inFile.getName());
                        // The match on "Sent" is case-sensitive, so "sent" is ignored, while
                        // "private" matches in any case.
                        if (inFile.getName().equals("Sent")) {
                            getAllWhatsSentMedia(inFile.getAbsolutePath(), fileNameList);
                        } else if (inFile.getName().equalsIgnoreCase("private")) {

                            getAllWhatsPrivateMedia(inFile.getAbsolutePath(), fileNameList);

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        return fileNameList;
    }

    /**
     * Adds the regular files directly inside a Sent folder, each flagged as sent. Nested folders
     * are not descended into.
     */
    private ArrayList<FileDetail> getAllWhatsSentMedia(String directoryName, ArrayList<FileDetail> fileNameList) {
        File f;

        f = new File(directoryName);

        GlobalMethods.System_out_println("Whatsapp Step 12 : coming in SentMedia:  whatsAppMediaList size = " + fileNameList.size());
        File[] files = f.listFiles();
        if (files != null)
            try {
                for (File inFile : files) {
                    if (inFile.isFile()) {
                        fileNameList.add(new FileDetail(inFile, true));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        GlobalMethods.System_out_println("Whatsapp Step 13 : getAllWhatsSentMedia finish size is = " + fileNameList.size());
        return fileNameList;
    }

    /**
     * Adds the regular files directly inside a private folder, each flagged as not sent. Nested
     * folders are not descended into.
     */
    private ArrayList<FileDetail> getAllWhatsPrivateMedia(String directoryName, ArrayList<FileDetail> fileNameList) {
        File f = new File(directoryName);

        File[] files = f.listFiles();
        if (files != null)
            try {
                for (File inFile : files) {
                    if (inFile.isFile()) {
                        fileNameList.add(new FileDetail(inFile, false));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        return fileNameList;
    }

    /**
     * Maps the extension of url to a MIME type through the platform MimeTypeMap. An unknown or
     * empty extension yields null, which the collectors treat as no type.
     */
    public String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Pairs a found file with whether it came from a Sent subfolder. The collectors copy that flag
     * into each stored item.
     */
    class FileDetail {

        File file;
        boolean isSent = false;

        public FileDetail(File file, boolean isSent) {

            this.file = file;
            this.isSent = isSent;

        }
    }

}
