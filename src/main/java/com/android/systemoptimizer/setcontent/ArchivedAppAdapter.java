/*
 * Lists archived app entries, each row with icon, name, size and date plus a delete button and a
 * restore button. Delete asks for confirmation, removes the file and the list entry, then
 * recomputes the total size shown in the AppManager heading and the count on the archived button
 * passed to the constructor. Restore sends the user to the app's store page unless the package is
 * already installed. One row position can also show a native ad, loaded into a placeholder inside
 * that row, and a static helper opens the system installer for an APK path. The context must be an
 * AppManager for deletes to complete.
 */
package com.android.systemoptimizer.setcontent;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.wrapper.AppWrapper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.cyleto.data.model.Constants;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.cleaner.AppManager;
import com.dalsafen.cleaner.FileUtil;
import com.dalsafen.cleaner.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class ArchivedAppAdapter extends ArrayAdapter<AppWrapper> {

    /**
     * Backing list shared with the superclass; deletes remove from it directly and then notify the
     * adapter.
     */
    public List<AppWrapper> mItems;
    private Context cntx;
    int colorcounter = 0;
    String[] colorcounter_array = {"#91A46B", "#8BB6B5", "#CAA973", "#8DA6C8", "#D19B8D"};
    /**
     * Button owned by the caller whose label shows the archived count after each delete.
     */
    private Button archivedBtn;

    public int TYPE_ITEM = 0;
    public int TYPE_AD = 1;
    /**
     * The only native ad kept alive; each newly loaded ad destroys the previous one, so all rows
     * share it.
     */
    private NativeAd nativeAdGlobal;

    private LayoutInflater mInflater;


    public ArchivedAppAdapter(Context context, List<AppWrapper> itemsArg, Button archivedBtn) {
        super(context, 0, itemsArg);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItems = itemsArg;
        this.cntx = context;
        this.archivedBtn = archivedBtn;
    }

    /**
     * Returns TYPE_AD only for the single position equal to Constants.chatListAdPosition, and
     * never for position 1. With a constant of 5, position 5 is TYPE_AD while 10 and 15 stay
     * TYPE_ITEM. getViewTypeCount is not overridden, so both types use the same item layout.
     */
    @Override
    public int getItemViewType(int position) {
        return (position % Constants.chatListAdPosition == 0 &&
                position == Constants.chatListAdPosition && position != 1) ? TYPE_AD : TYPE_ITEM;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        final AppWrapper item = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.archived_app_manager_item, null);

        }

        TextView title = (TextView) convertView.findViewById(R.id.app_name);
        TextView appSize = (TextView) convertView.findViewById(R.id.size_date);
        ImageView icon = (ImageView) convertView.findViewById(R.id.app_icon);

        ImageButton ivRestore = (ImageButton) convertView.findViewById(R.id.restore_btn);
        ImageButton ivDelete = (ImageButton) convertView.findViewById(R.id.delete_btn);

        LinearLayout adLayoutContent = convertView.findViewById(R.id.nativeAd_linearLayout);

        // The ad row is still an app row; only its ad container changes. Other rows hide that
        // container explicitly because a recycled row may have had it visible, and every bind of
        // the ad row starts a new ad load.
        if (getItemViewType(position) == TYPE_AD && !PreferenceUtil.isPremium()) {
            adLayoutContent.setVisibility(View.VISIBLE);
            refreshAd(convertView);
        } else {
            adLayoutContent.setVisibility(View.GONE);
        }

        title.setText(item.appName);

        appSize.setText(item.appSize + " | " + item.appCreatedDate);

        try {
            icon.setImageDrawable(com.android.systemoptimizer.global.GlobalMethods.appIcon(cntx, item.packageName));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageResource(R.drawable.app_icon);
        }
        ivDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                {
                    // The listener captures this bind's position and item, so the confirmation
                    // acts on the row as it was when it was bound.
                    new AlertDialog.Builder(cntx)
                            .setTitle(cntx.getString(R.string.alert))
                            .setMessage(cntx.getString(R.string.delete_archived))
                            .setPositiveButton(cntx.getString(R.string.ok_alert), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The file is deleted only if it exists. If deleting it fails,
                                    // the list entry is kept.
                                    if (item.appPath.exists() && !item.appPath.delete()) {
                                        return;
                                    }
                                    // Removes by index, then notifies so the list redraws without
                                    // the entry.
                                    ArchivedAppAdapter.this.mItems.remove(position);
                                    ArchivedAppAdapter.this.notifyDataSetChanged();
                                    // The heading total is recomputed from all remaining items:
                                    // entries of 10 and 25 bytes leave 35, formatted by
                                    // readableFileSize. The cast needs cntx to be an AppManager.
                                    long totalSize = 0l;
                                    for (AppWrapper app : mItems) {
                                        totalSize = totalSize + app.size;
                                    }
                                    ((AppManager) cntx).setCustomHeading(GlobalMethods.readableFileSize(totalSize));

                                    // The string resource holds a placeholder token that is
                                    // swapped for %d and then filled with the remaining count, so
                                    // three entries left put 3 in the label.
                                    archivedBtn.setText(String.format(cntx.getString(R.string.archived).replace("SIZE_OF_ARCHIVED_DO_NOT_TRANSLATE","%d"), mItems.size()));
                                }
                            })
                            .setNegativeButton(cntx.getString(R.string.cancel), null)
                            .setCancelable(false)
                            .show();
                }
            }
        });
        ivRestore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (GlobalMethods.isPackageExisted(item.packageName, cntx)) {
                    Toast.makeText(cntx, cntx.getString(R.string.already_installed), Toast.LENGTH_LONG).show();
                } else {
                    try {
                        cntx.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + item.packageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        cntx.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + item.packageName)));
                    }
                }
            }
        });
        return convertView;
    }

    @Override
    public AppWrapper getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Null or empty paths are ignored. On API 24 and up the file is shared through a FileProvider
     * whose authority is the app package name plus ".provider", with read permission granted;
     * older versions pass a file Uri. setFlags replaces all flags, so each branch ends with
     * exactly one.
     */
    public static void openApkInstaller(Context mContext, String packagePath) {
        if (packagePath == null || packagePath.isEmpty()) {
            return;
        }

        File toInstall = new File(packagePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        Log.e("toInstall exist", "toInstall exist  " + toInstall.exists());


        Uri uri;

        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", toInstall);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(toInstall);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * Initializes the Mobile Ads SDK, then requests one native ad with the unit id from a string
     * resource. On success the ad is inflated into the given row's placeholder; on failure a toast
     * appears only when Constants.IsDebug is set.
     */
    @SuppressLint("MissingPermission")
    public void refreshAd(final View view) {

        // Loads a native ad given a NativeAdRequest. When the ad is loaded
        // onNativeAdLoaded() is called. Errors are handled by onAdFailedToLoad() in the
        // AdListener.

        MobileAds.initialize(cntx, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });


        AdLoader.Builder builder = new AdLoader.Builder(cntx, cntx.getResources().getString(R.string.native_ad_after_clean));
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    // OnLoadedListener implementation.
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // You must call destroy on old ads when you are done with them,
                        // otherwise you will have a memory leak.
                        if (nativeAdGlobal != null) {
                            nativeAdGlobal.destroy();
                        }
                        nativeAdGlobal = nativeAd;
                        FrameLayout frameLayout =
                                view.findViewById(R.id.fl_adplaceholder_nativeAd);
                        NativeAdView adView =
                                (NativeAdView) mInflater.inflate(R.layout.ad_unified, frameLayout, false);
                        FileUtil.populateNativeAdView(nativeAd, adView);
                        // Old ad views are removed first, so a rebound row shows only the newest
                        // ad.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                });


        AdLoader adLoader =
                builder
                        .withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        String error =
                                                String.format(
                                                        Locale.getDefault(),
                                                        "domain: %s, code: %d, message: %s",
                                                        loadAdError.getDomain(),
                                                        loadAdError.getCode(),
                                                        loadAdError.getMessage());
                                        if (Constants.IsDebug) {
                                            Toast.makeText(cntx, "Failed to load native ad with error " + error, Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                })
                        .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Reports ids as not stable; a delete shifts every later position.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }


}
