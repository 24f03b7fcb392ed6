// Stand-in for the maker's IAP helper type BillingConnector: a type only (named in BillingEventListeners' hooks).
package com.ixronia.app.helper.iap.billing;

public class BillingConnector {
}
