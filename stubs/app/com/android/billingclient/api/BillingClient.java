// Stand-in for Google Play Billing (com.android.billingclient.api, Billing 5-7 API shape): a client that answers
// "unpaid": it connects, finds no purchases, a purchase flow ends cancelled with no purchase, and
// acknowledging answers OK. Products: the store's listing is the setting billing.catalog (a system property,
// "productId=price;..." e.g. "sub_month=$1.99"); a product asked for and not listed is not found, as on
// the store, so with no setting no product is found. Every answer is posted to the main thread, as the real client does.
// getPurchasesUpdatedListener() hands out the app's own purchases listener (the hook a test uses to
// deliver a purchase it made itself); the client holds no way to grant one.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface ProductType {
        String SUBS = "subs";
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public PurchasesUpdatedListener getPurchasesUpdatedListener() {
        return purchasesUpdatedListener;
    }

    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>()));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (String entry : System.getProperty("billing.catalog", "").split(";")) {
            int eq = entry.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String id = entry.substring(0, eq).trim();
            String price = entry.substring(eq + 1).trim();
            for (QueryProductDetailsParams.Product product : params.productList) {
                if (product.productId.equals(id)) {
                    long micros = new BigDecimal(price.replaceAll("[^0-9.]", "")).movePointRight(6).longValue();
                    ProductDetails.PricingPhases phases = new ProductDetails.PricingPhases(
                            Collections.singletonList(new ProductDetails.PricingPhase(price, micros)));
                    found.add(new ProductDetails(id, Collections.singletonList(
                            new ProductDetails.SubscriptionOfferDetails("offer-" + id, phases))));
                }
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK), found));
    }

    /** The flow starts (OK) and ends without a purchase: the listener gets USER_CANCELED and no list. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
