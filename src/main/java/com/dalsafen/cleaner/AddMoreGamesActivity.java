/*
 * Lets the user pick installed apps to add to the game list held in the shared DataController. A
 * background thread loads the apps into allInstalledAppArray, then on the main thread builds a
 * GameAdapter tied to the select-all checkbox. The add button applies the adapter's choices and
 * marks the last list entry as the latest addition. A REFRESH_ACTION broadcast clears the cache
 * and reloads. An ad banner and a no-ads link that opens the offer page complete the screen.
 */
package com.dalsafen.cleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.setcontent.GameAdapter;
import com.android.systemoptimizer.wrapper.AppWrapper;
import com.android.systemoptimizer.wrapper.DataController;
import com.google.android.gms.ads.AdView;
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;

import java.util.ArrayList;

public class AddMoreGamesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * On API 33 and up the receiver is registered as exported, so broadcasts with this action from
     * outside the app also trigger a reload.
     */
    public static final String REFRESH_ACTION = "refresh_action";
    Toolbar toolbar;
    private Thread appThread;
    private RefreshListener refreshListener;

    /**
     * Cache of loaded apps, written by the loader thread and read on the main thread; null means
     * the next load must fetch again.
     */
    private ArrayList<AppWrapper> allInstalledAppArray;

    private ListView gamelistview;
    private TextView addGameButton;
    private GameAdapter gameAdapter;
    private CheckBox selectAll,selectall;


    private LinearLayout LadView;

    private LinearLayout here_here_no_ads;

    DataController datacntrlr;
    private TextView cancelbutton;

    private TextView nogame_here;
	private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addmoregame_layout);
        setupToolbar();
        datacntrlr = DataController.getInstance();
        // Loading can start before init() because the loader's UI work is posted with
        // runOnUiThread. A post from another thread runs only after onCreate returns, and by then
        // init() has found the views.
        startInstalledAppsProcessing();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adView is only non-null after init(). It is then replaced by what LoadAd_onView returns,
        // so a null return stops later resumes.
        if (adView != null) {
            adView.resume();
            adView=GlobalMethods.LoadAd_onView(LadView,AddMoreGamesActivity.this,0,here_here_no_ads);
        }
    }

    private void setupToolbar(){
        toolbar = findViewById(R.id.toolbarAddGames);
                toolbar.setTitle(R.string.add_game);
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn);
    }


    private void init() {
        gamelistview =  findViewById(R.id.gamelistview);
        nogame_here=(TextView)findViewById(R.id.nogame_here);
        selectAll =  findViewById(R.id.select_all);
        selectAll.setOnClickListener(this);
        nogame_here.setVisibility(View.INVISIBLE);
        gamelistview.setVisibility(View.VISIBLE);

        cancelbutton =  findViewById(R.id.cancelbutton);
        cancelbutton.setOnClickListener(this);
        addGameButton =  findViewById(R.id.addgamebutton);
        addGameButton.setOnClickListener(this);

        refreshListener = new RefreshListener();
        IntentFilter intentFilter = new IntentFilter(REFRESH_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(refreshListener, intentFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(refreshListener, intentFilter);
        }

		LadView = (LinearLayout) findViewById(R.id.LadView);
		here_here_no_ads = (LinearLayout) findViewById(R.id.here_here_no_ads);
		adView = (AdView)findViewById(R.id.ad_view);


		here_here_no_ads.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            unregisterReceiver(refreshListener);
				} catch (Exception e) {
			// receiver may already be unregistered
		}
    }

    private void startInstalledAppsProcessing() {
        appThread = new Thread(new Runnable() {

            @Override
            public void run() {
                ArrayList<AppWrapper> apps = allInstalledAppArray;
                if (apps == null) {
                    // An empty list is stored while loading, so select-all sees no apps instead of
                    // null until the real list arrives.
                    allInstalledAppArray = new ArrayList<AppWrapper>();
                    apps = GlobalMethods.downloadedInstalledApps(AddMoreGamesActivity.this, false,true);
                    allInstalledAppArray = apps;

                }
                final ArrayList<AppWrapper> loadedApps = apps;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Exactly one app is treated as nothing to add: the placeholder replaces
                        // the list, and cancel is greyed and unclickable. Zero apps, or two or
                        // more, show the list.
                        if (loadedApps.size() == 1) {
                            nogame_here.setText(getResources().getString(R.string.nomoregame));
                            nogame_here.setVisibility(View.VISIBLE);
                            gamelistview.setVisibility(View.INVISIBLE);
                            selectAll.setVisibility(View.INVISIBLE);
                            cancelbutton.setClickable(false);
                            cancelbutton.setBackgroundColor(Color.parseColor("#BDBDBD"));
                        } else {
                            cancelbutton.setClickable(true);
                            cancelbutton.setBackgroundResource(R.color.whitecolor);
                            nogame_here.setVisibility(View.INVISIBLE);
                            gamelistview.setVisibility(View.VISIBLE);
                            selectAll.setVisibility(View.VISIBLE);
                        }
                        // A fresh adapter is built on every load, including after a refresh.
                        gameAdapter = new GameAdapter(AddMoreGamesActivity.this, loadedApps, true,selectAll);
                        gamelistview.setAdapter(gameAdapter);
                    }
                });
            }
        });
        appThread.start();
    }

    @Override
    public void onClick(View v) {
        if (v == addGameButton) {
            // This runs only when ApplyNow succeeds. Every entry's last-added flag is cleared
            // except the final one's; with three entries, indexes 0 and 1 get false and 2 gets
            // true. An empty list is left as is, and the screen then closes. If ApplyNow fails,
            // the screen stays open.
            if(gameAdapter != null && gameAdapter.ApplyNow(this)){
                for(int i =0; i<datacntrlr.gameListingDatacntrlr.size();i++){
                    if(i == datacntrlr.gameListingDatacntrlr.size()-1){
                        datacntrlr.gameListingDatacntrlr.get(i).setisLastaddedItem(true);
                    }else{
                        datacntrlr.gameListingDatacntrlr.get(i).setisLastaddedItem(false);
                    }
                }
                finish();
            }
        }
        else if(v == cancelbutton){
            finish();
        }
        else if(v == selectAll){
            // Ticking sets IsExclude on every loaded app. Unticking first removes those apps from
            // the shared game list, matched by equals, then clears the flag. Both cases redraw
            // through the adapter.
            if (selectAll.isChecked()) {
                for (int index = 0; index < allInstalledAppArray.size(); index++) {
                    AppWrapper appWrapper = allInstalledAppArray.get(index);
                    appWrapper.IsExclude = true;
                }
                gameAdapter.notifyDataSetChanged();
            } else {
                datacntrlr.gameListingDatacntrlr.removeAll(allInstalledAppArray);
                for (int index = 0; index < allInstalledAppArray.size(); index++) {
                    AppWrapper appWrapper = allInstalledAppArray.get(index);
                    appWrapper.IsExclude = false;
                }
                gameAdapter.notifyDataSetChanged();
            }
        }
        // A plain if, not part of the chain above; the no-ads link opens the offer page and closes
        // this screen.
        if (v == here_here_no_ads){
			startActivity(new Intent(this, StartOfferPage.class));
			finish();
        }
    }

    /**
     * Runs on the main thread. Nulling the cache makes the new loader thread fetch the apps again
     * rather than reuse the old list, and appThread then points at the new thread.
     */
    private class RefreshListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            allInstalledAppArray = null;
            startInstalledAppsProcessing();
        }
    }

}
