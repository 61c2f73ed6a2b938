/*
 * Wraps a Play Billing client as a process-wide singleton for a single subscription product. The
 * constructor builds the client and connects on a new thread. Once setup succeeds, it queries
 * owned purchases, records the outcome in shared preferences, Session and
 * Util.isDataComingForPrimeUser, and fetches product details, which reach the registered callback
 * as prices. queryPurchase turns product details into BillingFlowParams and hands them to the
 * callback to launch, and purchase results return through onPurchasesUpdated. Purchased items are
 * acknowledged, and consuming a purchase clears the stored state.
 */
package com.android.systemoptimizer.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.cyrovio.utils.Util;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyleto.data.model.Constants;
import com.dalsafen.cleaner.Latest_SAC.PermissionManager.PermissionUtils.Utils;
import com.dalsafen.cleaner.UILApplication;

import java.util.ArrayList;
import java.util.List;

public class BillingHandler implements PurchasesUpdatedListener {
    private static BillingHandler instance;
    BillingClient mBillingClient;
    /**
     * Static and overwritten by every getInstance call, so analytics, Session and toasts use the
     * latest caller's context, while the billing client keeps the context from the first call.
     */
    private static Context context;
    BillingHandlerCallBack billingHandlerCallBack;
    /**
     * Each OK details response is appended here with addAll; getPrice returns this same list
     * object.
     */
    List<ProductDetails> skuDetailsList = new ArrayList<>();
    private String price = "";

    public static final String SAC_SUBSCRIPTION = "sac_premium_subcription";

    /**
     * Products to fetch details for, each marked once its details arrive; getSku walks this list
     * in order.
     */
    List<Sku> sku_list = new ArrayList<>();

    /**
     * The context is stored before the null check because the private constructor reads the static
     * field.
     */
    public static BillingHandler getInstance(Context context1) {
        context = context1;
        if (instance == null) {
            instance = new BillingHandler();
        }
        return instance;
    }
    public List<ProductDetails> getPrice() {
        return skuDetailsList;
    }

    public void setListener(BillingHandlerCallBack billingListener) {
        this.billingHandlerCallBack = billingListener;
    }

    private BillingHandler() {
        try {
            if (Constants.IsDebug)
            {
                System.out.println("Inside BillingHandler constructor()");
            }
            // This instance is registered as the purchases listener, so purchase-flow results
            // arrive in onPurchasesUpdated.
            mBillingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
            sku_list.add(new Sku(SAC_SUBSCRIPTION, BillingClient.ProductType.SUBS, false));
            startConnection();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * The connection is started from a new thread and its outcome arrives in the listener; a
     * disconnect is only logged.
     */
    private void startConnection() {
        new Thread(new Runnable()
        {
            @Override
            public void run() {
                mBillingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (Constants.IsDebug)
                        {
                            Log.e("onBillingSetupFinished", "onBillingSetupFinished  called  " + billingResult.getResponseCode());
                        }
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (Constants.IsDebug)
                            {
                                Log.e("onBillingSetupFinished", "onBillingSetupFinished  called  " + billingResult);
                            }
                            // getCurrentPurchase(true) queries in-app purchases, and subscriptions
                            // are queried only while the prime-user flag is false. Details are
                            // then fetched with isAlreadyDetailed false, so no purchase flow
                            // starts from here.
                            updatePurchaseDetail(getCurrentPurchase(true));
                            if(!Util.isDataComingForPrimeUser) {
                                updatePurchaseDetail(getCurrentPurchase(false));
                            }

                            getSkuDetails(false, null);
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        Log.e("onBillingDisconnected", "onBillingServiceDisconnected  called  ");
                    }
                });
            }
        }).start();
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A non-OK code, such as a cancelled flow, or a null list is ignored; only successful
        // updates are recorded and logged to analytics.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            updatePurchaseDetail(purchases);

            try {
                Bundle params = new Bundle();
                params.putString("on_purchase_done", "");
                FirebaseAnalytics.getInstance(context).logEvent("on_purchase_done", params);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fetches details for the first product not yet detailed and returns at once when none remain.
     */
    public void getSkuDetails(boolean isAlreadyDetailed, ProductDetails productDetail) {

        Sku sku = getSku();
        if (sku == null) {
            return;
        }
        List<QueryProductDetailsParams.Product> productList = List.of(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(sku.SkuId)
                .setProductType(sku.SkuType)
                .build());

        QueryProductDetailsParams params =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        // The lambda parameter shadows the field, so instance.skuDetailsList is used to append to
        // the shared list. A non-empty result goes to onPriceReceived, and the product is then
        // marked as received. With isAlreadyDetailed false the method recurses; with the single
        // subscription in sku_list, the second call finds nothing and stops. With true it
        // continues into queryPurchase(true, productDetail).
        mBillingClient.queryProductDetailsAsync(params, (billingResult, skuDetailsList) -> {
            if (Constants.IsDebug)
            {
                Log.e("onSkuDetailsResponse", "onSkuDetailsResponse responseCode " + billingResult.getResponseCode());
                Log.e("skuDetailsList", "skuDetailsList " + skuDetailsList);
            }
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                instance.skuDetailsList.addAll(skuDetailsList);
                if (skuDetailsList.size() > 0) {
                    Log.e("skuDetailsList_1", "skuDetailsList " + skuDetailsList);
                    if (billingHandlerCallBack != null) {
                        if (Constants.IsDebug)
                        {
                            Log.e("skuDetailsList_2", "skuDetailsList " + skuDetailsList);
                        }
                        billingHandlerCallBack.onPriceReceived(skuDetailsList);
                    }
                }
                sku.isDetailsReceived = true;
                if (!isAlreadyDetailed) {
                    if (Constants.IsDebug)
                    {
                        Log.e("skuDetailsList_3", "skuDetailsList " + skuDetailsList);
                    }
                    getSkuDetails(isAlreadyDetailed, null);
                }
                if (isAlreadyDetailed) {
                    if (Constants.IsDebug)
                    {
                        Log.e("skuDetailsList_4", "skuDetailsList " + skuDetailsList);
                    }
                    queryPurchase(true, productDetail);
                }
            }
        });
    }


    public void queryPurchase(boolean isAlreadyDetailed, ProductDetails skuDetail) {
        try {
            Bundle params = new Bundle();
            params.putString("Upgrade_Btn_Clicked_query_Purchase_sku", skuDetail.getProductId());
            FirebaseAnalytics.getInstance(context).logEvent("Upgrade_Btn_Clicked_" + skuDetail.getProductId(), params);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Constants.IsDebug)
        {
            Log.e("purchase_step_1", "" + skuDetailsList);
            Log.e("queryPurchase", "isAlreadyDetailed " + isAlreadyDetailed + "   queryPurchase skuDetailsList " + skuDetailsList);
        }

        // With null details on a first attempt, details are fetched again. That path calls back
        // here with isAlreadyDetailed true and details still null, so the next check returns and
        // no flow is launched. If every product is already marked received, getSkuDetails returns
        // without calling back.
        if (skuDetail == null && !isAlreadyDetailed) {
            getSkuDetails(true, skuDetail);
            return;
        }
        if (Constants.IsDebug)
        {
            Log.e("purchase_step_3", "" + skuDetail);
        }

        if (skuDetail == null) {
            return;
        }
        if (Constants.IsDebug)
        {
            Log.e("purchase_step_4", "" + skuDetail.getProductType());
        }

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList;
        // In-app products need only their details; subscriptions also need an offer token, taken
        // from the first offer, so at least one offer is assumed.
        if (skuDetail.getProductType().equals(BillingClient.ProductType.INAPP)) {
            if (Constants.IsDebug)
            {
                Log.e("purchase_step_5.1", "purchase_step_5");
            }
            productDetailsParamsList = List.of(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(skuDetail)
                            .build()
            );
        } else {
            if (Constants.IsDebug)
            {
                Log.e("purchase_step_5.2", "purchase_step_5");
            }
            productDetailsParamsList = List.of(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(skuDetail)
                            .setOfferToken(skuDetail.getSubscriptionOfferDetails().get(0).getOfferToken()).build());
        }
        if (Constants.IsDebug)
        {
            Log.e("purchase_step_6", "" + productDetailsParamsList.toString());
        }
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        if (Constants.IsDebug)
        {
            Log.e("purchase_step_7", billingFlowParams.toString());
        }
        // The flow is launched through launchCallBack with this client and these params; with no
        // listener set, nothing further happens.
        if (billingHandlerCallBack != null) {
            if (Constants.IsDebug)
            {
                Log.e("purchase_step_8", "" + productDetailsParamsList.toString());
            }
            billingHandlerCallBack.launchCallBack(mBillingClient, billingFlowParams);
        }

    }

    public List<Purchase> getCurrentPurchase(boolean isSubscription) {
        List<Purchase> purchases = new ArrayList<>();
        // isSubscription true queries INAPP purchases and false queries SUBS.
        String queey_IN_from = isSubscription ? BillingClient.ProductType.INAPP : BillingClient.ProductType.SUBS;
        // queryPurchasesAsync fills the list from its callback, so this method calls
        // updatePurchaseDetail and returns with whatever the list holds at that moment.
        mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(queey_IN_from).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                purchases.addAll(list);
                if (Constants.IsDebug)
                {
                    Log.e("getCurrentPurchase_0", list.toString());
                    Log.e("getCurrentPurchase_1", purchases.toString());
                }
                // Each purchase rewrites the same flag and token, so the last one decides; for an
                // acknowledged purchase followed by a pending one, the flag ends at 0 and the
                // token is empty. Acknowledged purchases also set the prime-user flag, which this
                // loop never clears.
                for (int i=0; i<purchases.size(); i++)
                {
                    if (Constants.IsDebug)
                    {
                        Log.e("getCurrentPurchase_1.1", purchases.get(i).getPurchaseState() + " ---- " + Purchase.PurchaseState.PURCHASED);
                    }
                    if(purchases.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchases.get(i).isAcknowledged())
                    {
                        if (Constants.IsDebug)
                        {
                            Log.e("getCurrentPurchase_1.2", purchases.get(i).getPurchaseState() + " ---- " + Purchase.PurchaseState.PURCHASED);
                        }
                        Util.isDataComingForPrimeUser = true;
                        Utils.getSharedPrefrences(UILApplication.cntxt)
                                .edit().putInt("purchased", 1).apply();
                        new Session(context).setPurchaseToken(purchases.get(i).getPurchaseToken());
                        handlePurchase(purchases.get(i));
                    }
                    else
                    {
                        if (Constants.IsDebug)
                        {
                            Log.e("getCurrentPurchase_1.3", purchases.get(i).getPurchaseState() + " ---- " + Purchase.PurchaseState.PURCHASED);
                        }
                        Utils.getSharedPrefrences(UILApplication.cntxt)
                                .edit().putInt("purchased", 0).apply();
                        new Session(context).setPurchaseToken("");
                    }
                }
                purchases.addAll(list);

            }
        });

        updatePurchaseDetail(purchases);

        return purchases;
    }
    public void updatePurchaseDetail(List<Purchase> purchases) {
        if (Constants.IsDebug)
        {
            Log.e("update_purchase_0", purchases.toString());
        }
        if (purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            Log.e("onPurchasesUpdated ", "isAcknowledged  = " + purchase.getPurchaseState() + " isAcknowledged " + purchase.isAcknowledged());
            if (purchase.getProducts().equals(SAC_SUBSCRIPTION) && Util.isExpired()) {
                Utils.getSharedPrefrences(UILApplication.cntxt)
                        .edit().putInt("purchased", 0).apply();
                new Session(context).setPurchaseToken("");
                consumeRequest(purchase.getPurchaseToken());
            }
            else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                Utils.getSharedPrefrences(UILApplication.cntxt).edit().putInt("purchased", 1).apply();
                new Session(context).setPurchaseToken(purchase.getPurchaseToken());
                handlePurchase(purchase);
            }
        }
        // Only the first purchase's original JSON is passed to purchaseDone, and only for a
        // non-empty list.
        if (purchases.size() > 0) {
            if (billingHandlerCallBack != null) {
                billingHandlerCallBack.purchaseDone(purchases.get(0).getOriginalJson());
            }
        }

    }

    /**
     * Consumes the token; the response handler clears the Session token and the purchased flag
     * whatever the result code.
     */
    public void consumeRequest(String purchaseToken) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Log.e("consumeAsync", "consumeAsync called");
                new Session(context).setPurchaseToken("");
                Utils.getSharedPrefrences(UILApplication.cntxt).edit().putInt("purchased", 0).apply();
            }
        });
    }
    /**
     * Shared by every acknowledgement; it shows a toast only when Constants.IsDebug is set and
     * does not inspect the result.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (Constants.IsDebug)
            {
                Toast.makeText(context, "Purchase Acknowledged Done", Toast.LENGTH_SHORT).show();
            }
        }
    };

    void handlePurchase(Purchase purchase) {
        // 1 is the library's Purchase.PurchaseState.PURCHASED, so only purchased items that are
        // not yet acknowledged are sent for acknowledgement.
        if (purchase.getPurchaseState() == 1) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }


    /**
     * Returns the first product in sku_list still lacking details, or null when all have them or
     * the list is empty.
     */
    Sku getSku() {
        for (Sku sku : sku_list) {
            if (sku.isDetailsReceived == false) {
                return sku;
            }
        }
        return null;
    }

    /**
     * onPriceReceived receives the fetched details, launchCallBack receives the client and params
     * needed to start a purchase flow, and purchaseDone receives the first purchase's original
     * JSON.
     */
    public interface BillingHandlerCallBack {
        public void onPriceReceived(List<ProductDetails> skuDetailsList);

        public void launchCallBack(BillingClient mBillingClient, BillingFlowParams billingFlowParams);

        public void purchaseDone(String orderId);
    }

}
