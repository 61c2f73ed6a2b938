/*
 * Shows how device storage splits across photos, music, videos, documents, big files and
 * downloads, and lets the user open a list for each category. onCreate shows a progress dialog and
 * starts the GetAllFilesSdCard task, passing it the size TextViews and the progress bar. When that
 * task calls onProgressFinish, the pie chart is filled from the static count fields and
 * showFigures writes the per-category text and percentage labels. showFigures also runs on every
 * resume, reading the lists held by the DataController singleton and public static size strings
 * that this class only reads. Native and banner ads load only for non-premium users, and onDestroy
 * cancels the scan, resets the static album state and releases the dialog and ads.
 */
package com.dalsafen.cleaner;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.MediaWrapper;
import com.android.systemoptimizer.wrapper.DataController;
import com.android.systemoptimizer.wrapper.ImageItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.cyleto.data.model.Constants;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.Junk_Animation_lib.SmoothProgressBar;
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;
import com.dalsafen.cleaner.listener.OnProgressListener;
import com.dalsafen.cleaner.material_design.utilities.StorageClass;
import com.dalsafen.cleaner.photo.PhotoManagerActivity;
import com.dalsafen.parsing.GetAllFilesSdCard;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.eazegraph.lib.charts.PieChart;
import org.eazegraph.lib.models.PieModel;

/**
 * The activity is its own click listener: onCreate registers it on the category rows and on
 * here_here_no_ads, and onClick tells them apart by comparing the clicked view with the stored
 * field references.
 */
public class StorageMediaManager extends BaseActivity implements View.OnClickListener {
    /**
     * Size lines for each category; they are handed to GetAllFilesSdCard and are also overwritten
     * by showFigures, so whichever writes last is what the user sees.
     */
    private TextView photosize, picturesize, musicsize, bigfilesize, documentsize, videosize, downloadedfilesize;
    private TextView videoStatus;
    private Button refresh;
    private SmoothProgressBar mProgressBar;
    private GetAllFilesSdCard getAllFilesSdCard;
    /**
     * Percentage labels next to the pie; showFigures fills each with that category's size as a
     * share of total internal storage, at most two decimals, followed by a percent sign.
     */
    public TextView photosize_pie,musicsize_pie,videossize_pie,docsize_pie,bigsize_pie,downloadssize_pie;
    /**
     * Rows the user taps to open a category; onClick matches the clicked view against these
     * references. nativeAd_linearLayout, line_layout and nativead_line_layout are shown or hidden
     * by refreshAd.
     */
    private LinearLayout photo_linear, picture_linear, audio_linear, video_linear, document_linear, weChat_linear, whatsapp_linear, bigfiles_linear, downloadedfiles_linear, whatsapp_divider, nativeAd_linearLayout,line_layout,nativead_line_layout;
    private Toolbar toolbar;
    /**
     * Singleton whose list fields showFigures copies on each call, so the shown counts follow the
     * controller's lists at the moment of that call.
     */
    public DataController datacntrlr;
    /**
     * Local references to the controller's lists, reassigned at the start of every showFigures;
     * only their sizes are read here.
     */
    ArrayList<ImageItem> images;
    ArrayList<MediaWrapper> audio, Video, document, download, bigsizefile;
    /**
     * Album override for the picture rows: while isAlbumCountShow is true, showFigures shows
     * albumCount and totalAlbumImagesSize instead of the scanned image list. onDestroy resets the
     * flag and the count but leaves totalAlbumImagesSize as it was.
     */
    public static boolean isAlbumCountShow;
    public static long albumCount;
    public static long totalAlbumImagesSize;

    /**
     * Size strings are parsed in showFigures as a number followed by a two-letter unit, such as
     * "1.5GB" or "512MB". Only the GB and MB suffixes update a pie percentage. Until something
     * assigns them, these fields are null.
     */
    public static String photosSize, documentsSize, musicSize, videosSize, bigfilesSize, downloadedfilesSize;
    /**
     * Static reference to this screen's chart; assigned in onCreate and set to null in onDestroy
     * so the static field stops referring to the destroyed activity's view.
     */
    public static PieChart pieChart;
    /**
     * LadView hosts the banner loaded in onResume, bottom_ads is shown only for non-premium users,
     * and here_here_no_ads opens StartOfferPage.
     */
    private LinearLayout LadView, LadView_inList, bottom_ads, here_here_no_ads;
    /**
     * Banner reference; onResume may swap it for the instance returned by
     * GlobalMethods.LoadAd_onView, and onPause, onResume and onDestroy act on whichever instance
     * it holds at the time.
     */
    private AdView adView;
    /**
     * File counts used as the six pie slice values in setUpPieChartData; nothing in this class
     * writes them, so the chart shows whatever they hold when the scan finishes.
     */
    public static int photoscount, musicscount;

    public static int downloadedfilescount, bigfilescount;

    public static int videoscount, documentscount;
    private ProgressBar progressBar;

    /**
     * The single native ad kept alive: a newly loaded ad destroys the previous one before taking
     * its place, and onDestroy destroys and clears it.
     */
    private NativeAd nativeAdGlobal;
    private CheckBox startVideoAdsMuted;
    /**
     * Created lazily by showProgressDialog and dismissed by setUpPieChartData and onDestroy;
     * setUpPieChartData assumes it already exists.
     */
    public ProgressDialog idPBLoading;
    TextView tvJava, tvCPP, tvPython, tvR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setContentView(R.layout.media_storage_manager);
        // A caller may pass a heading in the HeaderName extra; with no extras, or with that extra
        // missing, the storage_ string is used instead.
        String heading = null;
        if (getIntent().getExtras() != null) {
            heading = getIntent().getStringExtra("HeaderName");
        }
        if (heading != null) {
            settitle(heading, false, "#ffffff");
        } else {
            settitle(getString(R.string.storage_), false, "#ffffff");
        }
        // setupToolbar looks the toolbar up again from the inflated layout, sets it as the action
        // bar and sets its title to storage_manager.
        setupToolbar();
        datacntrlr = DataController.getInstance();
        photo_linear = (LinearLayout) findViewById(R.id.photo_linear_junk);
        picture_linear = (LinearLayout) findViewById(R.id.picture_linear_junk);
        audio_linear = (LinearLayout) findViewById(R.id.audio_linear_junk);
        video_linear = (LinearLayout) findViewById(R.id.video_linear_junk);
        document_linear = (LinearLayout) findViewById(R.id.document_linear_junk);
        whatsapp_linear = (LinearLayout) findViewById(R.id.whatsapp_linear);
        weChat_linear = (LinearLayout) findViewById(R.id.wechat_linear);
        bigfiles_linear = (LinearLayout) findViewById(R.id.bigfiles_linear);
        downloadedfiles_linear = (LinearLayout) findViewById(R.id.downloadedfiles_linear);
        nativeAd_linearLayout = (LinearLayout) findViewById(R.id.nativeAd_linearLayout);
        line_layout= (LinearLayout) findViewById(R.id.line_layout);
        nativead_line_layout= (LinearLayout) findViewById(R.id.nativead_line_layout);
        photosize_pie=(TextView)findViewById(R.id.photosize_pie);
        musicsize_pie=(TextView)findViewById(R.id.musicsize_pie);
        videossize_pie=(TextView)findViewById(R.id.videossize_pie);
        docsize_pie=(TextView)findViewById(R.id.docsize_pie);
        bigsize_pie=(TextView)findViewById(R.id.bigsize_pie);
        downloadssize_pie=(TextView)findViewById(R.id.downloadssize_pie);
        // The dialog goes up before the scan starts and stays until setUpPieChartData dismisses it
        // when the scan finishes, or until the user cancels it, since it is cancelable.
        showProgressDialog();
        // Premium users get no native ad request; refreshAd is also where btn_refresh, the mute
        // checkbox and the video status view are looked up, so those fields stay null for premium
        // users.
        if (!PreferenceUtil.isPremium()) {
            refreshAd();
        }

        photosize = (TextView) findViewById(R.id.photosize);
        picturesize = (TextView) findViewById(R.id.pictursize);
        musicsize = (TextView) findViewById(R.id.musicsize);
        videosize = (TextView) findViewById(R.id.videosize);
        documentsize = (TextView) findViewById(R.id.documentsize);
        bigfilesize = (TextView) findViewById(R.id.bigfilesize);
        downloadedfilesize = (TextView) findViewById(R.id.downloadedfilesize);
        pieChart = (PieChart) findViewById(R.id.piechart);
        mProgressBar = (SmoothProgressBar) findViewById(R.id.progressbar);
        // Bar colors come from the gplus_colors array, and progressiveStart begins the animation
        // before the bar is handed to the scan below.
        mProgressBar.setSmoothProgressDrawableColors(getResources().getIntArray(R.array.gplus_colors));
        mProgressBar.setSmoothProgressDrawableMirrorMode(false);
        mProgressBar.progressiveStart();


        LadView = (LinearLayout) findViewById(R.id.LadView);
        bottom_ads = (LinearLayout) findViewById(R.id.bottom_ads);
        LadView_inList = (LinearLayout) findViewById(R.id.LadView_inList);
        here_here_no_ads = (LinearLayout) findViewById(R.id.here_here_no_ads);
        here_here_no_ads.setOnClickListener(this);

        photo_linear.setOnClickListener(this);
        picture_linear.setOnClickListener(this);
        audio_linear.setOnClickListener(this);
        video_linear.setOnClickListener(this);
        document_linear.setOnClickListener(this);
        whatsapp_linear.setOnClickListener(this);
        bigfiles_linear.setOnClickListener(this);
        downloadedfiles_linear.setOnClickListener(this);


        // Banner view from the layout; onResume resumes it and, for non-premium users, may replace
        // it.
        adView = (AdView) findViewById(R.id.ad_view);
        // The scan gets the size TextViews and the progress bar directly. Its listener shows an
        // interstitial for non-premium users, then builds the pie, which also dismisses the
        // loading dialog, and finally writes the figures.
        getAllFilesSdCard = new GetAllFilesSdCard(StorageMediaManager.this, photosize, picturesize, musicsize, videosize, documentsize, bigfilesize, downloadedfilesize, mProgressBar, null, new OnProgressListener() {
            @Override
            public void onProgressFinish() {
                if (!PreferenceUtil.isPremium()) {
                    GlobalMethods.ShowGoogleInterstitialsAds(StorageMediaManager.this, true);
                }
                setUpPieChartData();
                showFigures();
            }
        });
        // execute starts the task; onDestroy and backButtonHandler cancel it only while it has not
        // yet finished.
        getAllFilesSdCard.execute();

    }


    /**
     * Setup the toolbar
     */
    private void setupToolbar() {
        // Calling setSupportActionBar right before makes getSupportActionBar non-null for the
        // three calls that show the up arrow with the back_btn icon.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.storage_manager));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn);

    }

    /**
     * Returns true when the package manager knows the given package name; getPackageInfo throws
     * when it does not, and any exception, not only that one, yields false. appName must be a
     * package name, not a display label, because that is what getPackageInfo looks up.
     */
    private boolean isPackageInstalled(String appName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * AsyncTask Cancellation
     */
    public static void clearAsyncTask(AsyncTask<?, ?, ?> asyncTask) {

        // Cancels with interruption allowed, and only if the task exists and was not already
        // cancelled; a finished task may still be passed, and cancel then has no effect.
        if ((asyncTask != null) && !asyncTask.isCancelled()) {
            asyncTask.cancel(true);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a scan that is still running so it does not keep working for a screen that is
        // gone; a finished task is left as it is.
        if (getAllFilesSdCard != null && getAllFilesSdCard.getStatus() != AsyncTask.Status.FINISHED) {
            getAllFilesSdCard.cancel(true);
        }
        // The album override is static and outlives this activity, so it is reset here; otherwise
        // the next opening of this screen would still show the album figures.
        albumCount = 0;
        isAlbumCountShow = false;
        pieChart = null;
        // Dismissing the dialog here keeps it from outliving its window when the activity closes
        // while the scan still runs.
        if (idPBLoading != null) {
            idPBLoading.dismiss();
        }
        // Both ad objects are destroyed with the screen; the native ad field is cleared as well,
        // while adView keeps its reference.
        if (nativeAdGlobal != null) {
            nativeAdGlobal.destroy();
            nativeAdGlobal = null;
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Asks before stopping the running scan and closing the screen
     */
    public void backButtonHandler() {
        // YES acts only while the scan has not finished: it cancels the task and closes the
        // screen. Once the scan is FINISHED, YES just closes the dialog and the screen stays open.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(StorageMediaManager.this);
        alertDialog.setTitle("Getting Information?");
        alertDialog.setMessage("Are you sure you want to stop the process?");
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (getAllFilesSdCard != null && getAllFilesSdCard.getStatus() != AsyncTask.Status.FINISHED) {
                    clearAsyncTask(getAllFilesSdCard);
                    getAllFilesSdCard.cancel(true);
                    finish();
                }
            }
        });
        // NO only closes the dialog; the scan keeps running.
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }



    /**
     * Click listener for the list type to show
     * @param v Check which type to show
     */
    @Override
    public void onClick(View v) {
        // The photo row opens PhotoManagerActivity and the other media rows open
        // MediaContentActivity, each with four extras: IsGrid picks grid or list,
        // TotalCategorySize is the scan's static total for that category, Tittle is the title and
        // Index is the category code from GlobalMethods.MediaIndexNumber. The keys are used
        // exactly as spelled, Tittle included.
        if (v == photo_linear) {
            Intent picture = new Intent(this, PhotoManagerActivity.class);
            picture.putExtra("IsGrid", true);
            picture.putExtra("TotalCategorySize", GetAllFilesSdCard.TotalImageSize);
            picture.putExtra("Tittle", getResources().getString(R.string.picture));
            picture.putExtra("Index", GlobalMethods.MediaIndexNumber.Images.getCategoryCode());
            startActivity(picture);
        } else if (v == picture_linear) {
            // The picture row sends the same extras as the photo row, but to MediaContentActivity.
            Intent picture = new Intent(this, MediaContentActivity.class);
            picture.putExtra("IsGrid", true);
            picture.putExtra("TotalCategorySize", GetAllFilesSdCard.TotalImageSize);
            picture.putExtra("Tittle", getResources().getString(R.string.picture));
            picture.putExtra("Index", GlobalMethods.MediaIndexNumber.Images.getCategoryCode());
            startActivity(picture);
        } else if (v == audio_linear) {
            // The audio, video, document, download and big-file rows all use the list layout, with
            // IsGrid set to false.
            Intent audio = new Intent(this, MediaContentActivity.class);
            audio.putExtra("IsGrid", false);
            audio.putExtra("TotalCategorySize", GetAllFilesSdCard.TotalAudioySize);
            audio.putExtra("Tittle", getResources().getString(R.string.audio));
            audio.putExtra("Index", GlobalMethods.MediaIndexNumber.Audio.getCategoryCode());
            startActivity(audio);
        } else if (v == video_linear) {
            Intent video = new Intent(this, MediaContentActivity.class);
            video.putExtra("IsGrid", false);
            video.putExtra("TotalCategorySize", GetAllFilesSdCard.TotalVideoySize);
            video.putExtra("Tittle", getResources().getString(R.string.video));
            video.putExtra("Index", GlobalMethods.MediaIndexNumber.Video.getCategoryCode());
            startActivity(video);
        } else if (v == document_linear) {
            Intent document = new Intent(this, MediaContentActivity.class);
            document.putExtra("IsGrid", false);
            document.putExtra("TotalCategorySize", GetAllFilesSdCard.TotalDocumentSize);
            document.putExtra("Tittle", getResources().getString(R.string.document));
            document.putExtra("Index", GlobalMethods.MediaIndexNumber.Document.getCategoryCode());
            startActivity(document);
        } else if (v == whatsapp_linear) {
            // The WhatsApp row opens WhatsAppManager with no extras.
            Intent whatsapp = new Intent(this, WhatsAppManager.class);
            startActivity(whatsapp);
        } else if (v == weChat_linear) {
            // WeChat entry does nothing
        }
        else if (v == downloadedfiles_linear) {
            Intent downloadedfiles = new Intent(this, MediaContentActivity.class);
            downloadedfiles.putExtra("IsGrid", false);
            downloadedfiles.putExtra("TotalCategorySize", GetAllFilesSdCard.Totaldownloadedfile);
            downloadedfiles.putExtra("Tittle", getResources().getString(R.string.downloaded_files));
            downloadedfiles.putExtra("Index", GlobalMethods.MediaIndexNumber.DownloadFiles.getCategoryCode());
            startActivity(downloadedfiles);
        } else if (v == bigfiles_linear) {
            Intent bigfiles = new Intent(this, MediaContentActivity.class);
            bigfiles.putExtra("IsGrid", false);
            bigfiles.putExtra("TotalCategorySize", GetAllFilesSdCard.Totalbigsizedfile);
            bigfiles.putExtra("Tittle", getResources().getString(R.string.big_files_storage));
            bigfiles.putExtra("Index", GlobalMethods.MediaIndexNumber.BigFiles.getCategoryCode());
            startActivity(bigfiles);
        } else if (v==here_here_no_ads){
            // The remove-ads row opens StartOfferPage and finishes this screen, so pressing back
            // from the offer page does not return here.
            Intent i= new Intent(StorageMediaManager.this,StartOfferPage.class);
            startActivity(i);
            finish();
        }

    }

    @Override
    protected void onPause() {
        // Pauses the banner before super.onPause, the mirror of onResume, which resumes it after
        // super.onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Everything ad-related is skipped when adView is null, including setting the bottom_ads
        // visibility.
        if (adView != null) {
            adView.resume();
            if (!PreferenceUtil.isPremium()) {
                bottom_ads.setVisibility(View.VISIBLE);
                // LoadAd_onView may return a different AdView; the old one is destroyed only when
                // a new instance comes back, so the banner in use is never destroyed here.
                AdView oldAdView = adView;
                adView = GlobalMethods.LoadAd_onView(LadView, StorageMediaManager.this, 0, here_here_no_ads);
                if (oldAdView != adView) {
                    oldAdView.destroy();
                }
            } else {
                bottom_ads.setVisibility(View.GONE);
            }
        }
        // This also runs right after onCreate, before the scan finishes and possibly before the
        // size strings are set; showFigures absorbs the resulting exception.
        showFigures();
    }

    /**
     * Runs on every resume, so figures changed in a list screen show up on return, and when the
     * scan has set its size texts. Any exception stops the remaining updates; the catch keeps the
     * screen alive. One example is a size string that is still null or shorter than two characters.
     */
    private void showFigures() {
        try {
            // Lists are re-read from the controller on every call instead of being cached, so each
            // resume shows the controller's current contents.
            audio = datacntrlr.audio;
            Video = datacntrlr.Video;
            document = datacntrlr.document;
            images = datacntrlr.images;
            download = datacntrlr.download;
            bigsizefile = datacntrlr.bigsizefile;
            if (isAlbumCountShow) {
                // Counts below 2, meaning 0 or 1, use the deletenow_singlefile wording and larger
                // counts use deletenow; every category below follows the same rule.
                if (albumCount < 2) {
                    // Both placeholder tokens become %s, and String.format fills them in order,
                    // count first and then the size text from GlobalMethods.size; a translation
                    // that puts the size token first would receive the two values swapped.
                    picturesize.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + albumCount, GlobalMethods.size(StorageMediaManager.this, totalAlbumImagesSize)));
                    photosize.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + albumCount, GlobalMethods.size(StorageMediaManager.this, totalAlbumImagesSize)));
                    String s = StorageMediaManager.photosSize;
                    // Only the last two characters decide the unit, and Math.max keeps the start
                    // index from going negative for a one-character string. Example: "1.5GB" gives
                    // "GB" and "512MB" gives "MB".
                    s = s.substring(Math.max(s.length() - 2, 0));
                    // GB values go to getPercentageofPie unchanged; a suffix other than GB or MB,
                    // such as KB, leaves the label with its previous text.
                    if (s.contains("GB")) {
                        String p=(getSplitString(StorageMediaManager.photosSize));
                        photosize_pie.setText(getPercentageofPie(Double.valueOf(Double.parseDouble(p))) +"%");
                    } else if (s.contains("MB")) {
                        Double photossize = Double.parseDouble(getSplitString(StorageMediaManager.photosSize));
                        // MB is turned into GB by dividing by 1024 before the share is taken.
                        // Example: "512MB" gives 512 / 1024 = 0.5 GB, which against 64 GB of total
                        // storage prints "0.78%".
                        Double p = photossize / 1024;
                        photosize_pie.setText( getPercentageofPie(p) +"%");
                    }
                } else {
                    // Album counts of 2 or more take the plural deletenow string; the photo
                    // percentage is worked out the same way as in the singular branch.
                    picturesize.setText(String.format(getResources().getString(R.string.deletenow).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + albumCount, GlobalMethods.size(StorageMediaManager.this, totalAlbumImagesSize)));
                    photosize.setText(String.format(getResources().getString(R.string.deletenow).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + albumCount, GlobalMethods.size(StorageMediaManager.this, totalAlbumImagesSize)));
                    String s = StorageMediaManager.photosSize;
                    s = s.substring(Math.max(s.length() - 2, 0));
                    if (s.contains("GB")) {
                        String p=(getSplitString(StorageMediaManager.photosSize));
                        photosize_pie.setText(getPercentageofPie(Double.valueOf(Double.parseDouble(p))) +"%");
                    } else if (s.contains("MB")) {
                        Double photossize = Double.parseDouble(getSplitString(StorageMediaManager.photosSize));
                        Double p = photossize / 1024;
                        photosize_pie.setText(getPercentageofPie(p) +"%");
                    }
                }
            } else {
                // Without the album override, the image list size and the scan's TotalImageSize
                // are shown. A null list falls through to the else branch, whose size() call
                // throws and ends the update there.
                if (images != null && images.size() < 2) {
                    picturesize.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + images.size(), GlobalMethods.size(StorageMediaManager.this, GetAllFilesSdCard.TotalImageSize)));
                    photosize.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + images.size(), GlobalMethods.size(StorageMediaManager.this, GetAllFilesSdCard.TotalImageSize)));
                    String s = StorageMediaManager.photosSize;
                    s = s.substring(Math.max(s.length() - 2, 0));
                    if (s.contains("GB")) {
                        String p=(getSplitString(StorageMediaManager.photosSize));
                        photosize_pie.setText(getPercentageofPie(Double.valueOf(Double.parseDouble(p))) +"%");
                    } else if (s.contains("MB")) {
                        Double photossize = Double.parseDouble(getSplitString(StorageMediaManager.photosSize));
                        Double p = photossize / 1024;
                        photosize_pie.setText(getPercentageofPie(p) +"%");
                    }
                } else {
                    picturesize.setText(String.format(getResources().getString(R.string.deletenow).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + images.size(), GlobalMethods.size(StorageMediaManager.this, GetAllFilesSdCard.TotalImageSize)));
                    photosize.setText(String.format(getResources().getString(R.string.deletenow).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + images.size(), GlobalMethods.size(StorageMediaManager.this, GetAllFilesSdCard.TotalImageSize)));
                    String s = StorageMediaManager.photosSize;
                    s = s.substring(Math.max(s.length() - 2, 0));
                    if (s.contains("GB")) {
                        String p=(getSplitString(StorageMediaManager.photosSize));
                        photosize_pie.setText(getPercentageofPie(Double.valueOf(Double.parseDouble(p))) +"%");
                    } else if (s.contains("MB")) {
                        Double photossize = Double.parseDouble(getSplitString(StorageMediaManager.photosSize));
                        Double p = photossize / 1024;
                        photosize_pie.setText( getPercentageofPie(p) +"%");
                    }
                }
            }
            // The music, video, document, download and big-file blocks follow one pattern: the
            // count comes from the controller list, the size text from the matching
            // GetAllFilesSdCard total, and the percentage from the matching static size string.
            if (audio != null && audio.size() < 2) {
                musicsize.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + audio.size(), GlobalMethods.size(StorageMediaManager.this, GetAllFilesSdCard.TotalAudioySize)));
                String s = StorageMediaManager.musicSize;
                s = s.substring(Math.max(s.length() - 2, 0));
                if (s.contains("GB")) {
                    String p=(getSplitString(StorageMediaManager.musicSize));
                    musicsize_pie.setText(getPercentageofPie(Double.valueOf(Double.parseDouble(p))) +"%");
                } else if (s.contains("MB")) {
                    Double photossize = Double.parseDouble(getSplitString(StorageMediaManager.musicSize));
                    Double p = photossize / 1024;
                    musicsize_pie.setText(getPercentageofPie(p) +"%");
                }
            } else {
                musicsize.setText(String.format(getResources().getString(R.string.deletenow).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + audio.size(), GlobalMethods.size(StorageMediaManager.this, GetAllFilesSdCard.TotalAudioySize)));
                String s = StorageMediaManager.musicSize;
                s = s.substring(Math.max(s.length() - 2, 0));
                if (s.contains("GB")) {
                    String p=(getSplitString(StorageMediaManager.musicSize));
                    musicsize_pie.setText(getPercentageofPie(Double.valueOf(Double.parseDouble(p))) +"%");
                } else if (s.contains("MB")) {
                    Double photossize = Double.parseDouble(getSplitString(StorageMediaManager.musicSize));
                    Double p = photossize / 1024;
                    musicsize_pie.setText( getPercentageofPie(p) +"%");
                }
            }
            // Videos pair the Video list with TotalVideoySize, and videosSize supplies the
            // percentage.
            if (Video != null && Video.size() < 2) {
                videosize.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + Video.size(), GlobalMethods.size(StorageMediaManager.this, GetAllFilesSdCard.TotalVideoySize)));
                String s = StorageMediaManager.videosSize;
                s = s.substring(Math.max(s.length() - 2, 0));
                if (s.contains("GB")) {
                    String p=(getSplitString(StorageMediaManager.videosSize));
                    videossize_pie.setText(getPercentageofPie(Double.valueOf(Double.parseDouble(p))) +"%");
                } else if (s.contains("MB")) {
                    Double photossize = Double.parseDouble(getSplitString(StorageMediaManager.videosSize));
                    Double p = photossize / 1024;
                    videossize_pie.setText( getPercentageofPie(p) +"%");
                }
            } else {
                videosize.setText(String.format(getResources().getString(R.string.deletenow).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + Video.size(), GlobalMethods.size(StorageMediaManager.this, GetAllFilesSdCard.TotalVideoySize)));
                String s = StorageMediaManager.videosSize;
                s = s.substring(Math.max(s.length() - 2, 0));
                if (s.contains("GB")) {
                    String p=(getSplitString(StorageMediaManager.videosSize));
                    videossize_pie.setText(getPercentageofPie(Double.valueOf(Double.parseDouble(p))) +"%");
                } else if (s.contains("MB")) {
                    Double photossize = Double.parseDouble(getSplitString(StorageMediaManager.videosSize));
                    Double p = photossize / 1024;
                    videossize_pie.setText( getPercentageofPie(p) +"%");
                }
            }
            // Documents pair the document list with TotalDocumentSize, and documentsSize supplies
            // the percentage.
            if (document != null && document.size() < 2) {
                documentsize.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + document.size(), GlobalMethods.size(StorageMediaManager.this, GetAllFilesSdCard.TotalDocumentSize)));
                String s = StorageMediaManager.documentsSize;
                s = s.substring(Math.max(s.length() - 2, 0));
                if (s.contains("GB")) {
                    String p=(getSplitString(StorageMediaManager.documentsSize));
                    docsize_pie.setText(getPercentageofPie(Double.valueOf(Double.parseDouble(p))) +"%");
                } else if (s.contains("MB")) {
                    Double photossize = Double.parseDouble(getSplitString(StorageMediaManager.documentsSize));
                    Double p = photossize / 1024;
                    docsize_pie.setText( getPercentageofPie(p) +"%");
                }
            } else {
                documentsize.setText(String.format(getResources().getString(R.string.deletenow).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + document.size(), GlobalMethods.size(StorageMediaManager.this, GetAllFilesSdCard.TotalDocumentSize)));
                String s = StorageMediaManager.documentsSize;
                s = s.substring(Math.max(s.length() - 2, 0));
                if (s.contains("GB")) {
                    String p=(getSplitString(StorageMediaManager.documentsSize));
                    docsize_pie.setText(getPercentageofPie(Double.valueOf(Double.parseDouble(p))) +"%");
                } else if (s.contains("MB")) {
                    Double photossize = Double.parseDouble(getSplitString(StorageMediaManager.documentsSize));
                    Double p = photossize / 1024;
                    docsize_pie.setText( getPercentageofPie(p) +"%");
                }
            }
            // Downloads pair the download list with Totaldownloadedfile, and downloadedfilesSize
            // supplies the percentage.
            if (download != null && download.size() < 2) {

                downloadedfilesize.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + download.size(), GlobalMethods.size(StorageMediaManager.this, GetAllFilesSdCard.Totaldownloadedfile)));
                String s = StorageMediaManager.downloadedfilesSize;
                s = s.substring(Math.max(s.length() - 2, 0));
                if (s.contains("GB")) {
                    String p=(getSplitString(StorageMediaManager.downloadedfilesSize));
                    downloadssize_pie.setText(getPercentageofPie(Double.valueOf(Double.parseDouble(p))) +"%");
                } else if (s.contains("MB")) {
                    Double photossize = Double.parseDouble(getSplitString(StorageMediaManager.downloadedfilesSize));
                    Double p = photossize / 1024;
                    downloadssize_pie.setText( getPercentageofPie(p) +"%");
                }
            } else {
                downloadedfilesize.setText(String.format(getResources().getString(R.string.deletenow).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + download.size(), GlobalMethods.size(StorageMediaManager.this, GetAllFilesSdCard.Totaldownloadedfile)));
                String s = StorageMediaManager.downloadedfilesSize;
                s = s.substring(Math.max(s.length() - 2, 0));
                if (s.contains("GB")) {
                    String p=(getSplitString(StorageMediaManager.downloadedfilesSize));

                    downloadssize_pie.setText(getPercentageofPie(Double.valueOf(Double.parseDouble(p))) +"%");
                } else if (s.contains("MB")) {
                    Double photossize = Double.parseDouble(getSplitString(StorageMediaManager.downloadedfilesSize));
                    Double p = photossize / 1024;
                    downloadssize_pie.setText( getPercentageofPie(p) +"%");
                }
            }
            // Big files come last, so an exception in any earlier block leaves this row and its
            // percentage untouched.
            if (bigsizefile != null && bigsizefile.size() < 2) {
                bigfilesize.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + bigsizefile.size(), GlobalMethods.size(StorageMediaManager.this, GetAllFilesSdCard.Totalbigsizedfile)));
                String s = StorageMediaManager.bigfilesSize;
                s = s.substring(Math.max(s.length() - 2, 0));
                if (s.contains("GB")) {
                    String p=(getSplitString(StorageMediaManager.bigfilesSize));
                    bigsize_pie.setText(getPercentageofPie(Double.valueOf(Double.parseDouble(p))) +"%");
                } else if (s.contains("MB")) {
                    Double photossize = Double.parseDouble(getSplitString(StorageMediaManager.bigfilesSize));
                    Double p = photossize / 1024;
                    bigsize_pie.setText( getPercentageofPie(p) +"%");
                }
            } else {
                bigfilesize.setText(String.format(getResources().getString(R.string.deletenow).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + bigsizefile.size(), GlobalMethods.size(StorageMediaManager.this, GetAllFilesSdCard.Totalbigsizedfile)));
                String s = StorageMediaManager.bigfilesSize;
                s = s.substring(Math.max(s.length() - 2, 0));
                if (s.contains("GB")) {
                    String p=(getSplitString(StorageMediaManager.bigfilesSize));
                    bigsize_pie.setText(getPercentageofPie(Double.valueOf(Double.parseDouble(p))) +"%");
                } else if (s.contains("MB")) {
                    Double photossize = Double.parseDouble(getSplitString(StorageMediaManager.bigfilesSize));
                    Double p = photossize / 1024;
                    bigsize_pie.setText( getPercentageofPie(p) +"%");
                }
            }
        } catch (Throwable e) {
            // Throwable is caught, so errors as well as exceptions end only this refresh; labels
            // already written keep their new text.
            e.printStackTrace();
        }
    }

    /**
     * Drops the two-character unit and returns the number text: "1.5GB" gives "1.5". A null
     * argument throws, and so does a string shorter than two characters, because the end index
     * then goes negative.
     */
    public String getSplitString(String newString) {
        newString = newString.substring(0, newString.length() - 2);
        return newString;
    }

    /**
     * Requests one native ad with the native_ad_after_clean unit, and keeps the refresh button
     * disabled from the request until the ad loads or fails. The initialize listener is empty, so
     * the request is sent without waiting for initialization to complete.
     */
    private void refreshAd() {

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });


        refresh = (Button) findViewById(R.id.btn_refresh);
        startVideoAdsMuted = (CheckBox) findViewById(R.id.cb_start_muted);
        videoStatus = (TextView) findViewById(R.id.tv_video_status);
        refresh.setEnabled(false);
        // The native ad rows start hidden and line_layout is shown; a loaded ad goes into
        // fl_adplaceholder_nativeAd, which becomes visible only on load.
        nativeAd_linearLayout.setVisibility(View.GONE);
        nativead_line_layout.setVisibility(View.GONE);
        line_layout.setVisibility(View.VISIBLE);
        AdLoader.Builder builder = new AdLoader.Builder(this,
                getResources().getString(R.string.native_ad_after_clean));
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        refresh.setEnabled(true);
                        // The load callback can arrive after the activity is destroyed; the ad is
                        // then destroyed instead of shown. The SDK check guards isDestroyed, which
                        // exists from API 17.
                        if (Build.VERSION.SDK_INT >= 17) {
                            if (isDestroyed()) {
                                nativeAd.destroy();
                                return;
                            }
                        }
                        // Keeps a single live native ad by destroying the previous one before
                        // storing the new one.
                        if (nativeAdGlobal != null) {
                            nativeAdGlobal.destroy();
                        }
                        nativeAdGlobal = nativeAd;
                        FrameLayout adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder_nativeAd);
                        adContainer.setVisibility(View.VISIBLE);
                        // The ad view is inflated without being attached, filled by
                        // FileUtil.populateNativeAdView, and then placed as the container's only
                        // child.
                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, adContainer, false);
                        FileUtil.populateNativeAdView(nativeAd, adView);
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                    }
                });
        // Muting is read from the checkbox once, when the request is built; changing the checkbox
        // later does not affect this request.
        VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(startVideoAdsMuted.isChecked()).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader =
                builder
                        .withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        // Failure re-enables the button; the formatted domain,
                                        // code and message reach the user only as a Toast, and
                                        // only when Constants.IsDebug is set.
                                        refresh.setEnabled(true);
                                        String error =
                                                String.format(
                                                        Locale.getDefault(),
                                                        "domain: %s, code: %d, message: %s",
                                                        loadAdError.getDomain(),
                                                        loadAdError.getCode(),
                                                        loadAdError.getMessage());
                                        if (Constants.IsDebug) {
                                            Toast.makeText(
                                                    StorageMediaManager.this,
                                                    "Failed to load native ad with error " + error,
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                        }

                                    }
                                })
                        .build();
        adLoader.loadAd(new AdRequest.Builder().build());
        // The video status label is cleared right after the request is sent, before any result has
        // arrived.
        videoStatus.setText("");
    }

    /**
     * Called from the scan listener. It dismisses the loading dialog first, so showProgressDialog
     * must already have run, and then adds six slices whose values are file counts; slice
     * proportions therefore follow counts, while the percentage labels follow sizes.
     */
    public void setUpPieChartData() {

        idPBLoading.dismiss();
        pieChart.getInnerPadding();
        // Chart settings are applied before the slices are added, and startAnimation draws the
        // result last.
        pieChart.setAutoCenterInSlice(true);
        pieChart.setDrawValueInPie(true);
        pieChart.setInnerPadding(50);
        // Each slice takes a resource label, a static count and a fixed color parsed from a hex
        // string, in this order: pictures, music, videos, documents, big files, downloads.
        pieChart.addPieSlice(
                new PieModel(
                        getResources().getString(R.string.picture_count),
                        photoscount,
                        Color.parseColor("#00B0C5")));
        pieChart.addPieSlice(
                new PieModel(
                        getResources().getString(R.string.music_count), musicscount,
                        Color.parseColor("#C04A41")));
        pieChart.addPieSlice(
                new PieModel(
                        getResources().getString(R.string.videos_count),
                        videoscount,
                        Color.parseColor("#EFC75E")));
        pieChart.addPieSlice(
                new PieModel(
                        getResources().getString(R.string.doc_count),
                        documentscount,
                        Color.parseColor("#3F51B5")));
        pieChart.addPieSlice(
                new PieModel(
                        getResources().getString(R.string.bigfile_count),
                        bigfilescount,
                        Color.parseColor("#FF5823")));


        pieChart.addPieSlice(
                new PieModel(
                        getResources().getString(R.string.downloads_count),
                        downloadedfilescount,
                        Color.parseColor("#CDDC39")));


        pieChart.startAnimation();

    }

    /**
     * Creates the dialog once and reuses it; a later call resets the message and shows the same
     * instance again. Being cancelable, it can be dismissed with back, and that does not stop the
     * scan.
     */
    public void showProgressDialog() {
        if (idPBLoading == null) {
            idPBLoading = new ProgressDialog(StorageMediaManager.this);
            idPBLoading.setIndeterminate(true);
            idPBLoading.setCancelable(true);
        }
        idPBLoading.setMessage("Calculating...Please Wait..");
        idPBLoading.show();
    }
    /**
     * Returns a size in GB as a percentage of total internal storage, taken from
     * StorageClass.getInternalTotalBytesInGb in string form. Example: 1.5 GB of 64 gives 2.34375,
     * printed "2.34", and 32 of 64 prints "50".
     */
    public String getPercentageofPie(Double size){
        String total_size=StorageClass.getInternalTotalBytesInGb();
        double per;
        // parseDouble throws NumberFormatException on non-numeric text, which showFigures catches;
        // a total of zero gives a non-finite double rather than an exception.
        double total_s=Double.parseDouble(total_size);
        per=(size/total_s)*100;
        // The "#.##" pattern keeps at most two decimals and drops trailing zeros, so 50.0 prints
        // "50" and 0.78125 prints "0.78".
        DecimalFormat df = new DecimalFormat("#.##");
        String p=df.format(per);
        return p;
    }

}
