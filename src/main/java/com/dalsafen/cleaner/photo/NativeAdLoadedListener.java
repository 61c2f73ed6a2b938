/*
 * Receives a loaded AdMob native ad for one adapter row and gives it to that row's template view,
 * then sets the template to GONE.
 */
package com.dalsafen.cleaner.photo;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;

class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    final PhotoManagerAdapter adapter;
    final PhotoManagerAdapter.NativeHolder nativeHolder;


    NativeAdLoadedListener(final PhotoManagerAdapter adapter, final PhotoManagerAdapter.NativeHolder nativeHolder) {
        this.adapter = adapter;
        this.nativeHolder = nativeHolder;
    }

    //AdMob
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        nativeHolder.my_template.setNativeAd(nativeAd);
        nativeHolder.my_template.setVisibility(View.GONE);
    }
}
