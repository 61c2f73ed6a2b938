package com.dalsafen.cleaner;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.setcontent.ImageGridAdaptor;
import com.android.systemoptimizer.setcontent.MediaListAdaptor;
import com.android.systemoptimizer.util.Connectivity;
import com.android.systemoptimizer.util.DiskUtils;
import com.android.systemoptimizer.util.MediaWrapper;
import com.android.systemoptimizer.util.Session;
import com.android.systemoptimizer.wrapper.DataController;
import com.android.systemoptimizer.wrapper.ImageItem;
import com.android.systemoptimizer.wrapper.MountPoint;
import com.google.android.gms.ads.AdView;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;
import com.dalsafen.cleaner.photo.ICallback;
import com.dalsafen.cleaner.photo.ItemClickListener;
import com.dalsafen.global_Interface.CommonInterfaceAdClick;
import com.dalsafen.parsing.GetAllFilesSdCard;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class MediaContentActivity extends BaseActivity implements android.view.View.OnClickListener,ItemClickListener, ICallback, CommonInterfaceAdClick {
	/**
	 * Title taken from the "Tittle" Intent extra; it is shown on the toolbar and filled into the
	 * "no files" message when the category turns out empty.
	 */
	private  String Tittle;
	private ListView list;
	/**
	 * Items of the grid mode. The delete methods rebuild this list in place (clear then addAll),
	 * so the ImageGridAdaptor built over the same list object sees the survivors without being
	 * recreated.
	 */
	private  ArrayList<ImageItem> images ;
	private Toolbar toolbar ;
	private CheckBox selectall;
	/**
	 * Items of the list mode; the field shares its name with its element type, which is why the
	 * code spells the type with its full package name wherever both appear. Like images, it is
	 * rebuilt in place after deleting.
	 */
	private ArrayList<MediaWrapper> MediaWrapper ;
	/**
	 * Category code from the "Index" extra (2 when absent). It selects the data source in
	 * gettingWrapperObject, the menu, the share MIME type, which running total a deletion reduces,
	 * and the slot SaveSerializeObject writes back to.
	 */
	private  int index;
	/**
	 * Details item of the contextual menu; it is assigned only when onCreateOptionsMenu inflates
	 * that menu, so it stays null for the big-files and images categories and callback checks for
	 * null before touching it.
	 */
	private MenuItem sortMenuItem;
	/**
	 * Starts from the "TotalCategorySize" extra and is overwritten with a freshly summed size
	 * whenever select-all is ticked.
	 */
	private long TotalCategorySize;
	/**
	 * From the "IsGrid" extra; decides which view and adapter pair is live. Only the matching
	 * adapter is ever created, so code reaching the other one meets null.
	 */
	private boolean isGridViewAdaptor ;
	private ImageGridAdaptor imgAdapter ;
	private GridView grid ;
	private MediaListAdaptor mediaAdapter;
	private TextView delete_text;
	private TextView backuptext, buttontext_backup, buttontext_delete;
    private LinearLayout delete_Button;
    private LinearLayout backup_Button;
    private LinearLayout LadView;
    private LinearLayout bottomAd_linearLayout, here_here_no_ads;
    private AdView adView;
	private static final int REQUEST_CODE_STORAGE_ACCESS_PHOTOS = 3;
    /**
     * Only this request code is started (from the permission dialog in DeleteFilesClass) and only
     * this one is acted on in onActivityResult.
     */
    private static final int REQUEST_CODE_STORAGE_ACCESS_INPUT = 4;
    /**
     * Set when a checked media file could not be removed even through FileUtil.deleteFile; when
     * nothing was freed, onPostExecute uses it to show the permission-denied text instead of the
     * plain "not deleted" text.
     */
    private boolean IsAndroidKitketProb;
    /**
     * Filter dialog kept in a field so the OK handler in Setfilestoshow can dismiss it.
     */
    private AlertDialog builder;
    private Spinner file_size_spinner;
    private Spinner no_of_files_sppiner;
    private Button ok_button;
    private Session session;
    /**
     * Number of rows whose file is larger than the chosen byte threshold, as counted by
     * filter_according_setting.
     */
    private int file_size_count;
    /**
     * Number of files the user asked to show: the row count of the list when the "all" position is
     * picked, otherwise the integer parsed from R.array.no_of_files.
     */
    private int no_of_file_positon;
    /**
     * Bytes freed by the current deletion run. DeleteFilesClass resets it to 0 before deleting,
     * the delete methods add each removed file's size, and the result screen receives the final
     * value.
     */
    private long totalRelease;
    /**
     * Count of checked list items that returnCheckedSize adds to; gettingWrapperObject reads it
     * right after that call to fill the footer and decide the select-all state.
     */
    private  int SelectedItem = 0;
    /**
     * Last value handed to callback; true while a single image is picked for the details view.
     */
    boolean isInfo;
    /**
     * Created in onCreate only for non-premium users and released in onDestroy.
     */
    public NativeAdLoader nativeAdLoader;
    final Uri uri = MediaStore.Files.getContentUri("external");
    long durationMillis1 = 0L;
    long durationMillis2 = 0L;
    long durationMillis3 = 0L;
    long UnsuccessfullyDeleteCount = 0L;
    ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
    Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    String[] projection = {"_id"};
    String selection = "_data = ?";

    /**
     * Installs the toolbar as the support action bar; it must run before any getSupportActionBar
     * call in onCreate, since that call returns the bar installed here and would otherwise give
     * null.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        Tittle =  getIntent().getStringExtra("Tittle");
        toolbar.setTitle(Tittle);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn);
    }

    /**
     * Ad loader clean-up errors are swallowed so that activity teardown is never interrupted by
     * them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if(nativeAdLoader != null) {
                nativeAdLoader.cleanUp();
            }
        } catch (Exception e) { }
    }

    /**
     * The order matters here: setContentView must precede setupToolbar and every findViewById, and
     * datacntrlr, index, isGridViewAdaptor and the footer views must all be set before
     * gettingWrapperObject runs, because it branches on them and writes to the footer texts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!PreferenceUtil.isPremium()) {
            nativeAdLoader = new NativeAdLoader(MediaContentActivity.this,getResources().getString(R.string.native_ad_after_clean),60000);
        }

        setContentView(R.layout.media_show_layout);
        setupToolbar();
        session = new Session(MediaContentActivity.this);

        ActionBar actionBar = getSupportActionBar();
        // OR-ing DISPLAY_SHOW_CUSTOM into the current options keeps the home-as-up settings from
        // setupToolbar while enabling the custom view that holds the select-all box.
        actionBar.setDisplayOptions(
                actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
        // The select-all CheckBox is built with the action bar's themed context and placed as the
        // bar's custom view; onClick recognises it by identity (v == selectall).
        selectall = new CheckBox(actionBar.getThemedContext());
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        // Every listed density (240, 320, 480, 640) sets rightMargin to 0; other densities keep
        // the default margin of the LayoutParams.
        if (GlobalMethods.returnDensity(MediaContentActivity.this) == 320) {
            params.rightMargin =0;
        } else if (GlobalMethods.returnDensity(MediaContentActivity.this) == 480) {
            params.rightMargin =0;
        } else if (GlobalMethods.returnDensity(MediaContentActivity.this) == 640) {
            params.rightMargin =0;
        } else if (GlobalMethods.returnDensity(MediaContentActivity.this) == 240) {
            params.rightMargin =0;
        }

        selectall.setLayoutParams(params);
        selectall.setButtonDrawable(getResources().getDrawable(R.drawable.check_action_selector));
        actionBar.setCustomView(selectall);

        // Shared singleton that holds the category lists; gettingWrapperObject reads from it and
        // SaveSerializeObject writes the post-delete lists back into it.
        datacntrlr = DataController.getInstance();
        list = (ListView) findViewById(R.id.listview);
        grid = (GridView) findViewById(R.id.img_grid);
        selectall.setOnClickListener(this);
        delete_text = (TextView) findViewById(R.id.delete_text);
        backuptext = (TextView) findViewById(R.id.backuptext);
        buttontext_backup = (TextView) findViewById(R.id.backupnow_text);
        buttontext_delete = (TextView) findViewById(R.id.deletenow_text);
        delete_Button = (LinearLayout) findViewById(R.id.deleteallbutton);
        backup_Button = (LinearLayout) findViewById(R.id.backupallbutton);
        LadView = (LinearLayout) findViewById(R.id.LadView);
        bottomAd_linearLayout = (LinearLayout) findViewById(R.id.bottomAd_linearLayout);
        here_here_no_ads = (LinearLayout) findViewById(R.id.here_here_no_ads);

        // The no-ads area opens StartOfferPage and closes this screen.
        here_here_no_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(MediaContentActivity.this, StartOfferPage.class);
                MediaContentActivity.this.startActivity(in);
                finish();
            }
        });

        // The bottom banner is shown and loaded only for non-premium users; the returned AdView is
        // kept so onResume can resume it.
        if(!PreferenceUtil.isPremium()) {
            bottomAd_linearLayout.setVisibility(View.VISIBLE);
            adView = GlobalMethods.LoadAd_onView(LadView,MediaContentActivity.this,0,here_here_no_ads);
        } else {
            bottomAd_linearLayout.setVisibility(View.GONE);
        }

        backup_Button.setOnClickListener(this);
        delete_Button.setOnClickListener(this);

        Tittle =  getIntent().getStringExtra("Tittle");
        // The category code falls back to 2 when the launching Intent does not carry "Index".
        index = getIntent().getIntExtra("Index", 2);

        toolbar.setTitle(Tittle+"                         ");
        // Both extras must be read here, before gettingWrapperObject, which picks grid or list and
        // may overwrite the footer texts.
        isGridViewAdaptor = getIntent().getBooleanExtra("IsGrid", false);
        TotalCategorySize = getIntent().getLongExtra("TotalCategorySize", 0);

        gettingWrapperObject();
        // Session language settings 2 and 4 shrink the two button labels to 10 sp, the default
        // unit of setTextSize(float).
        if (session.getautolang() == 2 || session.getautolang() == 4) {
            buttontext_delete.setTextSize((float) 10.0);
            buttontext_backup.setTextSize((float) 10.0);
        }

        // For any non-zero language setting, the delete text shrinks on low densities: 8 sp at 240
        // and 7 sp at 120 or 160; any other density keeps the layout size.
        if (session.getautolang() > 0) {
            if (GlobalMethods.returnDensity(MediaContentActivity.this) == 240) {
                delete_text.setTextSize((float) 8.0);
            } else if (GlobalMethods.returnDensity(MediaContentActivity.this) == 120 || GlobalMethods.returnDensity(MediaContentActivity.this) == 160) {
                delete_text.setTextSize((float) 7.0);
            }
        }
    }

    public DataController datacntrlr;
    /**
     * Handles the select-all box, the backup button and the delete button, telling them apart by
     * object identity.
     */
    @Override
    public void onClick(View v) {
        if(v == selectall){
            // Hides the details menu item and forgets any single image picked for details, since a
            // bulk selection change makes that single pick stale.
            callback(false);
            ImageGridAdaptor.positionSingleSelectForInfo.clear();
            int Count = 0;
            // When ticked, the adapter counter is set to the full item count so DeleteFunction
            // sees a non-zero selection, and the size is summed anew. For a grid of three images
            // of 100, 200 and 300 bytes, Count is 3 and TotalCategorySize is 600.
            if(selectall.isChecked()){
                if(isGridViewAdaptor){
                    Count = images.size();
                    imgAdapter.SelectedItem = images.size();
                    TotalCategorySize = counting_total_image_size();
                }else{
                    // In list mode the count comes from originalList, while the size is summed
                    // over mediaAdapter.list, whose rows without a wrapper are skipped by
                    // counting_total_file_size.
                    Count = mediaAdapter.originalList.size();
                    mediaAdapter.SelectedItem= mediaAdapter.originalList.size();
                    if(index == GlobalMethods.MediaIndexNumber.BigFiles.getCategoryCode()) {
                        TotalCategorySize = counting_total_file_size(mediaAdapter.list.size());
                    } else {
                        TotalCategorySize = counting_total_file_size(mediaAdapter.list.size());
                    }
                }
                // The per-item flags must be set as well as the counter; the delete methods read
                // the flags, not the counter.
                checkedChange(true);
                // The two tokens in the resource become %s placeholders, which String.format fills
                // with the count and the readable size.
                delete_text.setText(String.format(getResources().getString(R.string.deletenow).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE","%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE","%s"),""+Count,GlobalMethods.readableFileSize(TotalCategorySize) ));
                backuptext.setText(String.format(getResources().getString(R.string.deletenow).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE","%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE","%s"), ""+Count, GlobalMethods.readableFileSize(TotalCategorySize)));
            }else{
                if(isGridViewAdaptor){
                    Count = images.size();
                    imgAdapter.SelectedItem = 0;
                }else{
                    Count = MediaWrapper.size();
                    mediaAdapter.SelectedItem=0;
                }
                checkedChange(false);
                delete_text.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE","%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE","%s"),"0",GlobalMethods.readableFileSize(0) ));
                backuptext.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE","%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE","%s"),"0",GlobalMethods.readableFileSize(0) ));
            }

            // Redraws the rows so their check marks follow the flags just changed.
            if(isGridViewAdaptor) {
                imgAdapter.notifyDataSetChanged();
            } else {
                mediaAdapter.notifyDataSetChanged();
            }
        }
        else if(v == backup_Button) {
            // The backup action needs a network connection. Without one it shows a toast and stops
            // before opening any app or store page.
            if (!Connectivity.isInternetOn(MediaContentActivity.this)) {
                Toast.makeText(MediaContentActivity.this, getString(R.string.no_internet_msg), Toast.LENGTH_LONG).show();
                return;
            }
            // If the backup app is missing, its store listing is opened through the market scheme;
            // when no activity handles that scheme, ActivityNotFoundException triggers the https
            // fallback. If the app is present, its launch Intent is started.
            if(! Constant.IsPackageExistOrNot(MediaContentActivity.this, "com.rightbackup")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.rightbackup&referrer=utm_source%3Dandroid_app_sac%26utm_medium%3Dinside_android_app%26utm_term%3Dbackup%26utm_content%3Dbackup_data%26utm_campaign%3Dandroid_app_sac%26anid%3Dadmob")));
                }  catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.rightbackup&referrer=utm_source%3Dandroid_app_sac%26utm_medium%3Dinside_android_app%26utm_term%3Dbackup%26utm_content%3Dbackup_data%26utm_campaign%3Dandroid_app_sac%26anid%3Dadmob")));
                }
            } else {
                startActivity(getPackageManager().getLaunchIntentForPackage("com.rightbackup"));
            }
        } else if(v == delete_Button){
            // The bottom delete button always goes down the bulk path, with no slider origin and
            // no position to roll back.
            DeleteFunction(false, -1);
        }
    }

    /**
     * Remembers where the request came from so onClickNo can roll back a single-image pick, and
     * copies the live adapter counter into delCount. Both dialogs use this activity as listener,
     * so their buttons return to onClickYes or onClickNo. With nothing selected, delCount stays 0
     * and onClickYes ignores the alert's button.
     */
    private void DeleteFunction(boolean isfromsliderImage, int delPosition) {
        long temcounter = 0 ;
        this.isfromsliderImage = isfromsliderImage;
        this.delPosition = delPosition;

        if(isGridViewAdaptor){
            temcounter = imgAdapter.SelectedItem;
        }

        else{
            temcounter = mediaAdapter.SelectedItem ;
        }

        delCount = temcounter;
        if(delCount < 1){
            GlobalMethods.showCommonCustomDialog(MediaContentActivity.this, getString(R.string.alert), getString(R.string.storage_selection), this);
            return;
        }

        // The confirmation text is the same resource whether one or several items are selected.
        String appName = getString(R.string.parmamnet_deletion_msg);
        String FileSelectionCount = appName;
        if(temcounter > 1){
            FileSelectionCount = getString(R.string.parmamnet_deletion_msg);
        }

        GlobalMethods.showCommonCustomDialog(MediaContentActivity.this, getString(R.string.confirm_delete_alert), FileSelectionCount, this);
    }

    /**
     * Set by DeleteFunction and read by onClickNo to undo a selection made from the image slider.
     */
    private boolean isfromsliderImage;
    private int delPosition;
    /**
     * Selection size captured when the confirmation opens; onClickYes only starts a deletion while
     * it is above 0.
     */
    private long delCount = 0;
    /**
     * Starts the background deletion once and then zeroes delCount, so a later Yes from another
     * dialog cannot start a second run for the same selection.
     */
    @Override
    public void onClickYes() {
        if(delCount > 0) {
            new DeleteFilesClass().execute();
            delCount = 0;
        }
    }

    /**
     * Undoes what onClick(View, int) did before asking: it lowers the grid counter by one and
     * clears that image's flag. A bad position or a missing grid adapter only prints a stack
     * trace.
     */
    @Override
    public void onClickNo() {
        if(isfromsliderImage){
            try{
                imgAdapter.SelectedItem = imgAdapter.SelectedItem - 1;
                images.get(delPosition).selection = false;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets or clears every item flag. In list mode the rows of mediaAdapter.list are walked and
     * each non-ad row is mapped to its wrapper index; the second loop then covers wrappers past
     * the last mapped one. Example: 7 rows with an ad at row 5 map rows 0 to 4 to wrappers 0 to 4
     * and row 6 to wrapper 5, so s ends at 5; with 8 items in originalList, wrappers 6 and 7 are
     * set by the second loop.
     */
    private void checkedChange(boolean value){
        if(isGridViewAdaptor){
            for(int i =0; i<images.size();i++){
                images.get(i).selection =value;
            }
        }else{
            // Holds the last wrapper index reached by the row walk; it stays 0 when the list has
            // no rows.
            int s = 0;
            // every fifth list row (after the first) is an ad, so list index i maps to wrapper index i - i / 5
            for (int i =0;i<mediaAdapter.list.size();i++) {
                Log.d("checkedChange","accessing index ->" + i);
                if(i % 5 == 0 && i > 0) {
                    Log.d("checkedChange","ad at index ->" + i);
                } else {
                    Log.d("checkedChange","checking at index ->" + i);
                    s = i - i / 5;
                    MediaWrapper.get(s).checked = value;
                    Log.d("checkedChange","checking at index(MediaWrapper) ->" + s);
                }
            }

            // Runs only when the row walk did not already reach the last wrapper of originalList.
            if(s != mediaAdapter.originalList.size() -1) {
                Log.d("checkedChange","filling remaining indices");
                for (int i=s+1;i<mediaAdapter.originalList.size();i++) {
                    Log.d("checkedChange","checking at index(MediaWrapper) ->" + i);
                    MediaWrapper.get(i).checked = value;
                }
            }
        }
    }

    /**
     * The banner is reloaded only when an AdView already exists, which onCreate arranges for
     * non-premium users; a user who became premium meanwhile gets the banner hidden.
     * invalidateOptionsMenu makes the menu rebuild so the details item is shown or hidden anew.
     * Errors here are printed and ignored.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();

            if (adView != null) {
                adView.resume();
                if (!PreferenceUtil.isPremium()) {
                    bottomAd_linearLayout.setVisibility(View.VISIBLE);
                    adView = GlobalMethods.LoadAd_onView(LadView, MediaContentActivity.this, 0, here_here_no_ads);
                } else {
                    bottomAd_linearLayout.setVisibility(View.GONE);
                }
            }
            invalidateOptionsMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the menu by category: big files and images get their own menus and return early, and
     * every other category gets the contextual menu, which is the only one that assigns
     * sortMenuItem.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {

        if(index == GlobalMethods.MediaIndexNumber.BigFiles.getCategoryCode()){
            getMenuInflater().inflate(R.menu.bigfile_menu, menu);
            return true;
        }else if(index == GlobalMethods.MediaIndexNumber.Images.getCategoryCode()){
            getMenuInflater().inflate(R.menu.duplicatephotos_menu, menu);
            return true;
        }
        getMenuInflater().inflate(R.menu.contextual_slide_menu, menu);
        sortMenuItem = menu.findItem(R.id.item_details);
        // At most one adapter exists in each mode, so evaluating this condition can throw; the
        // catch then leaves the details item as the menu resource declares it. The item becomes
        // visible when exactly one item is selected.
        try {
            if(imgAdapter.SelectedItem == 1 || mediaAdapter.SelectedItem == 1)
                sortMenuItem.setVisible(true);
        } catch (Exception e) { }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Builds the details dialog on the UI thread, for the first position in
            // positionSingleSelectForInfo, which is an index into images; nothing is shown when no
            // single image has been picked.
            case R.id.item_details:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(ImageGridAdaptor.positionSingleSelectForInfo.size() > 0) {
                            View view = getLayoutInflater().inflate(R.layout.files_detail_layout, null);
                            final AlertDialog builder = new AlertDialog.Builder(MediaContentActivity.this).create();
                            builder.setView(view);
                            builder.setCancelable(false);
                            builder.show();
                            LinearLayout header_view = (LinearLayout) view.findViewById(R.id.app_name);
                            header_view.setBackgroundColor(GlobalMethods.GetThemeColorCode());
                            ImageView file_logo = (ImageView) view.findViewById(R.id.file_logo);
                            TextView msg = (TextView) view.findViewById(R.id.msg);
                            TextView filnme_detail = (TextView) view.findViewById(R.id.filenme_detail);
                            TextView textspacefree = (TextView) view.findViewById(R.id.textspacefree);
                            TextView percent_saved_space = (TextView) view.findViewById(R.id.percent_saved_space);
                            TextView installed_apps_txt_alert = (TextView) view.findViewById(R.id.installed_apps_txt_alert);
                            Button details = (Button) view.findViewById(R.id.details);
                            Button share = (Button) view.findViewById(R.id.share);
                            LinearLayout LadView = (LinearLayout) view.findViewById(R.id.LadView);
                            // The ad slot inside the dialog is filled for the dialog's own
                            // LadView, and the dialog's own no-ads view gets its own click handler
                            // just below.
                            GlobalMethods.LoadAd_onViewForDialog(LadView, MediaContentActivity.this, 0, MediaContentActivity.this.here_here_no_ads);
                            LinearLayout here_here_no_ads = (LinearLayout) view.findViewById(R.id.here_here_no_ads);

                            here_here_no_ads.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent in = new Intent(MediaContentActivity.this, StartOfferPage.class);
                                    MediaContentActivity.this.startActivity(in);
                                    finish();
                                }
                            });

                            // Premium users see neither the ad slot nor the no-ads link in the
                            // dialog.
                            if (PreferenceUtil.isPremium()) {
                                LadView.setVisibility(View.GONE);
                                here_here_no_ads.setVisibility(View.GONE);
                            }

                            msg.setText(getResources().getString(R.string.picture));
                            percent_saved_space.setVisibility(View.VISIBLE);
                            installed_apps_txt_alert.setVisibility(View.VISIBLE);
                            percent_saved_space.setGravity(Gravity.LEFT);
                            installed_apps_txt_alert.setGravity(Gravity.LEFT);
                            textspacefree.setGravity(Gravity.LEFT);
                            percent_saved_space.setTextSize(15);
                            installed_apps_txt_alert.setTextSize(15);
                            // The last-modified date is read straight from the file on disk, not
                            // from the stored item.
                            Date d = new Date(new File(images.get(ImageGridAdaptor.positionSingleSelectForInfo.get(0)).filePath).lastModified());
                            // The name is the part after the last '/': "/sdcard/DCIM/a.jpg" gives
                            // "a.jpg". With no '/', lastIndexOf returns -1 and the whole path is
                            // shown.
                            filnme_detail.setText(Html.fromHtml("<font color=#ff7800><b>" + getResources().getString(R.string.filename) + "</font></b> <font color=#535353>" + images.get(ImageGridAdaptor.positionSingleSelectForInfo.get(0)).filePath.substring(images.get(ImageGridAdaptor.positionSingleSelectForInfo.get(0)).filePath.lastIndexOf("/") + 1) + "</font>"));
                            textspacefree.setText(Html.fromHtml("<font color=#ff7800><b>" + getResources().getString(R.string.filepath) + "</font></b> <font color=#535353>" + images.get(ImageGridAdaptor.positionSingleSelectForInfo.get(0)).filePath + "</font>"));
                            // The size comes from the stored ImageItem and is formatted by
                            // GlobalMethods.size.
                            percent_saved_space.setText(Html.fromHtml("<font color=#ff7800><b>" + getResources().getString(R.string.filesize) + "</font></b> <font color=#535353>" + GlobalMethods.size(MediaContentActivity.this, images.get(ImageGridAdaptor.positionSingleSelectForInfo.get(0)).size) + "</font>"));
                            installed_apps_txt_alert.setText(Html.fromHtml("<font color=#ff7800><b>" + getResources().getString(R.string.lastmodifydate) + "</font></b> <font color=#535353>" + d.toLocaleString() + "</font>"));

                            // Despite its id, the "details" button only closes the dialog.
                            details.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder.dismiss();
                                }
                            });
                            // Shares the single image through FileProvider under the authority
                            // packageName + ".provider". getUriForFile throws when the path is not
                            // covered by that provider's configuration, and the generic catch then
                            // prints the error without sharing anything.
                            share.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        GlobalMethods.System_out_println("Share Button on Click comming");
                                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                        File file = new File(images.get(ImageGridAdaptor.positionSingleSelectForInfo.get(0)).filePath);
                                        Uri apkURI = FileProvider.getUriForFile(MediaContentActivity.this, getPackageName() + ".provider", file);
                                        shareIntent.setType("image/jpeg");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, apkURI);
                                        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.sharevia_alert)));
                                    } catch (Resources.NotFoundException e) {
                                        GlobalMethods.System_out_println("Share Button Error ResourceNotFound Staret");
                                        e.printStackTrace();
                                        GlobalMethods.System_out_println("Share Button Error ResourceNotFound End");
                                    } catch (Exception e) {
                                        GlobalMethods.System_out_println("Share Button Error Exception Staret");
                                        e.printStackTrace();
                                        GlobalMethods.System_out_println("Share Button Error Exception End");
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.setting:
                // Opens the size and count filter dialog for the list.
                Setfilestoshow();
                break;
            case R.id.duplicateiconmenu:
                // The duplicate-finder action needs a network connection. Without one, break
                // leaves the switch with only a toast, and super still gets the item.
                if (!Connectivity.isInternetOn(MediaContentActivity.this)) {
                    Toast.makeText(MediaContentActivity.this, getString(R.string.no_internet_msg), Toast.LENGTH_LONG).show();
                    break;
                }
                // Missing app: opens its store listing, falling back from the market scheme to
                // https when no activity handles market. Installed app: starts it.
                if(!Constant.IsPackageExistOrNot(MediaContentActivity.this, "com.duplicatefilefixer")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.duplicatefilefixer")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.duplicatefilefixer")));
                    }
                } else {
                    startActivity(getPackageManager().getLaunchIntentForPackage("com.duplicatefilefixer"));
                }
                break;
            case R.id.item_share:
                // Collects a FileProvider URI for each selected item, walking from the end, so the
                // URIs come out in reverse list order: with items 0 and 2 selected, uris holds
                // item 2 then item 0.
                ArrayList<Uri> uris = new ArrayList<Uri>();
                if( isGridViewAdaptor ) {
                    for(int i = images.size() -1; i >= 0; i--) {
                        if(images.get(i).selection){
                            ImageItem imageItem = images.get(i);
                            uris.add(FileProvider.getUriForFile(MediaContentActivity.this,   getPackageName() + ".provider", new File(imageItem.filePath)));
                        }
                    }
                }
                else {
                    for(int i = MediaWrapper.size() -1; i >= 0; i--) {
                        if(MediaWrapper.get(i).checked){
                            com.android.systemoptimizer.util.MediaWrapper imageItem = MediaWrapper.get(i);
                            uris.add(FileProvider.getUriForFile(MediaContentActivity.this,   getPackageName() + ".provider", new File(imageItem.getFilePath())));
                        }
                    }
                }
                // With nothing selected, a plain alert asks the user to select first; with one or
                // more, share sends them all.
                if(uris.size() > 0) {
                    share(uris);
                } else {
                    new AlertDialog.Builder(MediaContentActivity.this).setTitle(getString(R.string.alert)).setMessage(getString(R.string.storage_selection)).setCancelable(false).setPositiveButton(getString(R.string.ok_alert),null).show();
                }
                break;
            case R.id.item_delete:
                // The menu delete takes the same bulk path as the bottom delete button.
                DeleteFunction(false, -1);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the URIs with ACTION_SEND_MULTIPLE, started directly rather than through a chooser.
     * Grid mode always declares image/jpeg.
     */
    protected void share(ArrayList<Uri> uris) {
        if( isGridViewAdaptor ) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
            shareIntent.setType("image/jpeg");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(shareIntent);
        }else{

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
            // The MIME type follows the category. Audio and video categories get wildcards;
            // everything else is sent with the generic */* type.
            if(index == GlobalMethods.MediaIndexNumber.Audio.getCategoryCode() || index == GlobalMethods.MediaIndexNumber.WhatsAppAudio.getCategoryCode() ||  index == GlobalMethods.MediaIndexNumber.WechatAppAudio.getCategoryCode() ){
                shareIntent.setType("audio/*");
            }else if(index == GlobalMethods.MediaIndexNumber.Video.getCategoryCode() ||index == GlobalMethods.MediaIndexNumber.WhatsAppVideo.getCategoryCode()  || index == GlobalMethods.MediaIndexNumber.WechatAppVideo.getCategoryCode() ){
                shareIntent.setType("video/*");
            }
            else	 {
                shareIntent.setType("*/*");
            }

            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(shareIntent);

        }
    }

    /**
     * Finds the media-store row whose DATA column equals the file's absolute path and builds a
     * content URI from its _ID (id 42 gives ".../images/media/42"). When there is no row but the
     * file exists, it inserts a new row holding just the path and returns the inserted URI;
     * otherwise it returns null.
     */
    private Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            return Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + id);
        } else if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    /**
     * Shows the rating prompt only when more than Constant.rememberRtingAlertTimeInterval
     * milliseconds have passed since the stored time. The current time is stored first, so calls
     * inside the next interval do nothing.
     */
    private void RateUS() {
        long cTime = System.currentTimeMillis();
        long data = cTime - new Session(MediaContentActivity.this).getremeberRatingAlert();
        if(data > Constant.rememberRtingAlertTimeInterval){
            session.setremeberRatingAlert(cTime);
            GlobalMethods.ShowalertRating(MediaContentActivity.this, 0, false);
        }
    }

    /**
     * MIME types passed to MediaScannerConnection.scanFile on releases before KitKat.
     */
    public final String[] SCAN_TYPES = { "image/jpeg"};
    /**
     * Grid deletion used after a document-tree grant: each selected file is deleted with
     * FileUtil.deleteFile, which is given this activity as context. Only unselected items are
     * copied into DeletedImageArray, so every selected item leaves images whether its file was
     * removed or not.
     */
    private void DeleteSelectedImages()
    {
        try {
            ArrayList<ImageItem> DeletedImageArray = new ArrayList<ImageItem>();
            for(int imageCount = 0; imageCount < images.size(); imageCount++)
            {
                if(images.get(imageCount).selection)
                {
                    long size = images.get(imageCount).size;

                    File fdelete = new File(images.get(imageCount).filePath);
                    boolean IsdeleteSuccess = false;

                    GlobalMethods.System_out_println("TestDebug:images.get(imageCount).filePath= " + images.get(imageCount).filePath);

                    // A file that is already gone counts as deleted, so its size still goes into
                    // totalRelease and the category total.
                    if (!fdelete.exists()) {
                        GlobalMethods.System_out_println("TestDebug: file not exist");
                        IsdeleteSuccess = true;
                    } else {
                        IsdeleteSuccess  =  FileUtil.deleteFile(fdelete,MediaContentActivity.this);
                    }
                    if (IsdeleteSuccess) {
                        GlobalMethods.System_out_println("TestDebug: IsdeleteSuccess true");
                        totalRelease = totalRelease +size;
                        try
                        {
                            fdelete.delete();
                        }
                        catch (Exception e) {
                            GlobalMethods.System_out_println("TestDebug: IsdeleteSuccess try catch line no 585");
                            e.printStackTrace();
                        }

                        // The size comes off one running total picked by category: the image
                        // total, the second chat image total, or, for any other code, the third
                        // image total. A total is only reduced while it is above 0.
                        if(index ==GlobalMethods.MediaIndexNumber.Images.getCategoryCode()) {
                            if(GetAllFilesSdCard.TotalImageSize > 0){
                                GetAllFilesSdCard.TotalImageSize = GetAllFilesSdCard.TotalImageSize - size;
                            }
                        }
                        else if(index ==GlobalMethods.MediaIndexNumber.WechatAppImage.getCategoryCode()){
                            if(GetAllFilesSdCard.weChatTotalImageSize > 0){
                                GetAllFilesSdCard.weChatTotalImageSize = GetAllFilesSdCard.weChatTotalImageSize - size;
                            }
                        }
                        else{
                            if(GetAllFilesSdCard.WhatsAppTotalImageSize > 0){
                                GetAllFilesSdCard.WhatsAppTotalImageSize = GetAllFilesSdCard.WhatsAppTotalImageSize - size;

                            }
                        }

                        // Asks the media scanner to look at the path again so the media index
                        // catches up with the deletion. KitKat and later broadcast
                        // ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI; older releases call
                        // MediaScannerConnection.scanFile with SCAN_TYPES.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(fdelete);
                            intent.setData(uri);
                            this.sendBroadcast(intent);
                        } else {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                MediaScannerConnection.scanFile(MediaContentActivity.this, new String[]{fdelete.toString()}, SCAN_TYPES, null);
                            } else {
                                Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(fdelete);
                                intent.setData(uri);
                                this.sendBroadcast(intent);
                            }
                        }
                    }
                }
                else
                {
                    GlobalMethods.System_out_println("TestDebug: File is unchecked = "+images.get(imageCount).filePath);
                    DeletedImageArray.add(images.get(imageCount));
                }
            }
            // Replaces the contents rather than the list object, so the grid adapter, which holds
            // the same list, shows only the kept items.
            images.clear();
            images.addAll(DeletedImageArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Grid deletion used when the storage is writable: File.delete is tried first, and
     * FileUtil.deleteFile only when that fails. Both success paths add the size, reduce the
     * category total and rescan the path; a selected file that both attempts fail on is still
     * dropped from images.
     */
    private  void DeleteSelectedImagesMountpoint()
    {
        try {
            ArrayList<ImageItem> DeletedImageArray = new ArrayList<ImageItem>();

            for(int imageCount = 0; imageCount < images.size(); imageCount++)
            {
                // If the worker thread has been interrupted, sleep(0) throws InterruptedException,
                // which ends the loop through the outer catch before any rebuild.
                Thread.sleep(0);
                if(images.get(imageCount).selection)
                {
                    long size = images.get(imageCount).size;

                    File fdelete = new File(images.get(imageCount).filePath);
                    boolean IsdeleteSuccess = false;
                    // A missing file counts as a success and goes through the same bookkeeping as
                    // a real deletion.
                    if(!fdelete.exists())
                        IsdeleteSuccess = true;
                    else
                        IsdeleteSuccess = fdelete.delete();
                    if (IsdeleteSuccess) {
                        totalRelease= totalRelease+size ;
                        try
                        {
                            fdelete.delete();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(index ==GlobalMethods.MediaIndexNumber.Images.getCategoryCode()) {
                            if(GetAllFilesSdCard.TotalImageSize > 0){
                                GetAllFilesSdCard.TotalImageSize = GetAllFilesSdCard.TotalImageSize - size;
                            }
                        }
                        else if(index ==GlobalMethods.MediaIndexNumber.WechatAppImage.getCategoryCode()){
                            if(GetAllFilesSdCard.weChatTotalImageSize > 0){
                                GetAllFilesSdCard.weChatTotalImageSize = GetAllFilesSdCard.weChatTotalImageSize - size;
                            }
                        }
                        else{
                            if(GetAllFilesSdCard.WhatsAppTotalImageSize > 0){
                                GetAllFilesSdCard.WhatsAppTotalImageSize = GetAllFilesSdCard.WhatsAppTotalImageSize - size;

                            }
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(fdelete);
                            intent.setData(uri);
                            this.sendBroadcast(intent);
                        } else {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                MediaScannerConnection.scanFile(MediaContentActivity.this, new String[]{fdelete.toString()}, SCAN_TYPES, null);
                            } else {
                                Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(fdelete);
                                intent.setData(uri);
                                this.sendBroadcast(intent);
                            }
                        }
                    }else if(FileUtil.deleteFile(fdelete,this)) {
                        totalRelease= totalRelease+size ;
                        if(index ==GlobalMethods.MediaIndexNumber.Images.getCategoryCode()) {
                            if(GetAllFilesSdCard.TotalImageSize > 0){
                                GetAllFilesSdCard.TotalImageSize = GetAllFilesSdCard.TotalImageSize - size;
                            }
                        }
                        else if(index ==GlobalMethods.MediaIndexNumber.WechatAppImage.getCategoryCode()){
                            if(GetAllFilesSdCard.weChatTotalImageSize > 0){
                                GetAllFilesSdCard.weChatTotalImageSize = GetAllFilesSdCard.weChatTotalImageSize - size;
                            }
                        }
                        else{
                            if(GetAllFilesSdCard.WhatsAppTotalImageSize > 0){
                                GetAllFilesSdCard.WhatsAppTotalImageSize = GetAllFilesSdCard.WhatsAppTotalImageSize - size;

                            }
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(fdelete);
                            intent.setData(uri);
                            this.sendBroadcast(intent);
                        } else {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                MediaScannerConnection.scanFile(MediaContentActivity.this, new String[]{fdelete.toString()}, SCAN_TYPES, null);
                            } else {
                                Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(fdelete);
                                intent.setData(uri);
                                this.sendBroadcast(intent);
                            }
                        }
                    }
                }
                else
                {
                    // Only unselected items survive into the rebuilt list.
                    DeletedImageArray.add(images.get(imageCount));
                }
            }
            images.clear();
            images.addAll(DeletedImageArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * List deletion with the same two-step attempt: File.delete first, then FileUtil.deleteFile.
     * Success reduces the category total and mediaAdapter.size. Failure keeps the item and sets
     * IsAndroidKitketProb. Unchecked items are kept with their flag cleared. One item's exception
     * does not stop the others.
     */
    private void DeleteSelectedMedia()
    {

        try {
            GlobalMethods.System_out_println("Coming in 2nd step ");
            ArrayList<com.android.systemoptimizer.util.MediaWrapper> DeletedArray = new ArrayList<com.android.systemoptimizer.util.MediaWrapper>();

            for(int imageCount = 0; imageCount < MediaWrapper.size(); imageCount++)
            {
                // a failure on one file is logged and the loop goes on with the next one
                try {
                    Thread.sleep(0);
                    // The size is read before the checked test so both branches below can use it.
                    long size = MediaWrapper.get(imageCount).getFilesize();

                    if( MediaWrapper.get(imageCount).checked)
                    {

                        File fdelete = new File(MediaWrapper.get(imageCount).getFilePath());
                        boolean IsdeleteSuccess = false;
                        if(!fdelete.exists()) {
                            GlobalMethods.System_out_println("Coming in 3rd file already deleted ");
                            IsdeleteSuccess = true;
                        }
                        else {
                            GlobalMethods.System_out_println("Coming in 3rd file going to be delete ");
                            IsdeleteSuccess = fdelete.delete();
                        }
                        if (IsdeleteSuccess) {
                            GlobalMethods.System_out_println("delete success GEt Path ===>"+ MediaWrapper.get(imageCount).getFilePath());
                            totalRelease= totalRelease+size ;
                            // Picks the running total for the category and lowers
                            // mediaAdapter.size by one. Example: an Audio file of 4000 bytes
                            // lowers TotalAudioySize by 4000 (only while it is above 0) and
                            // mediaAdapter.size by 1. A code matching no branch changes neither.
                            if(index ==GlobalMethods.MediaIndexNumber.Audio.getCategoryCode()) {
                                if(GetAllFilesSdCard.TotalAudioySize > 0){
                                    GetAllFilesSdCard.TotalAudioySize = GetAllFilesSdCard.TotalAudioySize - size;

                                }
                                mediaAdapter.size = mediaAdapter.size -1;
                            }
                            else if(index ==GlobalMethods.MediaIndexNumber.Video.getCategoryCode()) {
                                if(GetAllFilesSdCard.TotalVideoySize > 0){
                                    GetAllFilesSdCard.TotalVideoySize = GetAllFilesSdCard.TotalVideoySize - size;
                                }
                                mediaAdapter.size = mediaAdapter.size -1;
                            }
                            else if(index ==GlobalMethods.MediaIndexNumber.Document.getCategoryCode()) {
                                if(GetAllFilesSdCard.TotalDocumentSize > 0){
                                    GetAllFilesSdCard.TotalDocumentSize = GetAllFilesSdCard.TotalDocumentSize - size;
                                }
                                mediaAdapter.size = mediaAdapter.size -1;
                            }
                            else if(index ==GlobalMethods.MediaIndexNumber.WhatsAppAudio.getCategoryCode()) {
                                if(GetAllFilesSdCard.WhatsAppTotalAudioySize > 0){
                                    GetAllFilesSdCard.WhatsAppTotalAudioySize = GetAllFilesSdCard.WhatsAppTotalAudioySize - size;
                                }
                                mediaAdapter.size = mediaAdapter.size -1;
                            }
                            else if(index ==GlobalMethods.MediaIndexNumber.WhatsAppVideo.getCategoryCode()) {
                                if(GetAllFilesSdCard.WhatsAppTotalVideoySize > 0){
                                    GetAllFilesSdCard.WhatsAppTotalVideoySize = GetAllFilesSdCard.WhatsAppTotalVideoySize - size;
                                }
                                mediaAdapter.size = mediaAdapter.size -1;
                            }
                            else if(index ==GlobalMethods.MediaIndexNumber.WechatAppAudio.getCategoryCode()) {
                                if(GetAllFilesSdCard.weChatTotalAudioySize > 0){
                                    GetAllFilesSdCard.weChatTotalAudioySize = GetAllFilesSdCard.weChatTotalAudioySize - size;
                                }
                                mediaAdapter.size = mediaAdapter.size -1;
                            }
                            else if(index ==GlobalMethods.MediaIndexNumber.WechatAppVideo.getCategoryCode()) {
                                if(GetAllFilesSdCard.weChatTotalVideoySize > 0){
                                    GetAllFilesSdCard.weChatTotalVideoySize = GetAllFilesSdCard.weChatTotalVideoySize - size;
                                }
                                mediaAdapter.size = mediaAdapter.size -1;
                            }
                            else if(index ==GlobalMethods.MediaIndexNumber.BigFiles.getCategoryCode()) {
                                if(GetAllFilesSdCard.Totalbigsizedfile > 0){
                                    GetAllFilesSdCard.Totalbigsizedfile = GetAllFilesSdCard.Totalbigsizedfile - size;
                                }
                                mediaAdapter.size = mediaAdapter.size -1;
                            }
                            else if(index ==GlobalMethods.MediaIndexNumber.DownloadFiles.getCategoryCode()) {
                                if(GetAllFilesSdCard.Totaldownloadedfile > 0){
                                    GetAllFilesSdCard.Totaldownloadedfile = GetAllFilesSdCard.Totaldownloadedfile - size;
                                }
                                mediaAdapter.size = mediaAdapter.size -1;
                            }

                            // Rescans the deleted path so the media index drops it; the API split
                            // is the same as in the image delete methods.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(fdelete);
                                intent.setData(uri);
                                this.sendBroadcast(intent);
                            } else {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                    MediaScannerConnection.scanFile(MediaContentActivity.this, new String[]{fdelete.toString()}, SCAN_TYPES, null);
                                } else {
                                    Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri uri = Uri.fromFile(fdelete);
                                    intent.setData(uri);
                                    this.sendBroadcast(intent);
                                }
                            }
                        }else{

                            // Fallback for files File.delete could not remove. The path is
                            // rescanned with no MIME type whatever the outcome, and the
                            // bookkeeping below repeats that of the first success branch.
                            try {
                                GlobalMethods.System_out_println("Coming in 4th file going to be delete now with URI ");
                                IsdeleteSuccess =   FileUtil.deleteFile(fdelete,this);
                                MediaScannerConnection.scanFile(MediaContentActivity.this, new String[] { MediaWrapper.get(imageCount).getFilePath() }, null,null);

                                if (IsdeleteSuccess) {
                                    GlobalMethods.System_out_println("GEt Path ===>"+MediaWrapper.get(imageCount).getFilePath());
                                    totalRelease= totalRelease+size ;
                                    if(index ==GlobalMethods.MediaIndexNumber.Audio.getCategoryCode()) {
                                        if(GetAllFilesSdCard.TotalAudioySize > 0){
                                            GetAllFilesSdCard.TotalAudioySize = GetAllFilesSdCard.TotalAudioySize - size;

                                        }
                                        mediaAdapter.size = mediaAdapter.size -1;
                                    }
                                    else if(index ==GlobalMethods.MediaIndexNumber.Video.getCategoryCode()) {
                                        if(GetAllFilesSdCard.TotalVideoySize > 0){
                                            GetAllFilesSdCard.TotalVideoySize = GetAllFilesSdCard.TotalVideoySize - size;
                                        }
                                        mediaAdapter.size = mediaAdapter.size -1;
                                    }
                                    else if(index ==GlobalMethods.MediaIndexNumber.Document.getCategoryCode()) {
                                        if(GetAllFilesSdCard.TotalDocumentSize > 0){
                                            GetAllFilesSdCard.TotalDocumentSize = GetAllFilesSdCard.TotalDocumentSize - size;
                                        }
                                        mediaAdapter.size = mediaAdapter.size -1;
                                    }
                                    else if(index ==GlobalMethods.MediaIndexNumber.WhatsAppAudio.getCategoryCode()) {
                                        if(GetAllFilesSdCard.WhatsAppTotalAudioySize > 0){
                                            GetAllFilesSdCard.WhatsAppTotalAudioySize = GetAllFilesSdCard.WhatsAppTotalAudioySize - size;
                                        }
                                        mediaAdapter.size = mediaAdapter.size -1;
                                    }
                                    else if(index ==GlobalMethods.MediaIndexNumber.WhatsAppVideo.getCategoryCode()) {
                                        if(GetAllFilesSdCard.WhatsAppTotalVideoySize > 0){
                                            GetAllFilesSdCard.WhatsAppTotalVideoySize = GetAllFilesSdCard.WhatsAppTotalVideoySize - size;
                                        }
                                        mediaAdapter.size = mediaAdapter.size -1;
                                    }
                                    else if(index ==GlobalMethods.MediaIndexNumber.WechatAppAudio.getCategoryCode()) {
                                        if(GetAllFilesSdCard.weChatTotalAudioySize > 0){
                                            GetAllFilesSdCard.weChatTotalAudioySize = GetAllFilesSdCard.weChatTotalAudioySize - size;
                                        }
                                        mediaAdapter.size = mediaAdapter.size -1;
                                    }
                                    else if(index ==GlobalMethods.MediaIndexNumber.WechatAppVideo.getCategoryCode()) {
                                        if(GetAllFilesSdCard.weChatTotalVideoySize > 0){
                                            GetAllFilesSdCard.weChatTotalVideoySize = GetAllFilesSdCard.weChatTotalVideoySize - size;
                                        }
                                        mediaAdapter.size = mediaAdapter.size -1;
                                    }
                                    else if(index ==GlobalMethods.MediaIndexNumber.BigFiles.getCategoryCode()) {
                                        if(GetAllFilesSdCard.Totalbigsizedfile > 0){
                                            GetAllFilesSdCard.Totalbigsizedfile = GetAllFilesSdCard.Totalbigsizedfile - size;
                                        }
                                        mediaAdapter.size = mediaAdapter.size -1;
                                    }
                                    else if(index ==GlobalMethods.MediaIndexNumber.DownloadFiles.getCategoryCode()) {
                                        if(GetAllFilesSdCard.Totaldownloadedfile > 0){
                                            GetAllFilesSdCard.Totaldownloadedfile = GetAllFilesSdCard.Totaldownloadedfile - size;
                                        }
                                        mediaAdapter.size = mediaAdapter.size -1;
                                    }

                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(MediaWrapper.get(imageCount).getFilePath()))));
                                }else{
                                    DeletedArray.add(MediaWrapper.get(imageCount));
                                    IsAndroidKitketProb = true;

                                }
                            }
                            catch (Exception e){
                                // If the fallback throws, the item is kept but unchecked, and the
                                // permission flag is set.
                                try {
                                    DeletedArray.add(MediaWrapper.get(imageCount));
                                    IsAndroidKitketProb = true;
                                    MediaWrapper.get(imageCount).checked = false;
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }

                        }
                    }
                    else
                    {
                        // Unchecked items are carried over with their flag cleared, so the rebuilt
                        // list starts with no selection.
                        MediaWrapper.get(imageCount).checked = false;
                        DeletedArray.add(MediaWrapper.get(imageCount));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            GlobalMethods.System_out_println("Coming in end of delete fun");
            // Rebuilt in place so the list adapter and the DataController reference, which share
            // this list, see only the kept items.
            MediaWrapper.clear();
            MediaWrapper.addAll(DeletedArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the post-delete list for the given category code. Codes 1, 2, 3, 6, 14 and 15 are put
     * back into the DataController fields that gettingWrapperObject reads. Codes 7 to 12 are
     * serialized under the same keys that gettingWrapperObject loads from, and any other code
     * stores nothing. Every failure is caught and printed, so saving can never break the
     * post-delete screen.
     */
    private void SaveSerializeObject(int Index) {
        switch (Index) {
            case 1:
                try {
                    datacntrlr.images = images;
                }catch(Throwable throwable){
                    throwable.printStackTrace();
                }
                break;
            case 2:
                try {
                    datacntrlr.audio = MediaWrapper;
                }catch(Throwable throwable){
                    throwable.printStackTrace();
                }
                break;
            case 3:
                try {
                    datacntrlr.Video= MediaWrapper;
                }catch(Throwable throwable){
                    throwable.printStackTrace();
                }
                break;
            case 6:
                try {
                    datacntrlr.document = MediaWrapper;
                }catch(Throwable throwable){
                    throwable.printStackTrace();
                }
                break;
            case 7:
                try {
                    Constant.SavingSerializedObject(MediaContentActivity.this, "WhatsAppImage", images);
                }catch(Throwable throwable){
                    throwable.printStackTrace();
                }
                break;
            case 8:
                try {
                    Constant.SavingSerializedObject(MediaContentActivity.this, "WhatsAppAudio", MediaWrapper);
                }catch(Throwable throwable){
                    throwable.printStackTrace();
                }
                break;
            case 9:
                try {
                    Constant.SavingSerializedObject(MediaContentActivity.this, "WhatsAppVideo", MediaWrapper);
                }catch(Throwable throwable){
                    throwable.printStackTrace();
                }
                break;
            case 10:
                try {
                    Constant.SavingSerializedObject(MediaContentActivity.this, "WeChatImage", images);
                }catch(Throwable throwable){
                    throwable.printStackTrace();
                }
                break;
            case 11:
                try {
                    Constant.SavingSerializedObject(MediaContentActivity.this, "WeChatAudio", MediaWrapper);
                }catch(Throwable throwable){
                    throwable.printStackTrace();
                }
                break;
            case 12:
                try {
                    Constant.SavingSerializedObject(MediaContentActivity.this, "WeChatVideo", MediaWrapper);
                }catch(Throwable throwable){
                    throwable.printStackTrace();
                }
                break;
            case 14:
                try {
                    datacntrlr.download = MediaWrapper;
                }catch(Throwable throwable){
                    throwable.printStackTrace();
                }
                break;
            case 15:
                try {
                    datacntrlr.bigsizefile = MediaWrapper;
                }catch(Throwable throwable){
                    throwable.printStackTrace();
                }
                break;
        }

    }

    /**
     * Loads the category's items and binds the matching view. Both lists are reset first, so a
     * code matching no source leaves an empty list and the no-files dialog. Also called again
     * after a list deletion to rebuild the adapter from the saved list.
     */
    private void gettingWrapperObject() {
        images = new ArrayList<ImageItem>();
        MediaWrapper = new ArrayList<com.android.systemoptimizer.util.MediaWrapper>();
        if(isGridViewAdaptor) {
            try {
                if(index == GlobalMethods.MediaIndexNumber.WhatsAppImage.getCategoryCode())
                    images =(ArrayList<ImageItem>) Constant.SerializedObjectfromSdcard("WhatsAppImage",MediaContentActivity.this);
                else if(index==GlobalMethods.MediaIndexNumber.WechatAppImage.getCategoryCode())
                    images = (ArrayList<ImageItem>) Constant.SerializedObjectfromSdcard("WeChatImage",MediaContentActivity.this);
                else if(index==GlobalMethods.MediaIndexNumber.AlbumImages.getCategoryCode())
                    images = datacntrlr.AlbumImages;
                else {
                    // Any grid category other than the two serialized ones and AlbumImages reads
                    // the general image list.
                    images = datacntrlr.images;
                }
            } catch(Throwable throwable) {
            }

            // An empty category shows a dialog that cannot be cancelled and whose only button
            // closes the activity.
            if(images.size() < 1) {
                // The category token in the resource is replaced by %s and filled with the screen
                // title.
                String FileNotfound = String.format(getResources().getString(R.string.nofile_storage).replace("SELECTED_FILECATEGORY_DO_NOT_TRANSLATE","%s"),Tittle);
                new AlertDialog.Builder(MediaContentActivity.this).setTitle("").setCancelable(false).setMessage(FileNotfound).setPositiveButton(getString(R.string.ok_alert), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
            } else {
                list.setVisibility(View.GONE);
                grid.setVisibility(View.VISIBLE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The grid adapter is handed the select-all box, both footer texts, the fragment
                // manager, and this activity for both of its listener parameters.
                imgAdapter = new ImageGridAdaptor(MediaContentActivity.this, images,selectall,delete_text,backuptext,fragmentManager,this,this);
                grid.setAdapter(imgAdapter);
                // Grid mode starts the footers with SelectedItem as the count and size 0.
                delete_text.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE","%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE","%s"),""+SelectedItem,GlobalMethods.readableFileSize(0) ));
                backuptext.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE","%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE","%s"),""+SelectedItem,GlobalMethods.readableFileSize(0) ));
            }
        } else {
            try {
                if(index ==GlobalMethods.MediaIndexNumber.Audio.getCategoryCode())
                    MediaWrapper = datacntrlr.audio;
                else if(index ==GlobalMethods.MediaIndexNumber.Video.getCategoryCode())
                    MediaWrapper = datacntrlr.Video;
                else if(index ==GlobalMethods.MediaIndexNumber.Document.getCategoryCode())
                    MediaWrapper = datacntrlr.document;
                else if(index ==GlobalMethods.MediaIndexNumber.WhatsAppAudio.getCategoryCode())
                    MediaWrapper =(ArrayList<com.android.systemoptimizer.util.MediaWrapper>) Constant.SerializedObjectfromSdcard("WhatsAppAudio",MediaContentActivity.this);
                else if(index ==GlobalMethods.MediaIndexNumber.WhatsAppVideo.getCategoryCode())
                    MediaWrapper =(ArrayList<com.android.systemoptimizer.util.MediaWrapper>) Constant.SerializedObjectfromSdcard("WhatsAppVideo",MediaContentActivity.this);
                else if(index ==GlobalMethods.MediaIndexNumber.WechatAppAudio.getCategoryCode())
                    MediaWrapper =(ArrayList<com.android.systemoptimizer.util.MediaWrapper>) Constant.SerializedObjectfromSdcard("WeChatAudio",MediaContentActivity.this);
                else if(index ==GlobalMethods.MediaIndexNumber.WechatAppVideo.getCategoryCode())
                    MediaWrapper =(ArrayList<com.android.systemoptimizer.util.MediaWrapper>) Constant.SerializedObjectfromSdcard("WeChatVideo",MediaContentActivity.this);
                else if(index ==GlobalMethods.MediaIndexNumber.DownloadFiles.getCategoryCode())
                    MediaWrapper = datacntrlr.download;
                else if(index ==GlobalMethods.MediaIndexNumber.BigFiles.getCategoryCode())
                    MediaWrapper = datacntrlr.bigsizefile;

                // Sorting by size, largest first, sets the row order the list adapter shows; a
                // failing load or sort is printed and the list is used as it is.
                Collections.sort(MediaWrapper, new sort());
            }catch(Throwable throwable){
                throwable.printStackTrace();
            }
            if(MediaWrapper.size() < 1){
                String FileNotfound = String.format(getResources().getString(R.string.nofile_storage).replace("SELECTED_FILECATEGORY_DO_NOT_TRANSLATE","%s"),Tittle);
                new AlertDialog.Builder(MediaContentActivity.this).setTitle("").setCancelable(false).setMessage(FileNotfound).setPositiveButton(getString(R.string.ok_alert), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
            }else{
                grid.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                // The list adapter also gets the category code along with the box and footer
                // views.
                mediaAdapter = new MediaListAdaptor(MediaContentActivity.this, MediaWrapper,selectall,delete_text,backuptext,index);
                list.setAdapter(mediaAdapter);
                int temcounter = 0 ;
                long totalsize = 0 ;
                // returnCheckedSize adds each checked row to SelectedItem as a side effect, so
                // temcounter must be read after this call.
                totalsize = returnCheckedSize();
                temcounter = SelectedItem ;
                // selectall starts ticked only when the checked count equals the item count of
                // mediaAdapter.originalList.
                if(temcounter==mediaAdapter.originalList.size()){
                    selectall.setChecked(true);
                }
                // 0 or 1 checked items use the single-file text; more use the plural one. Example:
                // 3 checked files totalling 1500 bytes show "3" and the readable form of 1500.
                if(temcounter <= 1){
                    delete_text.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE","%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE","%s"),""+temcounter,GlobalMethods.readableFileSize(totalsize) ));
                    backuptext.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE","%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE","%s"),""+temcounter,GlobalMethods.readableFileSize(totalsize) ));
                }else{
                    delete_text.setText(String.format(getResources().getString(R.string.deletenow).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE","%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE","%s"),""+temcounter,GlobalMethods.readableFileSize(totalsize) ));
                    backuptext.setText(String.format(getResources().getString(R.string.deletenow).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE","%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE","%s"),""+temcounter,GlobalMethods.readableFileSize(totalsize) ));
                }
            }
        }
    }

    /**
     * Sums the sizes of checked rows in mediaAdapter.list, skipping ad rows, and adds each counted
     * row to SelectedItem. Rows a(checked, 100), ad, b(checked, 50) return 150 and raise
     * SelectedItem by 2.
     */
    long returnCheckedSize() {
        long totalsize = 0;
        for(int i=0;i<mediaAdapter.list.size();i++){
            if(!mediaAdapter.list.get(i).isAd) {
                if (mediaAdapter.list.get(i).mediaWrapper.checked) {
                    if (!mediaAdapter.list.get(i).isAd) {
                        SelectedItem = SelectedItem + 1;
                        totalsize = totalsize + mediaAdapter.list.get(i).mediaWrapper.getFilesize();
                    }
                }
            }
        }
        return totalsize ;
    }

    /**
     * Shows the filter dialog with both spinners set to the last accepted positions. OK clears the
     * whole selection and sets mediaAdapter.size from the two counts, then refreshes the view.
     */
    private void Setfilestoshow() {
        View alertLayout = getLayoutInflater().inflate(R.layout.bigfilefilter_alrt, null);
        builder = new AlertDialog.Builder(MediaContentActivity.this).create();
        builder.setView(alertLayout);
        builder.show();
        LinearLayout header_view = (LinearLayout)alertLayout.findViewById(R.id.app_name);
        header_view.setBackgroundColor(GlobalMethods.GetThemeColorCode());
        file_size_spinner = (Spinner)alertLayout.findViewById(R.id.select_size);
        no_of_files_sppiner = (Spinner) alertLayout.findViewById(R.id.select_of_files);
        ok_button = (Button)alertLayout.findViewById(R.id.bigfile_alrt_details);
        file_size_spinner.setSelection(position_file_size);
        no_of_files_sppiner.setSelection(poiiton_file_no);
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked_view) {
                // Byte thresholds indexed by the size spinner position, so that spinner may hold
                // only positions 0 to 4.
                final int size_array[] = {10485760,26214400,104857600,524288000,1073741824};
                String temp_no_file_array[] = null;
                int selected = file_size_spinner.getSelectedItemPosition();
                file_size_count = filter_according_setting(size_array[selected]);
                int no_of_files = no_of_files_sppiner.getSelectedItemPosition();
                // Position select_all_positon means every row of mediaAdapter.list; any other
                // position must hold an integer string in R.array.no_of_files, or parseInt throws.
                if(no_of_files == select_all_positon) {
                    no_of_file_positon =mediaAdapter.list.size();
                } else {
                    temp_no_file_array = getResources().getStringArray(R.array.no_of_files);
                    no_of_file_positon = Integer.parseInt(temp_no_file_array[no_of_files]);
                }
                // All selection is cleared before narrowing the list, so no hidden row stays
                // checked.
                selectall.setChecked(false);
                checkedChange(false);
                mediaAdapter.SelectedItem=0;
                delete_text.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE","%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE","%s"),"0",GlobalMethods.readableFileSize(0) ));
                backuptext.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE","%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE","%s"),"0",GlobalMethods.readableFileSize(0) ));
                // Both counts non-zero: the smaller one wins. Example: 12 files above the
                // threshold and 10 requested gives 10; 12 above and "all" over 30 rows gives 12.
                // Spinner positions are remembered only when the size is changed.
                if(no_of_file_positon != 0 && file_size_count != 0) {
                    if(file_size_count < no_of_file_positon) {
                        position_file_size =  file_size_spinner.getSelectedItemPosition();
                        poiiton_file_no = no_of_files_sppiner.getSelectedItemPosition();
                        mediaAdapter.size= file_size_count;
                    } else {
                        position_file_size =  file_size_spinner.getSelectedItemPosition();
                        poiiton_file_no = no_of_files_sppiner.getSelectedItemPosition();
                        mediaAdapter.size= no_of_file_positon;
                    }
                } else if(file_size_count != 0 && no_of_file_positon == 0) {
                    position_file_size =  file_size_spinner.getSelectedItemPosition();
                    poiiton_file_no = no_of_files_sppiner.getSelectedItemPosition();
                    mediaAdapter.size= file_size_count;
                } if(file_size_count == 0 && no_of_file_positon != 0) {
                    Toast.makeText(MediaContentActivity.this, getResources().getString(R.string.filenotfound), Toast.LENGTH_LONG).show();
                }
                builder.dismiss();
                refreshAdapter();
            }
        });
    }

    /**
     * Redraws whichever adapter is live for the current mode.
     */
    void refreshAdapter() {
        if(isGridViewAdaptor){
            imgAdapter.notifyDataSetChanged();
        }
        else{
            mediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Running sum of sizes of files over the filter threshold, added to by
     * filter_according_setting.
     */
    long total_file_size_filter =0;
    /**
     * Last accepted spinner positions, restored when the filter dialog reopens; the count spinner
     * starts on position 4, the "all" position.
     */
    private int position_file_size = 0;
    private int poiiton_file_no = 4;
    int select_all_positon = 4;
    /**
     * Counts rows that carry a wrapper whose size is strictly above the threshold, so ad rows are
     * skipped. With threshold 100 and rows of 100, 150 and an ad, the result is 1 and 150 goes
     * into total_file_size_filter.
     */
    public int filter_according_setting(int size) {
        int filter_no = 0;
        for(int i=0; i<mediaAdapter.list.size(); i++) {
                if(mediaAdapter.list.get(i).mediaWrapper != null && mediaAdapter.list.get(i).mediaWrapper.getFilesize() > size){
                    total_file_size_filter =total_file_size_filter + mediaAdapter.list.get(i).mediaWrapper.getFilesize() ;
                    filter_no ++;

                }
        }
        return filter_no ;
    }

    /**
     * Sums the sizes of the first size rows of mediaAdapter.list, skipping rows without a wrapper;
     * size must not exceed the row count. The caller passes the full row count.
     */
    public long counting_total_file_size(int size){
        long TotalFileSize = 0;
        for(int i=0; i<size; i++) {
            if(mediaAdapter.list.get(i).mediaWrapper != null){
                TotalFileSize = TotalFileSize + mediaAdapter.list.get(i).mediaWrapper.getFilesize();
            }
        }
        return TotalFileSize ;
    }

    /**
     * Adds up the size of every image in the grid, selected or not, for the select-all footer.
     */
    public long counting_total_image_size(){
        long TotalFileSize = 0;
        for(int i=0; i<images.size(); i++) {
            TotalFileSize = TotalFileSize + images.get(i).size ;
        }
        return TotalFileSize ;
    }

    /**
     * The delete icon on an image (as passed by the grid adapter) marks that image selected and
     * raises the counter before DeleteFunction, so the confirmation sees at least one item;
     * choosing No undoes both through onClickNo.
     */
    @Override
    public void onClick(View view, int position) {
        if(view.getId() == R.id.image_view_delete) {
            imgAdapter.SelectedItem = imgAdapter.SelectedItem+1;
            images.get(position).selection = true;
            DeleteFunction(true, position);
        }
    }

    /**
     * Shows the details item when true and hides it when false; invalidateOptionsMenu rebuilds the
     * menu, and onCreateOptionsMenu recomputes the item's visibility from the adapter counts.
     */
    @Override
    public void callback(Boolean info) {
        isInfo = info;

        if(info) {
            if(sortMenuItem !=null){
                sortMenuItem.setVisible(true);
                sortMenuItem.setEnabled(true);
            }
            invalidateOptionsMenu();
        } else {
            if(sortMenuItem !=null){
                sortMenuItem.setVisible(false);
                sortMenuItem.setEnabled(false);
            }
            invalidateOptionsMenu();
        }
    }
    /**
     * Orders wrappers by file size, largest first: 300 against 200 returns -1, so 300 comes first.
     * Equal sizes give identical double bit patterns and return 0.
     */
    private class sort implements Comparator<com.android.systemoptimizer.util.MediaWrapper> {
        public int compare(com.android.systemoptimizer.util.MediaWrapper left, com.android.systemoptimizer.util.MediaWrapper right) {
            if(left.getFilesize() > right.getFilesize()){
                return -1;
            }else if(left.getFilesize() < right.getFilesize()){
                return 1;
            }

            long x = Double.doubleToLongBits(left.getFilesize());
            long y = Double.doubleToLongBits(right.getFilesize());
            return (x == y ? 0: (x <= y ? 1 : -1));
        }
    }

    /**
     * All preference helpers here use the app's default SharedPreferences.
     */
    private static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * The key is a string resource id, resolved to its text before the lookup; a missing entry
     * returns null, otherwise the stored text is parsed as a Uri.
     */
    public static Uri getSharedPreferenceUri(int key, Context context) {
        SharedPreferences sharedPrefs = getSharedPreferences(context);
        String defaultValue = null;
        String uri = sharedPrefs.getString(context.getString(key), defaultValue);
        if (uri == null) return null;
        return Uri.parse(uri);
    }

    /**
     * Storing null for a key is what SharedPreferences treats as removing it. apply writes
     * asynchronously, so the call returns before the data reaches disk.
     */
    public static void setSharedPreferenceUri(int key, Uri uri, Context context) {
        SharedPreferences sharedPrefs = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        if (uri == null) editor.putString(context.getString(key), null);
        else editor.putString(context.getString(key), uri.toString());
        editor.apply();
    }

    public static void setSharedPreferenceString(int key, String uri, Context context) {
        SharedPreferences sharedPrefs = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(context.getString(key), uri);
        editor.apply();
    }

    /**
     * Maps request code 3 or 4 to its preference key and returns for any other code. On RESULT_OK
     * it stores the granted tree URI and keeps its permission across restarts; any other result
     * returns without storing.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultLollipop(final int requestCode, int resultCode, final Intent data) {
        int preference=R.string.key_internal_uri_extsdcard_photos;
        if (requestCode == REQUEST_CODE_STORAGE_ACCESS_PHOTOS) preference=R.string.key_internal_uri_extsdcard_photos;
        else if (requestCode == REQUEST_CODE_STORAGE_ACCESS_INPUT) preference=R.string.key_internal_uri_extsdcard_input;
        else return;
       Uri oldUri =getSharedPreferenceUri(preference,MediaContentActivity.this);
        if (oldUri == null) {
            oldUri = getSharedPreferenceUri(R.string.key_internal_uri_extsdcard_photos, MediaContentActivity.this);
        }
        Uri treeUri = null;
        if(resultCode == Activity.RESULT_OK) {
            treeUri = data.getData();
            setSharedPreferenceUri(preference, treeUri, MediaContentActivity.this);
        }
        if(resultCode != Activity.RESULT_OK) {
            System.out.println("File is not writable");
            return;
        }
        // Keeps only the read and write grant bits the result Intent actually carries; a result
        // granting read alone persists read alone.
        int takeFlags = data.getFlags()
                &(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
    }

    /**
     * Only a successful tree grant for REQUEST_CODE_STORAGE_ACCESS_INPUT resumes the deletion. The
     * grant is stored on the worker thread, then the FileUtil-first delete method for the current
     * mode runs, and on the UI thread the footers are reset, the list is saved and the result
     * screen opens.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_CODE_STORAGE_ACCESS_INPUT)){
            if (resultCode == Activity.RESULT_OK) {
                new AsyncTask<Void, Void, Void>() {
                    private ProgressDialog displayProgress;
                    @Override
                    protected void onPreExecute() {
                        displayProgress =  ProgressDialog.show(MediaContentActivity.this, getString(R.string.loading), getString(R.string.pleasewait), false, false);
                    }

                    @Override
                    protected Void doInBackground(Void... params) {

                        // The grant is taken only on Android 5 or later, as reported by
                        // FileUtil.isAndroid5, before deleting, so FileUtil can use it.
                        if(FileUtil.isAndroid5()){
                            onActivityResultLollipop(requestCode, resultCode, data);
                        }
                        if(isGridViewAdaptor){
                            DeleteSelectedImages();
                        }else{
                            DeleteSelectedMedia();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // The selection is gone after deleting, so the details item is hidden.
                        callback(false);
                        if (displayProgress != null) {
                            displayProgress.dismiss();
                        }
                        if (isGridViewAdaptor) {
                            imgAdapter.notifyDataSetChanged();
                            imgAdapter.SelectedItem =0;
                            delete_text.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE","%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE","%s"),"0",GlobalMethods.readableFileSize(0)));
                            backuptext.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE","%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE","%s"),"0",GlobalMethods.readableFileSize(0)));
                            SaveSerializeObject(index);
                        } else {
                            mediaAdapter.SelectedItem=0;
                            mediaAdapter.notifyDataSetChanged();
                            delete_text.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE","%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE","%s"),"0",GlobalMethods.readableFileSize(0) ));
                            backuptext.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE","%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE","%s"),"0",GlobalMethods.readableFileSize(0) ));
                            SaveSerializeObject(index);
                        }
                        // onPostExecute already runs on the UI thread, so this block runs at once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String title;
                                String alertmsg;
                                String sizeofspace = "";
                                boolean isOkButton = true ;
                                // Any freed bytes give the saved-space title and message with the
                                // readable total; none give the not-deleted title and message.
                                if(totalRelease!= 0){
                                    title = getResources().getString(R.string.app_manager_mb_saved_space);
                                    sizeofspace = GlobalMethods.readableFileSize(totalRelease)+" ";
                                    alertmsg = String.format(getResources().getString(R.string.storagedelete_alert).replace("SIZE_OF_SPACE_DO_NOT_TRANSLATE","%s"), GlobalMethods.readableFileSize(totalRelease));
                                }else{
                                    alertmsg = getResources().getString(R.string.app_manager_space_notdeleted);
                                    title = getResources() .getString(R.string.app_manager_notdeletedtittle);
                                }
                                // With nothing left (no images, or a list size of 0), the result
                                // screen hides its OK button and this screen finishes right after
                                // starting it.
                                if(isGridViewAdaptor){
                                    if(images.size() == 0){
                                        isOkButton = false;
                                    }
                                }else{
                                    if(mediaAdapter.size == 0){
                                        isOkButton = false;
                                    }

                                }
                                Intent intent = new Intent(cntxt, ResultScreenActivity.class);
                                intent.putExtra("totalrelease", totalRelease);
                                intent.putExtra("tittleTxt", title);
                                intent.putExtra("sizeTxt", sizeofspace);
                                intent.putExtra("alertMsg", alertmsg);
                                intent.putExtra("isOkButtonVisible", isOkButton);
                                intent.putExtra("isComingFromStorage", true);
                                startActivity(intent);
                                if(!isOkButton){
                                    finish();
                                }
                            }
                        });
                    }
                }.execute();
            }
        }
    }

    /**
     * Deletes the current selection on a worker thread behind a progress dialog that cannot be
     * cancelled. It first works out the storage mount points; when a second one exists and is not
     * writable, it asks for a document-tree grant and deletes nothing, so onActivityResult does
     * the deleting later. Otherwise it deletes at once and onPostExecute refreshes the views,
     * stores the lists and opens the result screen.
     */
    private class DeleteFilesClass extends AsyncTask<Void, Void, Void> {
        private ProgressDialog pd;
        private ArrayList<String> mountPointsAsyncTask = new ArrayList<String>();
        /**
         * False while the run is waiting for a storage grant, which makes onPostExecute skip the
         * refresh and the result screen.
         */
        boolean IsshowAlert =true;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MediaContentActivity.this);
            pd.setTitle(MediaContentActivity.this.getResources().getString(R.string.app_name));
            pd.setMessage(MediaContentActivity.this.getResources().getString(R.string.waitwhilerecover));
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The byte counter starts at 0 for this run; the two static flags are set before the
            // mount points are resolved.
            totalRelease = 0;
            Constant.dataPath=true;
            MountPoint.init = false;

            String deviceName = GlobalMethods.getDeviceName();
            // Marshmallow and later take the mount points from StorageHelper.getStorages(true).
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Collection<File > allstorages = StorageHelper.getStorages(true);
                for (File storages: allstorages) {
                    String path = storages.toString();
                    mountPointsAsyncTask.add(path);
                }
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || deviceName.contains("Xiaomi") || deviceName.contains("HUAWEI")){
                    Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                    String primary = System.getenv("PRIMARY_STORAGE");
                    String secondary = System.getenv("SECONDARY_STORAGE");
                    // Fallback order: SECONDARY_STORAGE, then EXTERNAL_SDCARD_STORAGE;
                    // PRIMARY_STORAGE, then EXTERNAL_STORAGE. If both are still null, the external
                    // storage directory becomes secondary, and PHONE_STORAGE is the last try for
                    // it. Both values are added even when null; the loop further down skips null
                    // entries.
                    if ((secondary == null) || (secondary.length() == 0))
                        secondary = System.getenv("EXTERNAL_SDCARD_STORAGE");
                    if ((primary == null) || (primary.length() == 0))
                        primary = System.getenv("EXTERNAL_STORAGE");
                    if (primary == null && secondary == null) {
                        secondary = Environment.getExternalStorageDirectory().toString();
                    }
                    if (secondary == null)
                        secondary = System.getenv("PHONE_STORAGE");

                    mountPointsAsyncTask.add(primary);
                    mountPointsAsyncTask.add(secondary);


                    // With a mounted card but no secondary path, the list is rebuilt from
                    // StorageHelper, treating storages of equal total size as one volume. Sizes
                    // 1000, 1000 and 2000 for A, B and C keep A and C, and reversing gives [C, A].
                    if (isSDPresent && secondary == null) {
                        mountPointsAsyncTask.clear();
                        Collection<File> allstorages = StorageHelper.getStorages(true);
                        ArrayList<Long> StoragesValuesList = new ArrayList<Long>();
                        for (File storages : allstorages) {
                            String path = storages.toString();
                            File tempdir = new File(path);
                            if (StoragesValuesList.size() > 0) {
                                if (StoragesValuesList.contains( DiskUtils.getTotalMemorySize(tempdir))) {
                                } else {
                                    StoragesValuesList.add( DiskUtils.getTotalMemorySize(tempdir));
                                    mountPointsAsyncTask.add(path);
                                }
                            } else {
                                StoragesValuesList.add( DiskUtils.getTotalMemorySize(tempdir));
                                mountPointsAsyncTask.add(path);
                            }
                        }
                        Collections.reverse(mountPointsAsyncTask);
                    }
                }else {
                // Older releases on other devices use GlobalMethods.mountPoints.
                mountPointsAsyncTask = GlobalMethods.mountPoints(getApplicationContext());
            }

            if (mountPointsAsyncTask == null) {
                mountPointsAsyncTask = GlobalMethods.mountPoints(getApplicationContext());
            }

            // Drops every mount point whose total size is 0 or less. The i-- after a removal makes
            // the next entry, now shifted into slot i, get checked: with [p0, p1(0), p2], p1 is
            // removed and p2 is checked next.
            for (int i = 0; i < mountPointsAsyncTask.size(); i++) {
                try {
                    if (mountPointsAsyncTask.get(i) != null) {
                        File temFile = new File(mountPointsAsyncTask.get(i));
                        long totalSize =  DiskUtils.getTotalMemorySize(temFile);
                        if (totalSize > 0) {
                            System.out.println(" if(totalSize > 0)");
                        } else {
                            mountPointsAsyncTask.remove(i);
                            i--;

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On Android 11 and later, a second entry under /Android/data is removed before the
            // writability test below.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                GlobalMethods.System_out_println("Coming in 1st step ");
                if (mountPointsAsyncTask.size() > 1 && mountPointsAsyncTask.get(1).contains("/Android/data")) {
                    mountPointsAsyncTask.remove(1);
                }
            }
            // When there are at least two mount points on Lollipop or later, the second is checked
            // for writability through FileUtil.isWritableNormalOrSaf before anything is deleted.
            if (mountPointsAsyncTask.size() > 1 && Build.VERSION.SDK_INT  >=  Build.VERSION_CODES.LOLLIPOP){
                IsshowAlert=false;
                boolean isWritable = FileUtil.isWritableNormalOrSaf(new File(mountPointsAsyncTask.get(1)),MediaContentActivity.this);
                // Not writable: a dialog, shown on the UI thread, offers a tree picker started
                // with REQUEST_CODE_STORAGE_ACCESS_INPUT, so onActivityResult carries out the
                // deletion after the grant. Cancel just closes the dialog and nothing is deleted.
                if(!isWritable) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            View view = getLayoutInflater().inflate(R.layout.steps_layout, null);
                            AlertDialog builder = new AlertDialog.Builder(MediaContentActivity.this).create();
                            builder.setView(view);
                            builder.setCancelable(false);
                            builder.show();
                            TextView give_permission = (TextView) view.findViewById(R.id.give_permission);
                            TextView cancel = (TextView) view.findViewById(R.id.cancel);
                            give_permission.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                    intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivityForResult(intent, REQUEST_CODE_STORAGE_ACCESS_INPUT);
                                    builder.dismiss();
                                }
                            });

                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder.dismiss();
                                }
                            });

                        }
                    });
                }else{

                    // Writable: deletes with the File.delete-first methods, then allows the result
                    // screen.
                    if (isGridViewAdaptor) {
                        DeleteSelectedImagesMountpoint();
                    } else {
                        DeleteSelectedMedia();
                    }
                    IsshowAlert=true;

                }
            }else{
                // A single mount point, or a release before Lollipop: the permission flag is
                // cleared and the deletion runs directly.
                IsAndroidKitketProb = false;
                if (isGridViewAdaptor) {
                    DeleteSelectedImagesMountpoint();
                } else {
                    DeleteSelectedMedia();
                }
            }
            return null;
        }

        /**
         * Clears any single-image pick, hides the details item and redraws the slider pager if one
         * exists before closing the progress dialog. The remaining steps run only when a deletion
         * actually took place.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            GlobalMethods.System_out_println("Coming in onpost delete ");
            ImageGridAdaptor.positionSingleSelectForInfo.clear();
            callback(false);
            if( ImageGridAdaptor.myViewPagerAdapter != null)
                ImageGridAdaptor.myViewPagerAdapter.notifyDataSetChanged();
            pd.dismiss();
            GlobalMethods.System_out_println("Coming in post delete IsshowAlert = "+IsshowAlert);
            if(IsshowAlert) {
                if (isGridViewAdaptor) {
                    imgAdapter.notifyDataSetChanged();
                    imgAdapter.SelectedItem = 0;
                    selectall.setChecked(false);
                    delete_text.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE","%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE","%s"),"0",GlobalMethods.readableFileSize(0)));
                    backuptext.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE","%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE","%s"),"0",GlobalMethods.readableFileSize(0)));
                    // The grid list was rebuilt in place, so saving it is enough; the adapter
                    // already shows the survivors.
                    SaveSerializeObject(index);
                } else {
                    GlobalMethods.System_out_println("Coming in post delete media view");
                    // The list is saved before gettingWrapperObject reloads it, so the reload,
                    // which reads from the DataController or the serialized copy, gets the
                    // post-delete items and a fresh adapter.
                    SaveSerializeObject(index);
                    gettingWrapperObject();
                    selectall.setChecked(false);
                    delete_text.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE","%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE","%s"),"0",GlobalMethods.readableFileSize(0) ));
                    backuptext.setText(String.format(getResources().getString(R.string.deletenow_singlefile).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE","%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE","%s"),"0",GlobalMethods.readableFileSize(0) ));
                    SaveSerializeObject(index);

                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String title = "";
                        String alertmsg = "";
                        String sizeofspace = "";
                        boolean isOkButton = true;
                        // Freed bytes give the saved-space text; otherwise the permission flag
                        // picks between the permission-denied text and the plain not-deleted text.
                        if (totalRelease != 0) {
                            title = getResources().getString(R.string.app_manager_mb_saved_space);
                            sizeofspace = GlobalMethods.readableFileSize(totalRelease) + " ";
                            alertmsg = String.format(getResources().getString(R.string.storagedelete_alert).replace("SIZE_OF_SPACE_DO_NOT_TRANSLATE", "%s"), GlobalMethods.readableFileSize(totalRelease));
                        } else {
                            if (!IsAndroidKitketProb) {
                                title = getResources().getString(R.string.app_manager_notdeletedtittle);
                                alertmsg = getResources().getString(R.string.app_manager_space_notdeleted);
                            } else {
                                title = getResources().getString(R.string.oops);
                                alertmsg = getResources().getString(R.string.permission_denied);
                            }
                        }
                        // When nothing remains to show, the result screen hides its OK button and
                        // this activity finishes right after starting it.
                        if (isGridViewAdaptor) {
                            if (images.size() == 0) {
                                isOkButton = false;
                            }
                        } else {
                            if (mediaAdapter.size == 0) {
                                isOkButton = false;
                            }

                        }
                        GlobalMethods.System_out_println("Coming in post delete Now going in ResultScreenActivity");
                        Intent intent = new Intent(cntxt, ResultScreenActivity.class);
                        intent.putExtra("totalrelease", totalRelease);
                        intent.putExtra("tittleTxt", title);
                        intent.putExtra("sizeTxt", sizeofspace);
                        intent.putExtra("alertMsg", alertmsg);
                        intent.putExtra("isOkButtonVisible", isOkButton);
                        intent.putExtra("isComingFromStorage", true);
                        startActivity(intent);
                        if (!isOkButton) {
                            finish();
                        }
                        GlobalMethods.System_out_println("Coming in post End here ");
                    }
                });
                    }
        }
    }
}
