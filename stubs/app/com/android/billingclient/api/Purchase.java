// Stand-in for Google Play Billing (com.android.billingclient.api, Billing 5-7 API shape): one purchase, its state and token.
package com.android.billingclient.api;

public class Purchase {

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String purchaseToken;
    private final int purchaseState;

    public Purchase(String purchaseToken, int purchaseState) {
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
