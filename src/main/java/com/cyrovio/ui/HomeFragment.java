/*
 * Shows the device's apps as a lockable list and lets the user lock or unlock one app or all of
 * them, saving the results through `Util` under "AllAppsKey" (every app) and "SelectedApp" (locked
 * apps). `setListAdaptor` binds the shared `applist` to one `AppListAdapter`, and `fetchApps`
 * rebuilds that list when a local broadcast or `onResume` sees `isApplicationModified`. Locking
 * first checks `Util.getPermissionType`. While a permission is missing, a `BottomSheetFragment` is
 * shown and the wanted change is kept in a `CheckRunnable`. `onResume` then either applies that
 * change or asks for the next missing permission.
 */
package com.cyrovio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.systemoptimizer.global.GlobalMethods;
import com.cyrovio.UILApplication;
import com.cyrovio.adapter.AppListAdapter;
import com.cyrovio.fragment.BottomSheetFragment;
import com.cyrovio.listener.OnFilterChange;
import com.cyrovio.listener.onCheckChangedListener;
import com.cyrovio.model.AppsModel;
import com.cyrovio.model.PermissionsWrapper;
import com.cyrovio.utils.PERMISSION_ENUM;
import com.cyrovio.utils.Preferences;
import com.cyrovio.utils.Util;
import com.google.android.gms.ads.AdView;
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;
import com.dalsafen.cleaner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeFragment extends Fragment implements onCheckChangedListener, OnFilterChange {
    private LinearLayout LadView;
    private AdView adView;
    private BottomSheetFragment bottomSheetFragment;
    /**
     * Deferred lock change for one position, set by the wrapper runnable from `addRunnable` and
     * consumed (then nulled) in `onResume` or dropped by the lock-screen broadcast.
     */
    private CheckRunnable checkRunnable;
    /**
     * Lock state the user last asked for while a permission was missing; each `CheckRunnable`
     * copies it when it is constructed.
     */
    private boolean pendingCheck = true;
    private IntentFilter intentFilter;
    private AppsReceiver receiver;
    private LinearLayout here_here_no_ads;
    /**
     * `runnable` is the pending bottom-sheet post that `onPause` cancels; `tutorialViewRunnable`
     * is the pending tutorial launch that `onResume` cancels.
     */
    private Runnable runnable, tutorialViewRunnable;
    /**
     * Menu item given to `updateSelect`, whose title and checked state `SelectAllOption` keeps in
     * sync.
     */
    private MenuItem item;
    private final String TAG = "HomeFragment";
    /**
     * The same list instance is handed to the adapter, so callers refill it in place with
     * clear/addAll and then notify rather than replacing it.
     */
    protected List<AppsModel> applist = new ArrayList<>();
    /**
     * Created while the fragment is constructed, so posted runnables run on that thread's looper.
     */
    private Handler handler = new Handler();
    public AppListAdapter appListAdapter;
    private ListView list_view ;
    TextView mEmptyView;
    ProgressBar mLoadingView;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.main_act, null, false);
        list_view = rootView.findViewById(R.id.list_view);
        mLoadingView = rootView.findViewById(R.id.loading_view);
        mEmptyView = rootView.findViewById(R.id.empty_view);
        LadView = rootView.findViewById(R.id.LadView);

        here_here_no_ads = rootView.findViewById(R.id.here_here_no_ads);

        // Opening the offer page also finishes the host activity, so the user does not return here
        // with Back.
        here_here_no_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StartOfferPage.class);
                startActivity(intent);
                getActivity().finish();
            }
        });



        //Admob
        adView = rootView.findViewById(R.id.ad_view);

        // The filter covers the list's own action plus the app-list refresh broadcasts and the
        // lock-screen-open event handled in `AppsReceiver`.
        list_view.setTextFilterEnabled(true);
        intentFilter = new IntentFilter("ADDORREMOVEAPPS");
        intentFilter.addAction("GETINSTALLEDAPPS");
        intentFilter.addAction("com.dalsafen.applocker.action.ACTION_LOCK_SCREEN_OPEN");

        receiver = new AppsReceiver();
        // The list is loaded from storage before the receiver is registered, so it shows stored
        // data at once; `onDestroyView` unregisters the receiver.
        setListAdaptor(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                    receiver, intentFilter);
        }else {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                    receiver, intentFilter);
        }

        return rootView;
    }

    private void fetchApps() {
        Log.w(TAG, "applist size before " + applist.size());
        // The flag is cleared before reading, so a change flagged while this runs triggers another
        // fetch later.
        UILApplication.getInstance().isApplicationModified = false;
        List<AppsModel> allApps = null;
        List<AppsModel> list = null;
        try {
            //noinspection unchecked
            allApps = (List<AppsModel>) Util.SerializedObjectfromSdcard("AllAppsKey", getActivity());
            // A null result makes this call throw, and the empty catch leaves `allApps` null, so
            // nothing changes.
            Log.e(TAG, "list from storage " + allApps.size());
        }
        catch (Throwable e) {
        }

        if (allApps != null && allApps.size() > 0) {
            try {
                //noinspection unchecked
                list = (List<AppsModel>) Util.SerializedObjectfromSdcard("SelectedApp", getActivity());

            }
            catch (Throwable e) {
                e.printStackTrace();
            }
            applist.clear();
            applist.addAll(allApps);

            // Orders all apps by name, ignoring case. This ordering is then partly overridden by
            // moving locked apps to the top.
            Collections.sort(applist, new Comparator<AppsModel>() {
                @Override
                public int compare(AppsModel lhs, AppsModel rhs) {
                    return lhs.getAppName().toLowerCase().compareTo(rhs.getAppName().toLowerCase());
                }
            });

            //Place selected apps on top
            if (list != null && list.size() > 0) {
                Collections.sort(list, new Comparator<AppsModel>() {
                    @Override
                    public int compare(AppsModel lhs, AppsModel rhs) {
                        return lhs.getAppName().toLowerCase().compareTo(rhs.getAppName().toLowerCase());
                    }
                });
                // Moves each locked app to index `c`, matched by `AppsModel` equality. For
                // example, with [Camera, Gallery, Maps] and only Maps locked, Maps is removed from
                // index 2 and inserted at 0, giving [Maps, Camera, Gallery]. A locked entry that
                // is not found is still inserted.
                for (int c = 0; c < list.size(); c++) {
                    AppsModel m = list.get(c);
                    int appIndexInAllApps = applist.indexOf(m);
                    if (appIndexInAllApps != -1)

                        applist.remove(applist.indexOf(m));
                    applist.add(c, m);

                }
            }

            try {
                // Saves the reordered list so later reads of "AllAppsKey" keep locked apps first;
                // the adapter is refreshed without reading storage again.
                Util.SavingSerializedObject(getActivity(), "AllAppsKey", applist);
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
            setListAdaptor(false);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getResources().getString(R.string.applock));
        if (adView!=null)
        {
            adView.resume();
            // The ad view is replaced with whatever `LoadAd_onView` returns, which becomes the
            // view resumed on the next call.
            adView = GlobalMethods.LoadAd_onView(LadView,getActivity(),0,here_here_no_ads);
        }

        if(UILApplication.getInstance().isApplicationModified && isVisible()){
            Log.w(TAG, "from onResume ");
            fetchApps();

        }
        // A pending tutorial launch is cancelled once the user is back on this screen.
        if(tutorialViewRunnable!=null)
            handler.removeCallbacks(tutorialViewRunnable);

        if (checkRunnable != null) {
            PERMISSION_ENUM permissionType = Util.getPermissionType(getActivity());

            // With every permission granted, the deferred change is applied. The first time this
            // happens, the app-lock preferences are also switched on.
            if(permissionType == PERMISSION_ENUM.NONE) {
                checkRunnable.run();
                checkRunnable = null;

                if(!Preferences.isFirstLockSet()) {
                    Preferences.setAppLock(true);
                    Preferences.setFirstAppLock(true);
                }
            }
            else {
                // A permission is still missing, so the sheet for it is shown with the same
                // position, chaining through each required permission.
                openBottomSheet(getIntentForPermission(permissionType, checkRunnable.position));
                checkRunnable = null;
            }
        }
    }

    private void openBottomSheet(PermissionsWrapper intent) {
        // Null comes from `getIntentForPermission` for a type it does not handle; no sheet is
        // shown.
        if (intent == null) {
            return;
        }

        runnable = new PermissionRunnable(intent);

        // The 300 ms delay is held in `runnable` so `onPause` can cancel it if the user leaves
        // first.
        handler.postDelayed(runnable, 300);

    }

    public void updateSelect(MenuItem item, boolean check) {
        this.item = item;
        // -200 is the position marker for "all apps", handled in `updateCheckBox` and
        // `checkOrUncheckApps`.
        updateCheckBox(check, -200);
    }

    @Override
    public void onCheckChange(boolean check, int position) {
        updateCheckBox(check, position );
    }
    void updateCheckBox(boolean check, int position) {
        // Permissions are checked only when locking one app or when changing all apps; unlocking a
        // single app goes straight through.
        if (check||position==-200) {
            PERMISSION_ENUM permissionType = Util.getPermissionType(getActivity());
            if(permissionType != PERMISSION_ENUM.NONE) {

                // The requested state is kept here because the change waits until the user returns
                // from settings.
                pendingCheck = check;
                openBottomSheet(getIntentForPermission(permissionType, position));
                return;
            }
        }

        checkOrUncheckApps(check, position);
    }
    private void checkOrUncheckApps(boolean lock, int position){
        if(position==-200){
            SelectAllOption(lock);
            return;
        }
        List<AppsModel> allApps = null;
        try {
            //noinspection unchecked
            allApps = (List<AppsModel>) Util.SerializedObjectfromSdcard("AllAppsKey", getActivity());
        }
        catch (Throwable e) {
            e.printStackTrace();
        }

        if (allApps == null) {
            return;
        }
        // The stored entry is looked up by equality with the displayed one, so an app missing from
        // storage is ignored.
        int appIndex =  allApps.indexOf(applist.get(position));

        if(appIndex==-1)
            return;

        AppsModel appsModel = allApps.get(appIndex);


        // The stored copy is updated and replaces the displayed entry, keeping the list and
        // storage the same.
        appsModel.setLock(lock);
        applist.set(position,appsModel);
        appListAdapter.notifyDataSetChanged();
        String type = lock ? "Locked: " : "Unlocked: " ;

        Log.e("package ", " package " +appsModel.getPackage_name() + " position  " + position);
        Toast.makeText(getActivity(), type + appsModel.getAppName(), Toast.LENGTH_SHORT).show();

        // Rebuilds the options menu so its items reflect the new lock state.
        getActivity().invalidateOptionsMenu();

        try {
            Util.SavingSerializedObject(getActivity(), "AllAppsKey", allApps);
            List<AppsModel> list = null;
            try {
                //noinspection unchecked
                list = (List<AppsModel>) Util.SerializedObjectfromSdcard("SelectedApp", getActivity());
            }
            catch (Throwable e) {
                e.printStackTrace();
            }

            // When unlocking with no stored selection, there is nothing to remove.
            if (!lock && list == null) {
                return;
            }

            if (lock) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(appsModel);
            }
            else {
                // Builds a probe holding only the package name and a lock flag, used to find the
                // matching entry in the selection by `AppsModel` equality.
                AppsModel model = new AppsModel();
                model.setPackage_name(appsModel.getPackage_name());
                model.setLock(!appsModel.isLock());
                if (list.indexOf(model) != -1) {
                    list.remove(list.indexOf(model));
                }
            }

            Util.SavingSerializedObject(getActivity(), "SelectedApp", list);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFilter(CharSequence charSequence, List<AppsModel> allApps) {
        // The query and list arguments are not used; only whether `applist` is empty decides
        // between the empty view and the list.
        if (applist.size() <= 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            list_view.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            list_view.setVisibility(View.VISIBLE);
            setListAdaptor(false);
        }
    }

    private void setListAdaptor(boolean fromStorage) {
        if(fromStorage) {
            try {
                //noinspection unchecked
                List<AppsModel> allApps = (List<AppsModel>) Util.SerializedObjectfromSdcard("AllAppsKey", getActivity());
                // A null read keeps the current contents.
                if (allApps != null) {
                    applist.clear();
                    applist.addAll(allApps);
                }
            }

            catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (appListAdapter == null) {
            // The fragment is passed for both callbacks, since it implements
            // `onCheckChangedListener` and `OnFilterChange`.
            appListAdapter = new AppListAdapter(getActivity(), applist, this,this);
             list_view.setAdapter(appListAdapter);
        }
        else {
            appListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Shows the permission bottom sheet for one wrapper, built by `openBottomSheet`.
     */
    class PermissionRunnable implements Runnable {
        PermissionsWrapper wrapper;

        PermissionRunnable(PermissionsWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void run() {
            // Avoids stacking a second sheet while one is showing.
            if (bottomSheetFragment!=null && bottomSheetFragment.isVisible()) return;

            UILApplication.getInstance().PermissionFromSettings  = false;
            Preferences.setIsPermission(true);
            bottomSheetFragment = new BottomSheetFragment(wrapper);
            // Assumes the host activity is an `AppCompatActivity`; the cast fails otherwise.
            bottomSheetFragment.show(
                    ((AppCompatActivity) getActivity()).getSupportFragmentManager(),
                    "ActionBottomDialog");
        }
    }



    private void addRunnable(final PermissionsWrapper wrapper, final int position) {
        // Runs from the bottom sheet's wrapper. It sets up the deferred `CheckRunnable` that
        // `onResume` acts on after the user returns from settings.
        wrapper.runnable = new Runnable() {
            @Override
            public void run() {
                // For usage access, a tutorial screen is launched 500 ms later, presumably over
                // the opened settings page.
                if(wrapper.type == PERMISSION_ENUM.USAGE_PERMISSION){
                    tutorialViewRunnable = new TutorialViewRunnable();
                    handler.postDelayed(tutorialViewRunnable,500);
                }
                checkRunnable = new CheckRunnable(position);
            }
        };
    }

    private PermissionsWrapper getIntentForPermission(PERMISSION_ENUM type, int position) {
        PermissionsWrapper intent = new PermissionsWrapper();
        intent.type = type;

        switch (type) {
            case USAGE_PERMISSION:
                intent.cacellable = true;
                // Step counter: usage access shows "1/2" only on Q when overlay permission is also
                // needed, and an empty argument otherwise. Overlay is always "2/2".
                intent.title = getString(R.string.permissionrequired,
                        (Util.isQ() && Util.needsOverlayPermission(getActivity())) ? "1/2" : "");
                intent.msg = getString(R.string.usagestate_per_msg);
                intent.icon = R.drawable.ic_steps1;
                intent.intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                break;
            case OVERLAY_PERMISSION:
                intent.cacellable = true;
                intent.title = getString(R.string.permissionrequired, "2/2");
                intent.msg = getString(R.string.overlay_per_msg);
                intent.icon = R.drawable.ic_steps2;
                // The `package:` URI opens the overlay setting for this app's own package.
                intent.intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
                break;
            case ACCESSIBILITY_PERMISSION:
                intent.cacellable = true;
                intent.title = getString(R.string.accessibilityservice_subtitle);
                intent.icon = R.drawable.permission_icon_second;
                intent.intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                break;
            default:
                return null;
        }

        addRunnable(intent, position);
        return intent;
    }


    class TutorialViewRunnable implements Runnable{
        @Override
        public void run() {

            // A detached fragment has no activity, so the launch is skipped.
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // `FLAG_ACTIVITY_NEW_TASK` starts the tutorial activity in a new task.
                    startActivity(new Intent(getActivity(), ShowViewTransparent.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });

        }
    }

    class CheckRunnable implements Runnable {
        private int position = -1;
        /**
         * The field initializer copies `pendingCheck` when the object is built, not when it runs.
         */
        private final boolean lock = pendingCheck;


        CheckRunnable(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            checkOrUncheckApps(lock, position);
        }
    }

    class AppsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.w(TAG, "from AppsReceiver ");
            if (intent.getAction().equals("com.dalsafen.applocker.action.ACTION_LOCK_SCREEN_OPEN")) {
                // Drops any deferred change, so returning from the lock screen does not apply it.
                checkRunnable = null;
            }else if (intent.getAction().equals("ADDORREMOVEAPPS")){
                // The broadcast reloads only when the app list was flagged as modified.
                if(UILApplication.getInstance().isApplicationModified){
                    fetchApps();
                }
            }else if(intent.getAction().equals("GETINSTALLEDAPPS")){
                // Reloads from storage without the sorting and locked-first ordering done by
                // `fetchApps`.
                setListAdaptor(true);
            }

        }
    }

    /**
     * Sets every displayed app to the given lock state and stores both lists. With `check` false,
     * the stored selection becomes empty.
     */
    public void SelectAllOption(boolean check){
        if(applist.size() > 0) {
            for (AppsModel model : applist) {
                model.setLock(check);
            }
            appListAdapter.notifyDataSetChanged();
            try {
                // The stored selection then follows the new states. The toast appears only when
                // the selection stored before was non-empty.
                Util.SavingSerializedObject(getActivity(), "AllAppsKey", appListAdapter.getList());
                List<AppsModel> list = null;
                list = (List<AppsModel>) Util.SerializedObjectfromSdcard("SelectedApp", getActivity());
                List<AppsModel> selected = new ArrayList<>();
                for (AppsModel model : applist) if (model.isLock()) selected.add(model);
                Util.SavingSerializedObject(getActivity(), "SelectedApp", selected);
                if (list.size() > 0) {
                    String type = check ? "All Apps Locked" : "All Apps Unlocked";
                    Toast.makeText(getActivity(), type, Toast.LENGTH_SHORT).show();
                }
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }

        }

        if (item != null) {
            // The title offers the opposite action of the new state, and it is updated even when
            // the list is empty.
            item.setTitle(getString(check? R.string.unlockall : R.string.lockall));
            item.setChecked(check);
        }
    }
}
