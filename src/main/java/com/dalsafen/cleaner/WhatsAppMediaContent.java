/*
 * Shows one WhatsApp media category as two swipeable tabs, "Received" and "Sent", with a
 * select-all checkbox in the toolbar. onCreate must run its steps in order: the intent extras give
 * the title and category index, the toolbar creates the checkbox, findView then attaches its click
 * listener, getFillingList splits the category's items by their isSent flag, and setpager builds
 * one WhatsAppFragment per list. The items come from the shared WhatsAppManager.handle, which
 * WhatsAppTabFragment sets before it starts this screen. On a page change, after a 600 ms delay,
 * and on a checkbox click, the current page's WhatsAppMediaAdapter is read to keep the checkbox in
 * step with that list.
 */
package com.dalsafen.cleaner;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.common.view.SlidingTabLayout;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.MediaWrapper;
import com.android.systemoptimizer.wrapper.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class WhatsAppMediaContent  extends AppCompatActivity{

    /**
     * Pager holding the two tabs; index 0 is Received and index 1 is Sent, in the order
     * setupViewPager adds them.
     */
    ViewPager viewPager;
	String Title;
    Handler handle;
	CheckBox selectall;
    /**
     * Category code read from the "Index" extra; getFillingList maps 1 to 8 onto the handle's
     * wallpaper, GIF, audio, document, image, profile-photo, video and voice-note lists.
     */
    int index;
	private Toolbar toolbar;

	SamplePagerAdapter adpter = null;
	int currentpagerPos = 0;
	ArrayList<Object> receivelist = null;
	ArrayList<Object> sentlist = null;
	private SlidingTabLayout mSlidingTabLayout;
	
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        if (item.getItemId() != android.R.id.home) {
	            return super.onOptionsItemSelected(item);
	        }
	        onBackPressed();
	        return true;
	    }
	  
	 /**
	  * Needs Title already set, so getIntentExtra must run first. The select-all checkbox is built
	  * here, so findView, which attaches its listener, must run after this.
	  */
	 private void setupToolbar() {
	        toolbar = (Toolbar) findViewById(R.id.toolbar);
	        toolbar.setTitle(Title);
	        setSupportActionBar(toolbar);
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        getSupportActionBar().setDisplayShowHomeEnabled(true);
	        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn);
	     selectall=new CheckBox(this);
	     selectall.setButtonDrawable(getResources().getDrawable(R.drawable.check_action_selector));
	     Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,Toolbar.LayoutParams.WRAP_CONTENT);
	     lp.gravity = Gravity.END;
	     GlobalMethods.System_out_println("GlobalMethods.returnDensity(this) ="+GlobalMethods.returnDensity(this));
	        // right margin of the select-all checkbox per screen density
	        if(GlobalMethods.returnDensity(this)==320)
	        	lp.rightMargin =60;
	        else if(GlobalMethods.returnDensity(this)==480)
	        	lp.rightMargin =70;
	        else if(GlobalMethods.returnDensity(this)==640)
	        	lp.rightMargin =90;
	        else if(GlobalMethods.returnDensity(this)  >=400)
	        	lp.rightMargin =70;
	        else if(GlobalMethods.returnDensity(this)==240)
	        	lp.rightMargin =60;
	        else
	        	lp.rightMargin =60;
	     
	     selectall.setLayoutParams(lp);
	     toolbar.addView(selectall);
	    }
	@Override
	public void onBackPressed() {
		// finish() runs after the default back handling so that the activity is closed in every
		// case.
		super.onBackPressed();
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalMethods.SETAPPLAnguage(this);
		setContentView(R.layout.whatsapp_media_content_layout);
		// Steps run in this order because each needs a field the one before it sets: Title and
		// index, then selectall, then the tab layout and listener, then the two lists, then the
		// adapter.
		getIntentExtra();
		setupToolbar();
		findView();
		getFillingList();
		setpager();
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Keeps the checkbox in step with the new page: checked only when every row is
				// checked (checkCount equals the adapter's count), and hidden when the page has no
				// rows. Any exception goes to the catch, which also unchecks and hides it.
				currentpagerPos=position;
				
				try {
					WhatsAppFragment f = (WhatsAppFragment) adpter.getRegisteredFragment(position);
					
						if (f != null && f.listview1 != null && f.listview1.getAdapter() != null) {
							if (((WhatsAppMediaAdapter) f.listview1.getAdapter()).getList() != null  && ((WhatsAppMediaAdapter) f.listview1.getAdapter()).getList().size()>0) {
								if (((WhatsAppMediaAdapter) f.listview1.getAdapter()).checkCount == f.listview1.getAdapter().getCount()) {
									selectall.setVisibility(View.VISIBLE);
									selectall.setChecked(true);
								}
								else{
						        	selectall.setVisibility(View.VISIBLE);
									selectall.setChecked(false);
								}
							}
							else {
								f.SetEmptyView();
								selectall.setChecked(false);
						        selectall.setVisibility(View.GONE);
							}
						}else {
							f.SetEmptyView();
							selectall.setChecked(false);
					        selectall.setVisibility(View.GONE);
						}
					
				} catch (Exception e) {
					e.printStackTrace();
					selectall.setChecked(false);
					selectall.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});

		handle=new Handler();
		// Runs the empty-list check once the pages have had time to set their adapters.
		handle.postDelayed(run, 600);
	}
	
	  Runnable run = new Runnable() {

			@Override
			public void run() {
				try {
					// Removes any pending copy of this runnable so that the check runs once.
					handle.removeCallbacks(run);
					// Hides the checkbox when the current page has no adapter yet or an empty
					// list. A page that has rows leaves it unchanged.
					int pos = viewPager.getCurrentItem();
					WhatsAppFragment f = (WhatsAppFragment) adpter.getRegisteredFragment(pos);
					if (f.listview1.getAdapter() == null || ((WhatsAppMediaAdapter)f.listview1.getAdapter()).getList().size()<=0) {
						selectall.setChecked(false);
						selectall.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		};
	
	
	    /**
	     * Both lists are recreated first, so a null source list (early return) or an index outside
	     * 1 to 8 leaves both tabs empty rather than null. Each item goes to exactly one list:
	     * sentlist when isSent is true, receivelist otherwise.
	     */
	    private void getFillingList() {
		receivelist = new ArrayList<Object>();
		sentlist = new ArrayList<Object>();
		switch (index) {
		case 1:
			ArrayList<ImageItem> getWallpaper=WhatsAppManager.handle.WhatsAppWallpaperReceived;
			if(getWallpaper==null)return;
			
			for(ImageItem img:getWallpaper)
			{
				if(!img.isSent)receivelist.add(img);
				else sentlist.add(img);
			}
			break;

		case 2:
			ArrayList<ImageItem> getGIFs=WhatsAppManager.handle.WhatsAppAnimatedGIFReceived;
			if(getGIFs==null)return;
			
			for(ImageItem img:getGIFs)
			{
				if(!img.isSent)receivelist.add(img);
				else sentlist.add(img);
			}
			break;

		case 3:
			// Audio is read as a raw ArrayList and cast to MediaWrapper items for the loop.
			ArrayList getAudio=WhatsAppManager.handle.WhatsAppAudioReceived;
			if(getAudio==null)return;
			GlobalMethods.System_out_println("SAC coming in audio size of audio ="+getAudio.size());
			
			for(MediaWrapper img:(ArrayList<MediaWrapper>) getAudio)
			{
				if(!img.isSent)receivelist.add(img);
				else{
					GlobalMethods.System_out_println("SAC coming in audio sent added here");
					sentlist.add(img);
				}
			}
			break;


		case 4:
			ArrayList<MediaWrapper> getDoc=WhatsAppManager.handle.WhatsAppDocumentReceived;
			if(getDoc==null)return;
			
			for(MediaWrapper img:getDoc)
			{
				if(!img.isSent)receivelist.add(img);
				else sentlist.add(img);
			}
			break;

		case 5:
			ArrayList<ImageItem> getimage=WhatsAppManager.handle.WhatsAppimagesReceived;
			if(getimage==null)return;
			
			for(ImageItem img:getimage)
			{
				if(!img.isSent)receivelist.add(img);
				else sentlist.add(img);
			}
			break;

		case 6:
			ArrayList<ImageItem> getProfile=WhatsAppManager.handle.WhatsAppProfilePhotosReceived;
			if(getProfile==null)return;
			
			for(ImageItem img:getProfile)
			{
				if(!img.isSent)receivelist.add(img);
				else sentlist.add(img);
			}
			break;

		case 7:
			ArrayList<MediaWrapper> getvideo=WhatsAppManager.handle.WhatsAppVideoReceived;
			if(getvideo==null)return;
			
			for(MediaWrapper img:getvideo)
			{
				if(!img.isSent)receivelist.add(img);
				else sentlist.add(img);
			}
			break;

		case 8:
			ArrayList<MediaWrapper> getvoicenotes=WhatsAppManager.handle.WhatsAppVoiceNotesReceived;
			if(getvoicenotes==null)return;
			
			for(MediaWrapper img:getvoicenotes)
			{
				if(!img.isSent)receivelist.add(img);
				else sentlist.add(img);
			}
			break;
		}
		
		
		
		
	}
	/**
	 * Needs receivelist and sentlist from getFillingList, because their sizes are passed to the
	 * tab strip. Any exception is printed and the screen stays without pages.
	 */
	public void setpager() {
		try  
		{ 
			setupViewPager(viewPager);
			// With only two pages, a limit of 2 keeps both fragments alive, so
			// getRegisteredFragment can reach the off-screen page's list view.
			viewPager.setOffscreenPageLimit(2);
			mSlidingTabLayout.setViewPager(viewPager,2, receivelist.size(),sentlist.size());
			currentpagerPos = 0;
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
	} 
	private void findView() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		try {
			mSlidingTabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
			int selectcolors = Color.parseColor("#F7AF50");
			mSlidingTabLayout.setSelectedIndicatorColors(selectcolors);
			mSlidingTabLayout.setDividerColors(getResources().getColor(R.color.colorPrimaryDark));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		
		// selectall must already exist, which setupToolbar ensures.
		selectall.setOnClickListener(selectAllClickListener);
	}
	
	View.OnClickListener selectAllClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View view) {

				// Does nothing on an empty page. Otherwise it pushes the checkbox state into the
				// fragment and calls SetAdpter. It then reads the checked count and checked file
				// size from the list's adapter after that call, and passes them with the total row
				// count to the delete-button summary.
				int pos = viewPager.getCurrentItem();
				WhatsAppFragment f = (WhatsAppFragment) adpter.getRegisteredFragment(pos);
				if (f.listview1.getAdapter() == null || ((WhatsAppMediaAdapter)f.listview1.getAdapter()).getList().size()<=0) return;
				f.state= ((CheckBox)view).isChecked();
				f.SetAdpter();
				int counts = ((WhatsAppMediaAdapter)f.listview1.getAdapter()).checkCount;
				long filessize = ((WhatsAppMediaAdapter)f.listview1.getAdapter()).checkedfilesize;
				f.FillFileDetailonDeleteButton(f.listview1.getAdapter().getCount(), counts, filessize);
		}
	};
	private void getIntentExtra() {
		Title=getIntent().getStringExtra("Tittle");
		// A missing "Index" falls back to 1, the wallpaper list. A missing "Tittle" leaves Title
		// null.
		index=getIntent().getIntExtra("Index", 1);
		
	}
	private void setupViewPager(ViewPager viewPager) {
		adpter = new SamplePagerAdapter(getSupportFragmentManager());
        adpter.addFragment(WhatsAppFragment.getInstance(receivelist),"Received");
        adpter.addFragment(WhatsAppFragment.getInstance(sentlist),"Sent");

        
        viewPager.setAdapter(adpter);
        
	} 
  /**
   * Holds the fragments in a list it owns, so the activity can look up a page's fragment by
   * position through getRegisteredFragment.
   */
  class SamplePagerAdapter extends FragmentPagerAdapter
    {
        private final List<Fragment> mFragmentList = new ArrayList<Fragment>();
        private final List<String> mFragmentTitleList = new ArrayList<String>();
        public SamplePagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        public Fragment getRegisteredFragment(int index_value) {
            return mFragmentList.get(index_value);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager may return an existing fragment for this position instead of
            // calling getItem. Storing it back keeps getRegisteredFragment pointing at the
            // fragment that is actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public Fragment getItem(int position)
        {
            return mFragmentList.get(position);
        }
        @Override
        public int getCount()
        {
            return mFragmentList.size();
        }


        public void addFragment(Fragment fragment,String title)
        {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }
}
