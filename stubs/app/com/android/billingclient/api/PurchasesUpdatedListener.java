// Stand-in for Google Play Billing (com.android.billingclient.api, Billing 5-7 API shape): purchases coming back from a purchase flow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
