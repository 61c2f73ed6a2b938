/*
 * Keeps at most one loaded interstitial ad per handler and pairs showing it with loading the next
 * one. initAds shows the cached ad when one is ready and the caller is not a service, drops the
 * reference, then always starts a fresh load through LoadInterstitialsAds. The load callback
 * stores the new ad in mInterstitialAd and attaches the close callback that runs the caller's
 * Runnable. So the ad shown by one initAds call carries the Runnable given to the earlier call
 * that loaded it.
 */
package com.android.systemoptimizer.global;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dalsafen.cleaner.R;

public class InterstitialAdsHandler {
    public InterstitialAdsHandler(Context context) {

        this.context = context;
    }

    private Context context;
    private InterstitialAd mInterstitialAd;
    /**
     * Shared by every handler instance; each load replaces it with a freshly built request before
     * using it.
     */
    static AdRequest adRequest = new AdRequest.Builder().build();

    /**
     * Starts an asynchronous load, and mInterstitialAd keeps its old value until onAdLoaded fires.
     * The runnable is run when the load fails, or when the loaded ad is closed or fails to show.
     */
    public void LoadInterstitialsAds(Runnable run_on_google_ad_close, final boolean isService) {

        adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, context.getString(R.string.interstitial_ad_unit_id),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;

                        // Attached at load time, so the Runnable captured by this load is the one
                        // run when this ad is dismissed or fails to show.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                if (run_on_google_ad_close != null) {
                                    run_on_google_ad_close.run();
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                            }


                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                if (run_on_google_ad_close != null) {
                                    run_on_google_ad_close.run();
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error

                        if (run_on_google_ad_close != null) {
                            run_on_google_ad_close.run();
                        }
                    }
                });
    }

    public void initAds(final Runnable run_on_google_ad_close, final boolean isService) {

        // The context must be an Activity for show to work, and clearing the field right after
        // keeps the same ad object from being shown twice.
        if (mInterstitialAd != null && !isService) {
            mInterstitialAd.show((Activity) context);
            mInterstitialAd = null;
        }

        // Runs whether or not an ad was shown, so a call with no ready ad only queues one; for
        // example, the first initAds shows nothing and the second shows the ad the first one
        // loaded.
        LoadInterstitialsAds((run_on_google_ad_close), isService);
        GlobalMethods.ShowGoogleInterstitialsAds(context, true);
    }


}
