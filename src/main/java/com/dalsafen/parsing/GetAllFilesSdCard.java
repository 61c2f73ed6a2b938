/*
 * Scans device storage in the background, counting and summing the bytes of images, audio, video,
 * documents, files of 10 MB or more and files in download folders, then writes each count and
 * formatted size to the given TextViews and to static holders elsewhere. doInBackground first
 * resets every static total and builds a list of storage root paths according to API level. It
 * then walks the download folders, queries the media store for images, audio and video, walks
 * every root for documents and big files, and gathers media from two fixed subfolders, saving
 * those lists through Constant. The helpers fill instance lists that onPostExecute hands to
 * DataController and StorageMediaManager before ReleaseVariable nulls them. The screen-on window
 * flag is set in onPreExecute and cleared in onPostExecute, so cntx must be an Activity.
 */
package com.dalsafen.parsing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.DiskUtils;
import com.android.systemoptimizer.util.IsFileDocument;
import com.android.systemoptimizer.util.MediaWrapper;
import com.android.systemoptimizer.wrapper.DataController;
import com.android.systemoptimizer.wrapper.ImageItem;
import com.android.systemoptimizer.wrapper.MountPoint;
import com.dalsafen.Junk_Animation_lib.SmoothProgressBar;
import com.dalsafen.cleaner.R;
import com.dalsafen.cleaner.StorageHelper;
import com.dalsafen.cleaner.StorageMediaManager;
import com.dalsafen.cleaner.listener.OnProgressListener;
import com.dalsafen.cleaner.material_design.AsyncListener;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * All three type arguments are Void: nothing is passed in, no progress is published and no result
 * is returned, so every outcome travels through the instance lists and the static totals.
 */
public class GetAllFilesSdCard extends AsyncTask<Void, Void, Void> {

    private Context cntx;
    private Fragment fragment;
    GridView grid;
    TextView photosize, musicsize, videosize, documentsize,
            bigfilesize, downloadedfilesize, picturesize;
    /**
     * Written only by onCancelled; the scan itself checks isCancelled() directly.
     */
    private volatile boolean running = true;
    ListView list;

    /**
     * The category lists are created inside doInBackground, filled by the helper methods on the
     * worker thread, read in onPostExecute on the UI thread, and then set to null by
     * ReleaseVariable.
     */
    private ArrayList<ImageItem> allImages;
    private ArrayList<MediaWrapper> AudioMedia, VideoMedia, DocumentMedia, bigsizefiles_array, downloadedfiles;
    private DataController datacntrlr;
    private SmoothProgressBar progressBar;
    private AsyncListener asyncListener;
    private OnProgressListener progressListener;

    ProgressDialog pd;
    //Total Size Of Medias...
    public static long TotalImageSize;
    /**
     * Every byte counter in this block is static, so one set of values is shared by all instances.
     * doInBackground resets each one to zero at the start of a run, and the helper methods add to
     * them per file.
     */
    public static long TotalAudioySize;
    public static long TotalVideoySize;
    public static long TotalDocumentSize;
    public static long Totaldownloadedfile;
    public static long Totalbigsizedfile;
    //whatsapp Total size..
    public static long WhatsAppTotalImageSize;
    public static long WhatsAppTotalAudioySize;
    public static long WhatsAppTotalVideoySize;
    //weChat Total size..
    public static long weChatTotalImageSize;
    public static long weChatTotalAudioySize;
    public static long weChatTotalVideoySize;
    String device;

    /**
     * The fragment argument is cast to AsyncListener, so a fragment that does not implement that
     * interface makes construction fail with a ClassCastException. cntx must be an Activity,
     * because both onPreExecute and onPostExecute cast it to reach the window.
     */
    public GetAllFilesSdCard(Context cntx, TextView photosize,

                             TextView picturesize, TextView musicsize, TextView videosize,
                             TextView documentsize, TextView bigfilesize, TextView downloadedfilesize,
                             SmoothProgressBar progressBar, Fragment fragment, OnProgressListener progressListener) {
        this.cntx = cntx;
        this.photosize = photosize;
        this.picturesize = picturesize;
        this.musicsize = musicsize;
        this.videosize = videosize;
        this.documentsize = documentsize;
        this.bigfilesize = bigfilesize;
        this.downloadedfilesize = downloadedfilesize;
        datacntrlr = DataController.getInstance();
        this.progressBar = progressBar;
        this.asyncListener = (AsyncListener) fragment;
        this.progressListener = progressListener;
    }

    /**
     * Keeps the screen on for the length of the scan; the flag is removed again in onPostExecute.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ((Activity) cntx).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Called in place of onPostExecute once the task has been cancelled, so a cancelled run never
     * publishes its lists or updates the TextViews.
     */
    @Override
    protected void onCancelled() {
        running = false;
    }

    /**
     * Runs every category in a fixed order. Mount points must be resolved first, because every
     * later step either walks them or uses them as the API 19 path filter. Each stage has its own
     * try block, so a failure in one stage still lets the later stages run.
     */
    @Override
    protected Void doInBackground(Void... params) {
        //whatsapp Total size..
        WhatsAppTotalImageSize = 0;
        WhatsAppTotalAudioySize = 0;
        WhatsAppTotalVideoySize = 0;
        TotalImageSize = 0;
        TotalAudioySize = 0;
        TotalVideoySize = 0;
        TotalDocumentSize = 0;
        Totaldownloadedfile = 0;
        Totalbigsizedfile = 0;
        weChatTotalImageSize = 0;
        weChatTotalAudioySize = 0;
        weChatTotalVideoySize = 0;

        // This list is created before mount discovery because the download walk is the first stage
        // to run; the other lists are created just before their own stage.
        downloadedfiles = new ArrayList<MediaWrapper>();
        ArrayList<String> mountPoints = new ArrayList<String>();
        /*****************Get All Various SdCard Path***************************************************/
        Constant.dataPath = true;
        MountPoint.init = false;
        device = GlobalMethods.getDeviceName();
        // From API 23 on, the root list is simply every storage path that
        // StorageHelper.getStorages(true) returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (File f : StorageHelper.getStorages(true)) {
                mountPoints.add(f.toString());
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !device.contains("Xiaomi") && !device.contains("HUAWEI")) {
            if (Build.VERSION.SDK_INT == 19) {
                String File_Dir = System.getenv("EXTERNAL_STORAGE");
                File file = new File(File_Dir);
                System.out.println("File Dir is =" + file);
                if (!mountPoints.contains(File_Dir))
                    mountPoints.add(File_Dir);
            } else {
                mountPoints = GlobalMethods.mountPoints(cntx);
            }

        } else {
            // Used on API 21 and 22, and below Lollipop on devices whose name matches either fixed
            // string. Roots come from environment variables, each with a fallback.
            boolean mExternalStorageAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            String primaryStorage = System.getenv("PRIMARY_STORAGE");
            String secondStorage = System.getenv("SECONDARY_STORAGE");

            // An unset or empty SECONDARY_STORAGE falls back to EXTERNAL_SDCARD_STORAGE, and an
            // empty PRIMARY_STORAGE falls back to EXTERNAL_STORAGE.
            if (secondStorage == null || secondStorage.length() == 0) {

                secondStorage = System.getenv("EXTERNAL_SDCARD_STORAGE");
            }
            if (primaryStorage == null || primaryStorage.length() == 0) {

                primaryStorage = System.getenv("EXTERNAL_STORAGE");
            }
            // The external storage directory is used only when both variables are still null after
            // their fallbacks; a secondary that is still null then tries PHONE_STORAGE.
            if (primaryStorage == null && secondStorage == null) {
                secondStorage = (Environment.getExternalStorageDirectory()).toString();
            }

            if (secondStorage == null) {
                secondStorage = System.getenv("PHONE_STORAGE");
            }

            // Both values are added even when null. Later loops skip null or empty entries, but
            // IsKitketSDCARD compares against the list directly.
            mountPoints.add(primaryStorage);
            mountPoints.add(secondStorage);

            // With external storage mounted and no secondary path found, the list is rebuilt from
            // StorageHelper. A path is kept only if its total size has not been seen. Example:
            // paths reporting 64 GB, 64 GB and 32 GB keep the first and third entries. Two
            // distinct volumes with equal totals are therefore collapsed into one.
            if (mExternalStorageAvailable && secondStorage == null) {
                mountPoints.clear();
                // skip storages whose total size was already seen
                ArrayList<Long> male = new ArrayList<>();
                // DiskUtils.getTotalMemorySize is the only key used for deduplication; the path
                // strings themselves are never compared.
                for (File f : StorageHelper.getStorages(true)) {
                    String StorageFilesPath = f.toString();
                    File file = new File(StorageFilesPath);
                    if (male.size() > 0) {
                        if (!(male.contains(DiskUtils.getTotalMemorySize(file)))) {
                            male.add(DiskUtils.getTotalMemorySize(file));
                            mountPoints.add(StorageFilesPath);
                        }
                    } else {
                        male.add(DiskUtils.getTotalMemorySize(file));
                        mountPoints.add(StorageFilesPath);
                    }
                }
            }
        }
        // The list can only be null here if GlobalMethods.mountPoints returned null.
        if (mountPoints == null) {
            mountPoints = GlobalMethods.mountPoints(cntx);
        }

        // For each non-empty root, both the "/Downloads" and "/Download" subfolders are walked,
        // and their results go into the same downloadedfiles list. A folder that does not exist
        // yields a null listFiles() and adds nothing.
        try {
            if (mountPoints.size() > 0) {
                if (mountPoints != null) {
                    for (int i = 0; i < mountPoints.size(); i++) {
                        if (mountPoints.get(i) != null && mountPoints.get(i).length() != 0) {
                            File file = new File(mountPoints.get(i) + "/Downloads");
                            getAllDownloadedfile(file, mountPoints);
                            File file1 = new File(mountPoints.get(i) + "/Download");
                            getAllDownloadedfile(file1, mountPoints);
                        }
                    }
                }
            } else {
                // With no roots at all, only the platform public Downloads directory is walked.
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                getAllDownloadedfile(file, mountPoints);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        /************************Storage Area*******************************************************/
        try {
            // Each list is created immediately before the query that fills it. If an earlier query
            // throws, the later lists are never created.
            allImages = new ArrayList<ImageItem>();
            // getallimages reads every image from the media store, so the directory argument does
            // not limit what it returns.
            getallimages(Environment.getExternalStorageDirectory(), mountPoints);
            AudioMedia = new ArrayList<MediaWrapper>();
            getallaudio(mountPoints);
            VideoMedia = new ArrayList<MediaWrapper>();
            getallvideo(mountPoints);
        } catch (Exception e) {
            e.printStackTrace();
        }
        /************** get file here********************************************************************/
        bigsizefiles_array = new ArrayList<MediaWrapper>();
        // Both lists are filled by the same recursive walk, and a document of 10 MB or more is
        // added to both.
        DocumentMedia = new ArrayList<MediaWrapper>();
        if (mountPoints != null) {
            try {
                // Cancellation is checked only once, before the document walk. When the task is
                // cancelled it returns early and skips both this walk and the subfolder media
                // scans.
                if (isCancelled()) {
                    return null;
                } else {
                    File file;
                    for (int i = 0; i < mountPoints.size(); i++) {
                        if (mountPoints.get(i) != null && mountPoints.get(i).length() != 0) {
                            file = new File(mountPoints.get(i));
                            getAllDocument(file, mountPoints);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        /*********************get AllwhatsApp Media**********************************************************/
        try {
            // arraylists for whatsapp media...
            ArrayList<MediaWrapper> WhatsAppAudio = new ArrayList<MediaWrapper>();
            ArrayList<MediaWrapper> WhatsAppVideo = new ArrayList<MediaWrapper>();
            ArrayList<ImageItem> WhatsAppImage = new ArrayList<ImageItem>();
            //arraylist for weChat media...
            ArrayList<MediaWrapper> weChatAudio = new ArrayList<MediaWrapper>();
            ArrayList<MediaWrapper> weChatVideo = new ArrayList<MediaWrapper>();
            ArrayList<ImageItem> weChatImage = new ArrayList<ImageItem>();

            // The three lists are shared across every root and grow as each root is scanned. Each
            // call saves the whole list so far, so the last save contains the media from all
            // roots.
            if (mountPoints.size() > 0) {
                for (int i = 0; i < mountPoints.size(); i++) {
                    if (mountPoints.get(i) != null && mountPoints.get(i).length() != 0) {
                        getAllWhatsAppMedia(mountPoints.get(i) + "/WhatsApp", WhatsAppAudio, WhatsAppVideo, WhatsAppImage);
                    }
                }
            } else {
                getAllWhatsAppMedia(Environment.getExternalStorageDirectory() + "/WhatsApp", WhatsAppAudio, WhatsAppVideo, WhatsAppImage);
            }
            // Same pattern as the previous loop, using the "/tencent" subfolder of each root and
            // separate lists and totals.
            if (mountPoints.size() > 0) {
                for (int i = 0; i < mountPoints.size(); i++) {
                    if (mountPoints.get(i) != null && mountPoints.get(i).length() != 0) {
                        getAllWeChatAppMedia(mountPoints.get(i) + "/tencent", weChatAudio, weChatVideo, weChatImage);
                    }
                }
            } else {
                getAllWeChatAppMedia(Environment.getExternalStorageDirectory() + "/tencent", weChatAudio, weChatVideo, weChatImage);
            }
        } catch (Throwable e) {
            try {
                e.printStackTrace();
            } catch (Throwable e1) {
                throw e1;
            }
        }
        return null;
    }

    /**
     * Returns true only when the external storage state equals MEDIA_MOUNTED exactly, so a
     * read-only mount counts as absent.
     */
    public static boolean isSdPresent() {

        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Runs on the UI thread after a scan that was not cancelled. It publishes the lists, stops the
     * progress bar and calls updateUi. It then writes one formatted line per category, calls
     * onProgressFinish and releases the lists. The outer catch swallows any failure, which skips
     * every step after it.
     */
    @Override
    protected void onPostExecute(Void result) {
        try {
            super.onPostExecute(result);
            // The inner catch lets the UI updates below still run when publishing or stopping the
            // progress bar fails.
            try {
                ((Activity) cntx).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // DataController receives the same list objects, not copies. ReleaseVariable later
                // nulls only this task's own references, so the controller keeps the data.
                datacntrlr.images = allImages;
                datacntrlr.audio = AudioMedia;
                datacntrlr.Video = VideoMedia;
                datacntrlr.document = DocumentMedia;
                StorageMediaManager.photoscount = allImages.size();
                StorageMediaManager.musicscount = AudioMedia.size();
                StorageMediaManager.videoscount = VideoMedia.size();
                StorageMediaManager.documentscount = DocumentMedia.size();
                StorageMediaManager.bigfilescount = bigsizefiles_array.size();
                StorageMediaManager.downloadedfilescount = downloadedfiles.size();
                progressBar.progressiveStop();
                progressBar.setVisibility(View.GONE);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // updateUi is called before any of the size texts below are written.
            AsyncListener asyncListener = this.asyncListener;
            if (asyncListener != null)
                asyncListener.updateUi();

            // A count below 2, meaning 0 or 1, selects the singular string. Both placeholder
            // tokens are replaced with %s; the first is filled with the count and the second with
            // the formatted total. Example: 1 image totalling 2048 bytes gives "1" and
            // GlobalMethods.size(cntx, 2048). Both image TextViews receive the same text.
            if (allImages.size() < 2) {
                picturesize.setText(String.format(cntx.getResources().getString(R.string.deletenow_singlefile)
                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                        .replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + allImages.size(), GlobalMethods.size(cntx, TotalImageSize)));
                photosize.setText(String.format(cntx.getResources().getString(R.string.deletenow_singlefile)
                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                        .replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + allImages.size(), GlobalMethods.size(cntx, TotalImageSize)));
                StorageMediaManager.photosSize = GlobalMethods.size(cntx, TotalImageSize);
            } else {
                picturesize.setText(String.format(cntx.getResources().getString(R.string.deletenow)
                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                        .replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + allImages.size(), GlobalMethods.size(cntx, TotalImageSize)));
                photosize.setText(String.format(cntx.getResources().getString(R.string.deletenow)
                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                        .replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + allImages.size(), GlobalMethods.size(cntx, TotalImageSize)));
                StorageMediaManager.photosSize = GlobalMethods.size(cntx, TotalImageSize);
            }
            // The audio total counts only files outside the two fixed subfolders of primary
            // storage, because getallaudio excludes them.
            if (AudioMedia.size() < 2) {
                musicsize.setText(String.format(cntx.getResources().getString(R.string.deletenow_singlefile)
                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                        .replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + AudioMedia.size(), GlobalMethods.size(cntx, TotalAudioySize)));
                StorageMediaManager.musicSize = GlobalMethods.size(cntx, TotalAudioySize);
            } else {
                musicsize.setText(String.format(cntx.getResources().getString(R.string.deletenow)
                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                        .replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + AudioMedia.size(), GlobalMethods.size(cntx, TotalAudioySize)));
                StorageMediaManager.musicSize = GlobalMethods.size(cntx, TotalAudioySize);
            }
            // The video line follows the same rule: the singular string below 2 items, the plural
            // string otherwise.
            if (VideoMedia.size() < 2) {
                videosize.setText(String.format(cntx.getResources().getString(R.string.deletenow_singlefile)
                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                        .replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + VideoMedia.size(), GlobalMethods.size(cntx, TotalVideoySize)));
                StorageMediaManager.videosSize = GlobalMethods.size(cntx, TotalVideoySize);
            } else {
                videosize.setText(String.format(cntx.getResources().getString(R.string.deletenow)
                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                        .replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + VideoMedia.size(), GlobalMethods.size(cntx, TotalVideoySize)));
                StorageMediaManager.videosSize = GlobalMethods.size(cntx, TotalVideoySize);
            }
            // The document total is the sum of file lengths gathered during the recursive walk in
            // getAllDocument.
            if (DocumentMedia.size() < 2) {
                documentsize.setText(String.format(cntx.getResources().getString(R.string.deletenow_singlefile)
                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                        .replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + DocumentMedia.size(), GlobalMethods.size(cntx, TotalDocumentSize)));
                StorageMediaManager.documentsSize = GlobalMethods.size(cntx, TotalDocumentSize);
            } else {
                documentsize.setText(String.format(cntx.getResources().getString(R.string.deletenow)
                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                        .replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + DocumentMedia.size(), GlobalMethods.size(cntx, TotalDocumentSize)));
                StorageMediaManager.documentsSize = GlobalMethods.size(cntx, TotalDocumentSize);
            }

            // The download total includes every non-hidden file under both download folder
            // spellings, whatever its type.
            if (downloadedfiles.size() < 2) {
                downloadedfilesize.setText(String.format(cntx.getResources().getString(R.string.deletenow_singlefile)
                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                        .replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + downloadedfiles.size(), GlobalMethods.size(cntx, Totaldownloadedfile)));
                StorageMediaManager.downloadedfilesSize = GlobalMethods.size(cntx, Totaldownloadedfile);
            } else {
                downloadedfilesize.setText(String.format(cntx.getResources().getString(R.string.deletenow)
                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                        .replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + downloadedfiles.size(), GlobalMethods.size(cntx, Totaldownloadedfile)));
                StorageMediaManager.downloadedfilesSize = GlobalMethods.size(cntx, Totaldownloadedfile);
            }
            // The big-file total counts only files of 10485760 bytes (10 × 1024 × 1024) or more.
            if (bigsizefiles_array.size() < 2) {
                bigfilesize.setText(String.format(cntx.getResources().getString(R.string.deletenow_singlefile)
                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                        .replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + bigsizefiles_array.size(), GlobalMethods.size(cntx, Totalbigsizedfile)));
                StorageMediaManager.bigfilesSize = GlobalMethods.size(cntx, Totalbigsizedfile);
            } else {
                bigfilesize.setText(String.format(cntx.getResources().getString(R.string.deletenow)
                        .replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s")
                        .replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + bigsizefiles_array.size(), GlobalMethods.size(cntx, Totalbigsizedfile)));
                StorageMediaManager.bigfilesSize = GlobalMethods.size(cntx, Totalbigsizedfile);
            }
            // The listener runs once the size texts above are set.
            if (progressListener != null)
                progressListener.onProgressFinish();
            // Called last, so the lists stay valid while the listeners above run; after this call
            // the task's own references are gone.
            ReleaseVariable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only this task's fields are nulled. The lists already handed to DataController stay alive
     * through that object.
     */
    private void ReleaseVariable() {
        AudioMedia = null;
        VideoMedia = null;
        DocumentMedia = null;
        downloadedfiles = null;
        bigsizefiles_array = null;
        allImages = null;
    }

    /**
     * Collects every regular file below the given path, then classifies each one by the MIME type
     * of its extension. Audio and video become MediaWrapper entries and images become ImageItem
     * entries. Files with no known type are skipped. The matching static total grows by each
     * file's length, and the three lists are saved under fixed keys at the end.
     */
    private void getAllWhatsAppMedia(String WhatsPathList, ArrayList<MediaWrapper> whatsapp_Audio, ArrayList<MediaWrapper> whatsApp_Video, ArrayList<ImageItem> WhatsApp_Image) throws Throwable {
        //all  Files into whatsApp
        ArrayList<File> f = new ArrayList<File>();
        f = getAllWhatsMedia(WhatsPathList, f);
        int i = 0;
        while (i < f.size()) {

            // URLEncoder writes spaces as '+', which is changed to '%20' so that getMimeType reads
            // a URL-style string. Only the extension found at its end matters.
            String extension = URLEncoder.encode(f.get(i).getAbsolutePath(), "UTF-16");
            String mimeType = getMimeType(extension.replace("+", "%20"));

            if (mimeType != null) {
                if (mimeType.contains("audio")) {
                    if (new File(f.get(i).getAbsolutePath()).exists()) {
                        long filesize = new File(f.get(i).getAbsolutePath()).length();
                        whatsapp_Audio.add(new MediaWrapper(new File(f.get(i).getAbsolutePath()).getName(), f.get(i).getAbsolutePath(), "audio", false, filesize));
                        WhatsAppTotalAudioySize = WhatsAppTotalAudioySize + (new File(f.get(i).getAbsolutePath()).length());
                    }
                } else if (mimeType.contains("video")) {
                    if (new File(f.get(i).getAbsolutePath()).exists()) {
                        long filesize = new File(f.get(i).getAbsolutePath()).length();
                        whatsApp_Video.add(new MediaWrapper(new File(f.get(i).getAbsolutePath()).getName(), f.get(i).getAbsolutePath(), "Video", false, filesize));
                        WhatsAppTotalVideoySize = WhatsAppTotalVideoySize + (new File(f.get(i).getAbsolutePath()).length());

                    }
                } else if (mimeType.contains("image")) {
                    if (new File(f.get(i).getAbsolutePath()).exists()) {
                        ImageItem img = new ImageItem();
                        img.filePath = f.get(i).getAbsolutePath();
                        img.size = new File(f.get(i).getAbsolutePath()).length();
                        // The id is the file's index in this call's file list, not a media store
                        // id, so ids restart at 0 for every root.
                        img.id = i;
                        img.selection = false;
                        WhatsApp_Image.add(img);
                        WhatsAppTotalImageSize = WhatsAppTotalImageSize + (new File(f.get(i).getAbsolutePath()).length());
                    }
                }
            }
            i++;
        }
        // Each call overwrites these keys with the full list so far; the final call of a run
        // determines what is stored.
        Constant.SavingSerializedObject(cntx, "WhatsAppAudio", whatsapp_Audio);
        Constant.SavingSerializedObject(cntx, "WhatsAppVideo", whatsApp_Video);
        Constant.SavingSerializedObject(cntx, "WhatsAppImage", WhatsApp_Image);
    }

    /**
     * Same classification and saving as getAllWhatsAppMedia, except that any path containing one
     * of several fixed substrings or a fixed package subpath is ignored before its type is
     * checked.
     */
    private void getAllWeChatAppMedia(String weChatPathList, ArrayList<MediaWrapper> weChatAudio, ArrayList<MediaWrapper> weChatVideo, ArrayList<ImageItem> weChatImage) throws Throwable {
        //all  Files into weChat
        ArrayList<File> f = new ArrayList<File>();
        f = getAllWhatsMedia(weChatPathList, f);
        for (int i = 0; i < f.size(); i++) {
            // skip icons, avatars, emoji and package files
            if (!(f.get(i).getAbsolutePath().contains("vusericon")) && !(f.get(i).getAbsolutePath().contains("avatar")) && !(f.get(i).getAbsolutePath().contains("brandicon")) && !(f.get(i).getAbsolutePath().contains("emoji")) && !(f.get(i).getAbsolutePath().contains("tencent/MicroMsg/ba35ebfbac68ad2fb6f976172a4d75f0/package"))) {
                String extension = URLEncoder.encode(f.get(i).getAbsolutePath(), "UTF-16");
                String mimeType = getMimeType(extension.replace("+", "%20"));
                if (mimeType != null) {
                    if (mimeType.contains("audio")) {
                        if (new File(f.get(i).getAbsolutePath()).exists()) {
                            long filesize = new File(f.get(i).getAbsolutePath()).length();
                            weChatAudio.add(new MediaWrapper(new File(f.get(i).getAbsolutePath()).getName(), f.get(i).getAbsolutePath(), "audio", false, filesize));
                            weChatTotalAudioySize = weChatTotalAudioySize + (new File(f.get(i).getAbsolutePath()).length());
                        }
                    } else if (mimeType.contains("video")) {
                        if (new File(f.get(i).getAbsolutePath()).exists()) {
                            long filesize = new File(f.get(i).getAbsolutePath()).length();
                            weChatVideo.add(new MediaWrapper(new File(f.get(i).getAbsolutePath()).getName(), f.get(i).getAbsolutePath(), "Video", false, filesize));
                            weChatTotalVideoySize = weChatTotalVideoySize + (new File(f.get(i).getAbsolutePath()).length());

                        }
                    } else if (mimeType.contains("image")) {
                        if (new File(f.get(i).getAbsolutePath()).exists()) {
                            ImageItem img = new ImageItem();
                            img.filePath = f.get(i).getAbsolutePath();
                            img.size = new File(f.get(i).getAbsolutePath()).length();
                            img.id = i;
                            img.selection = false;
                            weChatImage.add(img);
                            weChatTotalImageSize = weChatTotalImageSize + (new File(f.get(i).getAbsolutePath()).length());
                        }
                    }
                }
            }
        }
        // These keys are overwritten on every call, the same way as in getAllWhatsAppMedia.
        Constant.SavingSerializedObject(cntx, "WeChatAudio", weChatAudio);
        Constant.SavingSerializedObject(cntx, "WeChatVideo", weChatVideo);
        Constant.SavingSerializedObject(cntx, "WeChatImage", weChatImage);
    }

    /**
     * Queries every image row from the media store, newest first by date taken. A row is kept only
     * if its file exists and, on API 19, its path lies under one of the mount points. A null
     * cursor throws inside the outer try, so nothing is added. The image total uses the stored
     * SIZE column, not the file length.
     */
    private void getallimages(File dir, ArrayList<String> myList) {
        try {
            try {
                Uri uri;
                Cursor cursor;
                int column_index_data;
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media._ID};
                // The "datetaken DESC" order puts the newest images first in allImages.
                cursor = cntx.getContentResolver().query(uri, projection, null, null, "datetaken DESC");
                column_index_data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                int count = cursor.getCount();
                try {
                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);
                    int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    ImageItem item = new ImageItem();
                    // On API 19, IsKitketSDCARD restricts rows to paths under the discovered
                    // roots; every other API level accepts any existing file.
                    if (Build.VERSION.SDK_INT == 19) {
                        if (IsKitketSDCARD(cursor.getString(cursor.getColumnIndex("_data")), myList)) {
                            if ((new File(cursor.getString(cursor.getColumnIndex("_data"))).exists())) {
                                try {
                                    // Long.valueOf throws NumberFormatException for a null or
                                    // non-numeric size. The per-row catch then skips only that
                                    // row.
                                    if (Long.valueOf(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE))) != null) {
                                        item.filePath = cursor.getString(cursor.getColumnIndex("_data"));
                                        item.size = Long.valueOf(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)));
                                        item.id = imageId;
                                        item.selection = false;
                                        allImages.add(item);
                                        TotalImageSize = TotalImageSize + Long.valueOf(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if ((new File(cursor.getString(cursor.getColumnIndex("_data"))).exists())) {
                            try {
                                if (Long.valueOf(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE))) != null) {
                                    item.filePath = cursor.getString(cursor.getColumnIndex("_data"));
                                    item.size = Long.valueOf(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)));
                                    item.id = imageId;
                                    item.selection = false;
                                    allImages.add(item);
                                    TotalImageSize = TotalImageSize + Long.valueOf(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                } finally {
                    // The cursor is closed even when a row throws an error that is not caught
                    // inside the loop.
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    //*********get All Document **********////

    public void getAllDocument(File currentDir, ArrayList<String> myList) throws Throwable {
        // Recursive depth-first walk from currentDir. Entries are skipped when their name starts
        // with "." or "RightBackUp", and the exact legacy path is skipped as well. Unreadable
        // directories return a null array and contribute nothing.
        File[] files = currentDir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; ++i) {
                // Skipping the legacy path keeps the walk from listing files a second time under
                // an alias of the primary storage.
                if ((!files[i].getPath().equals("/storage/emulated/legacy")) && (!files[i].getName().startsWith(".")) && (!files[i].getName().startsWith("RightBackUp"))) {
                    if (files[i].isDirectory()) {
                        getAllDocument(files[i], myList);
                    } else {
                        // A file whose name has no dot is neither a document nor a big-file
                        // candidate, whatever its size.
                        if (files[i].getName().contains(".")) {
                            // IsFileDocument is given a File built from the bare name, so the
                            // decision can depend only on the name, not on the file's location or
                            // contents.
                            if (new IsFileDocument().filechkDoc(new File(files[i].getName()))) {
                                String name = files[i].getName();
                                if (!files[i].getAbsolutePath().contains("/RightBackUp")) {
                                    long filesize = new File(files[i].getAbsolutePath()).length();
                                    DocumentMedia.add(new MediaWrapper(files[i].getName(), files[i].getAbsolutePath(), "Document", false, filesize));
                                    TotalDocumentSize = TotalDocumentSize + (new File(files[i].getAbsolutePath()).length());
                                }
                            }
                            // The size test runs separately from the document test, so one file
                            // can be added to both lists.
                            long size = (files[i].length());
                            // files of 10 MB or more are listed as big files
                            if (size >= 10485760) {
                                String extension = URLEncoder.encode(files[i].getName(), "UTF-16");
                                if (Build.VERSION.SDK_INT == 19) {
                                    if (IsKitketSDCARD(files[i].getPath(), myList)) {
                                        String mimeType = getMimeType(extension.replace("+", "%20"));
                                        if (mimeType == null) {
                                            mimeType = "*/*";
                                        }
                                        if (mimeType.contains("audio")) {
                                            bigsizefiles_array.add(new MediaWrapper(files[i].getName(), files[i].getAbsolutePath(), "audio", false, size, R.drawable.music_file));
                                        } else if (mimeType.contains("video")) {
                                            bigsizefiles_array.add(new MediaWrapper(files[i].getName(), files[i].getAbsolutePath(), "video", false, size, R.drawable.video_file));
                                        } else if (mimeType.contains("image")) {
                                            bigsizefiles_array.add(new MediaWrapper(files[i].getName(), files[i].getAbsolutePath(), "image", false, size, R.drawable.image_file));
                                        } else {
                                            bigsizefiles_array.add(new MediaWrapper(files[i].getName(), files[i].getAbsolutePath(), "document", false, size, R.drawable.document_file));
                                        }
                                        Totalbigsizedfile = Totalbigsizedfile + files[i].length();
                                    }
                                } else {
                                    String mimeType = getMimeType(extension.replace("+", "%20"));
                                    if (mimeType == null) {
                                        mimeType = "*/*";
                                    }
                                    if (mimeType.contains("audio")) {
                                        bigsizefiles_array.add(new MediaWrapper(files[i].getName(), files[i].getAbsolutePath(), "audio", false, size, R.drawable.music_file));
                                    } else if (mimeType.contains("video")) {
                                        bigsizefiles_array.add(new MediaWrapper(files[i].getName(), files[i].getAbsolutePath(), "video", false, size, R.drawable.video_file));
                                    } else if (mimeType.contains("image")) {
                                        bigsizefiles_array.add(new MediaWrapper(files[i].getName(), files[i].getAbsolutePath(), "image", false, size, R.drawable.image_file));
                                    } else {
                                        bigsizefiles_array.add(new MediaWrapper(files[i].getName(), files[i].getAbsolutePath(), "document", false, size, R.drawable.document_file));
                                    }
                                    Totalbigsizedfile = Totalbigsizedfile + files[i].length();
                                }
                            }
                        }
                    }
                }
            }
        }
        // This runs at the end of every recursive call; each time it assigns the same list object.
        datacntrlr.bigsizefile = bigsizefiles_array;
    }

    //*****get Download Files **************////
    public void getAllDownloadedfile(File currentDir, ArrayList<String> myList) throws Throwable {
        File[] files = currentDir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; ++i) {
                if (!files[i].getName().startsWith(".") && (!files[i].getName().startsWith("RightBackUp"))) {
                    if (files[i].isDirectory()) {
                        getAllDownloadedfile(files[i], myList);
                    } else {
                        long size = (files[i].length());
                        String extension = URLEncoder.encode(files[i].getName(), "UTF-16");
                        // The type comes from the file name only, so "report.pdf" and a misnamed
                        // binary called "x.pdf" are classified the same way.
                        String mimeType = getMimeType(extension.replace("+", "%20"));
                        if (mimeType == null) {
                            mimeType = "*/*";
                        }
                        // On API 19, a file is counted only when its path lies under a mount
                        // point; other levels count every file that is found.
                        if (Build.VERSION.SDK_INT == 19) {
                            if (IsKitketSDCARD(files[i].getPath(), myList)) {
                                if (mimeType.contains("audio")) {
                                    downloadedfiles.add(new MediaWrapper(files[i].getName(), files[i].getAbsolutePath(), "audio", false, size, R.drawable.music_file));
                                } else if (mimeType.contains("video")) {
                                    downloadedfiles.add(new MediaWrapper(files[i].getName(), files[i].getAbsolutePath(), "video", false, size, R.drawable.video_file));
                                } else if (mimeType.contains("image")) {
                                    downloadedfiles.add(new MediaWrapper(files[i].getName(), files[i].getAbsolutePath(), "image", false, size, R.drawable.image_file));
                                } else {
                                    // The fourth MediaWrapper argument is true only for document
                                    // entries in this list; every other entry built in this class
                                    // passes false.
                                    downloadedfiles.add(new MediaWrapper(files[i].getName(), files[i].getAbsolutePath(), "document", true, size, R.drawable.document_file));
                                }
                                Totaldownloadedfile = Totaldownloadedfile + files[i].length();
                            }
                        } else {
                            if (mimeType.contains("audio")) {
                                downloadedfiles.add(new MediaWrapper(files[i].getName(), files[i].getAbsolutePath(), "audio", false, size, R.drawable.music_file));
                            } else if (mimeType.contains("video")) {
                                downloadedfiles.add(new MediaWrapper(files[i].getName(), files[i].getAbsolutePath(), "video", false, size, R.drawable.video_file));
                            } else if (mimeType.contains("image")) {
                                downloadedfiles.add(new MediaWrapper(files[i].getName(), files[i].getAbsolutePath(), "image", false, size, R.drawable.image_file));
                            } else {
                                downloadedfiles.add(new MediaWrapper(files[i].getName(), files[i].getAbsolutePath(), "document", true, size, R.drawable.document_file));
                            }
                            Totaldownloadedfile = Totaldownloadedfile + files[i].length();
                        }
                    }
                }
            }
        }
        // Assigned at the end of every recursive call, always with the same list object.
        datacntrlr.download = downloadedfiles;
    }


    /**
     * Reads the path of every audio row in the media store. Rows are skipped when the file is
     * missing or when its path starts with the "/WhatsApp" or "/tencent" folders of primary
     * external storage. Sizes come from File.length(). The exclusion applies only to primary
     * storage, so the same folders on other roots are still counted.
     */
    private void getallaudio(ArrayList<String> myList) {
        final String[] proj = { MediaStore.MediaColumns.DATA, MediaStore.Audio.Media.SIZE };
        Cursor cursor = cntx.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
        try {
        // A null cursor or an empty result adds nothing, and the finally block closes the cursor
        // only when it is not null.
        if ( cursor != null && cursor.moveToFirst() ) {
            do {
                String data = cursor.getString( cursor.getColumnIndex( MediaStore.MediaColumns.DATA) );
                // On API 19 the mount-point filter applies first, and the folder exclusions and
                // the existence check follow.
                if (Build.VERSION.SDK_INT == 19) {
                    if (IsKitketSDCARD(cursor.getString(cursor.getColumnIndex ( MediaStore.MediaColumns.DATA )), myList)) {
                        if (!data.startsWith(Environment.getExternalStorageDirectory()+"/WhatsApp") && !data.startsWith(Environment.getExternalStorageDirectory()+"/tencent") && new File(data).exists()) {
                            long filesize = new File(data).length();
                            AudioMedia.add(new MediaWrapper(new File(data).getName(), data, "Audio", false, filesize));
                            TotalAudioySize = TotalAudioySize + (new File(data).length());
                        }
                    }
                } else {
                    if (!data.startsWith(Environment.getExternalStorageDirectory()+"/WhatsApp")) {
                        if (!data.startsWith(Environment.getExternalStorageDirectory()+"/tencent") && (new File(data).exists())) {
                            long filesize = new File(data).length();
                            AudioMedia.add(new MediaWrapper(new File(data).getName(), data, "Audio", false, filesize));
                            TotalAudioySize = TotalAudioySize + (new File(data).length());
                        }
                    }
                }
            } while (cursor.moveToNext());
        }
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Same rules as getallaudio, applied to the video table and writing to VideoMedia and
     * TotalVideoySize.
     */
    private void getallvideo(ArrayList<String> myList) {
        final String[] proj = { MediaStore.MediaColumns.DATA, MediaStore.Video.Media.SIZE };
        Cursor cursor = cntx.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
        try {
        // Starting with moveToFirst makes an empty result end the scan without entering the loop.
        if ( cursor != null && cursor.moveToFirst() ) {
            do {
                String data = cursor.getString( cursor.getColumnIndex( MediaStore.MediaColumns.DATA) );
                if (Build.VERSION.SDK_INT == 19) {
                    if (IsKitketSDCARD(cursor.getString(cursor.getColumnIndex ( MediaStore.MediaColumns.DATA )), myList)) {
                        if (!data.startsWith(Environment.getExternalStorageDirectory()+"/WhatsApp") && !data.startsWith(Environment.getExternalStorageDirectory()+"/tencent") && (new File(data).exists())) {
                            long filesize = new File(data).length();
                            VideoMedia.add(new MediaWrapper(new File(data).getName(), data, "Video", false, filesize));
                            TotalVideoySize = TotalVideoySize + (new File(data).length());
                        }
                    }
                } else {
                    // Outside API 19, a row needs only to avoid both excluded folders and to have
                    // an existing file.
                    if (!data.startsWith(Environment.getExternalStorageDirectory()+"/WhatsApp")) {
                        if (!data.startsWith(Environment.getExternalStorageDirectory()+"/tencent") && (new File(data).exists())) {
                            long filesize = new File(data).length();
                            VideoMedia.add(new MediaWrapper(new File(data).getName(), data, "Video", false, filesize));
                            TotalVideoySize = TotalVideoySize + (new File(data).length());
                        }
                    }
                }
            } while (cursor.moveToNext());
        }
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Adds regular files to the caller's list depth first and returns that same list. Entries that
     * are neither files nor directories are ignored. An exception partway through a directory
     * stops that directory's loop, but files collected before it are kept.
     */
    public ArrayList<File> getAllWhatsMedia(String whatsAppRootPath, ArrayList<File> list) {
        File f = new File(whatsAppRootPath);
        File[] files = f.listFiles();

        if (files != null) {
            try {
                // Recursion passes the same list down, so every nested file ends up in one flat
                // list.
                for (File file : files) {
                    if (file.isFile()) {
                        list.add(file);
                    } else if (file.isDirectory()) {
                        getAllWhatsMedia(file.getAbsolutePath(), list);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * The extension is read from a URL-style string and looked up in the platform MimeTypeMap.
     * Example: "clip.mp4" gives "mp4" and then "video/mp4". The result is null when there is no
     * extension or the extension is unknown.
     */
    public String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = null;
        // The lookup is guarded against a null extension; an empty extension still reaches the
        // map, which finds no type for it.
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Decides whether a path lies under one of the given roots; this method is used only on API
     * 19. It returns true at once when the device name contains a fixed string.
     */
    public boolean IsKitketSDCARD(String Fname, ArrayList<String> MyList) {
        if (device.contains("HUAWEI")) {
            return true;
        }
        String check = Fname;
        // The "/storage/emulated/0" prefix is rewritten to the legacy alias so it can match roots
        // listed in that form. Example: "/storage/emulated/0/DCIM/a.jpg" against root
        // "/storage/emulated/legacy" becomes "/storage/emulated/legacy/DCIM/a.jpg" and returns
        // true.
        if (Fname.startsWith("/storage/emulated/0")) {
            check = check.replaceAll("/storage/emulated/0", "/storage/emulated/legacy");
        }
        // This is a plain prefix test, so a root "/storage/sdcard1" also matches paths under
        // "/storage/sdcard10". Each comparison is logged.
        for (int r = 0; r < MyList.size(); r++) {
            GlobalMethods.System_out_println("filePath = " + check);
            if (check.startsWith(MyList.get(r))) {
                return true;
            }
        }
        return false;
    }
}
