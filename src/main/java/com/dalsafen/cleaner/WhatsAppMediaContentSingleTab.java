/*
 * Lists one media category held in shared lists on WhatsAppManager.handle and lets the user select
 * and delete its files. The Index extra chooses the category: 1 and 6 read ImageItem lists, 8
 * reads a MediaWrapper list. The items are wrapped in a WhatsAppMediaAdapter, which reports
 * selection changes through sendbackData. Deletion goes from a confirm dialog to onClickYes, then
 * to the DeleteFilesClass background task. That task may first ask for a storage tree grant, in
 * which case deletion resumes in onActivityResult. After deletion the matching entries are pruned
 * from the shared lists, the screen restarts itself and a result screen is opened.
 */
package com.dalsafen.cleaner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.Connectivity;
import com.android.systemoptimizer.util.MediaWrapper;
import com.android.systemoptimizer.wrapper.DataController;
import com.android.systemoptimizer.wrapper.ImageItem;
import com.google.android.gms.ads.AdView;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;
import com.dalsafen.global_Interface.CommonInterfaceAdClick;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements the adapter's sendData callback for selection changes, OnClickListener for the bottom
 * buttons, and CommonInterfaceAdClick so the custom dialogs can report yes or no back to this
 * screen.
 */
public class WhatsAppMediaContentSingleTab extends AppCompatActivity implements WhatsAppMediaAdapter.sendData,View.OnClickListener, CommonInterfaceAdClick {
    ListView listview;
    TextView EmptyTextView;
    CheckBox selectall;
    TextView delete_text;
    LinearLayout deleteallbutton, backupallbutton;
    Handler handle;
    /**
     * The adapter's full CheckState list, captured when a delete is confirmed; DeleteSelectedMedia
     * walks it and skips unchecked entries.
     */
    ArrayList<WhatsAppMediaAdapter.CheckState> deletelist = null;
    /**
     * Category selector read from the intent: 1, 6 and 8 are the values getFillingList and
     * RefreshBaseList act on, and any other value leaves the list unfilled.
     */
    int index;
    String Title;
    private Toolbar toolbar;
    LinearLayout  tohide;

    private AdView adView;
    LinearLayout LadView, bottomAd_linearLayout, whatapp_parent_liner;
    private LinearLayout here_here_no_ads;
    /**
     * Set when a file could not be deleted by either File.delete or FileUtil.deleteFile;
     * onPostDeleteCall reads it only when nothing was freed.
     */
    private boolean IsAndroidKitketProb;
    /**
     * Running total of bytes freed by DeleteSelectedMedia, taken from each file's length before
     * deletion; it is passed to the result screen.
     */
    long totalRelease;
    /**
     * Request code tying the document-tree picker launched from DeleteFilesClass to its handling
     * in onActivityResult.
     */
    private static final int REQUEST_CODE_STORAGE_ACCESS_INPUT = 4;
    /**
     * Entries that were actually removed from storage, or were already missing; RefreshBaseList
     * removes exactly these from the shared lists.
     */
    ArrayList<WhatsAppMediaAdapter.CheckState> deletedlist = null;
    /**
     * Checked count at the moment delete was tapped; onClickYes only starts deletion while it is
     * above zero.
     */
    private int delCnt;

    /**
     * Stays null for premium users; it is handed to every adapter built in getFillingList and
     * released in onDestroy.
     */
    public NativeAdLoader nativeAdLoader;
    /**
     * Must run before findView, because findView attaches the click listener to the select-all
     * checkbox that is created here.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(Title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable indicator = getResources().getDrawable(R.drawable.back_btn);
        getSupportActionBar().setHomeAsUpIndicator(indicator);


        // The select-all checkbox is built in code and placed at the end of the toolbar, not taken
        // from the layout.
        selectall = new CheckBox(WhatsAppMediaContentSingleTab.this);

        selectall.setButtonDrawable(getResources().getDrawable(R.drawable.check_action_selector));
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        // The right margin follows GlobalMethods.returnDensity. The exact matches 320, 480 and 640
        // are tested before the open range at 400 or more, so 640 gets 90, while 420 falls through
        // to the range check and gets 70.
        if (GlobalMethods.returnDensity(this) == 320) {
            params.rightMargin = 60;
        } else if (GlobalMethods.returnDensity(this) == 480) {
            params.rightMargin = 70;
        } else if (GlobalMethods.returnDensity(this) == 640) {
            params.rightMargin = 90;
        } else if (GlobalMethods.returnDensity(this) >= 400) {
            params.rightMargin = 70;
        } else if (GlobalMethods.returnDensity(this) == 240) {
            params.rightMargin = 60;
        } else {
            params.rightMargin = 60;
        }
        selectall.setLayoutParams(params);
        try {
            selectall.setId(4161);
        } catch (Exception e) {
            e.printStackTrace();
        }
        selectall.setButtonDrawable(getResources().getDrawable(R.drawable.check_action_selector));
        selectall.setLayoutParams(params);
        toolbar.addView(selectall);
    }

    /**
     * The toolbar's up arrow is treated the same as the back button, so both close this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Calls finish after the default back handling, so the screen always closes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    /**
     * Frees the native ad loader, which is only created for non-premium users.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(nativeAdLoader!=null)
            nativeAdLoader.cleanUp();
    }

    /**
     * The order matters: the ad loader must exist before findView builds adapters, and
     * getIntentExtra must set Title and index before setupToolbar and findView use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PreferenceUtil.isPremium())
            nativeAdLoader = new NativeAdLoader(this, getResources().getString(R.string.native_ad_after_clean), 60000);
        GlobalMethods.SETAPPLAnguage(this);
        setContentView(R.layout.whatsapp_fregment_view);
        getIntentExtra();
        setupToolbar();
        findView();

    }

    /**
     * Binds the views, sets up the bottom ad for non-premium users, fills the list with nothing
     * selected, wires the buttons, and schedules the check that hides select-all when the list is
     * empty.
     */
    private void findView() {
        delete_text = (TextView) findViewById(R.id.delete_text);
        listview = (ListView) findViewById(R.id.listview1);
        EmptyTextView = (TextView) findViewById(R.id.empty_view);
        deleteallbutton = (LinearLayout) findViewById(R.id.deleteallbutton);
        backupallbutton = (LinearLayout) findViewById(R.id.backupallbutton);
        tohide = (LinearLayout) findViewById(R.id.tohide);
        bottomAd_linearLayout = (LinearLayout) findViewById(R.id.bottomAd_linearLayout);
        here_here_no_ads = (LinearLayout) findViewById(R.id.here_here_no_ads);
        LadView = (LinearLayout) findViewById(R.id.LadView);
        here_here_no_ads = (LinearLayout) findViewById(R.id.here_here_no_ads);
        // This click handler is set directly, so the no-ads view opens the offer page and closes
        // this screen without going through onClick below.
        here_here_no_ads.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(WhatsAppMediaContentSingleTab.this, StartOfferPage.class));
                finish();
            }
        });
        if (!PreferenceUtil.isPremium()) {
            bottomAd_linearLayout.setVisibility(View.VISIBLE);
            adView = GlobalMethods.LoadAd_onView(LadView, WhatsAppMediaContentSingleTab.this, 0, here_here_no_ads);
        } else {
            bottomAd_linearLayout.setVisibility(View.GONE);
        }

        // Builds the first adapter with every item unchecked; this needs selectall, the buttons
        // and delete_text to be bound already.
        getFillingList(false);

        deleteallbutton.setOnClickListener(this);
        backupallbutton.setOnClickListener(this);
        selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SelectallFunction(v);

            }
        });

        // The empty-list check waits 600 ms before it runs.
        handle = new Handler();

        handle.postDelayed(run, 600);
        whatapp_parent_liner = (LinearLayout) findViewById(R.id.whatapp_parent_liner);
    }

    /**
     * The ad is reloaded only if one was created in findView; for premium users adView stays null,
     * so nothing happens here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
            if (!PreferenceUtil.isPremium()) {
                bottomAd_linearLayout.setVisibility(View.VISIBLE);
                adView = GlobalMethods.LoadAd_onView(LadView, this, 0, here_here_no_ads);
            } else {
                bottomAd_linearLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Selects or clears every item by building a new adapter, so any single choices made before
     * are replaced. It does nothing while there is no adapter or the list is empty.
     */
    protected void SelectallFunction(View v) {
        if (listview.getAdapter() != null) {
            if (((WhatsAppMediaAdapter) listview.getAdapter()).getList().size() > 0) {
                // The checkbox has already toggled when the click arrives, so isChecked gives the
                // new state.
                if (((CheckBox) v).isChecked()) {
                    getFillingList(true);
                } else {
                    getFillingList(false);
                }
                // getFillingList wrote a zero count to the label; this reads the new adapter's
                // real checked count and size and writes the label again.
                int count = ((WhatsAppMediaAdapter) listview.getAdapter()).checkCount;
                long size = ((WhatsAppMediaAdapter) listview.getAdapter()).checkedfilesize;
                FillFileDetailonDeleteButton(listview.getAdapter().getCount(), count, size);
            }
        }

    }

    /**
     * Copies the chosen shared list into an Object list and builds a fresh adapter, with every
     * item checked or unchecked as IsSelect says. The label is then reset to zero selected. A null
     * list returns at once and leaves the views as they are, and an empty list switches to the
     * empty view.
     */
    private void getFillingList(boolean IsSelect) {
        switch (index) {
            case 1: {

                ArrayList<ImageItem> list = WhatsAppManager.handle.WhatsAppWallpaperReceived;
                // A null shared list makes the method return before any view is changed.
                if (list == null)
                    return;
                if (list.size() > 0) {

                    setListVisible();
                    // The copy holds the same ImageItem objects, so RefreshBaseList can later find
                    // them again by identity or equals.
                    ArrayList<Object> templist = new ArrayList<Object>();
                    for (ImageItem temp : list) {
                        templist.add(temp);
                    }
                    WhatsAppMediaAdapter adapter = new WhatsAppMediaAdapter(this, this, templist, IsSelect,nativeAdLoader);
                    listview.setAdapter(adapter);
                    int totalcount = listview.getAdapter().getCount();
                    int checkcount = 0;
                    long checksize = 0;
                    // The checked count and size always start at zero here, even when IsSelect is
                    // true; SelectallFunction writes the real values afterwards.
                    FillFileDetailonDeleteButton(totalcount, checkcount, checksize);
                } else {
                    SetEmptyView();
                }
                break;
            }
            case 6: {
                ArrayList<ImageItem> Profilelist = WhatsAppManager.handle.WhatsAppProfilePhotosReceived;
                if (Profilelist == null)
                    return;
                if (Profilelist.size() > 0) {
                    setListVisible();
                    ArrayList<Object> templist = new ArrayList<Object>();
                    for (ImageItem temp : Profilelist) {
                        templist.add(temp);
                    }
                    WhatsAppMediaAdapter adapter = new WhatsAppMediaAdapter(this, this, templist, IsSelect,nativeAdLoader);
                    listview.setAdapter(adapter);
                    int totalcount = listview.getAdapter().getCount();
                    int checkcount = 0;
                    long checksize = 0;
                    FillFileDetailonDeleteButton(totalcount, checkcount, checksize);
                } else {
                    SetEmptyView();
                }
                break;
            }
            case 8: {
                // The same steps as the image cases, but over MediaWrapper entries.
                ArrayList<MediaWrapper> VoiceList = WhatsAppManager.handle.WhatsAppVoiceNotesReceived;
                if (VoiceList == null)
                    return;
                if (VoiceList.size() > 0) {
                    setListVisible();
                    ArrayList<Object> templist = new ArrayList<Object>();
                    for (MediaWrapper temp : VoiceList) {
                        templist.add(temp);
                    }
                    WhatsAppMediaAdapter adapter = new WhatsAppMediaAdapter(this, this, templist, IsSelect,nativeAdLoader);
                    listview.setAdapter(adapter);
                    int totalcount = listview.getAdapter().getCount();
                    int checkcount = 0;
                    long checksize = 0;
                    FillFileDetailonDeleteButton(totalcount, checkcount, checksize);
                } else {
                    SetEmptyView();
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * The title comes from the extra spelled "Tittle"; when "Index" is missing, the index defaults
     * to 1.
     */
    private void getIntentExtra() {
        Intent intent = getIntent();
        Title = intent.getStringExtra("Tittle");
        index = intent.getIntExtra("Index", 1);
    }

    /**
     * Called by the adapter with the current checked count and total checked size. Select-all is
     * ticked only when every row is checked: with 5 rows, a count of 5 ticks it and a count of 4
     * clears it.
     */
    @Override
    public void sendbackData(int count, long filesize) {
        if (((WhatsAppMediaAdapter) listview.getAdapter()).getList().size() > 0) {


            if (count < listview.getAdapter().getCount())
                selectall.setChecked(false);
            else
                selectall.setChecked(true);

            setListVisible();
            int totalcount = listview.getAdapter().getCount();
            int checkcount = count;
            long checksize = filesize;
            FillFileDetailonDeleteButton(totalcount, checkcount, checksize);
        } else {
            SetEmptyView();
        }
    }

    /**
     * Writes the selection summary above the delete button. For example, 3 of 10 files totalling 2
     * MB gives "((3/10) " followed by the file_ string, a comma, the readable size, a space, the
     * size1 string and ")".
     */
    void FillFileDetailonDeleteButton(int totalcount, int checkcount, long checksize) {
        String size = GlobalMethods.readableFileSize(checksize);

        final String space = " ";
        String left_text = "((" + checkcount + "/" + totalcount + ")" + space + getResources().getString(R.string.file_) + ",";
        String Transitiontext = left_text + size + space + getResources().getString(R.string.size1) + ")";
        delete_text.setText(Transitiontext);
    }

    /**
     * Hides the list, the delete and backup buttons and the tohide group, and shows the
     * empty-state text.
     */
    void SetEmptyView() {
        listview.setVisibility(View.GONE);
        EmptyTextView.setVisibility(View.VISIBLE);

        deleteallbutton.setVisibility(View.GONE);
        backupallbutton.setVisibility(View.GONE);
        tohide.setVisibility(View.GONE);


    }

    /**
     * The reverse of SetEmptyView; it is called each time a non-empty list is shown or updated.
     */
    void setListVisible() {
        listview.setVisibility(View.VISIBLE);
        EmptyTextView.setVisibility(View.GONE);

        deleteallbutton.setVisibility(View.VISIBLE);
        backupallbutton.setVisibility(View.VISIBLE);
        tohide.setVisibility(View.VISIBLE);


    }


    /**
     * Routes the delete and backup buttons; the no-ads case only takes effect if this activity is
     * set as that view's listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.here_here_no_ads:

                startActivity(new Intent(WhatsAppMediaContentSingleTab.this, StartOfferPage.class));
                finish();

                break;
            case R.id.deleteallbutton:
                deleteFunction();

                break;
            case R.id.backupallbutton:
                backupfunction();
                break;
        }

    }

    /**
     * Needs an internet connection, and shows a toast without one. If the backup package is
     * missing, it opens the store listing through a market URI and falls back to the web store
     * page when no app can handle that URI. If the package is installed, it is launched.
     */
    private void backupfunction() {
        if (Connectivity.isInternetOn(this)) {
            boolean IsInstalled = Constant.IsPackageExistOrNot(this, "com.rightbackup");
            if (!IsInstalled) {
                try {
                    Intent brightcove = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=com.rightbackup&referrer=utm_source%3Dandroid_app_sac%26utm_medium%3Dinside_android_app%26utm_term%3Dbackup%26utm_content%3Dbackup_data%26utm_campaign%3Dandroid_app_sac%26anid%3Dadmob"));
                    startActivity(brightcove);
                } catch (ActivityNotFoundException e) {

                    Intent brightcove = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.rightbackup&referrer=utm_source%3Dandroid_app_sac%26utm_medium%3Dinside_android_app%26utm_term%3Dbackup%26utm_content%3Dbackup_data%26utm_campaign%3Dandroid_app_sac%26anid%3Dadmob"));
                    startActivity(brightcove);

                }
            } else {
                Intent rang_intent = getPackageManager()
                        .getLaunchIntentForPackage("com.rightbackup");
                startActivity(rang_intent);

            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet_msg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a selection alert when nothing is checked, otherwise a confirmation. Both dialogs
     * report back to onClickYes, which ignores the selection alert because delCnt is then zero or
     * less.
     */
    private void deleteFunction() {
        delCnt = 0;
        delCnt = ((WhatsAppMediaAdapter) listview.getAdapter()).checkCount;
        if (delCnt <= 0) {
            GlobalMethods.showCommonCustomDialog(this, getString(R.string.alert), getString(R.string.storage_selection), WhatsAppMediaContentSingleTab.this);
        } else {
            // The list is taken now so that the background deletion works on what was shown when
            // the delete was confirmed.
            deletelist = ((WhatsAppMediaAdapter) listview.getAdapter()).getList();

            String msg = getString(R.string.storage_deletion_msg);
            // The singular or plural confirmation depends on the checked count.
            if (delCnt > 1) {
                msg = getString(R.string.storagemulti_deletion_msg);
            }
            GlobalMethods.showCommonCustomDialog(this, getString(R.string.confirm_delete_alert), msg, WhatsAppMediaContentSingleTab.this);
        }
    }

    /**
     * Starts the background deletion only after a real confirmation.
     */
    @Override
    public void onClickYes() {
        if (delCnt > 0) {
            DeleteFilesClass DeleteFilesClaclass = new DeleteFilesClass(this);
            DeleteFilesClaclass.execute();
            // Zeroed right away so that a second yes cannot start another deletion on the same
            // selection.
            delCnt = 0;
        }
    }


    @Override
    public void onClickNo() {

    }


    /**
     * Runs off the main thread, either from DeleteFilesClass or from the task in onActivityResult.
     * Each checked entry is deleted with File.delete, then with FileUtil.deleteFile if that fails.
     * Every success counts toward totalRelease, userFreeCleaningCount and deletedlist. A failure
     * on one entry is caught so the loop goes on, and the shared lists are pruned at the end.
     */
    public void DeleteSelectedMedia() {
        try {
            deletedlist = new ArrayList<WhatsAppMediaAdapter.CheckState>();
            for (int i = 0; i < deletelist.size(); i++) {
                try {
                    Thread.sleep(0);
                    if (!deletelist.get(i).isChecked)
                        continue;
                    String Path = null;
                    // A MediaWrapper path is preferred over an ImageItem path. If neither is set,
                    // Path stays null and new File throws a NullPointerException, which the
                    // per-item catch absorbs.
                    if (deletelist.get(i).obj.mediaWrapper != null) {
                        Path = deletelist.get(i).obj.mediaWrapper.getFilePath();
                    } else if (deletelist.get(i).obj.imageItem != null) {
                        Path = deletelist.get(i).obj.imageItem.filePath;
                    }

                    // The length is read before deleting, because a deleted or missing file
                    // reports a length of 0.
                    final File tmpfile = new File(Path);
                    long itemlength = tmpfile.length();
                    GlobalMethods.System_out_println("GEt Path isChecked2===>"+Path);
                    boolean IsDeleted = false;
                    // A file that is already gone counts as deleted, so its entry is still removed
                    // from the shared lists, but it adds 0 bytes to totalRelease.
                    if (!tmpfile.exists()) {// already deleted
                        IsDeleted = true;
                    } else {
                        IsDeleted = tmpfile.delete();
                    }
                    // This success branch and the fallback success branch below make the same
                    // three updates, so both kinds of deletion are counted the same way.
                    if (IsDeleted) {
                        try {
                            Constant.userFreeCleaningCount++;
                            deletedlist.add(deletelist.get(i));
                            GlobalMethods.System_out_println("GEt Path ===>"+Path);
                            totalRelease = totalRelease + itemlength;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // Falls back to FileUtil.deleteFile with this activity as context when a
                        // plain File.delete fails.
                        String tmpPath = Path;
                        GlobalMethods.System_out_println("GEt Path FileUtil.deleteFile3===>" + tmpPath);
                        try {
                            if (FileUtil.deleteFile(tmpfile, this)) {
                                GlobalMethods.System_out_println("GEt Path Deletesuccess4===>" + tmpPath);
                                Constant.userFreeCleaningCount++;
                                deletedlist.add(deletelist.get(i));
                                GlobalMethods.System_out_println("GEt Path ===>"+tmpPath);
                                totalRelease = totalRelease + itemlength;
                            } else {
                                GlobalMethods.System_out_println("GEt Path NotDeletesuccess4===>" + tmpPath);
                                // Marks the permission-style failure that onPostDeleteCall reports
                                // when nothing was freed.
                                IsAndroidKitketProb = true;
                            }
                        } catch (Exception ex) {
                            // a refused media-mounted broadcast is not treated as a permission problem
                            if (ex.getMessage() == null || !ex.getMessage().contains("not allowed to send broadcast android.intent.action.MEDIA_MOUNTED"))
                                IsAndroidKitketProb = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs once after the whole loop, so the shared lists are pruned in a single pass
            // using deletedlist.
            RefreshBaseList();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Removes the deleted entries from the shared WhatsAppManager.handle lists. Each list is
     * copied, filtered and written back into the same list object, so other holders of that object
     * see the change. It also flags both tab fragments when anything was deleted.
     */
    private void RefreshBaseList() {
        switch (index) {
            case 1:
                // Index 1 prunes the wallpaper list and index 6 the profile photo list, using only
                // entries whose imageItem is set.
                ArrayList<ImageItem> tempwall = new ArrayList<ImageItem>();
                tempwall.addAll(WhatsAppManager.handle.WhatsAppWallpaperReceived);
                for (final WhatsAppMediaAdapter.CheckState item : deletedlist) {
                    if (item.obj.imageItem != null) {
                        tempwall.remove(item.obj.imageItem);
                    }
                }
                WhatsAppManager.handle.WhatsAppWallpaperReceived.clear();
                WhatsAppManager.handle.WhatsAppWallpaperReceived.addAll(tempwall);
                break;
            case 6:
                ArrayList<ImageItem> tempProfile = new ArrayList<ImageItem>();
                tempProfile.addAll(WhatsAppManager.handle.WhatsAppProfilePhotosReceived);
                for (final WhatsAppMediaAdapter.CheckState item : deletedlist) {
                    if (item.obj.imageItem != null) {
                        tempProfile.remove(item.obj.imageItem);
                    }
                }
                WhatsAppManager.handle.WhatsAppProfilePhotosReceived.clear();
                WhatsAppManager.handle.WhatsAppProfilePhotosReceived.addAll(tempProfile);
                break;

        }
        // The voice-note list is pruned, using entries whose mediaWrapper is set, when the index
        // is 1 or 8.
        if (index == 1 || index == 8) {
            ArrayList<MediaWrapper> tempVoice = new ArrayList<MediaWrapper>();
            tempVoice.addAll(WhatsAppManager.handle.WhatsAppVoiceNotesReceived);
            for (final WhatsAppMediaAdapter.CheckState item : deletedlist) {
                if (item.obj.mediaWrapper != null) {
                    tempVoice.remove(item.obj.mediaWrapper);
                }
            }
            WhatsAppManager.handle.WhatsAppVoiceNotesReceived.clear();
            WhatsAppManager.handle.WhatsAppVoiceNotesReceived.addAll(tempVoice);
        }
        // The static flags on the two tab fragments are only raised when at least one file was
        // removed.
        if (deletedlist.size() > 0) {
            WhatsAppTabFragment.isAnyChange = true;
            WhatsAppBusinessTabFragment.isAnyChange = true;
        }
    }

    /**
     * Background deletion with a blocking progress dialog. When a second mount point exists and is
     * not writable, it asks for a document tree grant instead of deleting, and it also suppresses
     * the result dialog. The deletion then resumes in onActivityResult.
     */
    private class DeleteFilesClass extends AsyncTask<Void, Void, Void> {
        private ProgressDialog pd;
        /**
         * A working copy of the mount points that can be trimmed without changing the
         * DataController list.
         */
        private ArrayList<String> mountPointsAsyncTask = new ArrayList<>();
        Context context;
        /**
         * Cleared when the second mount point is checked, and set true again only if the deletion
         * then runs; onPostExecute shows the result only when it is true.
         */
        boolean IsshowAlert = true;
        boolean IsshowpermissionAlert = false;

        public DeleteFilesClass(Context context) {
            this.context = context;
        }

        /**
         * The dialog cannot be cancelled, so the user waits on it until onPostExecute dismisses
         * it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(WhatsAppMediaContentSingleTab.this);
            pd.setTitle(WhatsAppMediaContentSingleTab.this.getResources().getString(R.string.app_name));
            pd.setMessage(WhatsAppMediaContentSingleTab.this.getResources().getString(R.string.waitwhilerecover));
            pd.setCancelable(false);
            pd.show();
        }

        /**
         * Decides whether deletion can run now or needs a storage grant first.
         */
        @Override
        protected Void doInBackground(Void... params) {

            // When the cached mount point list is null or empty, GetStorageMountsPoints is called
            // to fill it, and the list is then copied.
            if (DataController.getInstance().getAllMountPointsForHidden == null || DataController.getInstance().getAllMountPointsForHidden.isEmpty() || DataController.getInstance().getAllMountPointsForHidden.size() == 0) {
                GlobalMethods.GetStorageMountsPoints(WhatsAppMediaContentSingleTab.this);
            }
            mountPointsAsyncTask.addAll(DataController.getInstance().getAllMountPointsForHidden);
            // On API 30 and up, a second entry whose path contains "/Android/data" is dropped, so
            // the next entry becomes the one checked for write access.
            if (android.os.Build.VERSION.SDK_INT >= 30) {
                GlobalMethods.System_out_println("Coming in 1st step ");
                if (mountPointsAsyncTask.size() > 1 && mountPointsAsyncTask.get(1).contains("/Android/data"))
                    mountPointsAsyncTask.remove(1);
            }
            // The permission path is used only when more than one mount point exists on API 21 or
            // higher. With a single mount point, deletion runs directly and IsshowAlert stays
            // true.
            if (mountPointsAsyncTask.size() > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                IsshowAlert = false;
                IsshowpermissionAlert = false;
                // The write check is made on the second mount point only.
                if (!FileUtil.isWritableNormalOrSaf(new File(mountPointsAsyncTask.get(1)), context)) {
                    IsshowpermissionAlert = true;
                    // The dialog must be built on the UI thread because doInBackground runs on a
                    // worker thread.
                    WhatsAppMediaContentSingleTab.this.runOnUiThread(new Runnable() {
                        public void run() {
                            LayoutInflater factory = LayoutInflater.from(context);
                            final View steps_layout = factory.inflate(R.layout.steps_layout, null);
                            final AlertDialog builder = new AlertDialog.Builder(context).create();
                            builder.setView(steps_layout);
                            builder.setCancelable(false);
                            builder.show();

                            final TextView give_permission = (TextView) steps_layout.findViewById(R.id.give_permission);
                            final TextView cancel = (TextView) steps_layout.findViewById(R.id.cancel);
                            give_permission.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the system folder picker with persistable and read
                                    // grant flags; the result arrives in onActivityResult under
                                    // REQUEST_CODE_STORAGE_ACCESS_INPUT.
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
                                public void onClick(View view) {
                                    builder.dismiss();
                                }
                            });


                        }
                    });
                } else {
                    // The storage is writable, so the files are deleted now and the result dialog
                    // is allowed.
                    DeleteSelectedMedia();
                    IsshowAlert = true;
                }
            } else {
                // With one mount point, or below API 21, no grant is asked for and the files are
                // deleted straight away.
                DeleteSelectedMedia();
            }

            return null;
        }

        /**
         * Always dismisses the progress dialog; the result appears only when deletion actually ran
         * in doInBackground.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (IsshowAlert)
                runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onPostDeleteCall();
                }
            });
        }


    }

    /**
     * Picks the result texts. Freed bytes give the saved-space title with a formatted size.
     * Nothing freed with a failed deletion gives, outside API 23, the oops title and the SD
     * permission message, and otherwise the saved-space title with the zero-recovered message. The
     * texts are then passed to RestartActivity.
     */
    private void onPostDeleteCall() {
        LayoutInflater factory = LayoutInflater.from(WhatsAppMediaContentSingleTab.this);
        final View notification_space = factory.inflate(R.layout.app_uninstall_space_alert, null);
        final AlertDialog builder = new AlertDialog.Builder(WhatsAppMediaContentSingleTab.this).create();
        builder.setView(notification_space);
        builder.setCancelable(false);
        builder.show();
        String tittleTxt = "";
        String sizeTxt = "";
        String alertMsg = "";
        // totalRelease is non-zero only when at least one file that existed was deleted.
        if (totalRelease != 0) {
            tittleTxt = getResources().getString(R.string.app_manager_mb_saved_space);
            sizeTxt = GlobalMethods.readableFileSize(totalRelease) + " ";
            // The placeholder token in the resource string is turned into %s so String.format can
            // insert the readable size.
            alertMsg = getResources().getString(R.string.storagedelete_alert).
                    replace("SIZE_OF_SPACE_DO_NOT_TRANSLATE", "%s");
            alertMsg = String.format(alertMsg, GlobalMethods.readableFileSize(totalRelease));
        } else {

            // On API 23 a failed deletion is reported like a normal zero-byte result, not as a
            // permission error.
            if (IsAndroidKitketProb) {
                if (Build.VERSION.SDK_INT == 23) {
                    tittleTxt = getResources().getString(R.string.app_manager_mb_saved_space);
                    alertMsg = getResources().getString(R.string.zero_sizerecoverd);
                } else {
                    tittleTxt = getResources().getString(R.string.oops);
                    alertMsg = getResources().getString(R.string.sd_permission_err);
                }
            } else {
                tittleTxt = getResources().getString(R.string.app_manager_mb_saved_space);
                alertMsg = getResources().getString(R.string.zero_sizerecoverd);
            }
        }
        builder.dismiss();
        RestartActivity(tittleTxt, sizeTxt, alertMsg);
    }


    /**
     * Finishes and starts this screen again with the same intent and no animation, so the list is
     * rebuilt from the pruned shared lists. Then it opens ResultScreenActivity with the freed byte
     * count, the texts and a flag marking the source as this screen.
     */
    private void RestartActivity(String tittleTxt, String sizeTxt, String alertMsg) {
        // getIntent still returns the original intent after finish, so the restarted screen keeps
        // the same title and index.
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
        Intent LockerIntent = new Intent(WhatsAppMediaContentSingleTab.this, ResultScreenActivity.class);
        LockerIntent.putExtra("totalrelease", totalRelease);
        LockerIntent.putExtra("tittleTxt", tittleTxt);
        LockerIntent.putExtra("sizeTxt", sizeTxt);
        LockerIntent.putExtra("alertMsg", alertMsg);
        LockerIntent.putExtra("isComingFromWhatsapp", true);
        WhatsAppMediaContentSingleTab.this.startActivity(LockerIntent);
    }



    /**
     * Handles only the folder-picker request. A result other than OK does nothing, which leaves
     * the selection undeleted and shows no result. On OK, the grant is stored and the deletion
     * plus result screen are run in a new background task.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_STORAGE_ACCESS_INPUT) {
            if (resultCode == Activity.RESULT_OK) {
                new AsyncTask<Void, Void, Void>() {
                    private ProgressDialog displayProgress;

                    @Override
                    protected void onPreExecute() {

                        displayProgress = ProgressDialog.show(WhatsAppMediaContentSingleTab.this, getString(R.string.app_name),
                                getString(R.string.waitwhilerecover), false, false);

                    }

                    @Override
                    protected Void doInBackground(Void... arg0) {

                        // The grant is persisted before deleting so that FileUtil.deleteFile can
                        // use it during DeleteSelectedMedia.
                        if (FileUtil.isAndroid5()) {
                            onActivityResultLollipop(requestCode, resultCode, data);
                        }

                        // Reuses the deletelist captured in deleteFunction before the picker
                        // opened.
                        DeleteSelectedMedia();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        if (displayProgress != null)
                            displayProgress.dismiss();
                        // Unlike DeleteFilesClass, this path always shows the result afterwards.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                onPostDeleteCall();
                            }
                        });


                    }
                }.execute();
            }
        }
    }

    /**
     * Saves the picked tree URI under the key_internal_uri_extsdcard_input preference and takes a
     * persistable permission on it; it returns early when the result is not OK.
     */
    private void onActivityResultLollipop(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CODE_STORAGE_ACCESS_INPUT) {
            Uri treeUri = null;
            // The stored URI is read here but not used later in this method.
            Uri uriInput = getSharedPreferenceUri(R.string.key_internal_uri_extsdcard_input, this);
            if (uriInput == null) {
                getSharedPreferenceUri(R.string.key_internal_uri_extsdcard_photos, this);
            }
            if (resultCode == Activity.RESULT_OK) {
                // Get Uri from Storage Access Framework.
                treeUri = data.getData();
                // Persist URI in shared preference so that you can use it later.
                setSharedPreferenceUri(R.string.key_internal_uri_extsdcard_input, treeUri, this);
            }

            if (resultCode != Activity.RESULT_OK) {
                System.out.println("File is not writable");
                return;
            }

            // The flags are masked to the read and write grant bits because
            // takePersistableUriPermission accepts only those.
            int takeFlags = data.getFlags();
            takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
        }
    }


    // Utility Methods for Shared Preferences
    private static SharedPreferences getSharedPreferences(Context context) {
        // Uses the app's default shared preferences, which hold the stored tree URIs.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns null when nothing is stored under the key named by the string resource, otherwise
     * the parsed URI.
     */
    public static Uri getSharedPreferenceUri(int resString, Context context) {
        String uri = getSharedPreferences(context).getString(
                context.getString(resString), null);
        if (uri == null) return null;
        return Uri.parse(uri);
    }

    /**
     * Stores the URI as its string form; a null URI stores null, so getSharedPreferenceUri then
     * returns null.
     */
    public static void setSharedPreferenceUri(int resString, Uri uri, Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        if (uri == null) {
            editor.putString(context.getString(resString), null);
        } else {
            editor.putString(context.getString(resString), uri.toString());
        }
        editor.apply();
    }

    /**
     * Posted once from findView, 600 ms after the first fill. If no adapter was set or the list is
     * empty, it clears and hides select-all so it cannot act on an empty list.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            try {
                // Removes any other pending posts of this runnable, so the check runs only once.
                handle.removeCallbacks(run);
                // The adapter is null when the shared list was null, because getFillingList then
                // returns before setting one.
                if (listview.getAdapter() == null
                        || ((WhatsAppMediaAdapter) listview.getAdapter()).getList().size() <= 0) {
                    selectall.setChecked(false);
                    selectall.setVisibility(View.GONE);
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    };

}
