// Stand-in for Play Billing's Purchase (state numbers as Play Billing gives them). The billing
// stand-in never answers with any.
package com.android.billingclient.api;

import java.util.List;

public abstract class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    public abstract int getPurchaseState();

    public abstract boolean isAcknowledged();

    public abstract String getPurchaseToken();

    public abstract List<String> getProducts();

    public abstract String getOriginalJson();
}
