package com.dalsafen.cleaner.Latest_SAC;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.systemoptimizer.util.BillingHandler;
import com.dalsafen.cleaner.BaseActivity;
import com.dalsafen.cleaner.R;

import java.util.List;

/**
 * The premium offer behind every "no ads" link and the premium-only tiles. The buy button asks
 * BillingHandler for the subscription's purchase flow and launches it; a finished purchase is
 * stored by BillingHandler and reported through purchaseDone.
 */
public class StartOfferPage extends BaseActivity implements BillingHandler.BillingHandlerCallBack {

    private BillingHandler billingHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_offer_page);
        billingHandler = BillingHandler.getInstance(this);
        billingHandler.setListener(this);

        findViewById(R.id.offer_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ProductDetails> products = billingHandler.getPrice();
                if (products.isEmpty()) {
                    Toast.makeText(StartOfferPage.this, getString(R.string.offer_loading), Toast.LENGTH_SHORT).show();
                }
                billingHandler.queryPurchase(false, products.isEmpty() ? null : products.get(0));
            }
        });
        findViewById(R.id.offer_not_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPriceReceived(List<ProductDetails> skuDetailsList) {
    }

    @Override
    public void launchCallBack(BillingClient billingClient, BillingFlowParams billingFlowParams) {
        BillingResult result = billingClient.launchBillingFlow(this, billingFlowParams);
        if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            billingHandler.updatePurchaseDetail(billingHandler.getCurrentPurchase(false));
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void purchaseDone(String orderId) {
        Toast.makeText(this, getString(R.string.offer_thanks), Toast.LENGTH_SHORT).show();
        setResult(Activity.RESULT_OK);
        finish();
    }
}
