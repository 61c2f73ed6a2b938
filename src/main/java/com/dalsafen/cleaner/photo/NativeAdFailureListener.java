/*
 * Handles an AdMob native ad that fails to load for one adapter row. It hides that row's template
 * view, and in debug builds it shows a short toast with the error's domain, code and message,
 * using the adapter's context.
 */
package com.dalsafen.cleaner.photo;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.cyleto.data.model.Constants;

import java.util.Locale;

class NativeAdFailureListener extends AdListener  {

    final PhotoManagerAdapter adapter;
    final PhotoManagerAdapter.NativeHolder nativeHolder;

    NativeAdFailureListener(final PhotoManagerAdapter adapter, final PhotoManagerAdapter.NativeHolder nativeHolder) {
        this.adapter = adapter;
        this.nativeHolder = nativeHolder;
    }

    //AdMob
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Hiding the template first means a failed load leaves no empty ad space in the row,
        // whether or not the debug toast is shown.
        nativeHolder.my_template.setVisibility(View.GONE);
        String msg = String.format(Locale.getDefault(), "domain: %s, code: %d, message: %s",
                adError.getDomain(), adError.getCode(), adError.getMessage());

        if (Constants.IsDebug) {
            Toast.makeText(adapter.mContext, "Failed to load native ad with error "+msg,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
