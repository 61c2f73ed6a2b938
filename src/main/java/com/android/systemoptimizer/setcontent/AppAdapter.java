/*
 * Backs a list of installed apps, giving each row its name, size, date and icon plus uninstall and
 * backup buttons. Each button opens a detail dialog from returnAlertDialogBuilder, which inflates
 * a fresh layout into the shared dialoglayout field that the click handler reads right after. The
 * uninstall path records the package and its size in static fields and hands off to the system
 * uninstall screen. The backup path copies the APK on a BackupApps background task with a progress
 * dialog and a result dialog. One row position can show a native ad loaded by refreshAd, and ad
 * areas are hidden for premium users.
 */
package com.android.systemoptimizer.setcontent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.Session;
import com.android.systemoptimizer.wrapper.AppWrapper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.cyleto.data.model.Constants;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.cleaner.AppManager;
import com.dalsafen.cleaner.FileUtil;
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;
import com.dalsafen.cleaner.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

public class AppAdapter extends ArrayAdapter<AppWrapper> {

    /**
     * Holds the last native ad loaded for any row; refreshAd destroys it before storing a new one,
     * so the adapter keeps at most one native ad alive.
     */
    private NativeAd nativeAdGlobal;
    int colorcounter = 0;
    String[] colorcounter_array = {"#91A46B", "#8BB6B5", "#CAA973", "#8DA6C8", "#D19B8D"};
    private LayoutInflater mInflater;
    public List<AppWrapper> mItems;
    private Context cntx;
    /**
     * Set to the chosen app's size just before the uninstall screen opens; being static, it
     * outlives both the adapter and the dialog.
     */
    public static long uninstalledAppSize;
    /**
     * Overwritten by every returnAlertDialogBuilder call, and handlers read it right after
     * creating their dialog. Each handler keeps its own final references to the child views, so a
     * later dialog does not disturb an earlier one's listeners.
     */
    private View dialoglayout = null;
    private Session session;

    public int TYPE_ITEM = 0;
    public int TYPE_AD = 1;


    public AppAdapter(Context context, List<AppWrapper> apps) {
        super(context, 0, apps);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItems = apps;
        cntx = context;
        session = new Session(cntx);
    }

    @Override
    public int getItemViewType(int position) {
        // True only when position equals Constants.chatListAdPosition and is not 1, because that
        // equality already makes the modulo zero. For example, with an ad position of 6, position
        // 6 is TYPE_AD, while 0, 1 and 12 are TYPE_ITEM.
        return position % Constants.chatListAdPosition == 0 && position == Constants.chatListAdPosition &&
                position != 1 ? TYPE_AD : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppWrapper mCurrentApp = getItem(position);
        // Rows are recycled, so every view setting below is written on each call, not only right
        // after inflation.
        if (convertView == null
        ) {
            convertView = mInflater.inflate(R.layout.app_manager_item, null);
        }

        TextView tvName = convertView.findViewById(R.id.app_name);
        TextView tvDate = convertView.findViewById(R.id.size_date);
        ImageView ivImage = convertView.findViewById(R.id.app_icon);
        ImageButton ibBackup = convertView.findViewById(R.id.backup_btn);
        ImageButton ibUninstall = convertView.findViewById(R.id.uninstall_btn);

        LinearLayout nativeAd_linearLayout = convertView.findViewById(R.id.nativeAd_linearLayout);

        if (this.getItemViewType(position) == TYPE_AD && !PreferenceUtil.isPremium()) {

            nativeAd_linearLayout.setVisibility(View.VISIBLE);
            refreshAd(convertView);
        } else {
            // A recycled row may come from the ad position, so the ad area is hidden explicitly
            // for every other row and for premium users.
            nativeAd_linearLayout.setVisibility(View.GONE);
        }

        // The app itself and one fixed package get a disabled button with the trash icon, so they
        // cannot be uninstalled from here. Every other row restores the enabled state, which a
        // recycled row might lack.
        if (mCurrentApp.packageName.equals(cntx.getPackageName()) || mCurrentApp.packageName.equals("com.rightbackup")) {
            ibUninstall.setImageResource(R.drawable.trash);
            ibUninstall.setEnabled(false);
        } else {
            ibUninstall.setEnabled(true);
            ibUninstall.setImageResource(R.drawable.uninstall_selector);
        }

        tvName.setText(mCurrentApp.appName);
        tvDate.setText(mCurrentApp.appSize + " | " + mCurrentApp.appCreatedDate);

        // Falls back to the bundled app icon when the package can no longer be found, for example
        // when it was removed after the list was built.
        try {
            ivImage.setImageDrawable(GlobalMethods.appIcon(cntx, mCurrentApp.packageName));
        } catch (PackageManager.NameNotFoundException e1) {
            ivImage.setImageResource(R.drawable.app_icon);

        }
        ibUninstall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Must run before any dialoglayout lookup below, because this call inflates the
                // layout those views come from.
                final AlertDialog dialog = returnAlertDialogBuilder();

                dialog.show();

                final TextView tvName = (TextView) dialoglayout.findViewById(R.id.app_name);
                final TextView tvVersion = (TextView) dialoglayout.findViewById(R.id.alert_version_txt);
                final TextView tvDate = (TextView) dialoglayout.findViewById(R.id.alert_date_txt);
                final TextView tvSize = (TextView) dialoglayout.findViewById(R.id.alert_app_size_txt);
                final TextView tvBackupAlert = (TextView) dialoglayout.findViewById(R.id.backup_alert);
                final TextView tvUninstall = (TextView) dialoglayout.findViewById(R.id.uninstall);
                final TextView tvCancel = (TextView) dialoglayout.findViewById(R.id.cancel);
                final ImageView ivImage = (ImageView) dialoglayout.findViewById(R.id.app_image);
                final LinearLayout llAdLayout = (LinearLayout) dialoglayout.findViewById(R.id.llAdLayout);

                // Premium users get the dialog's whole ad area hidden; the ad setup below still
                // runs on the hidden views.
                if (PreferenceUtil.isPremium()) {
                    llAdLayout.setVisibility(View.GONE);
                }

                final LinearLayout LadView = (LinearLayout) dialoglayout.findViewById(R.id.LadView);
                final LinearLayout here_here_no_ads = (LinearLayout) dialoglayout.findViewById(R.id.here_here_no_ads);

                // Opens the offer screen and finishes the hosting Activity; cntx must be an
                // Activity or the cast throws.
                here_here_no_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        cntx.startActivity(new Intent(cntx, StartOfferPage.class));
                        ((Activity) cntx).finish();
                    }
                });
                // Failures in ad setup are printed and swallowed, so the dialog is still filled
                // with the app's details.
                try {

                    final AdView mAdView = (AdView) dialoglayout.findViewById(R.id.ad_view);

                    if (mAdView != null) {

                        mAdView.resume();
                        GlobalMethods.LoadAd_onViewForDialog(LadView, (Activity) cntx, 0, here_here_no_ads);
                    }

                    CardView cardView = dialoglayout.findViewById(R.id.native_ad_cardView);
                    CheckBox cbStartMuted = dialoglayout.findViewById(R.id.cb_start_muted);
                    TextView videoStatusTextView = dialoglayout.findViewById(R.id.tv_video_status);

                    Button btnRefresh = dialoglayout.findViewById(R.id.btn_refresh);
                    FrameLayout frameLayout = dialoglayout.findViewById(R.id.fl_adplaceholder);
                    frameLayout.setVisibility(View.GONE);


                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Any non-zero language setting shrinks the action labels to 11sp.
                if (session.getautolang() != 0) {


                    tvUninstall.setTextSize(11);
                    tvCancel.setTextSize(11);
                }

                // The backup dialog uses the same layout, so the uninstall dialog shows both the
                // backup prompt and the uninstall action.
                tvBackupAlert.setVisibility(View.VISIBLE);
                tvUninstall.setVisibility(View.VISIBLE);

                tvName.setText(mCurrentApp.appName);
                try {
                    ivImage.setImageDrawable(GlobalMethods.appIcon(cntx, mCurrentApp.packageName));

                } catch (PackageManager.NameNotFoundException e) {
                    // A missing package leaves the dialog's icon at the layout default.
                    e.printStackTrace();
                }
                tvVersion.setText(mCurrentApp.appVersion);
                tvDate.setText(mCurrentApp.appCreatedDate);
                tvSize.setText(mCurrentApp.appSize);

                tvCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                tvUninstall.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        try {
                            dialog.dismiss();
                            // Both values are stored before handing off, since startActivity
                            // returns no result from the uninstall screen to this handler.
                            AppManager.packageNameForUpdate = mCurrentApp.packageName;
                            uninstalledAppSize = mCurrentApp.size;
                            // ACTION_DELETE with a package: URI asks the system to uninstall that
                            // package, and the user confirms on the system screen.
                            Uri packageURI = Uri.parse("package:" + mCurrentApp.packageName);
                            Intent i = new Intent(Intent.ACTION_DELETE, packageURI);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            cntx.startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                // Starts the copy while this dialog stays open, unlike the backup dialog's button,
                // which dismisses first.
                tvBackupAlert.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The backup is named after the display name, so two apps with the same
                        // name, or a second backup of one app, overwrite the same file.
                        new BackupApps().execute(mCurrentApp.appPath, new File(Constant.APP_BACKUP_PATH, mCurrentApp.appName + ".apk"));

                    }
                });

            }
        });
        // Reuses the same dialog layout but shows only the backup action.
        ibBackup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final AlertDialog dialog = returnAlertDialogBuilder();
                dialog.show();

                final TextView tvName = dialoglayout.findViewById(R.id.app_name);

                final TextView tvVersion = dialoglayout.findViewById(R.id.alert_version_txt);
                final TextView tvDate = dialoglayout.findViewById(R.id.alert_date_txt);
                final TextView tvSize = dialoglayout.findViewById(R.id.alert_app_size_txt);
                final TextView tvBackupAlert = dialoglayout.findViewById(R.id.backup_alert);
                final TextView tvUninstall = dialoglayout.findViewById(R.id.uninstall);
                final TextView tvCancel = dialoglayout.findViewById(R.id.cancel);
                final TextView tvBackup = dialoglayout.findViewById(R.id.backup);

                final ImageView ivImage = dialoglayout.findViewById(R.id.app_image);

                final LinearLayout llAdLayout = dialoglayout.findViewById(R.id.llAdLayout);

                if (PreferenceUtil.isPremium()) {
                    llAdLayout.setVisibility(View.GONE);
                }

                final LinearLayout LadView = dialoglayout.findViewById(R.id.LadView);
                final LinearLayout here_here_no_ads = dialoglayout.findViewById(R.id.here_here_no_ads);

                here_here_no_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        cntx.startActivity(new Intent(cntx, StartOfferPage.class));
                        ((Activity) cntx).finish();
                    }
                });

                try {

                    final AdView mAdView = dialoglayout.findViewById(R.id.ad_view);

                    if (mAdView != null) {

                        mAdView.resume();
                        GlobalMethods.LoadAd_onViewForDialog(LadView, (Activity) cntx, 0, here_here_no_ads);
                    }

                    CardView cardView = dialoglayout.findViewById(R.id.native_ad_cardView);
                    CheckBox cbStartMuted = dialoglayout.findViewById(R.id.cb_start_muted);
                    TextView videoStatusTextView = dialoglayout.findViewById(R.id.tv_video_status);

                    Button btnRefresh = dialoglayout.findViewById(R.id.btn_refresh);
                    FrameLayout frameLayout = dialoglayout.findViewById(R.id.fl_adplaceholder);
                    frameLayout.setVisibility(View.GONE);


                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (session.getautolang() != 0) {


                    tvBackup.setTextSize(11);
                    tvCancel.setTextSize(11);
                }

                // Swaps the visible actions: the backup button is shown, and the uninstall and
                // backup-prompt labels are hidden.
                tvBackup.setVisibility(View.VISIBLE);
                tvBackupAlert.setVisibility(View.GONE);
                tvUninstall.setVisibility(View.GONE);

                tvName.setText(mCurrentApp.appName);

                try {
                    ivImage.setImageDrawable(GlobalMethods.appIcon(cntx, mCurrentApp.packageName));

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                tvVersion.setText(mCurrentApp.appVersion);
                tvDate.setText(mCurrentApp.appCreatedDate);
                tvSize.setText(mCurrentApp.appSize);

                tvCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                // Wired even though the uninstall label is hidden in this dialog, so it fires only
                // if that visibility changes.
                tvUninstall.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            dialog.dismiss();
                            AppManager.packageNameForUpdate = mCurrentApp.packageName;
                            uninstalledAppSize = mCurrentApp.size;
                            Uri packageURI = Uri.parse("package:" + mCurrentApp.packageName);
                            Intent i = new Intent(Intent.ACTION_DELETE, packageURI);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            cntx.startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                tvBackup.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Dismisses the detail dialog first, so only the progress dialog is on
                        // screen during the copy.
                        dialog.dismiss();
                        new BackupApps().execute(mCurrentApp.appPath, new File(Constant.APP_BACKUP_PATH, mCurrentApp.appName + ".apk"));

                    }
                });

            }
        });
        return convertView;
    }

    /**
     * Builds the dialog but does not show it; the caller shows it and then looks up views in
     * dialoglayout.
     */
    private AlertDialog returnAlertDialogBuilder() {

        dialoglayout = ((Activity) cntx).getLayoutInflater().inflate(R.layout.app_manager_alert, null);
        AlertDialog.Builder alertbuilder = new AlertDialog.Builder(cntx);
        alertbuilder.setView(dialoglayout);
        return alertbuilder.create();
    }

    /**
     * Copies params[0] to params[1] off the main thread, so it must be executed with exactly those
     * two files, source first.
     */
    private class BackupApps extends AsyncTask<File, Integer, Void> {

        private ProgressDialog dialog;
        private String appName;
        /**
         * Set by any open, read or write error, and checked in onPostExecute to skip the success
         * dialog.
         */
        private boolean failed;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            dialog = new ProgressDialog(cntx);
            dialog.setTitle(cntx.getString(R.string.loading));
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCancelable(false);
            dialog.show();
            // The max stays at zero until doInBackground learns the source size, so the bar reads
            // empty at first.
            dialog.setMax(0);


        }

        @Override
        protected Void doInBackground(File... params) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(params[0]);

                // Creates the backup folder if needed before the output file is opened, which
                // would otherwise fail with FileNotFoundException.
                if (!Constant.APP_BACKUP_PATH.exists())
                    Constant.APP_BACKUP_PATH.mkdirs();


                out = new FileOutputStream(params[1]);
                appName = params[1].getName();
                // The max and each progress value go through the same sizeInteger conversion, so
                // the bar reaches its end when all bytes of the source are copied.
                dialog.setMax((int) GlobalMethods.sizeInteger(cntx, params[0].length()));

                byte[] buf = new byte[1024];
                int len, TotalMb = 0;
                // Copies in 1 KB chunks and stops when read returns -1 at end of file; for
                // example, a 2500-byte file takes reads of 1024, 1024 and 452 bytes.
                while ((len = in.read(buf)) > 0) {

                    TotalMb += len;
                    publishProgress((int) GlobalMethods.sizeInteger(cntx, TotalMb));
                    out.write(buf, 0, len);

                }

                in.close();
                out.close();


            } catch (FileNotFoundException e) {
                failed = true;
                e.printStackTrace();
            } catch (IOException e) {
                failed = true;
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) in.close();
                } catch (IOException ignored) {
                }
                try {
                    if (out != null) out.close();
                } catch (IOException ignored) {
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            super.onProgressUpdate(values);
            // Runs on the main thread with the latest value passed to publishProgress.
            dialog.setProgress(Integer.valueOf(values[0] + ""));
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            // Sent before the failure check, so listeners are told to refresh whether or not the
            // copy succeeded.
            Intent intent = new Intent("refresh_action");
            cntx.sendBroadcast(intent);

            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            if (failed)
                return;

            // Inflates its own layout into a local variable, leaving the adapter's dialoglayout
            // field untouched.
            View dialoglayout = ((Activity) cntx).getLayoutInflater().inflate(R.layout.app_uninstall_space_alert, null);

            final AlertDialog alertDialog = new AlertDialog.Builder(cntx).create();
            alertDialog.setView(dialoglayout);
            alertDialog.setCancelable(false);
            alertDialog.show();

            TextView tvTitle = dialoglayout.findViewById(R.id.size_txt);
            TextView tvMSG = dialoglayout.findViewById(R.id.msg);
            tvMSG.setVisibility(View.GONE);

            TextView tvSpc = dialoglayout.findViewById(R.id.textspacefree);
            Button btnDetails = dialoglayout.findViewById(R.id.details);

            LinearLayout LadView = dialoglayout.findViewById(R.id.LadView);
            final LinearLayout here_here_no_ads = dialoglayout.findViewById(R.id.here_here_no_ads);

            here_here_no_ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    cntx.startActivity(new Intent(cntx, StartOfferPage.class));
                    ((Activity) cntx).finish();
                }
            });

            try {
                AdView mAdView;

                mAdView = dialoglayout.findViewById(R.id.ad_view);
                if (mAdView != null) {

                    mAdView.resume();

                    GlobalMethods.LoadAd_onViewForDialog(LadView, (Activity) cntx, 0, here_here_no_ads);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            tvTitle.setText(cntx.getResources().getString(R.string.backup));
            // Renders the success message, a location label and the backup folder with the file
            // name as HTML, with the path in blue.
            tvSpc.setText(Html.fromHtml(cntx.getResources().getString(R.string.appbackup_success) + "<br></br><br></br>"
                    + cntx.getResources().getString(R.string.location) + "<br></br><font color='#0080FF'>" + Constant.APP_BACKUP_PATH + " / " + appName + "</font>"));

            btnDetails.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                }
            });

        }
    }

    /**
     * Reads straight from the list passed to the constructor, so positions map one to one onto
     * mItems.
     */
    @Override
    public AppWrapper getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Loads a native ad asynchronously and places it in the row's fl_adplaceholder_nativeAd frame
     * when it arrives.
     */
    public void refreshAd(View view) {

        Context cntx = this.cntx;

        // Starts SDK initialisation with an empty completion callback; the load below does not
        // wait for it.
        MobileAds.initialize(cntx, status -> {
        });

        AdLoader.Builder builder = new AdLoader.Builder(cntx, cntx.getResources().getString(R.string.native_ad_after_clean));

        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {

                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {

                        // Destroys the previous ad before replacing it, so each new load releases
                        // the ad it supersedes.
                        if (nativeAdGlobal != null) {
                            nativeAdGlobal.destroy();
                        }

                        nativeAdGlobal = nativeAd;

                        FrameLayout frameLayout =
                                view.findViewById(R.id.fl_adplaceholder_nativeAd);

                        NativeAdView adView = (NativeAdView) mInflater
                                .inflate(R.layout.ad_unified, frameLayout, false);

                        FileUtil.populateNativeAdView(nativeAd, adView);

                        // Clears the frame first, so a reloaded row holds one ad view rather than
                        // a stack of them.
                        frameLayout.removeAllViews();

                        frameLayout.addView(adView);

                    }
                });

        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {

                        String error =
                                String.format(
                                        Locale.getDefault(),
                                        "domain: %s, code: %d, message: %s",
                                        adError.getDomain(),
                                        adError.getCode(),
                                        adError.getMessage());
                        // Load errors surface as a toast only when Constants.IsDebug is set;
                        // otherwise the ad frame stays as it was.
                        if (Constants.IsDebug)
                            Toast.makeText(
                                    cntx,
                                    "Failed to load native ad with error " + error,
                                    Toast.LENGTH_SHORT).show();
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}
