// Stand-in for Google Play Billing: PurchasesUpdatedListener, told of purchase flow results (purchases may be null).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
