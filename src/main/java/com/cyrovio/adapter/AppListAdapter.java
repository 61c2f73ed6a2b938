/*
 * Backs a list of installed apps with lock checkboxes. Each row shows the name, description and
 * icon from an AppsModel in tempList, and one row position can also carry a native ad for
 * non-premium users. A row click does not change the model; it reports the toggled lock state and
 * index to onCheckChangedListener and then redraws. tempList is the list passed in, so filterData
 * and deleteUnistalledPackage change the caller's list in place, and both read the full list
 * stored under "AllAppsKey" through Util. Icons are loaded off the main thread by AppIconLoader
 * and shared through BitMapCaching, keyed by package name.
 */
package com.cyrovio.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrovio.listener.OnFilterChange;
import com.cyrovio.listener.onCheckChangedListener;
import com.cyrovio.model.AppsModel;
import com.cyrovio.utils.BitMapCaching;
import com.cyrovio.utils.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.cyleto.data.model.Constants;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.cleaner.FileUtil;
import com.dalsafen.cleaner.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class AppListAdapter extends BaseAdapter {

    private PackageManager packageManager;

    onCheckChangedListener onCheckChangedListener;
    OnFilterChange onFilterChange;

    private List<AppsModel> tempList;

    private LayoutInflater layoutInflater;

    public AppListAdapter(Context context, List<AppsModel> tempList, onCheckChangedListener onCheckChangedListener, OnFilterChange onFilterChange) {
        this.context = context;
        this.tempList = tempList;
        layoutInflater = LayoutInflater.from(context);
        this.onCheckChangedListener = onCheckChangedListener;
        this.onFilterChange = onFilterChange;
        packageManager = this.context.getPackageManager();
    }

    /**
     * Compared only inside getView, to decide whether a row's ad area is shown.
     */
    public int TYPE_ITEM = 0;
    public int TYPE_AD = 1;
    private Context context;

    @Override
    public int getItemViewType(int position) {
        int viewtype;
        // Only a position equal to Constants.chatListAdPosition qualifies, and never when that
        // value is 1. With a value of 4, position 4 is the ad row; position 8 passes the modulo
        // test but fails the equality.
        if (position % Constants.chatListAdPosition == 0 && position == Constants.chatListAdPosition && position != 1) {
            viewtype = TYPE_AD;
        } else {
            viewtype = TYPE_ITEM;
        }
        return viewtype;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder vh = new ViewHolder();
        if (view == null) {
            // Inflating with a null parent means the root layout params in the XML are not
            // applied.
            view = layoutInflater.inflate(R.layout.block_chat_list_adapter_item, null);
            vh.parent = (RelativeLayout) view.findViewById(R.id.parent);
            vh.app_icon = (ImageView) view.findViewById(R.id.app_icon);
            vh.textView_name = (TextView) view.findViewById(R.id.textView_name);
            vh.textView_description = (TextView) view.findViewById(R.id.textView_description);
            vh.lock = (CheckBox) view.findViewById(R.id.lock);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        AppsModel appName = tempList.get(position);
        vh.textView_name.setText(appName.getAppName());
        vh.textView_description.setText(appName.getDescription());
        // Looked up on every bind, outside the holder-creation branch, so the ad container is also
        // found on recycled views.
        vh.nativeAd_linearLayout = (LinearLayout) view.findViewById(R.id.nativeAd_linearLayout);

        //check view types of position
        int viewType = getItemViewType(position);


        // Load the Ad native
        if (viewType == TYPE_AD) {

            if (!PreferenceUtil.isPremium()) {

                {
                    vh.nativeAd_linearLayout.setVisibility(View.VISIBLE);
                    // Starts a new ad load every time this row is bound. The ad that arrives
                    // replaces the previously held one.
                    refreshAd(view);
                }

            }
        } else {
            vh.nativeAd_linearLayout.setVisibility(View.GONE);
        }


        // Rows whose package name contains both "dalsafen" and "locker" are forced unlocked and
        // disabled, dimmed to half alpha and made non-clickable. All other rows are re-enabled,
        // because recycled views carry over their previous state.
        if(tempList.get(position).getPackage_name().contains("dalsafen") && tempList.get(position).getPackage_name().contains("locker")){
            {
                vh.parent.setClickable(false);
                tempList.get(position).setLock(false);
                tempList.get(position).setEnable(false);
                vh.parent.setAlpha(0.5f);
            }
        }
        else {
            vh.parent.setClickable(true);
            tempList.get(position).setLock(tempList.get(position).isLock());
            tempList.get(position).setEnable(true);
            vh.parent.setAlpha(1f);
        }

        // Stores the position on the row so the shared click listener reads the current index when
        // the click happens.
        vh.parent.setTag(position);
        // The checkbox mirrors the model; rows forced above always show unchecked.
        vh.lock.setChecked(tempList.get(position).isLock());

        try {

            // A cache hit sets the icon at once. On a miss the image is cleared first, so a
            // recycled row does not show the previous app's icon while AppIconLoader runs.
            Bitmap bitmap = BitMapCaching.getInstance().getBitmapFromMemCache(appName.getPackage_name());
            // The tag lets onPostExecute check that this view still belongs to the same package.
            vh.app_icon.setTag(appName.getPackage_name());
            if (bitmap == null) {
                vh.app_icon.setImageDrawable(null);
                new AppIconLoader(vh.app_icon, appName).execute();
            } else {
                vh.app_icon.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        vh.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                boolean isLock = tempList.get(index).isLock();
                // The lock flag changes only if the listener updates the model.
                // notifyDataSetChanged then rebinds every visible row from the models.
                onCheckChangedListener.onCheckChange(!isLock, index);
                notifyDataSetChanged();

            }
        });

        return view;
    }


    @Override
    public int getCount() {
        return tempList.size();
    }

    @Override
    public AppsModel getItem(int i) {
        return tempList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids change whenever filterData or a removal shifts the list.
        return i;
    }

    class ViewHolder {
        ImageView app_icon;
        TextView textView_name;
        CheckBox lock;
        TextView textView_description;
        RelativeLayout parent;
        LinearLayout nativeAd_linearLayout;
    }

    /**
     * Turns one app's icon into a Bitmap in the background and caches it. Weak references keep a
     * pending task from holding the row view or the adapter in memory.
     */
    class AppIconLoader extends AsyncTask<Void, Void, Bitmap> {
        private AppsModel appsModel;
        private WeakReference<ImageView> imageViewReference;
        private WeakReference<AppListAdapter> appListAdapterWeakReference;

        public AppIconLoader(ImageView imageView, AppsModel appsModel) {
            this.appsModel = appsModel;
            this.imageViewReference = new WeakReference<>(imageView);
            appListAdapterWeakReference = new WeakReference<>(AppListAdapter.this);
        }

        @Override
        protected Bitmap doInBackground(Void... aVoid) {
            Bitmap bitmap = null;
            String packagename = appsModel.getPackage_name();
            Drawable appIcon = null;
            try {
                // A package that is no longer installed ends here with null, and nothing is
                // cached.
                appIcon = packageManager.getApplicationIcon(packagename);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return null;
            }
            // A BitmapDrawable yields its bitmap directly. On API 26+ an AdaptiveIconDrawable is
            // drawn onto a new ARGB_8888 bitmap of its intrinsic size. Any other drawable leaves
            // bitmap null, and that null is still passed to the cache.
            if (appIcon != null) {
                if (appIcon instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) appIcon).getBitmap();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (appIcon instanceof AdaptiveIconDrawable) {
                        bitmap = Bitmap.createBitmap(appIcon.getIntrinsicWidth(),
                                appIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        appIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        appIcon.draw(canvas);
                    }
                }
                BitMapCaching.getInstance().addBitmapToMemoryCache(packagename, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            ImageView imageView = imageViewReference.get();
            AppListAdapter appListAdapter = appListAdapterWeakReference.get();

            // The result is dropped if the view or the adapter has been collected, or if the view
            // now shows another package. A null bitmap leaves the current image in place.
            if (imageView != null && appListAdapter != null
                    && appsModel.getPackage_name().equals(imageView.getTag())) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
    /**
     * Only the most recently loaded ad is kept, shared across all rows; the previous one is
     * destroyed when a new one arrives.
     */
    private NativeAd nativeAdGlobal;

    /**
     * Removes the model from the shown list and from the full list stored under "AllAppsKey", then removes
     * it from the "SelectedApp" list as well. Matching uses AppsModel.equals. Save and load
     * failures are only printed.
     */
    void deleteUnistalledPackage(AppsModel appsModel) {
        // If the model is not in the shown list, nothing is removed or saved.
        int indexof = tempList.indexOf(appsModel);
        if (indexof != -1) {
            tempList.remove(indexof);
            notifyDataSetChanged();
            List<AppsModel> allAppsList = null;
            try {
                allAppsList = (List<AppsModel>) Util.SerializedObjectfromSdcard("AllAppsKey", context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (allAppsList == null) {
                // When the stored full list cannot be read, the current shown list, which may be
                // filtered, is saved under "AllAppsKey" in its place.
                allAppsList = tempList;
            } else {
                allAppsList.remove(appsModel);
            }
            try {
                Util.SavingSerializedObject(context, "AllAppsKey", allAppsList);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            List<AppsModel> selectedAppsList = null;

            try {
                selectedAppsList = (List<AppsModel>) Util.SerializedObjectfromSdcard("SelectedApp", context);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // A missing, unreadable or empty selected list needs no update.
            if (selectedAppsList == null || selectedAppsList.size() == 0) {

                return;
            }

            int selectedapp = selectedAppsList.indexOf(appsModel);
            if (selectedapp != -1) {
                selectedAppsList.remove(selectedapp);
                try {
                    Util.SavingSerializedObject(context, "SelectedApp", selectedAppsList);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds the shown list from the stored full list using a case-insensitive substring match
     * on the app name, with a null or empty name restoring everything. For example, "cam" matches
     * "Camera" and "Webcam". If nothing is stored, tempList is left as it is.
     */
    public void filterData(String name){

        try {
            List<AppsModel> list = null;
            try {
                list = (List<AppsModel>) Util.SerializedObjectfromSdcard("AllAppsKey", context);
            } catch (Throwable th) {
                th.printStackTrace();
            }

            if (list == null) {
                return;
            }

            tempList.clear();
            if (TextUtils.isEmpty(name)) {
                tempList.addAll(list);
            } else {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getAppName().toLowerCase().contains(name.toLowerCase()))
                        tempList.add(list.get(i));
                }
            }
            notifyDataSetChanged();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public List<AppsModel> getList() {
        return tempList;
    }

    /**
     * Counts rows that are locked and enabled. The enable flag is only updated in getView, so rows
     * never bound keep whatever value their model already had.
     */
    public int getchkCount() {
        int count = 0;
        for (AppsModel apk : tempList) {
            if (apk.isLock()  && apk.isEnable()){
                count++;
            }
        }
        return count;
    }

    /**
     * Counts models whose enable flag is false; like getchkCount, this depends on the flags
     * getView has set.
     */
    public int DisableCount() {
        int count = 0;
        for (AppsModel apk : tempList) {
            if (!apk.isEnable()){
                count++;
            }
        }
        return count;
    }

    /**
     * Initializes the Mobile Ads SDK, builds a loader for the native ad unit named by the string
     * resource, and requests one ad. On success the ad is inflated from ad_unified into the
     * fl_adplaceholder_nativeAd frame of the captured itemView. If that view has been recycled in
     * the meantime, the ad appears in whichever row now uses it.
     */
    public void refreshAd(final View itemView) {
        MobileAds.initialize(context, initializationStatus -> {
        });

        AdLoader.Builder builder = new AdLoader.Builder(context,
                context.getResources().getString(com.dalsafen.cleaner.R.string.native_ad_after_clean));

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                if (nativeAdGlobal != null) {
                    nativeAdGlobal.destroy();
                }
                nativeAdGlobal = nativeAd;
                // You must call destroy on old ads when you are done with them,
                // otherwise you will have a memory leak.

                FrameLayout frameLayout = itemView.findViewById(R.id.fl_adplaceholder_nativeAd);
                // The placeholder FrameLayout in the item layout where the ad is placed.
                NativeAdView adView = (NativeAdView) layoutInflater
                        .inflate(R.layout.ad_unified, frameLayout, false);
                // This method sets the text, images and the native ad, etc into the ad
                // view.
                FileUtil.populateNativeAdView(nativeAd, adView);
                // Clears the frame first so it holds a single ad view.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // The error text is only shown, as a toast, when Constants.IsDebug is set;
                        // otherwise load failures pass silently.
                        String error = String.format(java.util.Locale.getDefault(),
                                "domain: %s, code: %d, message: %s",
                                adError.getDomain(),
                                adError.getCode(),
                                adError.getMessage());

                        if (Constants.IsDebug) {
                            Toast.makeText(
                                            context, "Failed to load native ad with error " + error,
                                            Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


}
