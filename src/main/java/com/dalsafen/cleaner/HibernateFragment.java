/*
 * Lists launchable installed apps for one tab of a hibernation screen and lets the user stop them
 * or bring them back. The tab number in flag picks the source: system or user apps from the
 * PackageManager, minus ignored and already-stored packages, or the stored hibernated list read
 * through SerializationUtil. Visibility callbacks and onResume start the Find task, which runs
 * RefreshList off the main thread, sorts the result by label and hands it to ListAdapter; the
 * adapter interleaves native-ad slots and replaces the fragment's infolist. A row tap goes to
 * OpenSurityDialog, which force-stops the app through su on rooted devices, otherwise opens the
 * system app-details page, or on the hibernated tab drops the stored entry and launches the app;
 * these paths then start a reload.
 */
package com.dalsafen.cleaner;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.systemoptimizer.global.GlobalMethods;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HibernateFragment extends Fragment {

    /**
     * Last value given to setUserVisibleHint; onViewCreated and onPause read it, so only the tab
     * on screen loads on view creation and marks itself paused.
     */
    private boolean isVisibleToUser;
    /**
     * Set in onPause only while this tab is visible, so onResume reloads just that tab's list and
     * then clears the mark.
     */
    private boolean isPaused;
    /**
     * True once a listing was started for the current visible period; cleared whenever the tab is
     * hidden so the next show reloads, and it stops onViewCreated from loading a second time when
     * setUserVisibleHint already did.
     */
    private boolean isLoaded = false;
    /**
     * Bound by findView in onViewCreated and null before that, which is why setUserVisibleHint
     * returns early while the fragment is not added.
     */
    public ListView listview1;
    /**
     * Rows currently shown, ad placeholders included; each new ListAdapter replaces it, and
     * OpenSurityDialog and the adapter index it by row position.
     */
    public List<ListThing> infolist = null;
    /**
     * Most recent listing task; SetListAdapter checks its status so only one listing runs at a
     * time.
     */
    private Find async;
    /**
     * Tab selector: 1 lists system apps, 2 user apps, 3 or more the stored hibernated apps. Any
     * other value below 3, such as the default -1, makes RefreshList return null, so the list
     * stays empty.
     */
    private int flag = -1;

    /**
     * The system recreates fragments through this constructor; flag then comes back from the
     * arguments in onCreate.
     */
    public HibernateFragment() {

    }

    public HibernateFragment(int flag) {
        this.flag = flag;
        // Kept in the arguments, so a fragment that the system rebuilds keeps its tab.
        Bundle args = new Bundle();
        args.putInt("flag", flag);
        setArguments(args);
    }

    /**
     * Factory used once per tab; i becomes the flag that is stored in the arguments.
     */
    public static HibernateFragment getInstance(int i) {
        GlobalMethods.System_out_println("Selected tab no->" + i);
        HibernateFragment myFragment = new HibernateFragment(i);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to -1 when the key is absent, which leaves RefreshList returning null.
        if (getArguments() != null) flag = getArguments().getInt("flag", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hibernate_freg, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Hiding resets isLoaded so the tab reloads the next time it is shown.
        if (!isVisibleToUser) {
            isLoaded = false;
        }
        if (!isAdded()) return;      // Called before onCreate
        // Clearing the adapter first removes the old rows while Find runs; SetListAdapter does
        // nothing if a task is already pending or running.
        if (isVisibleToUser) {
            listview1.setAdapter(null);
            SetListAdapter();
            isLoaded = true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        // Covers a visible hint that arrived before the view existed: the early return skipped
        // loading then, so the list is loaded here once.
        if (isVisibleToUser && !isLoaded) {
            listview1.setAdapter(null);
            SetListAdapter();
            isLoaded = true;
        }
    }


    private void findView(View view) {

        listview1 = (ListView) view.findViewById(R.id.listview1);
    }

    public void SetListAdapter() {
        try {
            GlobalMethods.System_out_println("async task for app listing according to categories");
            // An AsyncTask executes only once, so a fresh Find is built for each reload; a task
            // still pending or running is left alone rather than stacking a second task and a
            // second progress dialog.
            if (async != null && (async.getStatus() == AsyncTask.Status.PENDING
                    || async.getStatus() == AsyncTask.Status.RUNNING)) {
                // a listing task is already pending or running
            } else {
                async = new Find(getActivity());
                async.execute();
            }
        } catch (Exception e) {
            // Any exception from creating or starting the task, including from onPreExecute, which
            // runs inside execute on this thread, is only logged and no new list appears.
            try {
                GlobalMethods.System_out_println("Async task Hibernate fragment Find exception->" + e.getMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Runs inside Find.doInBackground. Returns null on any exception, on an empty stored list for
     * the hibernated tab, and when flag is below 3 but neither 1 nor 2.
     */
    private List<ApplicationInfoModel> RefreshList(Context context) {
        try {
            GlobalMethods.System_out_println("method called for apps listing");
            if (flag < 3) {
                List<ApplicationInfoModel> systemList = new ArrayList<ApplicationInfoModel>();
                List<ApplicationInfoModel> userList = new ArrayList<ApplicationInfoModel>();
                final PackageManager pm = context.getPackageManager();
                // get applications info
                GlobalMethods.System_out_println("getting app info from packagemanager");
                List<ApplicationInfo> packages = pm.getInstalledApplications(
                        PackageManager.GET_META_DATA);
                GlobalMethods.System_out_println("List of packages of size->" + packages.size());
                for (ApplicationInfo packageInfo : packages) {
                    GlobalMethods.System_out_println("checking app launchable or nor");
                    // Only packages with a launcher intent qualify, and this app's own package is
                    // left out.
                    if (pm.getLaunchIntentForPackage(packageInfo.packageName) != null && !packageInfo.packageName.equals(context.getPackageName())) {
                        boolean hit = false;
                        //Check if package contains the item
                        for (String item : GlobalMethods.IgnorePKG) {
                            if (packageInfo.packageName.contains(item)) {
                                hit = true;
                                GlobalMethods.System_out_println("Ignored packages ->" + item);
                                break;
                            }
                        }
                        if (!hit) {
                            // The stored list is read again for each candidate; a package already
                            // stored, compared case-insensitively, is skipped, so hibernated apps
                            // appear only on tab 3.
                            SerializationUtil serialObjects = new SerializationUtil(context);
                            List<SerializedObjects> infolist = serialObjects.loadSharedPreferencesLogList(context);
                            // This local boolean shadows the field flag only inside this block;
                            // the tab checks after the loop still read the field.
                            boolean flag = false;
                            if (infolist.size() > 0) {
                                for (SerializedObjects modelobject : infolist) {
                                    if (modelobject.getPackageName().equalsIgnoreCase(packageInfo.packageName)) {
                                        flag = true;
                                        break;
                                    }
                                }
                                if (flag) {
                                    continue;
                                }
                            }

                            // FLAG_SYSTEM is bit 0, so this test picks system apps; they go to
                            // systemList unless the name contains the package from
                            // querySettingPkgName, and all other qualifying apps go to userList.
                            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                                GlobalMethods.System_out_println("exculding settings app from for loop");
                                ApplicationInfoModel applicationinfo = new ApplicationInfoModel(false, packageInfo);
                                if (applicationinfo.appInfo.packageName.contains(querySettingPkgName())) {
                                    continue;
                                }
                                systemList.add(applicationinfo);
                            } else {
                                userList.add(new ApplicationInfoModel(false, packageInfo));
                            }
                        }
                    }
                }

                // Both lists are built on every call and only the one matching the tab is
                // returned.
                if (flag == 1) {
                    GlobalMethods.System_out_println("if flag is one -> filling system apps with size ->" + systemList.size());
                    return systemList;
                } else if (flag == 2) {
                    GlobalMethods.System_out_println("if flag is two -> filling user apps with size ->" + userList.size());
                    return userList;
                }
            } else {
                GlobalMethods.System_out_println("if flag is three -> fillig hibernate apps in the list");
                List<ApplicationInfoModel> infolist = new ArrayList<ApplicationInfoModel>();
                SerializationUtil serializable = new SerializationUtil(context);
                // Each stored package is looked up again; one that is no longer installed throws
                // NameNotFoundException, is logged and dropped, so the result can be shorter than
                // the stored list.
                List<SerializedObjects> mList = serializable.loadSharedPreferencesLogList(context);

                // When nothing is stored this falls through to return null, and onPostExecute then
                // clears the list view.
                if (mList.size() > 0) {
                    for (SerializedObjects obj : mList) {
                        try {
                            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(obj.getPackageName(), 0);
                            infolist.add(new ApplicationInfoModel(false, appInfo));
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    GlobalMethods.System_out_println("if flag is three -> fillig hibernate apps in the list with size->" + infolist.size());
                    return infolist;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the package of the first activity that resolves the system Settings action, or an
     * empty string if none does. It calls getActivity(), so the fragment must be attached while
     * RefreshList runs.
     */
    private String querySettingPkgName() {
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        PackageManager pm = getActivity().getPackageManager();
        List<ResolveInfo> resolveInfo = pm.
                queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        String name;
        if (resolveInfo == null || resolveInfo.size() == 0) {
            name = "";
        } else {
            name = resolveInfo.get(0).activityInfo.packageName;
        }
        return name;
    }

    /**
     * A new adapter is made for each result, and its constructor also replaces the fragment's
     * infolist that row positions index into.
     */
    private void FillListAdpter(List<ApplicationInfoModel> infolist) {
        GlobalMethods.System_out_println("Calling list adapter for to show listing with list size ->" + infolist.size());
        ListAdapter adapter = new ListAdapter(getActivity(), infolist);
        listview1.setAdapter(adapter);
    }


    /**
     * Each row view holds both an app layout and an ad template, and SetValue decides which one is
     * visible.
     */
    class ListAdapter extends BaseAdapter implements View.OnClickListener {
        private LayoutInflater inflater;
        Context context;

        public ListAdapter(Context c, List<ApplicationInfoModel> list) {
            inflater = LayoutInflater.from(c);
            //Build the list of items with native ad slots
            List<ListThing> adIdSet = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                //Before every fifth item (5, 10, ...) add a native ad slot
                Log.d("HibernateFragment", "Adding list item " + i);
                // Example: 12 apps give ad slots before app indices 5 and 10, making 14 rows: apps
                // 0–4 at rows 0–4, an ad at 5, apps 5–9 at rows 6–10, an ad at 11, apps 10–11 at
                // rows 12–13. Five or fewer apps get no ad.
                if (i % 5 == 0 && i != 0) {
                    Log.d("HibernateFragment", "Adding ad at " + 4);
                    adIdSet.add(new ListThing(true, (ApplicationInfoModel) null));
                }
                //Add the actual item in our arraylist
                adIdSet.add(new ListThing(false, list.get(i)));
            }
            //Assign the list to the fragment
            infolist = adIdSet;
            // Kept for the PackageManager lookups and the click handler in SetValue.
            context = c;

        }


        @Override
        public int getCount() {
            // The count includes the ad slots, so it can exceed the number of apps.
            return infolist.size();
        }


        @Override
        public Object getItem(int position) {

            return infolist.get(position);
        }


        @Override
        public long getItemId(int position) {

            // Every row reports id 0, so ids can't tell rows apart.
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                RecycleViewHolder holder;
                // A new row view stores its holder as the tag; a recycled view gives the same
                // holder back, so findViewById runs only when a view is inflated.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.hibernate_list_item, null);
                    holder = new RecycleViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (RecycleViewHolder) convertView.getTag();
                }
                SetValue(holder, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        public void SetValue(RecycleViewHolder holder, final int position) {
            //Do different things if the infoModel is an ad or not
            try {
                // App rows load label and icon from the PackageManager on every bind; the second
                // text line shows the package name.
                if (!infolist.get(position).isAd) {
                    holder.clicklayout.setVisibility(View.VISIBLE);
                    holder.nativeAdTemplate.setVisibility(View.GONE);
                    GlobalMethods.System_out_println("adapter view inflation for the apps in the listview");
                    final PackageManager pm = context.getPackageManager();
                    final String appname = infolist.get(position).appModel.appInfo.loadLabel(pm).toString();
                    holder.appname.setText(appname);
                    String packageName = infolist.get(position).appModel.appInfo.packageName;
                    holder.traffic.setText(packageName);

                    GlobalMethods.System_out_println("setting drawable icons of apps in listing");
                    Drawable icon = infolist.get(position).appModel.appInfo.loadIcon(pm);
                    holder.applogo.setImageDrawable(icon);
                    // The listener is set again on each bind, so a recycled view opens the dialog
                    // for its current position; that position is only valid while infolist is
                    // unchanged.
                    holder.clicklayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            OpenSurityDialog(context, position, appname);
                        }
                    });
                } else {
                    // The cast expects the host activity to be HibernateMainActivity. With no
                    // loader, or no ad from it, both layouts are hidden and the slot collapses to
                    // an empty row.
                    if (((HibernateMainActivity) getActivity()).nativeAdLoader == null) {
                        holder.clicklayout.setVisibility(View.GONE);
                        holder.nativeAdTemplate.setVisibility(View.GONE);
                    } else {
                        NativeAd nativeAd = ((HibernateMainActivity) getActivity()).nativeAdLoader.getNativeAd();
                        if (nativeAd != null) {
                            holder.clicklayout.setVisibility(View.GONE);
                            holder.nativeAdTemplate.setVisibility(View.VISIBLE);
                            holder.nativeAdTemplate.bringToFront();
                            holder.nativeAdTemplate.setNativeAd(nativeAd);
                        } else {
                            holder.clicklayout.setVisibility(View.GONE);
                            holder.nativeAdTemplate.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                GlobalMethods.System_out_println("adapter view inflation of apps exception->" + e.getMessage());
            }
        }

        @Override
        public void onClick(View v) {
            // Reads the row position from the view's tag and copies the view's selected state onto
            // that row's model.
            int pos = (Integer) v.getTag();
            if (v.isSelected()) {
                infolist.get(pos).appModel.setSelected(true);
            } else {
                infolist.get(pos).appModel.setSelected(false);
            }
        }

        /**
         * Caches the child views of one inflated row; the same layout serves app rows and ad rows.
         */
        class RecycleViewHolder {

            TextView appname = null;
            TextView traffic = null;
            ImageView applogo = null;
            CheckBox selApp = null;
            LinearLayout clicklayout = null;
            LinearLayout ll_appInfo = null;
            TemplateView nativeAdTemplate = null;

            public RecycleViewHolder(View view) {
                clicklayout = (LinearLayout) view.findViewById(R.id.clicklayout);
                appname = (TextView) view.findViewById(R.id.appname);
                traffic = (TextView) view.findViewById(R.id.traffic);
                applogo = (ImageView) view.findViewById(R.id.applogo);
                ll_appInfo = (LinearLayout) view.findViewById(R.id.ll_appInfo);
                nativeAdTemplate = (TemplateView) view.findViewById(R.id.template_small_ad);

            }
        }

    }

    /**
     * Hands the stop to the user through the system app-details page. Before opening it, the
     * globals ReadyToDelete, serializedObjects (marked not hibernated) and GFlag are set, so code
     * that runs while that page is open can read which app and tab are involved.
     */
    public void StopNonRoot(ApplicationInfo appInfo) {
        try {
            GlobalMethods.System_out_println("stopNonRoot called");
            String packageName = appInfo.packageName;

            GlobalMethods.ReadyToDelete = true;

            String Label = appInfo.loadLabel(getActivity().getPackageManager()).toString();

            // Records whether the app is a system app, using the same bit-0 test as RefreshList.
            boolean state = ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) ? true : false;
            SerializedObjects serializedObjects = new SerializedObjects(packageName, Label, state, false);
            try {
                // Kept in its own try so that a missing service instance, which throws here,
                // doesn't stop the settings page from opening.
                HybernateService1.instance.value = "force_button";

            } catch (Exception e) {
                e.printStackTrace();
            }
            GlobalMethods.System_out_println("app stopedNonRoot ->" + serializedObjects.getPackageName());
            GlobalMethods.serializedObjects = serializedObjects;


            GlobalMethods.System_out_println("Open the specific App Info page");
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // NEW_TASK together with CLEAR_TASK opens the details page in a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setData(Uri.parse("package:" + packageName));
            GlobalMethods.GFlag = flag;
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            GlobalMethods.System_out_println("stopnonroot exception->" + e.getMessage());
        }
        SetListAdapter();
    }

    /**
     * Runs on the worker thread started by OpenSurityDialog. The commands go to the su shell's
     * input, and the process is awaited before the package is recorded as hibernated.
     */
    public void StopRoot(ApplicationInfo appInfo) {
        try {
            String packageName = appInfo.packageName;

            GlobalMethods.System_out_println("stopRoot called");
            Process process = Runtime.getRuntime().exec("su");

            DataOutputStream os = new DataOutputStream(process.getOutputStream());

            os.writeBytes("adb shell" + "\n");
            os.flush();
            os.writeBytes("am force-stop " + packageName + "\n");
            os.flush();
            // Closing the stream ends the shell's input so it can exit and waitFor can return.
            os.close();
            process.waitFor();


            // The entry is written after waitFor returns, without checking the exit value; an
            // IOException or interruption skips the write but still reaches the reload.
            boolean state = ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) ? true : false;
            String Label = appInfo.loadLabel(getActivity().getPackageManager()).toString();
            SerializedObjects serializedObjects = new SerializedObjects(packageName, Label, state, true);
            SerializationUtil serialObjects = new SerializationUtil(getActivity());
            List<SerializedObjects> infolist = serialObjects.loadSharedPreferencesLogList(getActivity());
            // Example: stored [a, b] and stopping c gives [a, b, c] with c hibernated; stopping b
            // sets every entry matching b, case-insensitively, to hibernated and the size stays 2.
            // The list is saved in both branches.
            if (infolist == null || infolist.size() == 0) {
                infolist.add(serializedObjects);
                serialObjects.saveSharedPreferencesLogList(getActivity(), infolist);
            } else if (infolist.size() > 0) {
                boolean flag = false;
                for (SerializedObjects modelobject : infolist) {
                    String pkg = modelobject.getPackageName();
                    if (pkg.equalsIgnoreCase(serializedObjects.getPackageName())) {
                        modelobject.setHibernated(true);
                        flag = true;
                    }
                }
                if (!flag) {
                    infolist.add(serializedObjects);
                }
                serialObjects.saveSharedPreferencesLogList(getActivity(), infolist);
            }
        } catch (IOException e) {
            GlobalMethods.System_out_println("stop root exception->" + e.getMessage());
        } catch (InterruptedException e) {
            GlobalMethods.System_out_println("stop root exception->" + e.getMessage());
        }
        // StopRoot runs on a worker thread, and the listing task starts on the main thread.
        listview1.post(new Runnable() {
            @Override
            public void run() {
                SetListAdapter();
            }
        });
    }

    /**
     * position is the row index into the field infolist, ad slots counted. Tabs 1 and 2 stop the
     * app; tab 3 restores it.
     */
    public void OpenSurityDialog(Context appcontext, int position, String appName) {
        if (flag < 3) {
            if (RootUtil.isDeviceRooted()) {
                GlobalMethods.System_out_println("Device rooted true");
                // Read here on the main thread, before the worker starts, so the thread works on
                // this app even if infolist is replaced meanwhile.
                final ApplicationInfo appInfo = infolist.get(position).appModel.appInfo;
                // su waits for the user's grant and the shell's exit, so the stop runs off the
                // main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        StopRoot(appInfo);
                    }
                }).start();
            } else {
                GlobalMethods.System_out_println("Device not rooted true");
                StopNonRoot(infolist.get(position).appModel.appInfo);
            }
        } else {
            GlobalMethods.System_out_println("Get list of apps");
            // The local infolist is the stored list and shadows the field; this.infolist is still
            // the displayed rows.
            SerializationUtil serialObjects = new SerializationUtil(getActivity());
            List<SerializedObjects> infolist = serialObjects.loadSharedPreferencesLogList(getActivity());

            if (infolist.size() > 0) {
                SerializedObjects obj = null;
                // Only the first stored entry whose package matches, compared case-insensitively,
                // is removed, and the removal happens after the loop ends.
                for (int i = 0, iMax = infolist.size(); i < iMax; i++) {
                    if (infolist.get(i).getPackageName().equalsIgnoreCase(this.infolist.get(position).appModel.appInfo.packageName)) {
                        obj = infolist.get(i);
                        break;
                    }
                }
                if (obj != null) {
                    infolist.remove(obj);
                }

                // The stored list is saved only when it had entries; an empty store is left
                // untouched.
                serialObjects.saveSharedPreferencesLogList(getActivity(), infolist);
            }
            GlobalMethods.System_out_println("on click pulling intent to app info setting page");
            // Launches the app itself; after the reload it is no longer stored, so it leaves tab 3
            // and can show on tab 1 or 2 again.
            startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(this.infolist.get(position).appModel.appInfo.packageName));
            SetListAdapter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the visible tab marks itself paused, so hidden tabs don't reload on resume.
        if (isVisibleToUser) {
            isPaused = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalMethods.System_out_println("on resume called for set list adapter again");
        // Reloads after returning, for example from the settings page opened by StopNonRoot, so
        // the list reflects the change.
        if (isPaused)
            SetListAdapter();
        isPaused = false;
    }

    /**
     * Single-use task: shows a blocking dialog, builds and sorts the list off the main thread,
     * then fills the adapter.
     */
    private class Find extends AsyncTask<Void, Void, List<ApplicationInfoModel>> {
        Context context;
        ProgressDialog dialog;

        public Find(Context context) {
            this.context = context;
        }

        /**
         * Runs on the thread that calls execute. The dialog cannot be cancelled, so the user waits
         * until onPostExecute dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setMessage(context.getResources().getString(R.string.pleasewait));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected List<ApplicationInfoModel> doInBackground(Void... params) {
            GlobalMethods.System_out_println("Doin background called for app listing");
            List<ApplicationInfoModel> list = RefreshList(context);

            final PackageManager pm = context.getPackageManager();
            // A null or empty list skips sorting. Labels are loaded for both apps on every
            // comparison and compared case-insensitively, so "camera", "Browser", "alarm" sort as
            // alarm, Browser, camera.
            if (list != null && list.size() > 0)
                Collections.sort(list, new Comparator<ApplicationInfoModel>() {
                    @Override
                    public int compare(final ApplicationInfoModel object1, final ApplicationInfoModel object2) {
                        return object1.getAppInfo().loadLabel(pm).toString().compareToIgnoreCase(object2.getAppInfo().loadLabel(pm).toString());
                    }
                });
            return list;
        }

        @Override
        protected void onPostExecute(List<ApplicationInfoModel> infomodelist) {
            try {
                GlobalMethods.System_out_println("on post called");
                // Kept in its own try so that a failed dismiss still lets the list update.
                dialog.dismiss();
            } catch (Exception e) {
                GlobalMethods.System_out_println("dialog dismiss exception->" + e.getMessage());
            }
            try {

                // A null or empty result clears the list view, and so does any exception while
                // building the adapter.
                if (infomodelist != null && infomodelist.size() > 0) {
                    GlobalMethods.System_out_println("is list of apps not null or zero then fill adapter with applist of size->" + infomodelist.size());
                    FillListAdpter(infomodelist);
                } else {
                    listview1.setAdapter(null);
                }
            } catch (Exception e) {
                GlobalMethods.System_out_println("app list post Async task exception->" + e.getMessage());
                listview1.setAdapter(null);
            }
        }
    }

    public void Scrollupto() {
    }

}
