// Stand-in for Google Play Billing: SkuDetails, the older form of ProductDetails, made up from the
// sku the same way.
package com.android.billingclient.api;

public final class SkuDetails {
    final ProductDetails productDetails;

    SkuDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    public String getTitle() {
        return productDetails.getTitle();
    }

    public String getDescription() {
        return productDetails.getDescription();
    }

    public String getPrice() {
        ProductDetails.OneTimePurchaseOfferDetails oneTime = productDetails.getOneTimePurchaseOfferDetails();
        return oneTime != null ? oneTime.getFormattedPrice() : "$0.99";
    }
}
