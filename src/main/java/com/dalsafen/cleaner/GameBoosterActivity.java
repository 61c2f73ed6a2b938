/*
 * Shows a list of games to boost along with a live RAM-usage bar. On create, the saved game list
 * is loaded from serialized storage into the DataController instance. On a first run with nothing
 * saved, GameListingClass builds the list in the background: offline it uses the package manager's
 * game flag, and online it reads each app's store category. The list is written back under
 * "GameForBoost" on pause, resume and destroy. The ramCheck runnable rereads /proc/meminfo every
 * 8192 ms to update the bar, and a local broadcast or a 60-second timer dismisses the listing
 * dialog.
 */
package com.dalsafen.cleaner;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.setcontent.GameAdapter;
import com.android.systemoptimizer.util.Connectivity;
import com.android.systemoptimizer.util.Session;
import com.android.systemoptimizer.wrapper.AppWrapper;
import com.android.systemoptimizer.wrapper.DataController;
import com.google.android.gms.ads.AdView;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class GameBoosterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holder whose gameListingDatacntrlr list is what the adapter shows and what is saved under
     * "GameForBoost"; the listing task may swap it for a new list object.
     */
    DataController datacntrlr;
    private AdView adView;
    private ListView gamelistview;
    private TextView addMoreGames, percentRam;
    /**
     * Dialog of a running listing task, set in GameListingClass.onPreExecute; the receiver, the
     * 60-second timer or onDestroy may dismiss it.
     */
    private ProgressDialog pd;
    private GameAdapter gameAdapter;
    private LinearLayout here_here_no_ads, LadView;
    private ProgressBar ram_process_game;
    /**
     * Created in getRamData; ramCheck reposts itself on this handler and onDestroy removes it.
     */
    private Handler ramHandler;
    Toolbar toolbar;
    public TextView nogame_here;
    Session session;
    private ImageView help_selector;
    /**
     * Registered in onCreate and unregistered in onDestroy, so those two calls must stay paired.
     */
    private MyResponseReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_booster_layout);


        datacntrlr = DataController.getInstance();
        session = new Session(GameBoosterActivity.this);

        setupToolbar();

        help_selector = (ImageView) findViewById(R.id.help_selector);
        help_selector.setOnClickListener(this);

        here_here_no_ads = (LinearLayout) findViewById(R.id.here_here_no_ads);
        LadView = (LinearLayout) findViewById(R.id.LadView);
        here_here_no_ads.setOnClickListener(this);

        // Each "com.dalsafen.GameBROADCAST" sent through the local broadcast manager dismisses the
        // activity's progress dialog and rebuilds the list adapter.
        IntentFilter filter = new IntentFilter("com.dalsafen.GameBROADCAST");
        receiver = new MyResponseReceiver();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(receiver, filter);

        adView = (AdView) findViewById(R.id.ad_view);

        // Any throwable from init is printed and swallowed, so the activity still opens with
        // whatever views were already bound.
        try {
            init();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Fallback after 60000 ms that closes the listing dialog if it is still up, so the screen
        // is not left blocked when no broadcast arrives first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 60000);

        // Interstitials are requested only for users who are not premium.
        if (!PreferenceUtil.isPremium()) {
            GlobalMethods.ShowGoogleInterstitialsAds(this, true);
        }

    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.game_booster));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters first so a late broadcast cannot rebuild the adapter on a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        // Stops the self-reposting RAM check so it no longer runs after the activity is gone.
        ramHandler.removeCallbacks(ramCheck);

        try {
            // Persists the current list so the next launch can restore it in init.
            Constant.SavingSerializedObject(GameBoosterActivity.this, "GameForBoost", datacntrlr.gameListingDatacntrlr);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    private void init() throws Throwable {
        gamelistview = (ListView) findViewById(R.id.gamelistview);
        percentRam = (TextView) findViewById(R.id.percent);
        nogame_here = (TextView) findViewById(R.id.nogame_here);
        ram_process_game = (ProgressBar) findViewById(R.id.ram_process_game);
        addMoreGames = (TextView) findViewById(R.id.applytext);
        addMoreGames.setOnClickListener(this);
        // Starts RAM polling before the list loads, so the bar updates even while the listing task
        // runs.
        getRamData();
        try {
            // A failed load is ignored, and the list the DataController already holds is kept.
            datacntrlr.gameListingDatacntrlr = (ArrayList<AppWrapper>) Constant.SerializedObjectfromSdcard(
                    "GameForBoost", GameBoosterActivity.this);
        } catch (Throwable e) {

        }
        // Shows the saved games; on a first call with none saved, the installed games are listed.
        if (session.getIsFirsTimeGameCall() && datacntrlr.gameListingDatacntrlr.size() == 0) {
            // The task shows a blocking dialog and sets the list and adapter in onPostExecute on
            // the UI thread.
            new GameListingClass(this).execute();
        } else {
            UpdateUI();
        }

    }

    /**
     * Rebuilds the adapter on the current list; it only makes the list visible, so with an empty
     * list the views keep their current visibility.
     */
    void UpdateUI() {

        if (datacntrlr.gameListingDatacntrlr.size() > 0) {
            nogame_here.setVisibility(View.INVISIBLE);
            gamelistview.setVisibility(View.VISIBLE);

        }
        gameAdapter = new GameAdapter(GameBoosterActivity.this, datacntrlr.gameListingDatacntrlr, false, nogame_here);
        gamelistview.setAdapter(gameAdapter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            Constant.SavingSerializedObject(GameBoosterActivity.this, "GameForBoost", datacntrlr.gameListingDatacntrlr);
        } catch (Throwable e) {
            e.printStackTrace();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
            // Replaces adView with the view returned by LoadAd_onView, which is given the ad
            // container and the no-ads banner.
            adView = GlobalMethods.LoadAd_onView(LadView, this, 0,
                    here_here_no_ads);
        }
        try {

            try {
                // Drops a trailing placeholder entry whose name matches the localized "add game"
                // label; on an empty list get(-1) throws and the catch skips the removal.
                if (datacntrlr.gameListingDatacntrlr
                        .get(datacntrlr.gameListingDatacntrlr.size() - 1).appName
                        .equals(getResources().getString(R.string.add_game))) {
                    datacntrlr.gameListingDatacntrlr
                            .remove(datacntrlr.gameListingDatacntrlr.size() - 1);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (datacntrlr.gameListingDatacntrlr.size() > 0) {
                nogame_here.setVisibility(View.INVISIBLE);
                gamelistview.setVisibility(View.VISIBLE);

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        try {
            if (gameAdapter != null) {
                // Points the existing adapter at the current list object, since the listing task
                // may have replaced it with a new one.
                gameAdapter.mItems = datacntrlr.gameListingDatacntrlr;
                gameAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Saved after the placeholder removal, so the stored list never ends with that entry.
            Constant.SavingSerializedObject(GameBoosterActivity.this, "GameForBoost", datacntrlr.gameListingDatacntrlr);
        } catch (Throwable e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onClick(View v) {

        if (v == addMoreGames) {
            Intent apps = new Intent(GameBoosterActivity.this, AddMoreGamesActivity.class);
            startActivity(apps);
        } else if (v == here_here_no_ads) {

            Intent i = new Intent(GameBoosterActivity.this,
                    StartOfferPage.class);
            startActivity(i);
            // The activity finishes after opening the offer page, so going back does not return
            // here.
            finish();

        } else if (v.getId() == R.id.help_selector) {
            showHelpDialog();
        }


    }

    /**
     * Shows a tip dialog pinned to the top right, with a 40x30 pointer placed from the help icon's
     * position in the window.
     */
    private void showHelpDialog() {
        Dialog splashDialog = new Dialog(this);
        splashDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        splashDialog.setContentView(R.layout.tips_alertdidalog);
        splashDialog.getWindow().setBackgroundDrawableResource(R.color.transpaent);
        splashDialog.getWindow().getAttributes().windowAnimations = R.style.ThemeforAlertanimaton;


        TextView tip_message_textview = (TextView) splashDialog.findViewById(R.id.tip_message_textview);

        splashDialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.RIGHT;
        View tips_pointer = splashDialog.findViewById(R.id.tips_pointer);
        int[] location = new int[2];
        help_selector.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(40, 30);
        // The left margin is the icon's x and the right margin is its y plus 40; an icon at (600,
        // 80) gives a left margin of 600 and a right margin of 120.
        layoutParams.setMargins(x, 0, y + 40, 0);
        tips_pointer.setLayoutParams(layoutParams);
        tip_message_textview.setText(getString(R.string.tips_for_gamebooster));

        splashDialog.show();
    }

    /**
     * The first check runs synchronously on the UI thread, and ramCheck then reposts itself.
     */
    private void getRamData() {

        ramHandler = new Handler();
        ramCheck.run();
    }

    /**
     * Reads the first four lines of /proc/meminfo in order (total, free, buffers, cached, or on
     * kernels that report it total, free, available, buffers) and takes the first run of digits
     * on each. Used percent = 100 - (free + buffers + cached) * 100 / total, or 100 - available *
     * 100 / total when available is reported, in integer math; for example total 4000000, free
     * 500000, buffers 100000, cached 1400000 gives 100 - 50 = 50.
     */
    Runnable ramCheck = new Runnable() {

        public void run() {
            int percent = 0;

            try

            {
                RandomAccessFile reader = new RandomAccessFile("/proc/meminfo",
                        "r");
                String mtot=  reader.readLine();
                Pattern p = Pattern.compile("[0-9]+");
                Matcher matcher = p.matcher(mtot);
                matcher.find();
                int total = Integer
                        .parseInt(matcher.group());

                // Stores the total as read from meminfo, which reports values in kB.
                session.setRAM(total);

                String mfree= reader.readLine();
                matcher = p.matcher(mfree);
                matcher.find();
                int free = Integer
                        .parseInt(matcher.group());

                String mbufer = reader.readLine();
                // The third line chooses the formula: when it is MemAvailable, bufers holds the
                // available amount and cched is read but unused.
                boolean hasAvailable = mbufer.startsWith("MemAvailable");
                matcher = p.matcher(mbufer);
                matcher.find();
                int bufers = Integer
                        .parseInt(matcher.group());

                String mchced = reader.readLine();
                matcher = p.matcher(mchced);
                matcher.find();

                int cched = Integer
                        .parseInt(matcher.group());


                ram_process_game.setMax(100);


                // Example for the available branch: total 4000000 and available 1000000 give 100 -
                // 25 = 75.
                percent = hasAvailable ? 100 - (bufers * 100 / total)
                        : 100 - ((free + bufers + cched) * 100 / total);


                try {

                    ram_process_game.setProgress(percent);
                    percentRam.setText(percent
                            + getResources().getString(R.string.ramuse));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Bands: 0 to 50 uses the first drawable, 51 to 70 the second, and anything above
                // 70 the third.
                if (percent <= 50) {

                    ram_process_game.setProgressDrawable(getResources()
                            .getDrawable(R.drawable.ram_progressbar_custom));
                } else if (percent > 50 && percent <= 70) {

                    ram_process_game.setProgressDrawable(getResources()
                            .getDrawable(R.drawable.ram_progressbar_custom_one));

                } else {

                    ram_process_game.setProgressDrawable(getResources()
                            .getDrawable(R.drawable.ram_progressbar_custom_two));
                }

                // Reposts after 8 * 1024 = 8192 ms; an exception earlier in run skips this line,
                // and polling then stops.
                ramHandler.postDelayed(ramCheck, 8 * 1024);

                reader.close();

            } catch (Exception e)

            {
                e.printStackTrace();
            }

        }
    };

    /**
     * LocalBroadcastManager delivers on the main thread, so touching the dialog and views here is
     * done on the UI thread; errors are printed and ignored.
     */
    private class MyResponseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (pd != null) {
                    pd.dismiss();

                }

                UpdateUI();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /*
    This task is to list the game which is installed and have category of game
     */

    public class GameListingClass extends AsyncTask<Void, Void, Void> {

        Context mcntxt;
        /**
         * Shadows the activity's pd; onPreExecute also stores this dialog in the activity's pd so
         * the broadcast receiver and the 60-second timer can dismiss it.
         */
        ProgressDialog pd;
        /**
         * True for the offline result, which replaces the whole list in onPostExecute; false for
         * the online result, which is appended.
         */
        private boolean replaceList;
        private PackageManager pm;
        /**
         * Filled by doInBackground and read by onPostExecute once the background work is done.
         */
        ArrayList<AppWrapper> appStatus = new ArrayList<AppWrapper>();
        private final String TAG = "SplashActivity";
        public static final String GOOGLE_URL = "https://play.google.com/store/apps/details?id=";
        public static final String ERROR = "error";

        public GameListingClass(Context ctx) {

            this.mcntxt = ctx;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (replaceList) {
                datacntrlr.gameListingDatacntrlr = appStatus;
            } else if (appStatus.size() > 0) {
                datacntrlr.gameListingDatacntrlr.addAll(appStatus);
            }
            // Dismisses the same dialog object the activity's pd refers to.
            pd.dismiss();
            if (datacntrlr.gameListingDatacntrlr.size() > 0) {
                // The first-run flag is cleared only when games exist, so an empty result makes
                // init start a new listing on the next launch.
                session.setIsFirsTimeGameCall(false);
                nogame_here.setVisibility(View.INVISIBLE);
                gamelistview.setVisibility(View.VISIBLE);

            }

            // A new adapter is built even when the list is empty, replacing any earlier one.
            gameAdapter = new GameAdapter(GameBoosterActivity.this, datacntrlr.gameListingDatacntrlr, false, nogame_here);
            gamelistview.setAdapter(gameAdapter);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(mcntxt);
            // Publishes the dialog to the activity so code outside the task can dismiss it.
            GameBoosterActivity.this.pd = pd;
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage(mcntxt.getResources().getString(R.string.pleasewait));
            pd.show();
            // Set after show, and the dialog stays non-cancelable until it is dismissed.
            pd.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... uri) {

            // Without internet, games are found locally by the platform's game flag; with
            // internet, each app's category is fetched from its store page.
            if (!Connectivity.isInternetOn(mcntxt)) {


                appStatus = GameListing(this.mcntxt);
                replaceList = true;

                return null;

            } else {


                pm = mcntxt.getPackageManager();
                // get a list of installed apps.
                List<ApplicationInfo> packages = pm
                        .getInstalledApplications(PackageManager.GET_META_DATA);


                for (ApplicationInfo packageInfo : packages) {

                    // Skips system apps and packages whose names begin with either listed prefix.
                    if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                            || packageInfo.packageName.startsWith("com.android")
                            || packageInfo.packageName.startsWith("com.goggle")) {

                        continue;
                    }

                    String locUrl = GOOGLE_URL + packageInfo.packageName;

                    Log.i(TAG, locUrl);

                    // One blocking network request per remaining app, run one after another on the
                    // background thread, so the run time grows with the number of installed apps.
                    String category = getCategory(locUrl);

                    if (IsvalidCategory(category)) {


                        AppWrapper appwrapper = new AppWrapper();
                        File file = new File(packageInfo.sourceDir);


                        try {
                            appwrapper.appName = GlobalMethods.aPPName(
                                    mcntxt, packageInfo.packageName);
                        } catch (PackageManager.NameNotFoundException e) {
                            appwrapper.appName = packageInfo.loadLabel(pm).toString();

                        }

                        appwrapper.appPath = file;
                        appwrapper.size = file.length();
                        appwrapper.appSize = GlobalMethods.readableFileSize(file.length());
                        appwrapper.packageName = packageInfo.packageName;

                        appStatus.add(appwrapper);
                    }

                }

                // The online path appends to the existing list in onPostExecute instead of
                // replacing it, so entries already there are kept.
            }

            return null;

        }

        private boolean IsvalidCategory(String cat) {

            // getCategory never returns null, because every failure, including a page with no
            // matching link, yields ERROR.
            return Constant.gameCategory.contains(cat);


        }

        private String getCategory(String strUrl) {
            String cat = null;
            try {

                Document doc = Jsoup.connect(strUrl).get();

                GlobalMethods.System_out_println("Doc = " + doc);

                // Takes the text of the first anchor that has an itemprop attribute; with none,
                // first() is null and the exception sets ERROR.
                cat = doc.select("a[itemprop]").first().text();

            } catch (Exception e) {
                cat = ERROR;

            }

            return cat;
        }

    }


    /**
     * Lists the installed non-system apps that are flagged as games.
     *
     * @param context used to reach the package manager
     * @return the found games
     */

    public final ArrayList<AppWrapper> GameListing(Context context) {

        // Runs on the calling thread; GameListingClass calls it from doInBackground.
        PackageManager pm = context.getPackageManager();

        // get a list of installed apps.
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        ArrayList<AppWrapper> list = new ArrayList<AppWrapper>();

        for (ApplicationInfo packageInfo : packages) {

            // Keeps only non-system apps whose FLAG_IS_GAME bit is set; unlike the online path, no
            // package-name prefixes are excluded.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (packageInfo.flags & ApplicationInfo.FLAG_IS_GAME)
                    != ApplicationInfo.FLAG_IS_GAME) {

                continue;
            }
            AppWrapper appwrapper = new AppWrapper();
            File file = new File(packageInfo.sourceDir);
            // Date taken from the APK file's last-modified time, in month/day/year form.
            appwrapper.appCreatedDate = GlobalMethods.getDate(
                    file.lastModified(), "MM/dd/yyyy");
            try {
                appwrapper.appVersion = pm.getPackageInfo(packageInfo.packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // The version falls back to "N/A" when the package can no longer be resolved.
                appwrapper.appVersion = "N/A";

            }

            try {
                appwrapper.appName = GlobalMethods.aPPName(context, packageInfo.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // When GlobalMethods.aPPName cannot resolve the package, the label loaded from the
                // ApplicationInfo is used instead.
                appwrapper.appName = packageInfo.loadLabel(pm).toString();

            }

            appwrapper.appPath = file;
            // Raw APK length in bytes, with appSize as its readable form; File.length gives 0 for
            // a file that cannot be read.
            appwrapper.size = file.length();
            appwrapper.appSize = GlobalMethods.readableFileSize(file.length());

            appwrapper.packageName = packageInfo.packageName;

            list.add(appwrapper);
        }
        return list;
    }

}
