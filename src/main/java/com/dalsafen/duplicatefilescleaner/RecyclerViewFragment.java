/*
 * Shows one tab of duplicate-file groups taken from the shared DataController, lets the user
 * choose which copies to delete, deletes them and reports the space freed. setTabDetail copies the
 * list picked by typeIDSubInFUllScan, setAdapter wraps it in a sectioned adapter with a header per
 * group number, and CalculateFileSize applies a selection rule while keeping totalCheckedItemCount
 * and totalCheckedItemSize current. The delete button leads to a confirmation dialog, then
 * onClickYes, then DeleteFilesClass, which either deletes at once or first asks for storage-tree
 * access and lets onActivityResult resume. DeleteSelectedMedia then prunes the shared
 * DataController lists through resetDatacontroller and RefreshSubCategory, so groups left with one
 * file disappear. After that the tab rebuilds and ResultScreenActivity shows the bytes freed. All
 * grouping logic assumes that files of one group sit next to each other in every list.
 */
package com.dalsafen.duplicatefilescleaner;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.Connectivity;
import com.android.systemoptimizer.wrapper.DataController;
import com.google.android.gms.ads.AdView;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.cleaner.FileUtil;
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;
import com.dalsafen.cleaner.R;
import com.dalsafen.cleaner.ResultScreenActivity;
import com.dalsafen.global_Interface.CommonInterfaceAdClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's DataHandler, so checkbox toggles come back through
 * sendresultbacktoActivity. Also acts as the CommonInterfaceAdClick listener, so the confirmation
 * dialog answers through onClickYes and onClickNo.
 */
public class RecyclerViewFragment extends Fragment implements CustomRecyclerAdapter.DataHandler, CommonInterfaceAdClick {
    /**
     * MIME types passed to MediaScannerConnection.scanFile for deleted pictures on API levels
     * below 19.
     */
    public final String[] SCAN_TYPES = {"image/jpeg"};
    public RecyclerView mRecyclerView = null;
    /**
     * Files removed in the latest deletion run. DeleteSelectedMedia fills it, and
     * resetDatacontroller and RefreshSubCategory read it to prune the shared lists. It is created
     * in findView, so a deletion must not start before the view exists.
     */
    ArrayList<FileDetails> deletedduplicateList = null;
    /**
     * This tab's own list, with members of a group adjacent. ArrayList.addAll copies references,
     * so the FileDetails objects and their checked flags are the same ones held in DataController.
     */
    ArrayList<FileDetails> duplicateList = null;
    private TextView emptyView;
    /**
     * Count of checked entries in duplicateList, kept in step by CalculateFileSize and
     * SetFileSize. It gates both deleteFunction and onClickYes.
     */
    private int totalCheckedItemCount = 0;
    private LinearLayout tohidemelay;
    private TextView delete_text;
    private AdView adView;
    private LinearLayout LadView;
    /**
     * Selection rule last chosen from the menu: 0 keeps the first file of each group, 1 keeps the
     * last, 2 keeps the file with the fewest path slashes and 3 clears every check. setTabDetail
     * re-applies it on every rebuild.
     */
    public int optionMenuVariable = 0;
    private RecyclerView.Adapter cAdapter;

    private LinearLayout deleteallbutton;
    private LinearLayout backupallbutton;
    private LinearLayout parentview_duplicatelist;
    private DataController datacntrlr;
    private boolean IsAndroidKitketProb;
    /**
     * Passed to CustomRecyclerAdapter and compared with the pictures category code to choose how
     * media scans are triggered after deletion.
     */
    private int typeIDMain;
    /**
     * Picks the source list: 0 is the full duplicate list, and 1 to 4 are the audio, video,
     * pictures and documents entries of IndividualGroup. Any other value leaves the tab empty.
     */
    private int typeIDSubInFUllScan;
    DataFillerActivity dataFillerActivity;
    private LinearLayout here_here_no_ads;

    /**
     * Leaves both type IDs at 0 until onCreate reads them from a saved Bundle, so without saved
     * state this fragment shows the full duplicate list.
     */
    public RecyclerViewFragment() {

    }

    /**
     * The system recreates fragments through the no-argument constructor. The type IDs are then
     * restored from the saved state, while dataFillerActivity stays null.
     */
    public RecyclerViewFragment(int typeIDMain,
                                int typeIDSubInFUllScan,
                                DataFillerActivity dataFillerActivity) {
        this.typeIDMain = typeIDMain;
        this.typeIDSubInFUllScan = typeIDSubInFUllScan;
        this.dataFillerActivity = dataFillerActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The current field value is the default, so a Bundle without the keys keeps whatever the
        // constructor set.
        if (savedInstanceState != null) {
            typeIDMain = savedInstanceState.getInt("typeIDMain", typeIDMain);
            typeIDSubInFUllScan = savedInstanceState.getInt("typeIDSubInFUllScan", typeIDSubInFUllScan);
        }
        // Needed for onOptionsItemSelected to receive the selection menu items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreation through the no-argument constructor still shows the same
        // list.
        outState.putInt("typeIDMain", typeIDMain);
        outState.putInt("typeIDSubInFUllScan", typeIDSubInFUllScan);
    }


    /**
     * Used to scroll the recyclerview List to first position
     */
    public void Scrollupto() {
        // mRecyclerView is null until findView runs in onViewCreated, so a call made before then
        // does nothing.
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findView must come first, because setTabDetail and CalculateFileSize use mRecyclerView,
        // emptyView and delete_text.
        findView(view);
        SetRecycleAdapter();
    }


    /**
     * Used to set data for recycleradapter
     */

    public void SetRecycleAdapter() {
        // Also called after each deletion to rebuild the tab from the pruned DataController lists.
        setTabDetail();
    }

    /**
     * Seting data For particular    tab
     */

    private void setTabDetail() {

        // A fresh list on each call means a rebuild after deletion drops entries that were removed
        // from the shared lists.
        duplicateList = null;
        duplicateList = new ArrayList<FileDetails>();

        datacntrlr = DataController.getInstance();
        // Audio, video, pictures and documents come from IndividualGroup keyed by category code; a
        // missing key leaves the list empty rather than failing.
        if (typeIDSubInFUllScan == 0) {
            duplicateList.addAll(datacntrlr.duplicateList);
        } else if (typeIDSubInFUllScan == 1) {
            if (datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.audio.getCategoryCode()) != null) {
                duplicateList.addAll(datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.audio.getCategoryCode()));
            }
        } else if (typeIDSubInFUllScan == 2) {
            if (datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.video.getCategoryCode()) != null) {
                duplicateList.addAll(datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.video.getCategoryCode()));
            }
        } else if (typeIDSubInFUllScan == 3) {
            if (datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.pictures.getCategoryCode()) != null) {
                duplicateList.addAll(datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.pictures.getCategoryCode()));
            }
        } else if (typeIDSubInFUllScan == 4) {
            if (datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.documents.getCategoryCode()) != null) {
                duplicateList.addAll(datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.documents.getCategoryCode()));
            }
        }

        // duplicateList was just assigned a new list, so this branch always runs. setAdapter shows
        // the empty view itself when there are no rows, and CalculateFileSize then re-applies the
        // current selection rule.
        if (duplicateList != null) {
            setAdapter();
            CalculateFileSize(optionMenuVariable);
        } else {
            SetEmptyView();
        }
    }

    private void findView(View rootView) {
        // A vertical LinearLayoutManager, plus layout weight 1 so the list fills the space the
        // surrounding LinearLayout leaves.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setLayoutParams(mLayoutParams);
        // Declares that adapter changes do not resize the RecyclerView itself, which lets
        // notifyDataSetChanged skip a relayout of the parent.
        mRecyclerView.setHasFixedSize(true);
        deleteallbutton = (LinearLayout) rootView.findViewById(R.id.deleteallbutton);
        parentview_duplicatelist = (LinearLayout) rootView.findViewById(R.id.parentview_duplicatelist);
        backupallbutton = (LinearLayout) rootView.findViewById(R.id.backupallbutton);
        tohidemelay = (LinearLayout) rootView.findViewById(R.id.tohidemelay);
        delete_text = (TextView) rootView.findViewById(R.id.delete_text);
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        here_here_no_ads= (LinearLayout) rootView.findViewById(R.id.here_here_no_ads);
        LadView = (LinearLayout) rootView.findViewById(R.id.LadView);

        // The no-ads banner opens the offer page and finishes the host activity.
        here_here_no_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), StartOfferPage.class));
                getActivity().finish();
            }
        });

        adView = (AdView) rootView.findViewById(R.id.ad_view);
        deleteallbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFunction();
            }
        });
        backupallbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                backupfunction();
            }
        });
        // Created here, so DeleteSelectedMedia can only clear it once the view exists.
        deletedduplicateList = new ArrayList<FileDetails>();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when the layout has an ad_view. adView is then replaced by the view that
        // GlobalMethods.LoadAd_onView returns for the LadView container.
        if (adView != null) {
            adView.resume();
            adView = GlobalMethods.LoadAd_onView(LadView, getActivity(), 0,here_here_no_ads);
        }
    }

    protected void backupfunction() {
        // Needs a connection. If the fixed backup package is installed, it is launched. Otherwise
        // its store page opens through a market: URI, and the web store URL is the fallback when
        // no activity handles market: links.
        if (!Connectivity.isInternetOn(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_internet_msg), Toast.LENGTH_LONG).show();
        } else {
            if (Constant.IsPackageExistOrNot(getActivity(), "com.rightbackup")) {
                startActivity(getActivity().getPackageManager()
                        .getLaunchIntentForPackage("com.rightbackup"));
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.rightbackup&referrer=utm_source%3Dandroid_app_sac%26utm_medium%3Dinside_android_app%26utm_term%3Dbackup%26utm_content%3Dbackup_data%26utm_campaign%3Dandroid_app_sac%26anid%3Dadmob")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.rightbackup&referrer=utm_source%3Dandroid_app_sac%26utm_medium%3Dinside_android_app%26utm_term%3Dbackup%26utm_content%3Dbackup_data%26utm_campaign%3Dandroid_app_sac%26anid%3Dadmob")));
                }
            }
        }
    }

    protected void deleteFunction() {
        // With nothing checked, an alert is shown using this as listener. onClickYes then does
        // nothing, because the count is still below 1.
        if (totalCheckedItemCount < 1) {
            GlobalMethods.showCommonCustomDialog(getActivity(), getString(R.string.alert),
                    getString(R.string.storage_selection), this);
            return;
        }
        String msg = getString(R.string.storage_deletion_msg);
        // Uses the singular confirmation message for exactly one file and the plural message for
        // two or more.
        if (totalCheckedItemCount > 1) {
            msg = getString(R.string.storagemulti_deletion_msg);
        }
        GlobalMethods.showCommonCustomDialog(getActivity(), getString(R.string.confirm_delete_alert),
                msg, this);
    }

    @Override
    public void onClickYes() {
        // Checks the count again, because both the alert and the confirmation dialogs report to
        // this same callback.
        if (totalCheckedItemCount > 0) {
            // Deletion runs in DeleteFilesClass so file I/O stays off the UI thread.
            new DeleteFilesClass(getActivity()).execute();
        }

    }

    /**
     * Hides the list, both action buttons and the summary row, and shows the empty text instead.
     */
    private void SetEmptyView() {
        mRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        deleteallbutton.setVisibility(View.GONE);
        backupallbutton.setVisibility(View.GONE);
        tohidemelay.setVisibility(View.GONE);
    }

    private void setAdapter() {

        // For an empty list the method returns before creating an adapter. CalculateFileSize
        // relies on that, because it only touches getAdapter when rows exist.
        if (duplicateList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            SetEmptyView();
            return;
        }
        // Gets this fragment as DataHandler, so each checkbox change comes back with a position
        // that SetFileSize uses as an index into duplicateList.
        cAdapter = new CustomRecyclerAdapter(getActivity(), duplicateList, typeIDMain, this);

        List<SimpleSectionedRecyclerViewAdapter.Section> sections =
                new ArrayList<SimpleSectionedRecyclerViewAdapter.Section>();
        int lenghtOfFiledetailList = duplicateList.size();
        // A section starts at each index where the group number differs from the previous row's.
        // For example, groups A,A,B,B,B give headers at 0 ("A") and 2 ("B"), and a group split
        // into two runs gets two headers.
        String oldID = "";

        FileDetails filedetail = null;
        for (int i = 0; i < lenghtOfFiledetailList; i++) {
            filedetail = duplicateList.get(i);
            GlobalMethods.System_out_println("OldID " + oldID);
            GlobalMethods.System_out_println(" currendID " + filedetail.getgroupNumber());
            if (!isTheSame(oldID, filedetail.getgroupNumber())) {
                sections.add(new SimpleSectionedRecyclerViewAdapter.Section(i, filedetail.getgroupNumber()));
                oldID = filedetail.getgroupNumber();
            }
        }

        //Add your adapter to the sectionAdapter
        SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
        // The sectioned wrapper inflates section_view rows, with listTextView as the header text,
        // and delegates the file rows to cAdapter.
        SimpleSectionedRecyclerViewAdapter simpleSectionedGridAdapter = new SimpleSectionedRecyclerViewAdapter(getActivity(), R.layout.section_view, R.id.listTextView, cAdapter);
        simpleSectionedGridAdapter.setSections(sections.toArray(dummy));

        //Apply this adapter to the RecyclerView
        mRecyclerView.setAdapter(simpleSectionedGridAdapter);
    }

    /**
     * Both totals are reset first, so each rule recounts from nothing. oldGroup starts as the
     * literal "oldGroup", so the first row opens a group unless its group number equals that text.
     */
    public void CalculateFileSize(int id) {
        totalCheckedItemSize = 0;
        totalCheckedItemCount = 0;
        String oldGroup = "oldGroup";
        // Rule 0 unchecks the first row of each run and checks the rest. For example, groups
        // A,A,B,B,B leave indices 1, 3 and 4 checked, with a count of 3.
        if (id == 0) {

            for (int i = 0; i < duplicateList.size(); i++) {
                String currentGroup = duplicateList.get(i).getgroupNumber();
                if (oldGroup.equals(currentGroup)) {
                    duplicateList.get(i).setChecked(true);
                    totalCheckedItemSize = totalCheckedItemSize + duplicateList.get(i).getFileSize();
                    totalCheckedItemCount++;
                    GlobalMethods.System_out_println("position = " + i);
                } else {
                    oldGroup = currentGroup;
                    duplicateList.get(i).setChecked(false);

                }
            }
        } else if (id == 1) {

            // Rule 1 checks every row. When a new run starts it unchecks the row before it, and in
            // the same-group branch the final row is unchecked too. For example, A,A,B,B ends with
            // indices 0 and 2 checked and 1 and 3 kept, with a count of 2.
            for (int i = 0; i < duplicateList.size(); i++) {
                String currentGroup = duplicateList.get(i).getgroupNumber();
                if (oldGroup.equals(currentGroup)) {
                    duplicateList.get(i).setChecked(true);
                    totalCheckedItemSize = totalCheckedItemSize + duplicateList.get(i).getFileSize();
                    totalCheckedItemCount++;
                    if (i + 1 == duplicateList.size()) {
                        duplicateList.get(i).setChecked(false);
                        totalCheckedItemSize = totalCheckedItemSize - duplicateList.get(i).getFileSize();
                        totalCheckedItemCount--;
                    }

                } else {
                    oldGroup = currentGroup;
                    duplicateList.get(i).setChecked(true);
                    totalCheckedItemSize = totalCheckedItemSize + duplicateList.get(i).getFileSize();
                    totalCheckedItemCount++;

                    if (i > 0) {
                        duplicateList.get(i - 1).setChecked(false);
                        totalCheckedItemSize = totalCheckedItemSize - duplicateList.get(i - 1).getFileSize();
                        totalCheckedItemCount--;
                    }
                }

            }

        } else if (id == 3) {

            // Rule 3 unchecks every row and zeroes both totals.
            for (int i = 0; i < duplicateList.size(); i++) {
                duplicateList.get(i).setChecked(false);
            }
            totalCheckedItemCount = 0;
            totalCheckedItemSize = 0;

        } else if (id == 2) {
            // Rule 2 keeps the row with the fewest path slashes in each run, and an earlier row
            // wins a tie. When a row beats the current minimum, the old minimum at lessPosition is
            // checked and the new row becomes the kept one. For example, slash counts 5,3,4 keep
            // index 1 and check 0 and 2.
            int lengthOfSlash = 0;
            int lessPosition = 0;

            for (int i = 0; i < duplicateList.size(); i++) {
                String currentGroup = duplicateList.get(i).getgroupNumber();
                if (oldGroup.equals(currentGroup)) {
                    if (lengthOfSlash > duplicateList.get(i).getFilePathSlashCount()) {
                        duplicateList.get(lessPosition).setChecked(true);
                        totalCheckedItemSize = totalCheckedItemSize + duplicateList.get(lessPosition).getFileSize();
                        totalCheckedItemCount++;
                        duplicateList.get(i).setChecked(false);
                        lengthOfSlash = duplicateList.get(i).getFilePathSlashCount();
                        lessPosition = i;
                    } else {
                        duplicateList.get(i).setChecked(true);
                        totalCheckedItemSize = totalCheckedItemSize + duplicateList.get(i).getFileSize();
                        totalCheckedItemCount++;

                    }
                } else {
                    oldGroup = currentGroup;
                    duplicateList.get(lessPosition).setChecked(false);
                    lengthOfSlash = duplicateList.get(i).getFilePathSlashCount();
                    duplicateList.get(i).setChecked(false);
                    lessPosition = i;

                }
            }
        }

        // With rows present, the sectioned adapter is redrawn to show the new check states; with
        // none, the empty view is shown instead.
        if (duplicateList.size() > 0)
            mRecyclerView.getAdapter().notifyDataSetChanged();
        else
            SetEmptyView();
        // The two placeholder tokens in the deletenow string become %s and are filled with the
        // count and then the readable size. The resource must therefore name the file count before
        // the size.
        delete_text.setText(String.format(getResources().getString(R.string.deletenow).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + totalCheckedItemCount, GlobalMethods.readableFileSize(totalCheckedItemSize)));

    }

    /**
     * A null on either side counts as different, so a null group number always opens a new
     * section.
     */
    private boolean isTheSame(String fOldID, String fNewID) {
        if ((fOldID == null) || (fNewID == null)) {
            return false;
        }
        return fOldID.equals(fNewID);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item stores its rule in optionMenuVariable and recomputes the selection. The first
        // two cases call CalculateFileSize with the same id on both branches. Only the slash-count
        // rule returns true; the others fall through to return false.
        switch (item.getItemId()) {
            case R.id.unselectfirst: {

                if (duplicateList != null) {
                    if (optionMenuVariable == 0) {
                        CalculateFileSize(optionMenuVariable);
                    } else {
                        optionMenuVariable = 0;
                        CalculateFileSize(0);
                    }
                }
            }
            break;
            case R.id.unselectlast: {

                if (duplicateList != null) {
                    if (optionMenuVariable == 1) {
                        CalculateFileSize(optionMenuVariable);
                    } else {
                        optionMenuVariable = 1;
                        CalculateFileSize(1);
                    }
                }
            }
            break;
            case R.id.stortestpath: {
                if (duplicateList != null) {
                    optionMenuVariable = 2;
                    CalculateFileSize(2);
                    return true;
                }
            }
            break;


            case R.id.unselectall: {
                if (duplicateList != null) {
                    optionMenuVariable = 3;
                    CalculateFileSize(3);
                }
            }
            break;


        }
        return false;

    }

    @Override
    public void sendresultbacktoActivity(boolean value, int position) {
        // Entry point for CustomRecyclerAdapter when the user toggles one checkbox.
        SetFileSize(value, position);
    }

    /**
     * Adjusts the totals by one entry rather than recounting, so the adapter must report only real
     * changes or the count drifts. For example, checking a file of 2,000,000 adds 1 to the count
     * and 2,000,000 to the size.
     */
    private void SetFileSize(boolean value, int position) {
        duplicateList.get(position).setChecked(value);
        if (value) {
            totalCheckedItemCount++;
            totalCheckedItemSize = totalCheckedItemSize + duplicateList.get(position).getFileSize();
        } else {
            totalCheckedItemCount--;
            totalCheckedItemSize = totalCheckedItemSize - duplicateList.get(position).getFileSize();
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();

        delete_text.setText(String.format(getResources().getString(R.string.deletenow).replace("NUMBER_OF_FILES_DO_NOT_TRANSLATE", "%s").replace("SELECTED_FILELENGTH_DO_NOT_TRANSLATE", "%s"), "" + totalCheckedItemCount, GlobalMethods.readableFileSize(totalCheckedItemSize)));
    }

    /**
     * Shared preference functions
     * --------------------------------------------------------
     */
    private static SharedPreferences getSharedPreferences(Context context) {

        // The app-wide default preferences file, shared by the Uri and String helpers below.
        return PreferenceManager.getDefaultSharedPreferences(context);

    }

    /**
     * Retrieve a Uri saved as a String in our preferences.
     *
     * @param key     Key of String to retrieve.
     * @param context Application's context.
     * @return The saved Uri.
     */
    public static Uri getSharedPreferenceUri(int key, Context context) {
        // key is a string resource id whose text is the actual preference key; the method returns
        // null when nothing is stored under it.
        String stringUri = getSharedPreferences(context).getString(context.getString(key), null);
        if (stringUri == null) return null;
        else return Uri.parse(stringUri);
    }

    /**
     * Helper method to setString in shared preferences.
     *
     * @param key      Key of String to save.
     * @param filePath The value which is saved.
     * @param context  Application's context.
     */
    public static void setSharedPreferenceUri(int key, Uri filePath, Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        if (filePath == null) editor.putString(context.getString(key), null);
        else editor.putString(context.getString(key), filePath.toString());
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Helper method to setString in shared preferences.
     *
     * @param key      Key of String to save.
     * @param filePath The value which is saved.
     * @param context  Application's context.
     */
    public static void setSharedPreferenceString(int key, String filePath, Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(context.getString(key), filePath);
        editor.apply();
    }

    /**
     * Maps the request code to a preference key and ignores other codes. On success it stores the
     * chosen tree URI and takes a persistable grant, so the access survives restarts. It is called
     * from a background thread in onActivityResult.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultLollipop(int requestCode, int resultCode, Intent data) {
        Uri treeUri = null;
        int pref = 0;
        if (requestCode == REQUEST_CODE_STORAGE_ACCESS_PHOTOS) {
            pref = R.string.key_internal_uri_extsdcard_photos;
        } else if (requestCode == REQUEST_CODE_STORAGE_ACCESS_INPUT) {
            pref = R.string.key_internal_uri_extsdcard_input;
        } else {
            return;
        }

        // The URI is stored first, so it is saved even if taking the permission below fails.
        if (resultCode == Activity.RESULT_OK) {
            // Get Uri from Storage Access Framework.
            treeUri = data.getData();
            // Persist URI in shared preference so that you can use it later.
            setSharedPreferenceUri(pref, treeUri,
                    getActivity());
        }
        if (resultCode == Activity.RESULT_OK) {
            // Persist access permissions.

            int takeFlags = data.getFlags()
                    & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The flags are masked to the read and write bits, because
            // takePersistableUriPermission accepts only those.
            getActivity().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
        } else {
            System.out.println("File is not writable");
        }

    }

    /**
     * Only REQUEST_CODE_STORAGE_ACCESS_INPUT starts the tree picker, in DeleteFilesClass; the
     * photos code is recognised only when a result comes back.
     */
    private static final int REQUEST_CODE_STORAGE_ACCESS_PHOTOS = 3;
    private static final int REQUEST_CODE_STORAGE_ACCESS_INPUT = 4;


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful picker result resumes deletion. Cancelling leaves the checked
        // selection as it was and shows no result screen.
        if (requestCode == REQUEST_CODE_STORAGE_ACCESS_INPUT) {
            if (resultCode == Activity.RESULT_OK) {
                // Repeats DeleteFilesClass: it shows a progress dialog, then stores the grant and
                // deletes in the background, then rebuilds the tab and opens the result screen on
                // the UI thread. This result has no separate permission-failure message.
                new AsyncTask<Void, Void, Void>() {

                    private ProgressDialog displayProgress;

                    protected void onPreExecute() {
                        // Not indeterminate and not cancelable, so the user cannot dismiss it
                        // while files are being removed.
                        displayProgress = ProgressDialog.show(getActivity(),
                        getString(R.string.app_name),
                        getString(R.string.waitwhilerecover), false, false);
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        // Persisting the tree grant needs API 21 or higher, so older devices go
                        // straight to deletion.
                        if (FileUtil.isAndroid5()) {
                            onActivityResultLollipop(requestCode, resultCode, data);
                        }
                        DeleteSelectedMedia();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        return null;

                    }

                    protected void onPostExecute(Void result) {

                        if (displayProgress != null) {
                            displayProgress.dismiss();
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Detaching the old sectioned adapter first means the rebuilt one
                                // replaces it, rather than the list drawing stale rows.
                                mRecyclerView.setAdapter(null);
                                SetRecycleAdapter();
                                String tittleTxt = "";
                                String sizeTxt = "";
                                String alertMsg = "";
                                // totalRelease is not reset here; it holds the value zeroed in
                                // DeleteFilesClass.onPreExecute before the permission prompt, plus
                                // this run's deletions.
                                if (totalRelease != 0) {
                                    tittleTxt = getResources().getString(R.string.app_manager_mb_saved_space);
                                    sizeTxt = GlobalMethods.readableFileSize(totalRelease) + " ";
                                    alertMsg = String.format(getResources().getString(R.string.storagedelete_alert).replace("SIZE_OF_SPACE_DO_NOT_TRANSLATE", "%s"), GlobalMethods.readableFileSize((totalRelease)));


                                } else {
                                    tittleTxt = getResources().getString(R.string.app_manager_notdeletedtittle);
                                    alertMsg = getResources().getString(R.string.app_manager_space_notdeleted);
                                }
                                // ResultScreenActivity receives the freed size and the texts
                                // chosen above; isFromDuplicate marks the caller.
                                Intent intent = new Intent(getActivity(), ResultScreenActivity.class);

                                intent.putExtra("totalrelease", totalRelease);
                                intent.putExtra("tittleTxt", tittleTxt);
                                intent.putExtra("sizeTxt", sizeTxt);
                                intent.putExtra("alertMsg", alertMsg);
                                intent.putExtra("isOkButtonVisible", true);
                                intent.putExtra("isFromDuplicate", true);
                                startActivity(intent);

                                // Non-premium users also see an interstitial ad after the result
                                // screen opens.
                                if (!PreferenceUtil.isPremium()) {
                                    GlobalMethods.ShowGoogleInterstitialsAds(getActivity(), true);

                                }
                            }
                        });
                    }
                }.execute();
            }
        }
    }

    /**
     * Sum of getFileSize over checked entries; it is shown through readableFileSize in the delete
     * button text.
     */
    long totalCheckedItemSize = 0;
    /**
     * Sum of sizes of files actually removed in the current run; DeleteFilesClass.onPreExecute
     * zeroes it.
     */
    long totalRelease;

    /**
     * Runs on a background thread. For each checked entry it tries File.delete and falls back to
     * FileUtil.deleteFile. Removed entries go to deletedduplicateList and totalRelease, and a
     * media-scan broadcast follows. Unchecked and failed entries are kept as the new
     * duplicateList, and resetDatacontroller then prunes the shared lists.
     */
    public void DeleteSelectedMedia() {
        try {
            boolean IsFileDeleted;
            // Cleared so that the pruning below sees only this run's deletions.
            deletedduplicateList.clear();
            IsAndroidKitketProb = false;
            ArrayList<FileDetails> tempfiledetailslist = new ArrayList<FileDetails>();
            for (int j = 0; j < duplicateList.size(); j++) {
                try {
                    Thread.sleep(0);
                    File tomedia;
                    long sizeofFIle = duplicateList.get(j).getFileSize();
                    if (duplicateList.get(j).isChecked()) {

                        GlobalMethods.System_out_println("GEt Path isChecked2===>" + duplicateList.get(j).getFilePath());
                        tomedia = new File(duplicateList.get(j).getFilePath());
                        // A file that no longer exists counts as deleted, so its entry leaves the
                        // lists and its size still adds to totalRelease.
                        IsFileDeleted = (!tomedia.exists() ? true : tomedia.delete());

                        try {
                            if (IsFileDeleted) {
                                // Counted once per file removed, on both the direct and the
                                // fallback path.
                                Constant.userFreeCleaningCount++;
                                deletedduplicateList.add(duplicateList.get(j));
                                GlobalMethods.System_out_println("GEt Path ===>" + duplicateList.get(j).getFilePath());
                                totalRelease += sizeofFIle;
                                // For pictures, API 21 and up and API 19 to 20 both broadcast
                                // ACTION_MEDIA_SCANNER_SCAN_FILE, while older versions call
                                // MediaScannerConnection.scanFile with the JPEG type. Other
                                // categories broadcast a scan request and ACTION_MEDIA_MOUNTED for
                                // the file's URI.
                                if (typeIDMain == Constant.CategoryTypeID.pictures.getCategoryCode()) {
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        Intent intent =
                                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        intent.setData(Uri.fromFile(tomedia));
                                        getActivity().sendBroadcast(intent);
                                    } else if (Build.VERSION.SDK_INT < 19) {

                                        MediaScannerConnection.scanFile(getActivity(),
                                                new String[]{tomedia.toString()}, SCAN_TYPES, null);

                                    } else {
                                        Intent intent =
                                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        intent.setData(Uri.fromFile(tomedia));
                                        getActivity().sendBroadcast(intent);
                                    }
                                } else {
                                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(tomedia)));
                                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(tomedia)));
                                }
                            } else {
                                try {
                                    GlobalMethods.System_out_println("GEt Path FileUtil.deleteFile3===>" + duplicateList.get(j).getFilePath());
                                    // File.delete returned false, so the deletion is retried
                                    // through FileUtil.deleteFile with the activity context.
                                    boolean Isdeletsuccess = FileUtil.deleteFile(tomedia, getActivity());

                                    if (!Isdeletsuccess) {
                                        GlobalMethods.System_out_println("GEt Path NotDeletesuccess4===>" + duplicateList.get(j).getFilePath());

                                        // A failed deletion stays in the tab, still checked, and
                                        // sets IsAndroidKitketProb so the result screen can report
                                        // it.
                                        tempfiledetailslist.add(duplicateList.get(j));
                                        IsAndroidKitketProb = true;
                                    } else {
                                        GlobalMethods.System_out_println("GEt Path Deletesuccess4===>" + duplicateList.get(j).getFilePath());
                                        Constant.userFreeCleaningCount++;
                                        deletedduplicateList.add(duplicateList.get(j));
                                        GlobalMethods.System_out_println("GEt Path ===>" + duplicateList.get(j).getFilePath());
                                        totalRelease += sizeofFIle;
                                        if (typeIDMain == Constant.CategoryTypeID.pictures.getCategoryCode()) {
                                            if (Build.VERSION.SDK_INT >= 21) {
                                                Intent intent =
                                                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                intent.setData(Uri.fromFile(tomedia));
                                                getActivity().sendBroadcast(intent);
                                            } else if (Build.VERSION.SDK_INT < 19) {

                                                MediaScannerConnection.scanFile(getActivity(),
                                                        new String[]{tomedia.toString()}, SCAN_TYPES, null);

                                            } else {
                                                Intent intent =
                                                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                intent.setData(Uri.fromFile(tomedia));
                                                getActivity().sendBroadcast(intent);
                                            }
                                        } else {
                                            // The file is already deleted here, so a failed broadcast is only logged
                                            try {
                                                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(tomedia)));
                                                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(tomedia)));
                                            } catch (Exception broadcastEx) {
                                                broadcastEx.printStackTrace();
                                            }
                                        }

                                    }
                                } catch (Exception exx) {
                                    try {
                                        // When the failure is not the denial of the MEDIA_MOUNTED
                                        // broadcast, the entry is kept unchecked and flagged. A
                                        // denied broadcast leaves the entry out of both the kept
                                        // and the deleted lists. A null message throws inside this
                                        // try and is only logged, so that entry is also left out
                                        // of both lists.
                                        if (!(exx.getMessage().contains("not allowed to send broadcast android.intent.action.MEDIA_MOUNTED"))) {
                                            tempfiledetailslist.add(duplicateList.get(j));
                                            IsAndroidKitketProb = true;
                                            duplicateList.get(j).setChecked(false);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // Reached only after a plain File.delete has succeeded; the entry is
                            // already counted, so a failed broadcast is just logged.
                            ex.printStackTrace();
                        }

                    } else {
                        // Unchecked entries are kept, and their flag is set to false explicitly.
                        duplicateList.get(j).setChecked(false);
                        tempfiledetailslist.add(duplicateList.get(j));
                    }
                } catch (Exception exe) {
                    exe.printStackTrace();
                }
            }

            // The survivors replace the tab list. The tab is rebuilt from DataController
            // afterwards, so groups left with one file do not stay visible.
            duplicateList = new ArrayList<FileDetails>();
            duplicateList.addAll(tempfiledetailslist);
            // Must follow the loop, because pruning reads the completed deletedduplicateList.
            resetDatacontroller();


        } catch (Exception exx) {
            exx.printStackTrace();

        }
    }

    /**
     * Walks runs of equal getuniqueGroupID and removes runs that have a single member, stepping i
     * back after each removal so the shifted row is examined. A lone last row is also removed. For
     * example, A,B,B,C becomes B,B. The survivors then get alternating IDs from ReArrangeGroups.
     */
    private ArrayList<FileDetails> RearrangeList(ArrayList<FileDetails> rearrangesdArrlist) {
        String uniqueID = "";
        int popcounter = 0;
        int rearrangesdArrlistSize = rearrangesdArrlist.size();
        for (int i = 0; i < rearrangesdArrlistSize; i++) {
            try {
                if (i == 0) {
                    uniqueID = rearrangesdArrlist.get(i).getuniqueGroupID();
                } else {
                    if (uniqueID.equals(rearrangesdArrlist.get(i).getuniqueGroupID())) {
                        popcounter++;
                    } else {
                        if (popcounter == 0) {
                            uniqueID = rearrangesdArrlist.get(i).getuniqueGroupID();
                            System.out.println("Now item left is :" + rearrangesdArrlist.get(i - 1).getgroupNumber());
                            rearrangesdArrlist.remove(i - 1);
                            rearrangesdArrlistSize = rearrangesdArrlist.size();
                            if (rearrangesdArrlistSize == i) {
                                System.out.println("Now item left is: " + rearrangesdArrlist.get(i - 1).getgroupNumber());
                                rearrangesdArrlist.remove(i - 1);
                            }
                            i--;
                        } else {
                            popcounter = 0;
                            uniqueID = rearrangesdArrlist.get(i).getuniqueGroupID();
                            if (rearrangesdArrlistSize != 0) {
                                if (i == rearrangesdArrlist.size() - 1) {
                                    try {
                                        System.out.println(rearrangesdArrlistSize);

                                        System.out.println(rearrangesdArrlist.size());
                                        System.out.println("Now item left is: " + rearrangesdArrlist.get(rearrangesdArrlistSize - 1).getgroupNumber());
                                        rearrangesdArrlist.remove(rearrangesdArrlistSize - 1);
                                        i--;
                                    } catch (Exception ex) {
                                    }
                                    System.out.println(rearrangesdArrlist.size());
                                }
                            }
                            popcounter = 0;

                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return ReArrangeGroups(rearrangesdArrlist);
    }

    private void resetDatacontroller() {
        // Group sizes are measured before any removal and the full list is snapshotted, so
        // removals do not shift the rows being scanned.
        ArrayList<GroupDetail> dataOldGroupLIst = getGroupCount(datacntrlr.duplicateList);
        ArrayList<FileDetails> dataoldFlist = new ArrayList<FileDetails>();
        dataoldFlist.addAll(datacntrlr.duplicateList);
        int olddupicateSize = datacntrlr.duplicateList.size();
        for (FileDetails fDeletedetail : deletedduplicateList) {
            //CheckGroupLIst
            for (GroupDetail dup : dataOldGroupLIst) {
                if (fDeletedetail.getgroupNumber().equalsIgnoreCase("" + dup.GroupNo)) {
                    // For a group that had two members, the deleted entry itself is removed with
                    // ArrayList.remove, which matches by equals. Its partner is then dropped by
                    // the single-member pass below.
                    if (dup.ItemCount == 2) {
                        for (int i = 0; i < olddupicateSize; i++) {
                            if (fDeletedetail.getgroupNumber().equalsIgnoreCase(dataoldFlist.get(i).getgroupNumber())) {
                                datacntrlr.duplicateList.remove(fDeletedetail);
                            }
                        }

                    } else {
                        //Item Removed
                        for (int i = 0; i < olddupicateSize; i++) {
                            // For larger groups, the entry is removed only when both group number
                            // and path match, ignoring case, so the other copies stay.
                            if (fDeletedetail.getgroupNumber().equalsIgnoreCase(dataoldFlist.get(i).getgroupNumber()) && fDeletedetail.getFilePath().equalsIgnoreCase(dataoldFlist.get(i).getFilePath())) {
                                datacntrlr.duplicateList.remove(dataoldFlist.get(i));
                            }
                        }

                    }
                }
            }
        }

        // Recounted after the removals; a group now holding one file is no longer a duplicate and
        // is removed entirely.
        ArrayList<GroupDetail> registredAudioList = getGroupCount(datacntrlr.duplicateList);
        ArrayList<FileDetails> registredAudioList2 = new ArrayList<FileDetails>();
        registredAudioList2.addAll(datacntrlr.duplicateList);
        int audiosize = datacntrlr.duplicateList.size();

        // Drop groups that are left with a single file
        for (GroupDetail dudup : registredAudioList) {
            if (dudup.ItemCount == 1) {

                for (int i = 0; i < audiosize; i++) {
                    if (registredAudioList2.get(i).getgroupNumber().equalsIgnoreCase(dudup.GroupNo)) {
                        datacntrlr.duplicateList.remove(registredAudioList2.get(i));
                    }
                }

            }
        }
        // Removes single-member runs by unique ID and renumbers the alternating group IDs.
        datacntrlr.duplicateList = RearrangeList(datacntrlr.duplicateList);




        // RefreshSubCategory mutates and returns the same list object, so the result is copied
        // first; clearing the list would otherwise wipe the result too. Refilling in place keeps
        // every holder of that ArrayList in step.
        if (datacntrlr.IndividualGroup.containsKey(Constant.CategoryTypeID.audio.getCategoryCode())) {
            ArrayList<FileDetails> refreshedList = RefreshSubCategory(datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.audio.getCategoryCode()));
            ArrayList<FileDetails> refreshedList1 = new ArrayList<FileDetails>();
            refreshedList1.addAll(refreshedList);
            datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.audio.getCategoryCode()).clear();
            datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.audio.getCategoryCode()).addAll(refreshedList1);
        }

        if (datacntrlr.IndividualGroup.containsKey(Constant.CategoryTypeID.video.getCategoryCode())) {
            ArrayList<FileDetails> refreshedList = RefreshSubCategory(datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.video.getCategoryCode()));
            ArrayList<FileDetails> refreshedList1 = new ArrayList<FileDetails>();
            refreshedList1.addAll(refreshedList);
            datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.video.getCategoryCode()).clear();
            datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.video.getCategoryCode()).addAll(refreshedList1);

        }

        if (datacntrlr.IndividualGroup.containsKey(Constant.CategoryTypeID.pictures.getCategoryCode())) {
            ArrayList<FileDetails> refreshedList = RefreshSubCategory(datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.pictures.getCategoryCode()));
            ArrayList<FileDetails> refreshedList1 = new ArrayList<FileDetails>();
            refreshedList1.addAll(refreshedList);
            datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.pictures.getCategoryCode()).clear();
            datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.pictures.getCategoryCode()).addAll(refreshedList1);
        }

        if (datacntrlr.IndividualGroup.containsKey(Constant.CategoryTypeID.documents.getCategoryCode())) {
            ArrayList<FileDetails> refreshedList = RefreshSubCategory(datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.documents.getCategoryCode()));
            ArrayList<FileDetails> refreshedList1 = new ArrayList<FileDetails>();
            refreshedList1.addAll(refreshedList);
            datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.documents.getCategoryCode()).clear();
            datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.documents.getCategoryCode()).addAll(refreshedList1);
        }

    }


    /**
     * Pairs a group number with how many consecutive files carry it; getGroupCount builds these.
     */
    public class GroupDetail {
        public String GroupNo;
        int ItemCount;

        public GroupDetail(String grpNo, int ItemCnt) {
            this.GroupNo = grpNo;
            this.ItemCount = ItemCnt;
        }
    }

    /**
     * Counts consecutive runs, comparing group numbers case-insensitively and replacing the entry
     * at groupIndex as a run grows. A group split across runs yields separate entries; for
     * example, A,A,B,A gives (A,2), (B,1), (A,1).
     */
    private ArrayList<GroupDetail> getGroupCount(ArrayList<FileDetails> dataOldlist) {

        ArrayList<GroupDetail> dataOldList = new ArrayList<GroupDetail>();
        String grpCount = "";
        int groupIndex = -1;
        int itemCount = 0;
        for (FileDetails fdetail : dataOldlist) {
            if (fdetail.groupNumber.equalsIgnoreCase(grpCount)) {
                dataOldList.remove(groupIndex);
                itemCount++;
                dataOldList.add(groupIndex, new GroupDetail(grpCount, itemCount));
            } else {
                groupIndex++;
                grpCount = fdetail.groupNumber;
                itemCount = 1;
                dataOldList.add(groupIndex, new GroupDetail(grpCount, itemCount));
            }
        }
        return dataOldList;
    }

    /**
     * Prunes one category list the same way as resetDatacontroller, with two differences. When a
     * two-member group loses a file, every member of that group is removed at once. The counts,
     * the snapshot and the single-member removal are redone after each deleted file. The argument
     * is mutated and returned after RearrangeList.
     */
    private ArrayList<FileDetails> RefreshSubCategory(ArrayList<FileDetails> dataoldlist) {

        ArrayList<GroupDetail> dataOldGroupLIst = getGroupCount(dataoldlist);
        ArrayList<FileDetails> dataoldFlist = new ArrayList<FileDetails>();
        dataoldFlist.addAll(dataoldlist);
        int olddupicateSize = dataoldFlist.size();
        for (FileDetails fDeletedetail : deletedduplicateList) {
            //CheckGroupLIst
            for (GroupDetail dup : dataOldGroupLIst) {
                if (fDeletedetail.getgroupNumber().equalsIgnoreCase("" + dup.GroupNo)) {
                    if (dup.ItemCount == 2) {
                        for (int i = 0; i < olddupicateSize; i++) {
                            if (fDeletedetail.getgroupNumber().equalsIgnoreCase(dataoldFlist.get(i).getgroupNumber())) {
                                dataoldlist.remove(dataoldFlist.get(i));
                            }
                        }

                    } else {
                        //Item Removed
                        for (int i = 0; i < olddupicateSize; i++) {
                            if (fDeletedetail.getgroupNumber().equalsIgnoreCase(dataoldFlist.get(i).getgroupNumber()) && fDeletedetail.getFilePath().equalsIgnoreCase(dataoldFlist.get(i).getFilePath())) {
                                dataoldlist.remove(dataoldFlist.get(i));
                            }
                        }

                    }
                }
            }
            // Refreshing the snapshot and counts here means the next deleted file is matched
            // against the list as it stands after the previous removals.
            dataOldGroupLIst = getGroupCount(dataoldlist);
            dataoldFlist = new ArrayList<FileDetails>();
            dataoldFlist.addAll(dataoldlist);
            olddupicateSize = dataoldlist.size();

            ArrayList<GroupDetail> registredAudioList = getGroupCount(dataoldlist);
            ArrayList<FileDetails> registredAudioList2 = new ArrayList<FileDetails>();
            registredAudioList2.addAll(dataoldlist);
            int audiosize = dataoldlist.size();
            // Drop groups that are left with a single file
            for (GroupDetail dudup : registredAudioList) {
                if (dudup.ItemCount == 1) {
                    for (int i = 0; i < audiosize; i++) {
                        if (registredAudioList2.get(i).getgroupNumber().equalsIgnoreCase(dudup.GroupNo)) {
                            dataoldlist.remove(registredAudioList2.get(i));
                        }
                    }
                }

            }
        }
        dataoldlist = RearrangeList(dataoldlist);
        return dataoldlist;
    }


    /**
     * Sets each row's group ID to 0 or 1, switching at every change of getuniqueGroupID. For
     * example, runs X,X,Y,Z get 0,0,1,0.
     */
    private ArrayList<FileDetails> ReArrangeGroups(ArrayList<FileDetails> rearrangesdArrlist) {
        String uniqueID = "";
        int Group_Id = 0;
        for (int i = 0; i < rearrangesdArrlist.size(); i++) {
            try {
                if (i == 0) {
                    uniqueID = rearrangesdArrlist.get(i).getuniqueGroupID();
                    rearrangesdArrlist.get(i).setGroupID(Group_Id);
                } else {

                    if (uniqueID.equals(rearrangesdArrlist.get(i).getuniqueGroupID())) {
                        rearrangesdArrlist.get(i).setGroupID(Group_Id);
                    } else {
                        uniqueID = rearrangesdArrlist.get(i).getuniqueGroupID();

                        Group_Id++;
                        // Wrapping at 2 keeps the value between 0 and 1, so neighbouring groups
                        // always differ.
                        if (Group_Id == 2) {
                            Group_Id = 0;
                        }

                        rearrangesdArrlist.get(i).setGroupID(Group_Id);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return rearrangesdArrlist;

    }


    public String getMimeType(String url) {
        String type = null;
        // The extension is read from the URL text, and the type is looked up in the platform
        // MimeTypeMap; the result is null when the map knows no type for it.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Runs the deletion off the UI thread. It decides between deleting at once and first asking
     * for tree access to a second storage volume that is not writable.
     */
    private class DeleteFilesClass extends AsyncTask<Void, Void, Void> {
        private ProgressDialog pd;
        Context context;
        /**
         * A copy of the detected mount points; index 1 is treated as the second volume.
         */
        private ArrayList<String> mountPointsAsyncTask = new ArrayList<String>();
        /**
         * When false, onPostExecute shows nothing, because onActivityResult shows the result after
         * the user grants access. It is cleared only in the multi-volume branch and set again
         * after a direct deletion.
         */
        boolean IsshowAlert = true;
        boolean IsshowpermissionAlert = false;

        public DeleteFilesClass(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Built with getActivity while the fragment is attached. Not cancelable, so the user
            // cannot leave mid-deletion.
            pd = new ProgressDialog(getActivity());
            pd.setTitle(getResources().getString(R.string.app_name));
            pd.setMessage(getResources().getString(R.string.waitwhilerecover));
            pd.setCancelable(false);
            pd.show();
            // Zeroed on the UI thread before any work, so the permission-resumed path in
            // onActivityResult also starts from zero.
            totalRelease = 0;

        }

        @Override
        protected Void doInBackground(Void... params) {

            mountPointsAsyncTask.addAll(DataController.getInstance().getAllMountPoints);
            // On API 30 and up, a second mount point under /Android/data is dropped, so that path
            // is not tested for writability below.
            if (Build.VERSION.SDK_INT >= 30) {
                GlobalMethods.System_out_println("Coming in 1st step ");
                if (mountPointsAsyncTask.size() > 1 && mountPointsAsyncTask.get(1).contains("/Android/data")) {
                    mountPointsAsyncTask.remove(1);
                }
            }

            // On API 21 and up with a second volume, writability is checked through
            // FileUtil.isWritableNormalOrSaf. If it is not writable, nothing is deleted now and
            // the steps dialog is shown instead.
            if (mountPointsAsyncTask.size() > 1 && Build.VERSION.SDK_INT >= 21) {
                IsshowAlert = false;
                IsshowpermissionAlert = false;

                boolean writbale = FileUtil.isWritableNormalOrSaf(new File(mountPointsAsyncTask.get(1)), getActivity());
                if (!writbale) {
                    IsshowpermissionAlert = true;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the UI thread, because doInBackground cannot touch views.
                            View titleLayout = getActivity().getLayoutInflater().inflate(R.layout.steps_layout, null);
                            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setView(titleLayout);
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                            TextView give_permission = (TextView) titleLayout.findViewById(R.id.give_permission);
                            TextView cancel = (TextView) titleLayout.findViewById(R.id.cancel);
                            give_permission.setOnClickListener(new View.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                                public void onClick(View v) {
                                    // Asks for a document tree with read and persistable grants;
                                    // the result returns to onActivityResult under
                                    // REQUEST_CODE_STORAGE_ACCESS_INPUT.
                                    Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                    i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                    i.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                                    i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                                    startActivityForResult(i, REQUEST_CODE_STORAGE_ACCESS_INPUT);
                                    alertDialog.dismiss();
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Cancelling only closes the dialog; nothing is deleted and
                                    // the selection stays.
                                    alertDialog.dismiss();
                                }
                            });
                        }
                    });
                } else {
                    DeleteSelectedMedia();
                    IsshowAlert = true;
                }
            } else {
                DeleteSelectedMedia();

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pd.dismiss();
            // Only when the deletion actually ran in this task; the permission path defers the
            // result to onActivityResult.
            if (IsshowAlert) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.setAdapter(null);
                        SetRecycleAdapter();
                        String tittleTxt = "";
                        String sizeTxt = "";
                        String alertMsg = "";
                        // Freed bytes give the saved-space title and size. A failure flagged by
                        // IsAndroidKitketProb shows the zero-recovered message on API 23 and the
                        // permission-denied message on other versions. Otherwise the
                        // zero-recovered message is shown.
                        if (totalRelease != 0) {
                            tittleTxt = getResources().getString(R.string.app_manager_mb_saved_space);
                            sizeTxt = GlobalMethods.readableFileSize(totalRelease) + " ";
                            alertMsg = String.format(getResources().getString(R.string.storagedelete_alert).replace("SIZE_OF_SPACE_DO_NOT_TRANSLATE", "%s"), GlobalMethods.readableFileSize((totalRelease)));


                        } else if (IsAndroidKitketProb) {
                            if (Build.VERSION.SDK_INT == 23) {
                                tittleTxt = getResources().getString(R.string.app_manager_mb_saved_space);
                                alertMsg = getResources().getString(R.string.zero_sizerecoverd);

                            } else {
                                tittleTxt = getResources().getString(R.string.oops);
                                alertMsg = getResources().getString(R.string.permission_denied);
                            }
                        }else

                        {
                            tittleTxt = getResources().getString(R.string.app_manager_mb_saved_space);
                            alertMsg = getResources().getString(R.string.zero_sizerecoverd);
                        }
                        Intent intent = new Intent(getActivity(), ResultScreenActivity.class);

                        intent.putExtra("totalrelease", totalRelease);
                        intent.putExtra("tittleTxt", tittleTxt);
                        intent.putExtra("sizeTxt", sizeTxt);
                        intent.putExtra("alertMsg", alertMsg);
                        intent.putExtra("isOkButtonVisible", true);
                        intent.putExtra("isFromDuplicate", true);
                        startActivity(intent);
                        try {
                            if (!PreferenceUtil.isPremium()) {
                                // Uses the context passed in onClickYes, which is the activity at
                                // the time the deletion started.
                                GlobalMethods.ShowGoogleInterstitialsAds(context, true);

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });

            }
        }

    }

    /**
     * Declining the confirmation changes nothing; the checked selection and the totals stay as
     * they were.
     */
    @Override
    public void onClickNo() {

    }
}
