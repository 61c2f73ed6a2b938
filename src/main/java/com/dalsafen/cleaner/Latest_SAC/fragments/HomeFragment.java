/*
 * Builds the app's home screen: it inflates the layout, wires the feature tiles to one click
 * handler, fills a view pager with a RAM fragment, and loads a native ad for non-premium users.
 * onViewCreated drives all setup through initialization, which must run before any click can
 * arrive. A local broadcast receiver is registered in onStart and removed in onStop; while
 * registered, it copies media size totals from incoming broadcasts into RamFragment's static text
 * views. The shared Session supplies the first-run flag and the CPU cooler timestamp, and
 * PreferenceUtil.isPremium decides whether ads load and whether the browser and anti-malware
 * screens open or an offer page does.
 */
package com.dalsafen.cleaner.Latest_SAC.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.Session;
import com.cyrovio.ui.HomeActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyleto.androidantimalware.TabsFragment;
import com.cyleto.data.model.Constants;
import com.cyleto.data.model.Global;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.cleaner.AppManager;
import com.dalsafen.cleaner.FileUtil;
import com.dalsafen.cleaner.GameBoosterActivity;
import com.dalsafen.cleaner.HibernateMainActivity;
import com.dalsafen.cleaner.JunkFile;
import com.dalsafen.cleaner.Latest_SAC.CpuCooler_Activity;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.AppListActivity;
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;
import com.dalsafen.cleaner.Latest_SAC.browser.ui.BrowserActivity;
import com.dalsafen.cleaner.R;
import com.dalsafen.cleaner.SaveBatteryActivity;
import com.dalsafen.cleaner.StorageMediaManager;
import com.dalsafen.cleaner.WhatsAppManager;
import com.dalsafen.cleaner.WhatsAppUtilityActivity;
import com.dalsafen.duplicatefilescleaner.ScanningClass;
import com.dalsafen.systweakapppromotionlib.DalsafenBottomAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fragment is its own click listener, so every tile registered in initialization or
 * setOnClickListeners is routed through onClick by view id.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    private TextView subheading_malware;
    private Button refresh;
    private RelativeLayout Rl_main, rl_permission_manager;
    public CardView cardView_custom_Ad;
    public CardView native_ad_cardView;
    private RelativeLayout anti_malware_cardView,privatebrowsing_cardView, gameSpeedBtn, cpucoolerl_tile, junkBtn, batteryBtn,notificationBtn;
    /**
     * Any sender must broadcast with exactly this action through LocalBroadcastManager, or
     * MyReceiver will never match it.
     */
    public static final String FILTER_ACTION_KEY = "MediaCalculation";
    Session session;
    private FirebaseAnalytics mFirebaseAnalytics;
    private CardView whatsapp_btn_cradView,duplicate_btn_cardView,whatsapp_utility_btn_cardView;
    private LinearLayout file_explorer_cardView,whatsapp_cleaner_cardView,hibernateapps_cardView,appmanager_cardView,duplicatefixer_cardView,whatsapp_utility_cardView,applocker_cardView;
    private Animation rotation;
    private ViewPager homeViewpager;
    private RamFragment ramFragment;
    private InternalStorageFgmt internalStorageFgmt;
    private LinearLayout llPagerDots;
    private ImageView[] ivArrayDotsPager;
    private TextView whats_cleaner_count,duplicate_fixer_count,whats_utilities_count;
    /**
     * Holds the most recently loaded native ad so it can be destroyed when a newer one replaces
     * it.
     */
    private NativeAd nativeAdGlobal;
    private TextView videoStatus;
    private CheckBox startVideoAdsMuted;
    /**
     * Non-null only between setReceiver in onStart and the unregister in onStop.
     */
    private MyReceiver myReceiver;
    private ImageView slider_icon_right,slider_icon_left;


    public HomeFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched in onCreate so it is ready before ShowGoogleAdsOnMainPage can log an event.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating through a clone wrapped in AppTheme makes the layout take that theme whatever
        // theme the host activity uses.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        session = new Session(getActivity());
        View view = inflater.inflate(R.layout.home_screen_frag, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialization(view);
    }

    /**
     * Finds views and attaches listeners in a fixed order: the pager and its dots must exist
     * before the first dot is selected, and every view that setOnClickListeners touches must be
     * found before that call.
     */
    private void initialization(View view) {
        slider_icon_right = view.findViewById(R.id.slide_right);
        slider_icon_left = view.findViewById(R.id.slide_left);
        homeViewpager = view.findViewById(R.id.homeViewpager);
        anti_malware_cardView = view.findViewById(R.id.anti_malware_cardView);
        privatebrowsing_cardView = view.findViewById(R.id.privatebrowsing_cardView);
        file_explorer_cardView = view.findViewById(R.id.file_explorer_cardView);
        applocker_cardView = view.findViewById(R.id.applocker_cardView);
        whatsapp_cleaner_cardView = view.findViewById(R.id.whatsapp_cleaner_cardView);
        hibernateapps_cardView = view.findViewById(R.id.hibernateapps_cardView);
        appmanager_cardView = view.findViewById(R.id.appmanager_cardView);
        duplicatefixer_cardView = view.findViewById(R.id.duplicatefixer_cardView);
        whatsapp_utility_cardView = view.findViewById(R.id.whatsapp_utility_cardView);
        whatsapp_btn_cradView = view.findViewById(R.id.whatsapp_btn_cradView);
        duplicate_btn_cardView = view.findViewById(R.id.duplicate_btn_cardView);
        whatsapp_utility_btn_cardView = view.findViewById(R.id.whatsapp_utility_btn_cardView);
        whats_cleaner_count = view.findViewById(R.id.whats_cleaner_count);
        duplicate_fixer_count = view.findViewById(R.id.duplicate_fixer_count);
        whats_utilities_count = view.findViewById(R.id.whats_utilities_count);
        anti_malware_cardView.setOnClickListener(this);
        privatebrowsing_cardView.setOnClickListener(this);
        file_explorer_cardView.setOnClickListener(this);
        applocker_cardView.setOnClickListener(this);
        whatsapp_cleaner_cardView.setOnClickListener(this);
        hibernateapps_cardView.setOnClickListener(this);
        appmanager_cardView.setOnClickListener(this);
        duplicatefixer_cardView.setOnClickListener(this);
        whatsapp_utility_cardView.setOnClickListener(this);
        whatsapp_btn_cradView.setOnClickListener(this);
        duplicate_btn_cardView.setOnClickListener(this);
        whatsapp_utility_btn_cardView.setOnClickListener(this);

        Log.e("TAG", "initialization session.isApplicationRunFirstTime : " + session.isApplicationRunFirstTime);
        // On the first run the anti-malware and private browsing tiles are hidden; on later runs
        // both are shown.
        if (session.isApplicationRunFirstTime){
            anti_malware_cardView.setVisibility(View.GONE);
            privatebrowsing_cardView.setVisibility(View.GONE);
        }else{
            anti_malware_cardView.setVisibility(View.VISIBLE);
            privatebrowsing_cardView.setVisibility(View.VISIBLE);
        }

        // Created before setupViewPager, which adds this instance to the adapter; creating it
        // later would put null into the pager.
        ramFragment = new RamFragment();
        llPagerDots = view.findViewById(R.id.pager_dots);
        setupViewPager();
        // This call creates ivArrayDotsPager, so the index on the next dot access relies on it
        // having run.
        setupPagerIndidcatorDots();
        rl_permission_manager = view.findViewById(R.id.rl_permission_manager);

        // Marks the first dot as selected because the pager opens at page zero.
        ivArrayDotsPager[0].setImageResource(R.drawable.page_indicator_selected);

        subheading_malware = view.findViewById(R.id.subheading_malware);

        gameSpeedBtn = view.findViewById(R.id.game_btn);
        cpucoolerl_tile = view.findViewById(R.id.cpucoolerl_tile);
        junkBtn = view.findViewById(R.id.junk_btn);
        batteryBtn = view.findViewById(R.id.battery_btn);
        notificationBtn = view.findViewById(R.id.notification);
        // Looked up in the activity's view tree rather than the fragment's, so it is null unless
        // the host layout has this id.
        Rl_main = getActivity().findViewById(R.id.rel);

        cardView_custom_Ad = view.findViewById(R.id.cardView_custom_Ad);


        native_ad_cardView = view.findViewById(R.id.native_ad_cardView);

        // The left arrow starts hidden since the pager begins at its first page.
        slider_icon_left.setVisibility(View.GONE);

        setOnClickListeners();

        rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation);
        rotation.setFillAfter(true);



        // Premium users skip ad loading entirely and the native ad card is hidden; everyone else
        // goes through refreshAd with the fragment's root view.
        if (!PreferenceUtil.isPremium())
            refreshAd(view);
        else {
            native_ad_cardView.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the malware subheading from two sources in priority order: a saved malware list wins,
     * and the privacy-threat flag is checked only when no non-empty list was read.
     */
    private void setMalwareText() {

        // The list is read from a serialized object file; a read or class failure is logged and
        // falls through to the privacy-threat check.
        if (Global.isObjExist(getActivity(), Constants.SerializeFileName.SAVEMALWARES.name())) {
            try {
                List arrayList = (List) Global.getObj(getActivity(), Constants.SerializeFileName.SAVEMALWARES.name());
                // Example: a saved list of 3 entries gives the text "3 " followed by the
                // malware-found string, shown in the warning color, and the early return keeps the
                // privacy check from overwriting it.
                if (arrayList != null && arrayList.size() > 0) {
                    subheading_malware.setText(arrayList.size() + " " + getString(R.string.malware_found));
                    subheading_malware.setTextColor(Color.parseColor("#C42A49"));

                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // If neither source reports a problem, the subheading keeps whatever text the layout gave
        // it.
        if (PreferenceUtil.isPrivacyThreat()) {
            subheading_malware.setText(getString(R.string.critical_issue_found));
            subheading_malware.setTextColor(Color.parseColor("#C42A49"));

        }

    }

    /**
     * Registers the tiles found after the view pager setup; the other tiles were registered
     * earlier in initialization.
     */
    private void setOnClickListeners() {

        slider_icon_right.setOnClickListener(this);
        slider_icon_left.setOnClickListener(this);
        gameSpeedBtn.setOnClickListener(this);
        cpucoolerl_tile.setOnClickListener(this);
        junkBtn.setOnClickListener(this);
        batteryBtn.setOnClickListener(this);
        rl_permission_manager.setOnClickListener(this);

    }

    /**
     * Builds two indicator dots, one more than the single page the adapter holds, and leaves the
     * dot row hidden.
     */
    private void setupPagerIndidcatorDots() {
        ivArrayDotsPager = new ImageView[2];
        for (int i = 0; i < ivArrayDotsPager.length; i++) {

            ivArrayDotsPager[i] = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, so the dot spacing changes with screen density.
            params.setMargins(10, 0, 10, 0);
            ivArrayDotsPager[i].setLayoutParams(params);
            ivArrayDotsPager[i].setImageResource(R.drawable.page_indicator_unselected);
            ivArrayDotsPager[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a dot only resets its alpha to fully opaque; it does not change the
                    // pager page.
                    v.setAlpha(1);
                }
            });

            llPagerDots.addView(ivArrayDotsPager[i]);
            llPagerDots.bringToFront();
            // Running inside the loop, the row is hidden again on every pass, so it ends hidden
            // after both dots are added.
            llPagerDots.setVisibility(View.GONE);
        }


    }


    /**
     * Shows the cross-promotion bottom ad inside the given parent, replacing whatever it held, and
     * logs a select-content analytics event; it expects initialization to have set
     * cardView_custom_Ad.
     */
    public void ShowGoogleAdsOnMainPage(LinearLayout layoutParent, Context context) {
        Log.e("HomeFragment"," Inside ShowGoogleAdsOnMainPage");
        try {
            DalsafenBottomAd bottomAd = new DalsafenBottomAd(context, "&referrer=utm_source%3Dandroid_SAC_bottom_ads%26utm_medium%3Dinside_android_app%26utm_term%3DSAC%26utm_content%3DSAC_data%26utm_campaign%3Dandroid_SAC_install_nag_bottom_ads%26anid%3Dadmob");
            // Clearing first keeps repeated calls from stacking several ad views in the parent.
            layoutParent.removeAllViews();
            layoutParent.addView(bottomAd.GetAdView());
            cardView_custom_Ad.setVisibility(View.VISIBLE);
            layoutParent.setVisibility(View.VISIBLE);
            // The analytics bundle tags this as cross-promotion content so it can be told apart
            // from other select-content events.
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "DalsafenOfflineAds");
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "DalsafenAds");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "CrossPromotionTracking");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        } catch (Exception e) {
            // Any exception while building or adding the ad hides both the card and the parent, so
            // no empty frame is left on screen.
            cardView_custom_Ad.setVisibility(View.GONE);
            layoutParent.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches by view id; the resource ids are not compile-time constants in library modules,
     * which is why the lint warning is suppressed.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.privatebrowsing_cardView:
               // Premium users go straight to the browser; others are sent to the offer page
               // instead.
               if (PreferenceUtil.isPremium()) {
                   startActivity(new Intent(getActivity(), BrowserActivity.class));
               }else{

                   Intent intent = new Intent(getActivity(), StartOfferPage.class);
                   startActivity(intent);
               }
               break;
           case R.id.anti_malware_cardView:
               if (PreferenceUtil.isPremium()) {
                   startActivity(new Intent(getActivity(), TabsFragment.class));
               } else {

                   Intent intent = new Intent(getActivity(), StartOfferPage.class);
                   startActivity(intent);
               }
               break;
           case R.id.file_explorer_cardView:
               startActivity(new Intent(getActivity(), StorageMediaManager.class));
               break;
           case R.id.hibernateapps_cardView:
               startActivity(new Intent(getActivity(), HibernateMainActivity.class));
               break;
           case R.id.game_btn:
               startActivity(new Intent(getActivity(), GameBoosterActivity.class));
               break;
           case R.id.cpucoolerl_tile:
               // A stored value of zero means no cooling time has been recorded, so the cooler
               // opens directly.
               if (session.getClick() == 0) {
                   startActivity(new Intent(getActivity(), CpuCooler_Activity.class));
               } else {
                   // Otherwise the stored value is treated as a time in milliseconds: with a
                   // stored 1,000,000 and a current time of 999,000 the toast shows, and once the
                   // clock passes 1,000,000 the cooler opens again.
                   if (System.currentTimeMillis() > session.getClick()) {
                       Intent intent = new Intent(getActivity(), CpuCooler_Activity.class);
                       startActivity(intent);
                   } else {
                       Toast.makeText(getActivity(), getString(R.string.alreadyboost), Toast.LENGTH_LONG).show();
                   }
               }
               break;
           case R.id.junk_btn:
               startActivity(new Intent(getActivity(), JunkFile.class));
               // The host activity is finished after launching the junk cleaner, so returning from
               // it does not land back on this screen.
               getActivity().finish();
               break;
           case R.id.battery_btn:
               startActivity(new Intent(getActivity(), SaveBatteryActivity.class));
               break;
           case R.id.rl_permission_manager:
               startActivity(new Intent(getActivity(), AppListActivity.class));
               break;
           case R.id.appmanager_cardView:
               startActivity(new Intent(getActivity(), AppManager.class));
               break;
           case R.id.applocker_cardView:
               startActivity(new Intent(getActivity(), HomeActivity.class));
               break;
           // The tile and its button open the same screen; the duplicate fixer and utility pairs
           // below work the same way.
           case R.id.whatsapp_cleaner_cardView:
           case R.id.whatsapp_btn_cradView:
               startActivity(new Intent(getActivity(), WhatsAppManager.class));
               break;
           case R.id.duplicatefixer_cardView:
           case R.id.duplicate_btn_cardView:
               startActivity(new Intent(getActivity(), ScanningClass.class));
               break;
           case R.id.whatsapp_utility_cardView:
           case R.id.whatsapp_utility_btn_cardView:
               startActivity(new Intent(getActivity(), WhatsAppUtilityActivity.class));
               break;
       }
    }

    private void setupViewPager() {
        // The adapter uses this fragment's child manager, not the activity's fragment manager.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // Only the RAM fragment is added, so the pager has a count of one.
        adapter.addFragment(ramFragment, "Ram Fragment");
        homeViewpager.setAdapter(adapter);
        onViewPagerPageChanged();
    }

    private void onViewPagerPageChanged() {
        homeViewpager.addOnPageChangeListener(null);
    }

    @Override
    public void onStart() {
        Log.e("TAG", "Inside onStart: ");
        super.onStart();
        // Registering here pairs with unregistering in onStop, so size broadcasts are received
        // only while the fragment is started.
        setReceiver();
    }

    @Override
    public void onPause() {
        Log.e("TAG", "Inside onPause: ");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.e("TAG", "Inside onResume: ");
        super.onResume();
        // Rebuilds the session if it is missing, since onCreateView normally creates it.
        if (session == null) {
            session = new Session(getActivity());
        }


    }

    @Override
    public void onDestroy() {
        Log.e("TAG", "Inside onDestroy: ");
        super.onDestroy();

    }

    @Override
    public void onStop() {
        Log.e("TAG", "Inside onStop: ");
        // Nulling the field after unregistering keeps a second onStop from unregistering the same
        // receiver twice.
        if (myReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(myReceiver);
            myReceiver = null;
        }
        // Exceptions from the superclass stop are caught and logged rather than allowed to crash
        // the screen.
        try {
            super.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pager adapter backed by two parallel lists whose entries share an index: fragment at
     * position i, title at position i.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {

            // A position outside the list throws IndexOutOfBoundsException; the pager only asks
            // for positions below getCount.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends to both lists together, which keeps the fragment and title indices aligned.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Creates a new receiver on every start and listens only for FILTER_ACTION_KEY; both SDK
     * branches register it the same way.
     */
    private void setReceiver() {
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(FILTER_ACTION_KEY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(myReceiver, filter);
        } else {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(myReceiver, filter);

        }
    }

    /**
     * Turns byte totals from a broadcast into display strings and writes them into RamFragment's
     * static image, audio and video labels.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The check skips updates when the fragment is detached, since getActivity would be
            // null and getString-style calls need a context.
            if (getActivity() != null && isAdded()) {
                // A missing extra defaults to 0 bytes; the keys must match the sender's spelling
                // exactly, including "TotalAudioySize" and "TotalVideoySize".
                long totalimgSize = intent.getLongExtra("TotalImageSize", 0);
                String totalimg = GlobalMethods.size(getActivity(), totalimgSize);

                long totalAudioyize = intent.getLongExtra("TotalAudioySize", 0);
                String totalAudio = GlobalMethods.size(getActivity(), totalAudioyize);

                long totalVideoSize = intent.getLongExtra("TotalVideoySize", 0);
                String totalVideo = GlobalMethods.size(getActivity(), totalVideoSize);

                // These labels are reached through static fields, so they must have been set by
                // RamFragment before a broadcast arrives.
                RamFragment.internal_image_size.setText(totalimg);
                RamFragment.internal_audio_size.setText(totalAudio);
                RamFragment.internal_video_size.setText(totalVideo);
            }

        }
    }


    /**
     * Shows the native ad card and starts an asynchronous ad load whose results land in the
     * placeholder frame inside the given root view.
     */
    private void refreshAd(View view) {
        native_ad_cardView.setVisibility(View.VISIBLE);

        // Initialization is started here, and the completion callback does nothing, so the load
        // below does not wait for it.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        refresh = view.findViewById(R.id.btn_refresh);
        startVideoAdsMuted = view.findViewById(R.id.cb_start_muted);
        videoStatus = view.findViewById(R.id.tv_video_status);

        // The refresh button stays disabled while a load is running and is re-enabled only by the
        // failure callback.
        refresh.setEnabled(false);

        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getResources().getString(R.string.native_ad_after_clean));

        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Destroying the previous ad before storing the new one means at most one
                        // loaded ad is held at a time.
                        if (nativeAdGlobal != null) {
                            nativeAdGlobal.destroy();
                        }
                        nativeAdGlobal = nativeAd;
                        FrameLayout frameLayout =
                                view.findViewById(R.id.fl_adplaceholder);
                        // assign native ad object to the native view
                        NativeAdView adView1 =
                                (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, frameLayout, false);
                        // The ad's assets are bound to the inflated view before it replaces the
                        // placeholder's contents.
                        FileUtil.populateNativeAdView(nativeAd, adView1);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView1);
                    }
                });


        // The muted setting is read from the checkbox once, when the load is built; changing it
        // later has no effect on this request.
        VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(startVideoAdsMuted.isChecked()).build();

        NativeAdOptions adOptions =
                new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();


        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader =
                builder
                        .withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        // Re-enabling the button after a failure lets the user try
                                        // again; the error text is formatted as domain, code and
                                        // message.
                                        refresh.setEnabled(true);
                                        String error =
                                                String.format(
                                                        Locale.getDefault(),
                                                        "domain: %s, code: %d, message: %s",
                                                        loadAdError.getDomain(),
                                                        loadAdError.getCode(),
                                                        loadAdError.getMessage());
                                        // The failure toast appears only in debug builds;
                                        // otherwise a failed load is silent and the card remains
                                        // visible.
                                        if (Constants.IsDebug)
                                            Toast.makeText(getActivity(),
                                                    "Failed to load native ad with error " + error, Toast.LENGTH_SHORT).show();

                                    }
                                })
                        .build();

        // A single request with default parameters; the listeners above handle success and failure
        // asynchronously.
        adLoader.loadAd(new AdRequest.Builder().build());

        videoStatus.setText("");
    }


}
