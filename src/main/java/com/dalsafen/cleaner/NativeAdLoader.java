package com.dalsafen.cleaner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Requests a native ad on a Timer and keeps the latest one that loaded. Every instance starts its
 * timer in the constructor, so each one needs cleanUp to stop it.
 */
public class NativeAdLoader {

    private Context ctx;
    private Timer loadNewNativeAdTimer;
    private TimerTask loadAdForFragmentTimerTask;
    private NativeAd nativeAdForFragment;
    // Every ad that loaded. Rows bound earlier may still show an older one, so all are destroyed
    // together in cleanUp.
    private final List<NativeAd> loadedAds = new ArrayList<>();
    private int timeInMS;
    private String adUnit;
    /**
     * Returns null until the first ad has loaded.
     */
    public NativeAd getNativeAd() {
        return this.nativeAdForFragment;
    }
    public NativeAdLoader(Context ctx) {
        this.ctx = ctx;
        // 60000 ms, one request per minute.
        this.timeInMS = 60000;
        this.adUnit = "ca-app-pub-3940256099942544/2247696110";//Test ad unit
        this.init(timeInMS);
    }

    public NativeAdLoader(Context ctx, String adUnit) {
        this.ctx = ctx;
        this.timeInMS = 60000;
        this.adUnit = adUnit;
        this.init(timeInMS);
    }

    public NativeAdLoader(Context ctx, String adUnit, int timeInMS) {
        this.ctx = ctx;
        this.timeInMS = timeInMS;
        this.adUnit = adUnit;
        this.nativeAdForFragment = null;
        this.init(timeInMS);
    }

    private void init(int timeInMS) {
        loadAdForFragmentTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The ads SDK is called on the main thread only.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loadNewNativeAdForFragment();
                    }
                });
            }
        };
        loadNewNativeAdTimer = new Timer();
        // The first request fires at once (delay 0), then every timeInMS, posted from the Timer's
        // background thread to the main thread.
        loadNewNativeAdTimer.scheduleAtFixedRate(loadAdForFragmentTimerTask, 0, timeInMS);
    }

    private void loadNewNativeAdForFragment() {
        Log.d("NativeAdLoader", "loading native ad");
        AdLoader.Builder builder = new AdLoader.Builder(this.ctx, adUnit);
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override

                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Log.d("NativeAdLoader", "Native ad loaded");
                        // Replaces the reference to any earlier ad, which stays in loadedAds.
                        nativeAdForFragment = nativeAd;
                        loadedAds.add(nativeAd);
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.d("NativeLoader", "Native ad failed to load" + loadAdError);
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        Log.d("NativeLoader", "Ad clicked");
                    }
                });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Stops the timer and destroys every loaded ad. Call it only once, because it nulls the timer
     * fields it dereferences.
     */
    public void cleanUp() {
        loadNewNativeAdTimer.cancel();
        loadAdForFragmentTimerTask.cancel();
        loadNewNativeAdTimer = null;
        loadAdForFragmentTimerTask = null;
        for (NativeAd nativeAd : loadedAds) {
            nativeAd.destroy();
        }
    }
}
