// Stand-in for Google Play Billing (com.android.billingclient.api, Billing 5-7 API shape): connection callbacks.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
