/*
 * Shows one category of messaging-app media as a checkable list, deletes the checked files on a
 * worker thread, then reports the freed space on a result screen. getInstance supplies the item
 * list, and onViewCreated binds the views and builds a WhatsAppMediaAdapter. As the selection
 * changes, the adapter calls sendbackData to update the select-all box and the count and size
 * label. Deleting goes through a confirm dialog, onClickYes and DeleteFilesClass, which either
 * deletes right away or first asks for a document-tree grant; onActivityResult stores that grant
 * and runs the deletion. The fields deletelist, deletedlist, delCount, totalRelease and
 * IsAndroidKitketProb carry state between these steps, and RefreshBaseList trims the shared
 * category list that the host activity's index selects.
 */
package com.dalsafen.cleaner;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.Connectivity;
import com.android.systemoptimizer.wrapper.DataController;
import com.google.android.gms.ads.AdView;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;
import com.dalsafen.cleaner.WhatsAppMediaAdapter.CheckState;
import com.dalsafen.cleaner.WhatsAppMediaAdapter.sendData;
import com.dalsafen.global_Interface.CommonInterfaceAdClick;

import java.io.File;
import java.util.ArrayList;

public class WhatsAppFragment extends Fragment implements sendData, OnClickListener, CommonInterfaceAdClick {
    /**
     * Handed to every WhatsAppMediaAdapter built in SetAdpter; nothing in this class assigns it
     * after its declaration.
     */
    boolean state = false;
    ListView listview1;
    TextView delete_text;
    LinearLayout deleteallbutton, backupallbutton, tohide;
    /**
     * Items for the adapter. Only getInstance sets this field, and it keeps the caller's list
     * object rather than putting it in fragment arguments.
     */
    ArrayList<Object> MainList;
    /**
     * The adapter's full CheckState list, captured in deleteFunction once at least one row is
     * checked; DeleteSelectedMedia walks it and acts only on the checked entries.
     */
    ArrayList<CheckState> deletelist = null;
    /**
     * Rebuilt at the start of every DeleteSelectedMedia run with the entries whose files are gone;
     * RefreshBaseList removes exactly these from the shared list.
     */
    ArrayList<CheckState> deletedlist = null;

    private LinearLayout here_here_no_ads, LadView;
    private AdView adView;
    /**
     * Exists only for non-premium users and stays null otherwise; the same instance is passed to
     * the adapter and released in onDestroy.
     */
    private NativeAdLoader nativeAdLoader;
    private TextView emptyView;

    /**
     * The list is not saved with the fragment, so a fragment the system recreates through the
     * empty constructor has MainList null and shows the empty view.
     */
    public static WhatsAppFragment getInstance(ArrayList<Object> MainList) {

        WhatsAppFragment fragment = new WhatsAppFragment();
        fragment.MainList = MainList;
        return fragment;
    }

    public WhatsAppFragment() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The null check covers premium users and a failed string lookup in onCreate. Any
            // cleanup exception is only logged, so destruction goes on.
            if (nativeAdLoader != null) nativeAdLoader.cleanUp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (!PreferenceUtil.isPremium()) {
            try {
                // If the ad-unit string resource is missing, the catch leaves nativeAdLoader null;
                // the adapter and onDestroy then receive null.
                nativeAdLoader = new NativeAdLoader(requireActivity(),
                        getResources().getString(R.string.native_ad_after_clean),
                        60 * 1000);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.whatsapp_fregment_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // findView has to run first, because SetAdpter and SetEmptyView read listview1, emptyView
        // and both button fields that findView assigns.
        findView(view);
        SetAdpter();
    }


    /**
     * Runs once per view creation. The label starts at zero files and zero bytes because no row is
     * checked yet.
     */
    void SetAdpter() {
        if (listview1 != null) {
            // MainList is set through getInstance before the view is created. A missing list (as
            // after recreation) or an empty list shows the empty view instead of an adapter.
            if (MainList != null && MainList.size() > 0) {
                WhatsAppMediaAdapter mAdapter = new WhatsAppMediaAdapter(getActivity(), this, MainList, state, nativeAdLoader);
                listview1.setAdapter(mAdapter);
                // The label starts with index 0 and size 0, and FillFileDetailonDeleteButton
                // ignores its limit argument.
                FillFileDetailonDeleteButton(listview1.getAdapter().getCount(), 0, 0);
            } else
                SetEmptyView();
        }

    }

    /**
     * Binds every view field and the three click targets, starts the banner when the layout has
     * one, and gives premium users a different weight split.
     */
    private void findView(View view) {

        listview1 = (ListView) view.findViewById(R.id.listview1);
        delete_text = (TextView) view.findViewById(R.id.delete_text);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        deleteallbutton = (LinearLayout) view.findViewById(R.id.deleteallbutton);
        backupallbutton = (LinearLayout) view.findViewById(R.id.backupallbutton);
        tohide = (LinearLayout) view.findViewById(R.id.tohide);
        deleteallbutton.setOnClickListener(this);
        backupallbutton.setOnClickListener(this);
        LadView = (LinearLayout) view.findViewById(R.id.LadView);
        here_here_no_ads = (LinearLayout) view.findViewById(R.id.here_here_no_ads);
        here_here_no_ads.setOnClickListener(this);
        adView = (AdView) view.findViewById(R.id.ad_view);
        // The layout may lack ad_view, so banner setup runs only when the lookup found it; LadView
        // and here_here_no_ads are passed on for ShowGoogleAds to use.
        if (adView != null) {
            adView.resume();
            GlobalMethods.ShowGoogleAds(adView, LadView, getActivity(), here_here_no_ads);
        }
        whatapp_parent_liner = (LinearLayout) view.findViewById(R.id.whatapp_parent_liner);

        if (PreferenceUtil.isPremium()) {
            // Premium users get weights of 0.7 for the list container and 0.3 for the tohide area,
            // out of a total of 1.0, so the list takes most of the height.
            LinearLayout.LayoutParams LayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.7f);
            whatapp_parent_liner.setLayoutParams(LayoutParams1);

            LinearLayout.LayoutParams LayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f);
            tohide.setLayoutParams(LayoutParams2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
            // adView is replaced by the return value of LoadAd_onView; if that is null, later
            // onResume calls skip the ad block entirely.
            adView = GlobalMethods.LoadAd_onView(LadView, getActivity(), 0, here_here_no_ads);
        }
    }

    /**
     * The empty state hides the list and both buttons, as there is no adapter to delete from.
     */
    void SetEmptyView() {
        listview1.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        backupallbutton.setVisibility(View.GONE);
        deleteallbutton.setVisibility(View.GONE);

    }

    /**
     * Running sum of the byte lengths of deleted files, each length read before its deletion. It
     * is only ever added to, so repeated deletions in one fragment instance accumulate.
     */
    long totalRelease;
    private LinearLayout whatapp_parent_liner;

    @Override
    public void sendbackData(int selectedIndex, long datasize) {
        // Called by the adapter with the number of checked rows and their total size. With 10
        // rows, selectedIndex 10 ticks the host's select-all box and 3 clears it. The host
        // activity must be a WhatsAppMediaContent, or the cast fails.
        if (((WhatsAppMediaAdapter) listview1.getAdapter()).getList().size() > 0) {
            if (selectedIndex < listview1.getAdapter().getCount()) {
                ((WhatsAppMediaContent) getActivity()).selectall.setChecked(false);
            } else {
                ((WhatsAppMediaContent) getActivity()).selectall.setChecked(true);
            }
            FillFileDetailonDeleteButton(listview1.getAdapter().getCount(), selectedIndex, datasize);
        }

    }

    /**
     * Set when a checked file could not be deleted by either path; only onPostDeleteCall reads it,
     * to pick the message shown when nothing was freed.
     */
    boolean IsAndroidKitketProb;

    void FillFileDetailonDeleteButton(int limit, int index, long datasize) {

        String s = GlobalMethods.readableFileSize(datasize);
        // Builds "(" + count + " " + file_ text + "," + readable size + " " + size1 text + ")".
        // With index 3 the label begins "(3 " and ends with the size1 string and ")".
        String temp = "(" + index + " " + getResources().getString(R.string.file_) + "," + s + " " + getResources().getString(R.string.size1) + ")";
        delete_text.setText(temp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Three click targets share this listener and are told apart by view id; any other id does
        // nothing.
        if (id == R.id.deleteallbutton) {
            deleteFunction();
        } else if (id == R.id.backupallbutton) {
            backupfunction();
        } else if (id == R.id.here_here_no_ads) {
            Intent in = new Intent(getActivity(), StartOfferPage.class);
            // The offer page opens and the host activity is then finished, so going back from the
            // offer page does not return to this list.
            startActivity(in);
            getActivity().finish();
        }

    }

    private void backupfunction() {

        // Backup needs a network connection; without one the user gets a long toast and nothing
        // else happens.
        if (!Connectivity.isInternetOn(getActivity())) {

            Toast.makeText(getActivity(), getString(R.string.no_internet_msg), Toast.LENGTH_LONG).show();
            return;
        }
        if (!Constant.IsPackageExistOrNot(getActivity(), "com.rightbackup")) {
            try {
                // When the backup package is not installed, its store page opens through the
                // market scheme. If no activity handles that scheme, the catch opens the web store
                // page instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.rightbackup&referrer=utm_source%3Dandroid_app_sac%26utm_medium%3Dinside_android_app%26utm_term%3Dbackup%26utm_content%3Dbackup_data%26utm_campaign%3Dandroid_app_sac%26anid%3Dadmob")));
            } catch (ActivityNotFoundException anfe) {

                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.rightbackup&referrer=utm_source%3Dandroid_app_sac%26utm_medium%3Dinside_android_app%26utm_term%3Dbackup%26utm_content%3Dbackup_data%26utm_campaign%3Dandroid_app_sac%26anid%3Dadmob")));
            }
        } else {
            // When the package is installed, its launch intent is started directly.
            startActivity(getActivity().getPackageManager().getLaunchIntentForPackage("com.rightbackup"));
        }
    }

    private void deleteFunction() {
        // checkCount is the adapter's count of checked rows; it is stored in delCount so that
        // onClickYes can later tell whether anything was chosen.
        delCount = ((WhatsAppMediaAdapter) listview1.getAdapter()).checkCount;
        if (delCount > 0) {

            deletelist = ((WhatsAppMediaAdapter) listview1.getAdapter()).getList();// show a dialog asking for approvel
            String commonmsg = getString(R.string.storage_deletion_msg);
            String subcommonmsg = commonmsg;
            // The plural message depends on the size of the whole adapter list, not on delCount;
            // with 5 rows and 1 checked, the plural text is still used.
            if (deletelist.size() > 1) {
                subcommonmsg = getString(R.string.storagemulti_deletion_msg);
            }
            GlobalMethods.showCommonCustomDialog(getActivity(), getString(R.string.confirm_delete_alert), subcommonmsg, WhatsAppFragment.this);

        } else {
            // The same yes/no callback serves this hint dialog, but onClickYes then does nothing
            // because delCount is 0.
            GlobalMethods.showCommonCustomDialog(getActivity(), getString(R.string.alert), getString(R.string.storage_selection), WhatsAppFragment.this);

        }
    }

    /**
     * Checked count as of the last delete click; onClickYes starts deletion only when it is above
     * zero.
     */
    private long delCount = 0;

    @Override
    public void onClickYes() {
        if (delCount > 0) {
            // Runs deletion on a worker thread behind a progress dialog; what the user sees
            // afterwards depends on the task's IsshowAlert flag.
            new DeleteFilesClass(getActivity()).execute();

        }
    }

    // DeleteFilesClass
    private class DeleteFilesClass extends AsyncTask<Void, Void, Void> {
        /**
         * A private copy of the shared mount-point list, so removing an entry below does not
         * change DataController's list.
         */
        private ArrayList<String> mountPointsAsyncTask = new ArrayList<>();
        private ProgressDialog pd;
        Context context;
        /**
         * Decides whether onPostExecute shows the result screen. It becomes false when the grant
         * dialog is shown, so the result has to wait for onActivityResult.
         */
        boolean IsshowAlert = true;
        boolean IsshowpermissionAlert = false;


        public DeleteFilesClass(Context c) {
            context = c;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled and stays up until onPostExecute dismisses it, which
            // keeps the user from starting a second run.
            pd = new ProgressDialog(getActivity());
            pd.setTitle(getResources().getString(R.string.app_name));
            pd.setMessage(getResources().getString(R.string.waitwhilerecover));
            pd.setCancelable(false);
            pd.show();


        }

        @Override
        protected Void doInBackground(Void... params) {
            // The shared mount list is filled by GetStorageMountsPoints when it is null or empty;
            // the null test comes first, so the size checks never run on null.
            if (DataController.getInstance().getAllMountPointsForHidden == null || DataController.getInstance().getAllMountPointsForHidden.isEmpty() || DataController.getInstance().getAllMountPointsForHidden.size() == 0) {
                GlobalMethods.GetStorageMountsPoints(getActivity());
            }
            mountPointsAsyncTask.addAll(DataController.getInstance().getAllMountPointsForHidden);
            // On API 30 and up, a second entry containing "/Android/data" is dropped. For example,
            // two entries, one internal and one under that path, become one, and the code then
            // takes the direct-delete branch.
            if (android.os.Build.VERSION.SDK_INT >= 30) {
                GlobalMethods.System_out_println("Coming in 1st step ");
                if (mountPointsAsyncTask.size() > 1 && mountPointsAsyncTask.get(1).contains("/Android/data")) {
                    mountPointsAsyncTask.remove(1);
                }
            }
            // With at most one mount point, or below API 21, files are deleted at once. Otherwise,
            // index 1 is treated as the second storage and its write access is checked first.
            if (!(mountPointsAsyncTask.size() > 1 && android.os.Build.VERSION.SDK_INT >= 21)) {

                DeleteSelectedMedia();
            } else {
                IsshowAlert = false;
                IsshowpermissionAlert = false;
                if ((!FileUtil.isWritableNormalOrSaf(new File(mountPointsAsyncTask.get(1)), getActivity()))) {
                    IsshowpermissionAlert = true;
                    // doInBackground runs off the main thread, so the grant dialog is posted to
                    // the UI thread; no deletion happens in this branch.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            final View dialogLayout = inflater.inflate(R.layout.steps_layout, null);
                            final AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
                            builder.setView(dialogLayout);
                            builder.setCancelable(false);
                            builder.show();
                            TextView give_permission = (TextView) dialogLayout.findViewById(R.id.give_permission);

                            TextView cancel = (TextView) dialogLayout.findViewById(R.id.cancel);
                            give_permission.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Asks the user to pick a document tree. Request code 4 is the
                                    // value that onActivityResult matches through
                                    // REQUEST_CODE_STORAGE_ACCESS_INPUT.
                                    final Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                    i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                    i.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                                    i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivityForResult(i, 4);
                                    builder.dismiss();

                                }
                            });
                            cancel.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancelling only closes the dialog. No files are deleted, and
                                    // since IsshowAlert is false, no result screen appears.
                                    builder.dismiss();
                                }
                            });
                        }
                    });
                } else {

                    // The second storage is writable, so files are deleted directly and the result
                    // screen is enabled for onPostExecute.
                    DeleteSelectedMedia();
                    IsshowAlert = true;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pd.dismiss();
            // The result screen is shown only when this task deleted files itself; in the grant
            // branch, onActivityResult shows it later instead.
            if (IsshowAlert) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPostDeleteCall();
                    }
                });
            }


        }


    }

    /**
     * Called on worker threads by both async tasks. For each checked entry it takes the path from
     * mediaWrapper or else imageItem, records the length, then tries File.delete and falls back to
     * FileUtil.deleteFile. For example, checked files of 1000 and 2000 bytes plus one already
     * missing add 3000 to totalRelease and three entries to deletedlist.
     */
    public void DeleteSelectedMedia() {
        try {
            deletedlist = new ArrayList<>();
            for (int i = 0; i < deletelist.size(); i++) {
                try {
                    Thread.sleep(0);
                    if (deletelist.get(i).isChecked) {
                        String str = null;
                        if (deletelist.get(i).obj.mediaWrapper != null) {
                            str = deletelist.get(i).obj.mediaWrapper.getFilePath();
                        } else if (deletelist.get(i).obj.imageItem != null) {
                            str = deletelist.get(i).obj.imageItem.filePath;
                        }
                        // If an entry has neither mediaWrapper nor imageItem, str stays null and
                        // new File(null) throws NullPointerException. The per-item catch logs it
                        // and the loop continues.
                        File file = new File(str);
                        // The length is read before deleting, because File.length returns 0 once
                        // the file is gone. A file that is already missing counts as deleted and
                        // adds 0 bytes.
                        long s = file.length();
                        GlobalMethods.System_out_println("GEt Path isChecked2===>" + str);
                        boolean success = false;
                        if ((!file.exists())) {
                            success = true;
                        } else {
                            success = file.delete();
                        }
                        if (success) {
                            Constant.userFreeCleaningCount++;
                            deletedlist.add(deletelist.get(i));
                            GlobalMethods.System_out_println("GEt Path ===>" + str);
                            totalRelease = totalRelease + s;

                        } else {
                            // Plain delete failed, fall back to FileUtil's deletion
                            try {
                                GlobalMethods.System_out_println("GEt Path FileUtil.deleteFile3===>" + str);
                                if (FileUtil.deleteFile(file, getActivity())) {
                                    GlobalMethods.System_out_println("GEt Path Deletesuccess4===>" + str);
                                    Constant.userFreeCleaningCount++;
                                    deletedlist.add(deletelist.get(i));
                                    GlobalMethods.System_out_println("GEt Path ===>" + str);
                                    totalRelease = totalRelease + s;
                                } else {
                                    GlobalMethods.System_out_println("GEt Path NotDeletesuccess4===>" + str);

                                    IsAndroidKitketProb = true;

                                }
                            } catch (java.lang.Exception e) {
                                // A failure whose message mentions the MEDIA_MOUNTED broadcast
                                // does not set IsAndroidKitketProb; any other failure does.
                                if (!e.getMessage().contains("not allowed to send broadcast android.intent.action.MEDIA_MOUNTED")) {
                                    IsAndroidKitketProb = true;
                                }
                            }

                        }
                    }
                } catch (java.lang.Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs even when nothing was deleted; with an empty deletedlist it rewrites the
            // selected list unchanged and sets no change flags.
            RefreshBaseList();
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }

    }

    private void RefreshBaseList() {
        // The host activity's index picks one shared list on WhatsAppManager.handle. Each list is
        // copied, the deleted items are removed from the copy, and the original is cleared and
        // refilled, so the same list object ends up holding the shorter contents. Image categories
        // 1, 2, 5 and 6 match on imageItem; 3, 4, 7 and 8 match on mediaWrapper. Any other index
        // leaves every list unchanged.
        switch (((WhatsAppMediaContent) getActivity()).index) {
            case 1:
                ArrayList temp1 = new ArrayList<>();
                temp1.addAll(WhatsAppManager.handle.WhatsAppWallpaperReceived);
                for (CheckState object : deletedlist) {
                    if (object.obj.imageItem != null) {
                        // remove(Object) matches with equals and drops only the first equal
                        // element, once per deleted entry.
                        temp1.remove(object.obj.imageItem);
                    }
                }
                WhatsAppManager.handle.WhatsAppWallpaperReceived.clear();
                WhatsAppManager.handle.WhatsAppWallpaperReceived.addAll(temp1);

                break;
            case 2:
                ArrayList temp2 = new ArrayList<>();
                temp2.addAll(WhatsAppManager.handle.WhatsAppAnimatedGIFReceived);
                for (CheckState object : deletedlist) {
                    if (object.obj.imageItem != null) {
                        temp2.remove(object.obj.imageItem);
                    }
                }
                WhatsAppManager.handle.WhatsAppAnimatedGIFReceived.clear();
                WhatsAppManager.handle.WhatsAppAnimatedGIFReceived.addAll(temp2);

                break;
            case 3:
                ArrayList temp8 = new ArrayList<>();
                temp8.addAll(WhatsAppManager.handle.WhatsAppAudioReceived);
                for (CheckState object : deletedlist) {
                    if (object.obj.mediaWrapper != null) {
                        temp8.remove(object.obj.mediaWrapper);
                    }
                }
                WhatsAppManager.handle.WhatsAppAudioReceived.clear();
                WhatsAppManager.handle.WhatsAppAudioReceived.addAll(temp8);

                break;
            case 4:
                ArrayList temp4 = new ArrayList<>();
                temp4.addAll(WhatsAppManager.handle.WhatsAppDocumentReceived);
                for (CheckState object : deletedlist) {
                    if (object.obj.mediaWrapper != null) {
                        temp4.remove(object.obj.mediaWrapper);
                    }
                }
                WhatsAppManager.handle.WhatsAppDocumentReceived.clear();
                WhatsAppManager.handle.WhatsAppDocumentReceived.addAll(temp4);

                break;
            case 5:
                ArrayList temp5 = new ArrayList<>();
                temp5.addAll(WhatsAppManager.handle.WhatsAppimagesReceived);
                for (CheckState object : deletedlist) {
                    if (object.obj.imageItem != null) {
                        temp5.remove(object.obj.imageItem);
                    }
                }
                WhatsAppManager.handle.WhatsAppimagesReceived.clear();
                WhatsAppManager.handle.WhatsAppimagesReceived.addAll(temp5);

                break;
            case 6:
                ArrayList temp6 = new ArrayList<>();
                temp6.addAll(WhatsAppManager.handle.WhatsAppProfilePhotosReceived);
                for (CheckState object : deletedlist) {
                    if (object.obj.imageItem != null) {
                        temp6.remove(object.obj.imageItem);
                    }
                }
                WhatsAppManager.handle.WhatsAppProfilePhotosReceived.clear();
                WhatsAppManager.handle.WhatsAppProfilePhotosReceived.addAll(temp6);

                break;
            case 7:
                ArrayList temp7 = new ArrayList<>();
                temp7.addAll(WhatsAppManager.handle.WhatsAppVideoReceived);
                for (CheckState object : deletedlist) {
                    if (object.obj.mediaWrapper != null) {
                        temp7.remove(object.obj.mediaWrapper);
                    }
                }
                WhatsAppManager.handle.WhatsAppVideoReceived.clear();
                WhatsAppManager.handle.WhatsAppVideoReceived.addAll(temp7);

                break;
            case 8:
                ArrayList temp = new ArrayList<>();
                temp.addAll(WhatsAppManager.handle.WhatsAppVoiceNotesReceived);
                for (CheckState object : deletedlist) {
                    if (object.obj.mediaWrapper != null) {
                        temp.remove(object.obj.mediaWrapper);
                    }
                }
                WhatsAppManager.handle.WhatsAppVoiceNotesReceived.clear();
                WhatsAppManager.handle.WhatsAppVoiceNotesReceived.addAll(temp);
                break;

            default:
                break;
        }
        // Both tab fragments' static flags are raised only when at least one file was actually
        // removed.
        if (deletedlist.size() > 0) {
            WhatsAppTabFragment.isAnyChange = true;
            WhatsAppBusinessTabFragment.isAnyChange = true;
        }
    }

    /**
     * Picks one of three outcomes. Freed bytes above zero give the saved-space title, a size text
     * and a formatted message. Zero bytes with no delete failure give the zero-recovered message.
     * Zero bytes after a failure give the oops title and the sd_permission_err message, except on
     * API 23, which again gets the zero-recovered message.
     */
    private void onPostDeleteCall() {
        String Tittle = "";
        String Sizetxt = "";
        String AlertMsg = "";
        if (totalRelease != 0) {
            String s = GlobalMethods.readableFileSize(totalRelease);
            Tittle = getResources().getString(R.string.app_manager_mb_saved_space);
            Sizetxt = s + " ";
            // The size placeholder is first turned into %s and then filled by String.format, so
            // the translated text does not need its own format specifier.
            AlertMsg = String.format(getResources().getString(R.string.storagedelete_alert).replace("SIZE_OF_SPACE_DO_NOT_TRANSLATE", "%s"), GlobalMethods.readableFileSize(totalRelease));
        } else {
            if (!IsAndroidKitketProb) {
                Tittle = getResources().getString(R.string.app_manager_mb_saved_space);
                AlertMsg = getResources().getString(R.string.zero_sizerecoverd);
            } else {
                if (android.os.Build.VERSION.SDK_INT == 23) {
                    Tittle = getResources().getString(R.string.app_manager_mb_saved_space);
                    AlertMsg = getResources().getString(R.string.zero_sizerecoverd);
                } else {
                    Tittle = getResources().getString(R.string.oops);

                    AlertMsg = getResources().getString(R.string.sd_permission_err);
                }
            }
        }

        // Sizetxt stays empty unless some bytes were freed; ResultScreenActivity receives all
        // three texts either way.
        RestartActivity(Tittle, Sizetxt, AlertMsg);
    }

    private void RestartActivity(String Tittle, String Sizetxt, String AlertMsg) {
        // The host activity is finished and started again from its own intent, with both
        // transitions set to 0, so it reloads from the trimmed shared lists. The result screen
        // then opens on top.
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
        getActivity().startActivity(getActivity().getIntent());
        getActivity().overridePendingTransition(0, 0);

        Intent in = new Intent(getActivity(),
                ResultScreenActivity.class);
        // Receivers read these extras by these exact key strings, so renaming a key here breaks
        // the result screen.
        in.putExtra("totalrelease", totalRelease);
        in.putExtra("tittleTxt", Tittle);
        in.putExtra("sizeTxt", Sizetxt);
        in.putExtra("alertMsg", AlertMsg);
        in.putExtra("isComingFromWhatsapp", true);
        startActivity(in);
    }

    @Override
    public void onClickNo() {

    }

    /**
     * Must equal the request code passed to startActivityForResult in the grant dialog; otherwise
     * the grant result is ignored.
     */
    private static final int REQUEST_CODE_STORAGE_ACCESS_INPUT = 4;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a successful tree pick with this request code continues. A cancelled picker leaves
        // the checked files untouched and shows no result.
        if (requestCode == REQUEST_CODE_STORAGE_ACCESS_INPUT && resultCode == (Activity.RESULT_OK)) {
            new AsyncTask<Void, Void, Void>() {
                private ProgressDialog displayProgress;

                @Override
                protected void onPreExecute() {

                    // The progress dialog has indeterminate set to false and cancelable set to
                    // false, so the user waits until deletion finishes.
                    displayProgress = ProgressDialog.show(getActivity(), getString(R.string.app_name), getString(R.string.waitwhilerecover), false, false);

                }

                @Override
                protected Void doInBackground(Void... aVoid) {
                    // The grant is stored and taken before DeleteSelectedMedia runs, so FileUtil
                    // can use the new tree during deletion; both happen on the worker thread.
                    if (FileUtil.isAndroid5()) onActivityResultLollipop(requestCode, resultCode, intent);
                    DeleteSelectedMedia();
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    if (displayProgress != null) {
                        displayProgress.dismiss();

                    }
                    // Unlike DeleteFilesClass, this path always goes on to the result screen after
                    // the deletion attempt.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            onPostDeleteCall();
                        }
                    });
                }


            }.execute();
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultLollipop(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_STORAGE_ACCESS_INPUT) {
            Uri fetchUri = null;
            if (fetchUri == null) {
                fetchUri = getSharedPreferenceUri(R.string.key_internal_uri_extsdcard_input, getActivity());
            }
            if (fetchUri == null) {
                fetchUri = getSharedPreferenceUri(R.string.key_internal_uri_extsdcard_photos, getActivity());
            }
            Uri treeUri = null;
            // The picked tree URI is saved under the key_internal_uri_extsdcard_input preference,
            // where later FileUtil calls can find it.
            if (resultCode == Activity.RESULT_OK) {
                treeUri = data.getData();

                setSharedPreferenceUri(R.string.key_internal_uri_extsdcard_input, treeUri, getActivity());
            }

            if (resultCode != Activity.RESULT_OK) {
                System.out.println("File is not writable");
                return;
            }
            int takeFlags = data.getFlags();
            // Only the read and write grant bits are kept from the result intent's flags, because
            // takePersistableUriPermission accepts only those. For example, flags holding read
            // plus unrelated bits reduce to read alone.
            takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Taking the permission keeps access to the tree after a device restart, not just for
            // this session.
            getActivity().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
        }
    }

    /**
     * All URI keys live in the app's default preferences file, so other code using the same keys
     * sees these values.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static Uri getSharedPreferenceUri(int keyId, Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        // An absent key yields null rather than an empty URI, so callers can test for null.
        String uriPath = preferences.getString(context.getString(keyId), null);

        return uriPath == null ? null : Uri.parse(uriPath);
    }

    public static void setSharedPreferenceUri(int keyId, Uri uri, Context context) {
        final SharedPreferences.Editor sharedPreferenceEditor = getSharedPreferences(context).edit();


        // Storing a null string through the editor removes the key, which getSharedPreferenceUri
        // then reads back as null.
        if (uri == null) {
            sharedPreferenceEditor.putString(context.getString(keyId), null);
        } else {
            sharedPreferenceEditor.putString(context.getString(keyId), uri.toString());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value.
        sharedPreferenceEditor.apply();
    }
}
