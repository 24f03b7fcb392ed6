/*
 * Base class for the callbacks a banner raises on billing events, each given the IapBanner it
 * concerns. Every method is an empty default marked @CallSuper, so a subclass overrides only the
 * events it needs and calls super. The class-level @UiThread marks all of them as UI-thread
 * callbacks.
 */
package com.ixronia.app.helper.iap.banner.component.billing;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.ixronia.app.helper.iap.banner.IapBanner;
import com.ixronia.app.helper.iap.billing.BillingConnector;
import com.ixronia.app.helper.iap.billing.models.BillingResponse;
import com.ixronia.app.helper.iap.billing.models.ProductInfo;
import com.ixronia.app.helper.iap.billing.models.PurchaseInfo;

import java.util.List;

/**
 * Define callbacks for client to listen billing event, in context of it.
 */
@SuppressWarnings({"WeakerAccess", "unused", "RedundantSuppression"})
@UiThread
public abstract class BillingEventListeners {

    // Carries product details, while purchases already owned arrive separately through
    // onPurchasedProductsFetched.
    @CallSuper
    public void onProductsFetched(@NonNull IapBanner parent, @NonNull List<ProductInfo> productInfos) {
    }

    @CallSuper
    public void onPurchasedProductsFetched(@NonNull IapBanner parent, @NonNull List<PurchaseInfo> purchaseInfos) {
    }

    // The only callback that also receives the BillingConnector, alongside the BillingResponse for
    // the failure.
    @CallSuper
    public void onBillingError(@NonNull IapBanner parent, @NonNull BillingConnector billingConnector,
                               @NonNull BillingResponse response) {
    }

    @CallSuper
    public void onProductsPurchased(@NonNull IapBanner parent, @NonNull List<PurchaseInfo> purchaseInfos) {
    }

    // Acknowledge and consume callbacks report one PurchaseInfo at a time, unlike the list-based
    // ones above.
    @CallSuper
    public void onPurchaseAcknowledged(@NonNull IapBanner parent, @NonNull PurchaseInfo purchaseInfo) {
    }

    @CallSuper
    public void onPurchaseConsumed(@NonNull IapBanner parent, @NonNull PurchaseInfo purchaseInfo) {
    }
}
