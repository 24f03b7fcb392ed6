// Stand-in for Google Play Billing (com.android.billingclient.api, Billing 5-7 API shape): answer to acknowledgePurchase.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
