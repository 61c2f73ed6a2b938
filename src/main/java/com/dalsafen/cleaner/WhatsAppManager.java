/*
 * Hosts a tabbed pager with one tab per installed messaging package variant, each tab showing
 * media sizes. The toolbar has a back arrow and a refresh icon; the icon spins and reruns
 * FillDetail on the fragment of the current page. When a page is selected, the static handle is
 * copied from that fragment class's static field, so other code can read the active tab's data
 * through WhatsAppManager.handle. Ads are tied to the lifecycle: an interstitial appears on create
 * for non-premium users, the banner is reloaded on resume, and the banner is paused and destroyed
 * alongside the activity.
 */
package com.dalsafen.cleaner;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.systemoptimizer.global.GlobalMethods;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.cyleto.dataSaving.PreferenceUtil;
import com.cyleto.services.ApkParser;
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;
import com.dalsafen.parsing.DataHandle;

public class WhatsAppManager extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager pager;
    public TabAdapter tabAdapter;
    /**
     * This static field is set on page selection from the fragment classes' statics, and also
     * written directly by WhatsAppBusinessTabFragment.FillDetail.
     */
    public static DataHandle handle;
    private LinearLayout LadView;
    private LinearLayout here_here_no_ads;
    private LinearLayout bottomAdLayout;
    private AdView adView;


    ImageView refresh;
    public RotateAnimation rotate = null;
    private Toolbar toolbar;
    private ScrollView whatapp_parent_scroll_mainpage;

    /**
     * This must run after setContentView, because it looks up the toolbar by id.
     */
    private void setupToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("WhatsApp");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn);

            // The refresh icon is added to the toolbar in code, aligned to its end edge.
            refresh = new ImageView(this);
            refresh.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            refresh.setImageResource(R.drawable.refresh);
            Toolbar.LayoutParams mLayoutParams = new Toolbar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
            mLayoutParams.gravity = Gravity.END;
            // Right margin of the refresh icon depends on screen density
            if (GlobalMethods.returnDensity(this) == DisplayMetrics.DENSITY_XHIGH) {
                mLayoutParams.rightMargin = 60;
            } else if (GlobalMethods.returnDensity(this) == DisplayMetrics.DENSITY_XXHIGH) {
                mLayoutParams.rightMargin = 70;
            } else if (GlobalMethods.returnDensity(this) == DisplayMetrics.DENSITY_XXXHIGH) {
                mLayoutParams.rightMargin = 80;
            } else if (GlobalMethods.returnDensity(this) >= DisplayMetrics.DENSITY_400) {
                mLayoutParams.rightMargin = 70;
            } else if (GlobalMethods.returnDensity(this) == DisplayMetrics.DENSITY_HIGH) {
                mLayoutParams.rightMargin = 60;
            } else {
                mLayoutParams.rightMargin = 60;
            }

            refresh.setLayoutParams(mLayoutParams);
            toolbar.addView(refresh);

            // The icon makes one full turn about its own center, lasting 1000 ms at constant
            // speed, and replays on every tap.
            rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            rotate.setDuration(1000);
            rotate.setInterpolator(new LinearInterpolator());
            refresh.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    refresh.startAnimation(rotate);
                    // Only the two known fragment types are refreshed; any other fragment is
                    // ignored.
                    Fragment fragmentAtIndex = tabAdapter.getItem(pager.getCurrentItem());
                    if (fragmentAtIndex instanceof WhatsAppTabFragment) {
                        ((WhatsAppTabFragment) fragmentAtIndex).FillDetail();
                    } else if (fragmentAtIndex instanceof WhatsAppBusinessTabFragment) {
                        ((WhatsAppBusinessTabFragment) fragmentAtIndex).FillDetail();
                    }
                }
            });
            whatapp_parent_scroll_mainpage = (ScrollView) findViewById(R.id.whatapp_parent_scroll_mainpage);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("class:" + this.getClass().getSimpleName() + " setupToolbar() Exception " + e.getMessage());
        }
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow is routed to the same path as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.whatsapp_manager_activity);
            setupToolbar();
            // pager and tabAdapter are assigned after setupToolbar. The refresh listener reads
            // them only when tapped, by which point onCreate has set them if setup succeeded.
            pager = (ViewPager) findViewById(R.id.pager);
            tabLayout = (TabLayout) findViewById(R.id.tab_layout);

            LadView = (LinearLayout) this.findViewById(R.id.LadView);
            bottomAdLayout = (LinearLayout) this.findViewById(R.id.bottomAdLayout);
            here_here_no_ads = (LinearLayout) this.findViewById(R.id.here_here_no_ads);
            adView = this.findViewById(R.id.ad_view);


            here_here_no_ads.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getBaseContext(), StartOfferPage.class));
                    finish();
                }
            });

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        Log.e("page changed", "page changed " + position);
                        // Each fragment class keeps the handle from its most recent FillDetail in
                        // a static field, so this picks up the data of the page now shown.
                        Fragment fragmentAtIndex = tabAdapter.getItem(position);
                        if (fragmentAtIndex instanceof WhatsAppTabFragment) {
                            handle = WhatsAppTabFragment.handle;
                        } else if (fragmentAtIndex instanceof WhatsAppBusinessTabFragment) {
                            handle = WhatsAppBusinessTabFragment.handle;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("class:" + this.getClass().getSimpleName() + " onPageSelected() Exception " + e.getMessage());
                    }
                }
            });

            // The page listener is registered before the adapter is set.
            setUpTabs();

        } catch (Exception e) {
            System.out.println("class:" + this.getClass().getSimpleName() + " Oncreate() Exception " + e.getMessage());
            e.printStackTrace();
        }
        // This sits outside the try block, so the interstitial is requested even if layout setup
        // threw.
        if (!PreferenceUtil.isPremium()) {
            GlobalMethods.ShowGoogleInterstitialsAds(this,true);
        }

    }

    private void setUpTabs() {
        try {
            tabAdapter = new TabAdapter(getSupportFragmentManager());
            // A tab is added only for a package that is installed, with the standard variant
            // first. If neither package is installed, the pager has no pages.
            if (ApkParser.isInstalled(this, "com.whatsapp")) {
                WhatsAppTabFragment tabWgmtF = new WhatsAppTabFragment();
                tabAdapter.addFragment(tabWgmtF, "WhatsApp");
            }

            if (ApkParser.isInstalled(this, "com.whatsapp.w4b")) {
                WhatsAppBusinessTabFragment tabWgmtF2 = new WhatsAppBusinessTabFragment();
                tabAdapter.addFragment(tabWgmtF2, "WhatsApp Business");
            }

            pager.setAdapter(tabAdapter);
            // This builds one tab per pager page from the adapter.
            tabLayout.setupWithViewPager(pager);
        } catch (Exception e) {
            System.out.println("class:" + this.getClass().getSimpleName() + " setUpTabs() Exception " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The ad view is found by id in onCreate, and this block is skipped if it is null. For
            // non-premium users the existing view is destroyed and replaced by the one
            // LoadAd_onView returns.
            if (adView != null) {
                adView.resume();
                if (!PreferenceUtil.isPremium()) {
                    bottomAdLayout.setVisibility(View.VISIBLE);
                    adView.destroy();
                    this.adView = GlobalMethods.LoadAd_onView(LadView, WhatsAppManager.this, 0, here_here_no_ads);
                } else
                    bottomAdLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            System.out.println("class:" + this.getClass().getSimpleName() + " onResume() Exception " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // The banner is paused before the activity itself pauses.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The banner is released before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
