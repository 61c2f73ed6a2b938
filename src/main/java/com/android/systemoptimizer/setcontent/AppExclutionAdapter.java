/*
 * Lists apps in rows that show name, size, date, icon and a checkbox whose state is written
 * straight back into each AppWrapper's IsExclude flag, so the owner of the list reads the choices
 * from the list it passed in. An inner AsyncTask copies one file to another behind a progress
 * dialog. It then broadcasts a refresh action and, if the copy succeeded, shows a dialog with the
 * backup location and an ad slot. The task expects the source file first and the target file
 * second, and the context must be an Activity for the success dialog.
 */
package com.android.systemoptimizer.setcontent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.wrapper.AppWrapper;
import com.google.android.gms.ads.AdView;
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;
import com.dalsafen.cleaner.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class AppExclutionAdapter extends ArrayAdapter<AppWrapper> {
    /**
     * The same list is given to the superclass, so getItem and the ArrayAdapter count read the
     * same entries, and edits to IsExclude are visible to whoever owns the list.
     */
    public List<AppWrapper> mItems;
    private Context cntx;

    private LayoutInflater mInflater;
    int colorcounter = 0;
    String[] colorcounter_array = {"#91A46B", "#8BB6B5", "#CAA973", "#8DA6C8", "#D19B8D"};


    public AppExclutionAdapter(Context context, List<AppWrapper> itemsArg) {
        super(context, 0, itemsArg);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItems = itemsArg;
        this.cntx = context;
    }

    /**
     * Reuses a recycled row when one is given and rebinds every widget, including a new click
     * listener, so a recycled row never keeps the previous item's checkbox state or handler.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppWrapper item = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.app_exclution_item, null);

        }

        TextView title = (TextView) convertView.findViewById(R.id.app_name);
        TextView appSize = (TextView) convertView.findViewById(R.id.size_date);
        ImageView icon = (ImageView) convertView.findViewById(R.id.app_icon);
        final CheckBox chkbox = (CheckBox) convertView.findViewById(R.id.selectbutton_exclution);

        title.setText(item.appName);

        appSize.setText(item.appSize + " | " + item.appCreatedDate);

        // Set before the listener is attached; setChecked does not fire an OnClickListener, so
        // binding a row never changes IsExclude.
        chkbox.setChecked(item.IsExclude);

        // If the package is not installed (NameNotFoundException), the default app drawable is
        // shown instead.
        try {
            icon.setImageDrawable(com.android.systemoptimizer.global.GlobalMethods.appIcon(cntx, item.packageName));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageResource(R.drawable.app_icon);
        }
        chkbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click has already toggled the checkbox, so its new state is copied to the
                // item; the setChecked calls leave that state as it is.
                if (chkbox.isChecked()) {
                    chkbox.setChecked(true);
                    item.IsExclude = true;
                } else {
                    chkbox.setChecked(false);
                    item.IsExclude = false;
                }

            }
        });

        return convertView;
    }

    @Override
    public AppWrapper getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Copies params[0] to params[1] off the main thread. Progress and max both pass through
     * GlobalMethods.sizeInteger, so the bar moves in the same unit as its maximum.
     */
    @SuppressLint("StaticFieldLeak")
    private class BackupApps extends AsyncTask<File, Integer, Void> {
        private ProgressDialog dialog;
        private String appName;
        /**
         * Set on any I/O error; onPostExecute then skips the success dialog.
         */
        private boolean failed;

        /**
         * Closes a stream only if it was opened; a failure to close is only logged, so it cannot
         * replace the copy result.
         */
        private void closeQuietly(Closeable c) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(cntx);
            dialog.setTitle(cntx.getString(R.string.loading));
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCancelable(false);
            dialog.show();
            // Max starts at 0 and is set in doInBackground once the source length is known.
            dialog.setMax(0);
        }

        @Override
        protected Void doInBackground(File... params) {
            InputStream inn = null;
            OutputStream out = null;
            try {
                inn = new FileInputStream(params[0]);
                // The backup directory is created before the output stream opens, so a target
                // inside it can be created.
                if (!Constant.APP_BACKUP_PATH.exists()) {
                    Constant.APP_BACKUP_PATH.mkdirs();
                }
                out = new FileOutputStream(params[1]);
                appName = params[1].getName();

                dialog.setMax((int) GlobalMethods.sizeInteger(cntx, params[0].length()));

                byte[] buff = new byte[1024];
                int len;
                int sizeInSize = 0;

                // Copies in 1 KB blocks and publishes the running total: a 3000-byte file reads
                // 1024, 1024 and 952 bytes, publishing sizes for 1024, 2048 and 3000.
                while ((len = inn.read(buff)) > 0) {
                    sizeInSize = sizeInSize + len;
                    publishProgress((int) GlobalMethods.sizeInteger(cntx, sizeInSize));
                    out.write(buff, 0, len);
                }
                inn.close();
                out.close();

            } catch (FileNotFoundException e) {
                failed = true;
                e.printStackTrace();
            } catch (IOException e) {
                failed = true;
                e.printStackTrace();
            } finally {
                closeQuietly(inn);
                closeQuietly(out);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            dialog.setProgress(Integer.valueOf("" + progress[0]));
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Sent on success and failure alike, so listeners refresh their lists either way.
            Intent intent_refresh = new Intent("refresh_action");
            cntx.sendBroadcast(intent_refresh);
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            // On failure the progress dialog is only dismissed and no message is shown.
            if (failed) {
                return;
            }

            // The cast requires cntx to be an Activity; the alert reuses the uninstall-space
            // layout and hides its message line.
            View view = ((Activity) cntx).getLayoutInflater().inflate(R.layout.
                    app_uninstall_space_alert, null);

            AlertDialog builder = new AlertDialog.Builder(cntx).create();

            builder.setView(view);
            builder.setCancelable(false);
            builder.show();


            final TextView size_txt = (TextView) view.findViewById(R.id.size_txt);
            TextView Msg_txt = (TextView) view.findViewById(R.id.msg);
            Msg_txt.setVisibility(View.GONE);
            final TextView textspacefree = (TextView) view.findViewById(R.id.textspacefree);
            Button details = (Button) view.findViewById(R.id.details);

            LinearLayout adLayout = (LinearLayout) view.findViewById(R.id.LadView);
            LinearLayout hereHereNoAds = view.findViewById(R.id.here_here_no_ads);

            // Opens StartOfferPage and finishes the current Activity.
            hereHereNoAds.setOnClickListener(v -> {
                cntx.startActivity(new Intent(cntx, StartOfferPage.class));
                ((Activity) cntx).finish();
            });


            // Ad setup errors are only logged, so the success dialog still shows.
            try {
                AdView adView = view.findViewById(R.id.ad_view);
                if (adView != null) {
                    adView.resume();

                    GlobalMethods.LoadAd_onViewForDialog(adLayout, (Activity) cntx, 0, hereHereNoAds);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            size_txt.setText(cntx.getResources().getString(R.string.backup));

            // Shows the success text, then the backup directory followed by the target file name
            // in blue, built as HTML.
            textspacefree.setText(Html.fromHtml(
                    cntx.getResources().getString(R.string.appbackup_success) + "<br></br><br></br>"
                            + cntx.getResources().getString(R.string.location)
                            + "<br></br><font color='#0080FF'>" + Constant.APP_BACKUP_PATH + " / " + appName
                            + "</font>"));

            details.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });

        }
    }

}
