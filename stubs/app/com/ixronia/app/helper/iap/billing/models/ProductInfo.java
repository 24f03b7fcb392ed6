// Stand-in for the maker's IAP helper type ProductInfo: a type only (named in BillingEventListeners' hooks).
package com.ixronia.app.helper.iap.billing.models;

public class ProductInfo {
}
