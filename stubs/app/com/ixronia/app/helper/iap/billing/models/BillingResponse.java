// Stand-in for the maker's IAP helper type BillingResponse: a type only (named in BillingEventListeners' hooks).
package com.ixronia.app.helper.iap.billing.models;

public class BillingResponse {
}
