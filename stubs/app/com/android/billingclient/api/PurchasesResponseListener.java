// Stand-in for Google Play Billing (com.android.billingclient.api, Billing 5-7 API shape): answer to queryPurchasesAsync.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
