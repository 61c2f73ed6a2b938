/*
 * Shows duplicate files in a tabbed screen of five RecyclerViewFragment pages: all, audio, video,
 * picture and document. Each page is built from the typeID taken from the launching intent plus a
 * sub-type index from 0 to 4. The pages are held by the inner pager adapter and tied to a
 * SlidingTabLayout. Selecting a page stores its index in pagerPosition and refreshes that
 * fragment's list, and onCreateOptionsMenu reads the same index against the DataController
 * singleton to decide whether to show the duplicate option menu. Back navigation finishes the
 * screen and opens MainActivity when no running task has it as its base activity.
 */
package com.dalsafen.duplicatefilescleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.common.view.SlidingTabLayout;
import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.wrapper.DataController;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.cleaner.BaseActivity;
import com.dalsafen.cleaner.Latest_SAC.MainActivity;
import com.dalsafen.cleaner.R;

import java.util.ArrayList;
import java.util.List;

public class DataFillerActivity extends BaseActivity {
    /**
     * Passed unchanged to every page. It is 1 when extras exist without a "typeID" key, and stays
     * 0 when the intent has no extras at all.
     */
    public int typeID;
    boolean FromRecycleView;
    int SubtypeID = 0, optionMenuVariable;
    int typeIDMain = 0;
    /**
     * Index of the selected page, starting at 0. Its values match the order of addFragment calls
     * in setupViewPager, so 0 is "All" and 4 is "Document".
     */
    int pagerPosition = 0;
    DataController datacntrlr;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    /**
     * Kept as a field so the page-change listener can reach the fragment for a position.
     */
    SamplePagerAdapter adpter;


    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.duplicate));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmenttab_main);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setupToolbar();
        settitle(getString(R.string.duplicate), false, "#ffffff");
        changehomebtnimg(R.drawable.back_white);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        if (getIntent().getExtras() != null) {
            typeID = getIntent().getIntExtra("typeID", 1);
        }
        // Must run after typeID is read, because each fragment is constructed with it.
        setupViewPager(viewPager);
        mSlidingTabLayout = findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(R.layout.custom_tab, R.id.tab);
        // The adapter is already set on the pager, so the tabs can read its five titles; the first
        // tab is selected.
        mSlidingTabLayout.setViewPager(viewPager, 0);
        mSlidingTabLayout.setBackgroundColor(getResources().getColor(R.color.new_header_color));
        int greenColor = Color.parseColor("#ffffff");
        mSlidingTabLayout.setSelectedIndicatorColors(greenColor);
        mSlidingTabLayout.setDividerColors(getResources().getColor(R.color.new_header_color));
        // ViewPager raises any limit below 1 to 1, so the pages next to the current one are still
        // kept alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {


                pagerPosition = position;

                // The cast holds because every page added in setupViewPager is a
                // RecyclerViewFragment. The instance returned is the one stored in the adapter's
                // list.
                RecyclerViewFragment fragment = (RecyclerViewFragment) adpter.getRegisteredFragment(position);

                if (fragment != null) {
                    // A fragment whose view has not been created yet has no recycler view, so it
                    // is left alone.
                    if(fragment.mRecyclerView!=null){
                        fragment.SetRecycleAdapter();
                        fragment.Scrollupto();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
        });

        // Interstitial ads are shown only when the user is not premium.
        if (!PreferenceUtil.isPremium())
            GlobalMethods.ShowGoogleInterstitialsAds(DataFillerActivity.this, true);
    }

    private void setupViewPager(ViewPager viewPager) {
        adpter =
                new SamplePagerAdapter(getSupportFragmentManager());

        adpter.addFragment(new RecyclerViewFragment(typeID, 0, DataFillerActivity.this), "All");
        adpter.addFragment(new RecyclerViewFragment(typeID, 1, DataFillerActivity.this), "Audio");
        adpter.addFragment(new RecyclerViewFragment(typeID, 2, DataFillerActivity.this), "Video");
        adpter.addFragment(new RecyclerViewFragment(typeID, 3, DataFillerActivity.this), "Picture");
        adpter.addFragment(new RecyclerViewFragment(typeID, 4, DataFillerActivity.this), "Document");
        viewPager.setAdapter(adpter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        datacntrlr = DataController.getInstance();

        // Page 0 checks the combined duplicateList, and pages 1 to 4 look up IndividualGroup by
        // category code. A null or empty group leaves the menu without items.
        if (pagerPosition == 0) {
            if (datacntrlr.duplicateList != null && datacntrlr.duplicateList.size() > 0)
                getMenuInflater().inflate(R.menu.duplicateitem_option_menu, menu);
        } else if (pagerPosition == 1) {
            if (datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.audio.getCategoryCode()) != null && datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.audio.getCategoryCode()).size() > 0)
                getMenuInflater().inflate(R.menu.duplicateitem_option_menu, menu);
        } else if (pagerPosition == 2) {
            if (datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.video.getCategoryCode()) != null && datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.video.getCategoryCode()).size() > 0)
                getMenuInflater().inflate(R.menu.duplicateitem_option_menu, menu);
        } else if (pagerPosition == 3) {
            if (datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.pictures.getCategoryCode()) != null && datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.pictures.getCategoryCode()).size() > 0)
                getMenuInflater().inflate(R.menu.duplicateitem_option_menu, menu);
        } else if (pagerPosition == 4) {
            if (datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.documents.getCategoryCode()) != null && datacntrlr.IndividualGroup.get(Constant.CategoryTypeID.documents.getCategoryCode()).size() > 0)
                getMenuInflater().inflate(R.menu.duplicateitem_option_menu, menu);
        }
        // Returns true even when nothing was inflated, so the menu is shown as empty rather than
        // suppressed.
        return true;
    }

    @Override
    public void onBackPressed() {
        // The base call already finishes this activity. The code below only decides whether
        // MainActivity has to be started first.
        super.onBackPressed();
        if (isActivityRunning(MainActivity.class)) {
            finish();
        } else {
            Intent i = new Intent(DataFillerActivity.this, MainActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;
        }
        // Returns false in every case, including after the home button has been handled.
        return false;
    }


    protected Boolean isActivityRunning(Class activityClass) {
        ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for as many tasks as the platform will report, then compares each task's base
        // activity name with the canonical class name, ignoring case. It returns true on the first
        // match and false when the list is empty.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName()))
                return true;
        }
        return false;
    }

    class SamplePagerAdapter extends FragmentPagerAdapter {

        /**
         * Parallel to mFragmentTitleList, and addFragment keeps the two lists index-aligned.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();

        private final List<String> mFragmentTitleList = new ArrayList<>();

        public SamplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Same lookup as getItem. An index outside 0 to 4 throws IndexOutOfBoundsException.
         */
        public Fragment getRegisteredFragment(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public Fragment getItem(int position) {

            return mFragmentList.get(position);

        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the title at the same index as the fragment, for example position 2 gives
            // "Video".
            return mFragmentTitleList.get(position);
        }
    }
}
