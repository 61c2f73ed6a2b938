/*
 * Shows the installed apps for the exclusion screen. onCreate sets up the toolbar and views, then
 * runs an AsyncTask that fills allInstalledAppArray in the background behind a non-cancelable
 * progress dialog. When the task finishes, it sorts the list by size, sets the title count and
 * binds the list to the ListView. onDestroy passes the shared list to
 * Constant.SavingSerializedObject under the key "ExclutionList", cancels the task, closes its
 * dialog and interrupts appThread if it is alive. Tapping the no-ads view opens StartOfferPage and
 * finishes this screen.
 */
package com.dalsafen.cleaner;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.setcontent.AppExclutionAdapter;
import com.android.systemoptimizer.wrapper.AppWrapper;
import com.google.android.gms.ads.AdView;
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppExclutionManager extends BaseActivity implements View.OnClickListener {

    private AdView adView;
    private Toolbar toolbar;
    private AppExclutionAdapter exclutionAdapter;
    private AlertDialog builder;
    private ListView appList;
    private ArrayList<AppWrapper> allInstalledAppArray;
    private LinearLayout LadView;
    private LinearLayout here_here_no_ads;
    private Thread appThread;
    private startInstalledAppsProcessing appTask;
    public static final String REFRESH_ACTION = "refresh_action";

    /**
     * Builds the title from HTML: the exclusion label followed by the count in parentheses, both
     * white and small, so a count of "12" ends in "(12)".
     */
    public void setCustomHeading(String count) {
        setTitle(Html.fromHtml("<font color=#ffffff> <small>" + getString(R.string.exclusion) + "</small> </font> <font color=#ffffff> <small>(" + count + ")</small> </font>"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_exclution_manager);
        // The title shows "(0)" until onPostExecute replaces it with the loaded count.
        setCustomHeading("0");
        setupToolbar();
        init();
        appTask = new startInstalledAppsProcessing();
        appTask.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adView is set only in init, so this runs once views exist; the view is resumed and then
        // replaced by what GlobalMethods.LoadAd_onView returns for LadView and here_here_no_ads.
        if (adView != null) {
            adView.resume();
            adView = GlobalMethods.LoadAd_onView(LadView, this, 0, here_here_no_ads);
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.setting_ignorelist));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn);
    }

    private void init() {
        appList = (ListView) findViewById(R.id.app_list);
        LadView = (LinearLayout) findViewById(R.id.LadView);
        here_here_no_ads = (LinearLayout) findViewById(R.id.here_here_no_ads);
        adView = (AdView) findViewById(R.id.ad_view);
        here_here_no_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AppExclutionManager.this, StartOfferPage.class));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // If the task has not finished, the list may still be null here; any Throwable from
            // saving is printed and ignored so the rest of teardown still runs.
            Constant.SavingSerializedObject(AppExclutionManager.this, "ExclutionList", allInstalledAppArray);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (appTask != null) {
            // cancel(true) may interrupt doInBackground, and onPostExecute will not run after a
            // cancel, so the dialog is dismissed here instead.
            appTask.cancel(true);
            if (appTask.pd != null && appTask.pd.isShowing())
                appTask.pd.dismiss();
        }
        // Only a thread that exists and is still alive gets interrupted.
        if (appThread == null)
            return;
        if (appThread != null && !appThread.isAlive())
            return;
        appThread.interrupt();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.here_here_no_ads) {
            startActivity(new Intent(AppExclutionManager.this, StartOfferPage.class));
            finish();
        }
    }

    /**
     * Its pd field is also read by onDestroy to close the dialog.
     */
    class startInstalledAppsProcessing extends AsyncTask<Void, Void, Void> {

        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(AppExclutionManager.this);
            pd.setTitle(getResources().getString(R.string.app_name));
            pd.setMessage(getResources().getString(R.string.pleasewait));
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The list loads only when it is still null, so an existing list is reused; the new
            // ArrayList is replaced at once by the result of GlobalMethods.ExclutionApps.
            if (allInstalledAppArray == null) {
                allInstalledAppArray = new ArrayList<>();
                allInstalledAppArray = GlobalMethods.ExclutionApps(AppExclutionManager.this);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pd.dismiss();
            // This runs on the UI thread after loading; sorting before the adapter is built makes
            // the list appear largest first.
            Collections.sort(allInstalledAppArray, new sort());
            setCustomHeading("" + allInstalledAppArray.size());
            exclutionAdapter = new AppExclutionAdapter(AppExclutionManager.this, allInstalledAppArray);
            appList.setAdapter(exclutionAdapter);
        }

    }

    // Orders apps by size, largest first.
    private class sort implements Comparator<AppWrapper> {

        @Override
        public int compare(AppWrapper obj1, AppWrapper obj2) {
            if (obj1.size > obj2.size)
                return -1;
            else if (obj1.size < obj2.size)
                return 1;

            // This is reached only when neither size is larger, meaning equal values or NaN; the
            // raw bits then break the tie in reverse. For 0.0 against -0.0, x is 0 and y is
            // negative, so x > y returns -1 and 0.0 sorts first.
            long x = Double.doubleToLongBits(obj1.size);
            long y = Double.doubleToLongBits(obj2.size);
            if (x == y)
                return 0;

            return (x <= y) ? 1 : -1;
        }
    }
}
