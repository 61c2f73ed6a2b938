/*
 * Fragment listing eight WhatsApp media categories with their sizes; each category row opens a
 * detail screen for that category. FillDetail runs WhatsAppModule1 with the eight size TextViews
 * and stores its DataHandle both in the static handle and in WhatsAppManager.handle, which
 * WhatsAppMediaContent reads its lists from. Clicks send a category index and title through the
 * intent extras. Pictures, audio, video, documents and GIFs open the two-tab WhatsAppMediaContent;
 * voice notes, profile photos and wallpapers open WhatsAppMediaContentSingleTab. The static
 * isAnyChange flag makes onResume run the scan again. Users who are not premium get a native ad
 * and a bottom banner.
 */
package com.dalsafen.cleaner;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.systemoptimizer.global.GlobalMethods;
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
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;
import com.dalsafen.parsing.DataHandle;
import com.dalsafen.parsing.WhatsAppModule1;

import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WhatsAppTabFragment extends Fragment implements View.OnClickListener {
	private static final Log log = LogFactory.getLog(WhatsAppTabFragment.class);
	/**
	 * Static, so any code can flag that the media changed; onResume then runs FillDetail again,
	 * and FillDetail and onClick clear it.
	 */
	public static boolean isAnyChange = false;
	public static DataHandle handle = null;
	private TextView picturesize, musicsize, videosize, wallpapersize,gifsize, docsize, profilepicsize, voicenotesize;
	public RotateAnimation rotate = null;
	private LinearLayout picture_linear, audio_linear, video_linear,voicenote_linear_junk, profile_picture_linear_junk, doc_linear_junk,gif_linear_junk, wallpaper_linear_junk, LadView, nativeAd_linearLayout, bottomAd_linearLayout,line_layout;
	private LinearLayout here_here_no_ads;
	private ScrollView whatapp_parent_scroll_mainpage;
	private AdView adView;
	private NativeAd nativeAdGlobal;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = null;
		try
		{
			// findView must run before FillDetail because FillDetail hands the size TextViews it
			// binds to WhatsAppModule1. If inflation fails, null is returned.
			rootView = inflater.inflate(R.layout.whatsapp_media, container, false);
			findView(rootView);
			FillDetail();
		}
		catch (Exception e) 
		{
			e.printStackTrace(); 
			System.out.println("class:" + getClass().getSimpleName()+ " onCreateView() Exception " + e.getMessage());
		}
		return rootView;
	}
	public void FillDetail() {
		try
		{  
			WhatsAppModule1 modu=new WhatsAppModule1(getActivity(), picturesize, musicsize, videosize, wallpapersize, gifsize,
					 docsize, profilepicsize, voicenotesize, true);
			modu.execute();
			// The handle is read right after execute() and published to WhatsAppManager.handle, so
			// the content screens read the same DataHandle object.
			handle=modu.handle; 
			WhatsAppManager.handle = modu.handle;
			isAnyChange = false;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			
			System.out.println("class:" + getClass().getSimpleName()+ " FillDetail() Exception " + e.getMessage());
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		try {
			// Work happens only when a banner already exists. It resumes the banner; for users who
			// are not premium it shows the bottom container and replaces adView with the view
			// LoadAd_onView returns, and for premium users it hides that container.
			if (this.adView != null) {
				this.adView.resume();

				if (!PreferenceUtil.isPremium()) {
					this.bottomAd_linearLayout.setVisibility(View.VISIBLE);
					this.adView = GlobalMethods.LoadAd_onView(this.LadView, getActivity(), 0, here_here_no_ads);
				}else{
					this.bottomAd_linearLayout.setVisibility(View.GONE);
				}
			}
			// picturesize is non-null only after findView has bound the views, so a refresh cannot
			// run before onCreateView.
			if (isAnyChange && picturesize != null) 
				FillDetail();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void findView(View rootView) {
		try
		{  
			picture_linear = (LinearLayout) rootView.findViewById(R.id.picture_linear_junk);
			audio_linear = (LinearLayout) rootView.findViewById(R.id.audio_linear_junk);
			video_linear = (LinearLayout) rootView.findViewById(R.id.video_linear_junk);
			voicenote_linear_junk = (LinearLayout) rootView.findViewById(R.id.voicenote_linear_junk);
			profile_picture_linear_junk = (LinearLayout) rootView.findViewById(R.id.profile_picture_linear_junk);
			doc_linear_junk = (LinearLayout) rootView.findViewById(R.id.doc_linear_junk);
			gif_linear_junk = (LinearLayout) rootView.findViewById(R.id.gif_linear_junk);
			wallpaper_linear_junk = (LinearLayout) rootView.findViewById(R.id.wallpaper_linear_junk);
			picturesize = (TextView) rootView.findViewById(R.id.pictursize);
			musicsize = (TextView) rootView.findViewById(R.id.musicsize);
			videosize = (TextView) rootView.findViewById(R.id.videosize);
			wallpapersize = (TextView) rootView.findViewById(R.id.wallpapersize);
			gifsize=(TextView) rootView.findViewById(R.id.gifsize);
			docsize = (TextView) rootView.findViewById(R.id.docsize);
			profilepicsize = (TextView) rootView.findViewById(R.id.profilepicsize);
			voicenotesize = (TextView) rootView.findViewById(R.id.voicenotesize);
			LadView = (LinearLayout) rootView.findViewById(R.id.LadView);
			nativeAd_linearLayout = (LinearLayout) rootView.findViewById(R.id.nativeAd_linearLayout);
			line_layout = (LinearLayout) rootView.findViewById(R.id.line_layout);
			bottomAd_linearLayout = (LinearLayout) rootView.findViewById(R.id.bottomAd_linearLayout);
			here_here_no_ads = (LinearLayout) rootView.findViewById(R.id.here_here_no_ads);
			here_here_no_ads.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens the offer screen and closes the host activity, so back does not return
					// here.
					WhatsAppTabFragment.this.startActivity(new Intent(WhatsAppTabFragment.this.getActivity(), StartOfferPage.class));
					WhatsAppTabFragment.this.getActivity().finish();
				}
			});

			// Premium users skip the native ad request entirely, and the ad containers keep their
			// layout defaults.
			if (!PreferenceUtil.isPremium())
			{
				try {
					refreshAd();
				} catch (Exception e) {
					e.printStackTrace(); 
				}
			}
			
			picture_linear.setOnClickListener(this);
			audio_linear.setOnClickListener(this);
			video_linear.setOnClickListener(this);
			voicenote_linear_junk.setOnClickListener(this);
			profile_picture_linear_junk.setOnClickListener(this);
			doc_linear_junk.setOnClickListener(this);
			gif_linear_junk.setOnClickListener(this);
			wallpaper_linear_junk.setOnClickListener(this);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			
			System.out.println("class:" + getClass().getSimpleName()+ " findView() Exception " + e.getMessage());
		}
	}
	@Override
	public void onClick(View v) {
		try
		{  
			// Clearing the flag here means returning from a detail screen does not trigger a
			// rescan unless something sets it again.
			isAnyChange = false;
			// The host must be a WhatsAppManager. When its first tab is one of these fragments,
			// this fragment's handle is published again so the detail screen reads this scan's
			// data.
			Fragment fragment = ((WhatsAppManager)getActivity()).tabAdapter.getItem(0);
			if (fragment instanceof WhatsAppTabFragment) 
				WhatsAppManager.handle = handle;
			// The index values must match the cases in WhatsAppMediaContent.getFillingList: 5
			// pictures, 3 audio, 7 video, 4 documents, 2 GIFs. Voice notes (8), profile photos (6)
			// and wallpapers (1) go to the single-tab screen.
			if (v == picture_linear) 
			{
				StartWhatsAppMediaContentActivity(getResources().getString(R.string.whatsapppicture), 5);
				return;
			}
			if (v == audio_linear) 
			{
				StartWhatsAppMediaContentActivity(getResources().getString(R.string.whatsappaudio), 3);
				return;
			}
			if (v == video_linear) 
			{
				StartWhatsAppMediaContentActivity(getResources().getString(R.string.whatsappvideo), 7);
				return;
			}
			if (v == voicenote_linear_junk) 
			{
				StartWhatsAppMediaContentSingleTab(getResources().getString(R.string.whatsappvoicenote), 8);
				return;
			}
			if (v == profile_picture_linear_junk) 
			{
				StartWhatsAppMediaContentSingleTab(getResources().getString(R.string.whatsappprofilepic), 6);
				return;
			}
			if (v == doc_linear_junk) 
			{
				StartWhatsAppMediaContentActivity(getResources().getString(R.string.whatsappdoc), 4);
				return;
			}
			if (v == gif_linear_junk) 
			{
				StartWhatsAppMediaContentActivity(getResources().getString(R.string.whatsappgif), 2);
				return;
			}
			if (v == wallpaper_linear_junk) 
			{
				StartWhatsAppMediaContentSingleTab(getResources().getString(R.string.whatsappwallpaper), 1);
				return;
			}
		
		}
		catch(Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
		
	}
	private void StartWhatsAppMediaContentActivity(String Tittle,int index) {
		Intent in = new Intent(getActivity(), WhatsAppMediaContent.class);
		// The "Tittle" and "Index" keys must match those read by getIntentExtra on the receiving
		// screen.
		in.putExtra("Tittle", Tittle);
		in.putExtra("Index", index);
		startActivity(in);
	}
	private void StartWhatsAppMediaContentSingleTab(String Tittle,int index) {
		Intent in = new Intent(getActivity(), WhatsAppMediaContentSingleTab.class);
		in.putExtra("Tittle", Tittle);
		in.putExtra("Index", index);
		startActivity(in);
	}
	/**
	 * line_layout is shown while the ad loads and hidden once the ad has loaded, has failed, or
	 * its resource is missing. The ad unit id comes from a string resource, so a missing resource
	 * lands in the catch.
	 */
	private void refreshAd()
	{
		try {
			MobileAds.initialize(getActivity(), status -> {});
			nativeAd_linearLayout.setVisibility(View.VISIBLE);
			line_layout.setVisibility(View.VISIBLE);
			bottomAd_linearLayout.setVisibility(View.VISIBLE); 
			AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getResources().getString(R.string.native_ad_after_clean));
			builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
				
				@Override
				public void onNativeAdLoaded(NativeAd nativeAd) {
					if (getActivity() == null || getActivity().isFinishing())
                    {
                        // If this callback occurs after the activity is destroyed, you must call
                        // destroy and return or you may get a memory leak.
                        nativeAd.destroy();
                        return;
                    }
                    // You must call destroy on old ads when you are done with them,
                    // otherwise you will have a memory leak.
                    if (nativeAdGlobal != null) {
                    	nativeAdGlobal.destroy();
                    }
                    // Keeps the current ad so the next load can destroy it.
                    nativeAdGlobal = nativeAd;
                    FrameLayout frameLayout =
                            (FrameLayout) getActivity().findViewById(R.id.fl_adplaceholder_nativeAd);
                    frameLayout.setVisibility(View.VISIBLE);
                    NativeAdView adView = (NativeAdView) getLayoutInflater()
                            .inflate(R.layout.ad_unified, frameLayout, false);
                    // The ad view is inflated into the placeholder and filled through FileUtil
                    // before it replaces whatever the placeholder held.
                    FileUtil.populateNativeAdView(nativeAd, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                    line_layout.setVisibility(View.GONE);
				}
			});
			builder.withAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
					String error = String.format(Locale.getDefault(), "domain: %s, code: %d, message: %s",
							loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
					// The failure toast shows only in debug builds; in every build the loading
					// line is hidden.
					if (Constants.IsDebug)
						Toast.makeText(getActivity(), "Failed to load native ad: " + error, Toast.LENGTH_SHORT).show();
					line_layout.setVisibility(View.GONE);
				}
			}).build().loadAd(new AdRequest.Builder().build());
		} catch (Resources.NotFoundException e) { 
			e.printStackTrace();
			if (Constants.IsDebug)
				Toast.makeText(getActivity(), "Ad resource not found", Toast.LENGTH_SHORT).show(); 
			line_layout.setVisibility(View.GONE); 
		}
	}
}
