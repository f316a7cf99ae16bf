package com.android.billingclient.api;

/**
 * Test-only: makes the billing stand-in answer that the user owns a product.
 */
public final class TestPurchases {
    private TestPurchases() {
    }

    public static void own(String productType, String productId) {
        BillingClient.ownedPurchases.add(new Purchase(productType, productId));
    }

    public static void clear() {
        BillingClient.ownedPurchases.clear();
    }
}
