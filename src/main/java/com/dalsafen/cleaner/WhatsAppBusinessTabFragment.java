/*
 * Shows per-category media sizes in one tab of WhatsAppManager, and opens a detail screen when a
 * category row is tapped. onCreateView inflates the layout, binds the views in findView, and then
 * calls FillDetail. FillDetail hands the eight size TextViews to a WhatsAppModule1, runs it, and
 * publishes its handle both to this class's static field and to WhatsAppManager.handle. The static
 * isAnyChange flag is cleared by FillDetail and by every click. While it is true, onResume loads
 * the sizes again. Each row opens either WhatsAppMediaContent or WhatsAppMediaContentSingleTab
 * with a title and a fixed index.
 */
package com.dalsafen.cleaner;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.systemoptimizer.global.GlobalMethods;
import com.google.android.gms.ads.AdView;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.cleaner.Latest_SAC.StartOfferPage;
import com.dalsafen.parsing.DataHandle;
import com.dalsafen.parsing.WhatsAppModule1;

public class WhatsAppBusinessTabFragment extends Fragment implements View.OnClickListener {

    private LinearLayout picture_linear;
    private LinearLayout audio_linear;
    private LinearLayout video_linear;
    private LinearLayout voicenote_linear_junk;
    private LinearLayout profile_picture_linear_junk;
    private LinearLayout doc_linear_junk;
    private LinearLayout gif_linear_junk;
    private LinearLayout wallpaper_linear_junk;
    private TextView picturesize;
    private TextView musicsize;
    private TextView videosize;
    private TextView wallpapersize;
    private TextView gifsize;
    private TextView docsize;
    private TextView profilepicsize;
    private TextView voicenotesize;
    /**
     * This static field is shared by all instances. It is overwritten on each FillDetail and
     * copied by WhatsAppManager when its page is selected.
     */
    public static DataHandle handle;
    private LinearLayout LadView;
    private LinearLayout here_here_no_ads;

    private AdView adView;
    private ScrollView whatapp_parent_scroll_mainpage;
    /**
     * While this is true when the fragment resumes, the sizes are reloaded. FillDetail and onClick
     * both reset it to false.
     */
    public static boolean isAnyChange;

    private LinearLayout bottomAd_linearLayout;
    public RotateAnimation rotate = null;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public WhatsAppBusinessTabFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If inflating or binding throws, the exception is logged and this method may return null
        // instead of a view.
        View whatsapp_tabbarlayout = null;
        try {
            whatsapp_tabbarlayout = inflater.inflate(R.layout.whatsapp_media, container, false);
            // findView must run before FillDetail, because the module receives the TextViews that
            // it assigns.
            this.findView(whatsapp_tabbarlayout);
            this.FillDetail();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("class:" + this.getClass().getSimpleName() + " onCreateView() Exception " + e.getMessage());
        }

        return whatsapp_tabbarlayout;
    }

    public void FillDetail() {
        try {
            // The module writes its results into the eight size TextViews passed to it here.
            WhatsAppModule1 module = new WhatsAppModule1(getActivity(), picturesize, musicsize, videosize, wallpapersize, gifsize, docsize, profilepicsize, voicenotesize, false);
            module.execute();
            // module.handle is read right after execute(). The same object goes into both static
            // fields, so the activity's refresh and page-change paths see this tab's data.
            handle = module.handle;
            WhatsAppManager.handle = module.handle;
            // Clearing the flag keeps onResume from reloading again until something sets it once
            // more.
            isAnyChange = false;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("class:" + this.getClass().getSimpleName() + " FillDetail() Exception " + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The ad block runs only when adView is non-null. Premium users get the bottom ad bar
            // hidden instead of an ad loaded.
            if (adView != null) {
                adView.resume();
                if (!PreferenceUtil.isPremium()) {
                    bottomAd_linearLayout.setVisibility(View.VISIBLE);
                    this.adView = GlobalMethods.LoadAd_onView(LadView, getActivity(), 0, here_here_no_ads);
                } else
                    bottomAd_linearLayout.setVisibility(View.GONE);
            }

            // The null check on picturesize makes sure the views were bound before a reload is
            // attempted.
            if (isAnyChange && picturesize != null) {
                FillDetail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findView(View terabox_tabbarlayout) {
        try {

            picture_linear = (LinearLayout) terabox_tabbarlayout.findViewById(R.id.picture_linear_junk);
            audio_linear = (LinearLayout) terabox_tabbarlayout.findViewById(R.id.audio_linear_junk);
            video_linear = (LinearLayout) terabox_tabbarlayout.findViewById(R.id.video_linear_junk);
            voicenote_linear_junk = (LinearLayout) terabox_tabbarlayout.findViewById(R.id.voicenote_linear_junk);
            profile_picture_linear_junk = (LinearLayout) terabox_tabbarlayout.findViewById(R.id.profile_picture_linear_junk);
            doc_linear_junk = (LinearLayout) terabox_tabbarlayout.findViewById(R.id.doc_linear_junk);
            gif_linear_junk = (LinearLayout) terabox_tabbarlayout.findViewById(R.id.gif_linear_junk);
            wallpaper_linear_junk = (LinearLayout) terabox_tabbarlayout.findViewById(R.id.wallpaper_linear_junk);

            LadView = (LinearLayout) terabox_tabbarlayout.findViewById(R.id.LadView);
            here_here_no_ads = (LinearLayout) terabox_tabbarlayout.findViewById(R.id.here_here_no_ads);
            bottomAd_linearLayout = (LinearLayout) terabox_tabbarlayout.findViewById(R.id.bottomAd_linearLayout);
            here_here_no_ads.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), StartOfferPage.class));
                    getActivity().finish();
                }
            });

            picturesize = (TextView) terabox_tabbarlayout.findViewById(R.id.pictursize);
            musicsize = (TextView) terabox_tabbarlayout.findViewById(R.id.musicsize);
            videosize = (TextView) terabox_tabbarlayout.findViewById(R.id.videosize);
            wallpapersize = (TextView) terabox_tabbarlayout.findViewById(R.id.wallpapersize);
            gifsize = (TextView) terabox_tabbarlayout.findViewById(R.id.gifsize);
            docsize = (TextView) terabox_tabbarlayout.findViewById(R.id.docsize);
            profilepicsize = (TextView) terabox_tabbarlayout.findViewById(R.id.profilepicsize);
            voicenotesize = (TextView) terabox_tabbarlayout.findViewById(R.id.voicenotesize);

            LadView = (LinearLayout) terabox_tabbarlayout.findViewById(R.id.LadView);
            here_here_no_ads = (LinearLayout) terabox_tabbarlayout.findViewById(R.id.here_here_no_ads);
            // setOnClickListener replaces the anonymous listener set above. The onClick below
            // sends this view to the same offer page and finish.
            here_here_no_ads.setOnClickListener(this);
            picture_linear.setOnClickListener(this);
            audio_linear.setOnClickListener(this);
            video_linear.setOnClickListener(this);
            voicenote_linear_junk.setOnClickListener(this);
            profile_picture_linear_junk.setOnClickListener(this);
            doc_linear_junk.setOnClickListener(this);
            gif_linear_junk.setOnClickListener(this);
            wallpaper_linear_junk.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("class:" + this.getClass().getSimpleName() + " finViews() Exception " + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The flag is cleared before any screen opens.
            isAnyChange = false;
            if (v == picture_linear) {
                // Pictures, audio, video, documents and GIFs open WhatsAppMediaContent. Voice
                // notes, profile pictures and wallpapers open the single-tab screen. Each passes
                // its own fixed index.
                StartWhatsAppMediaContentActivity(this.getResources().getString(R.string.whatsapppicture), 5);
            } else if (v == audio_linear) {
                StartWhatsAppMediaContentActivity(this.getResources().getString(R.string.whatsappaudio), 3);
            } else if (v == video_linear) {
                StartWhatsAppMediaContentActivity(this.getResources().getString(R.string.whatsappvideo), 7);
            } else if (v == voicenote_linear_junk) {
                StartWhatsAppMediaContentSingleTab(this.getResources().getString(R.string.whatsappvoicenote), 8);
            } else if (v == profile_picture_linear_junk) {
                StartWhatsAppMediaContentSingleTab(this.getResources().getString(R.string.whatsappprofilepic), 6);
            } else if (v == doc_linear_junk) {
                StartWhatsAppMediaContentActivity(this.getResources().getString(R.string.whatsappdoc), 4);
            } else if (v == gif_linear_junk) {
                StartWhatsAppMediaContentActivity(this.getResources().getString(R.string.whatsappgif), 2);
            } else if (v == wallpaper_linear_junk) {
                StartWhatsAppMediaContentSingleTab(this.getResources().getString(R.string.whatsappwallpaper), 1);
            } else if (v == here_here_no_ads) {
                startActivity(new Intent(getActivity(), StartOfferPage.class));
                getActivity().finish();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            System.out.println("class:" + this.getClass().getSimpleName() + " onClick() Exception " + e.getMessage());
        }
    }

    private void StartWhatsAppMediaContentActivity(String title, int ind) {
        Intent i = new Intent(getActivity(), WhatsAppMediaContent.class);
        // The receiving screen must read these exact keys, "Tittle" and "Index".
        i.putExtra("Tittle", title);
        i.putExtra("Index", ind);
        this.startActivity(i);
    }

    private void StartWhatsAppMediaContentSingleTab(String title, int ind) {
        Intent i = new Intent(getActivity(), WhatsAppMediaContentSingleTab.class);
        i.putExtra("Tittle", title);
        i.putExtra("Index", ind);
        this.startActivity(i);
    }
}
