// Stand-in for Google Play Billing: Purchase, an owned product. Only code in this package (tests)
// can create one, through the package-private constructors.
package com.android.billingclient.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Purchase {

    @Retention(RetentionPolicy.SOURCE)
    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    final String productType;
    private final List<String> products;
    private final String purchaseToken;
    private final int purchaseState;
    private final long purchaseTime;
    /**
     * Set in place by BillingClient.acknowledgePurchase, so a Purchase already handed out reads
     * true afterwards, whereas a real Purchase keeps the value it was made with.
     */
    volatile boolean acknowledged;

    /** A purchase in any state, for BillingClient.ownedPurchases. */
    Purchase(String productType, List<String> products, String purchaseToken, int purchaseState,
             boolean acknowledged, long purchaseTime) {
        this.productType = productType;
        this.products = Collections.unmodifiableList(products);
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
        this.purchaseTime = purchaseTime;
    }

    /** A completed, not yet acknowledged purchase of one product, bought now. */
    Purchase(String productType, String productId) {
        this(productType, Collections.singletonList(productId), "token-" + UUID.randomUUID(),
                PurchaseState.PURCHASED, false, System.currentTimeMillis());
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * Rebuilt from the fields on every call, with these keys only, whereas the real purchase
     * returns the JSON string it was made from.
     */
    public String getOriginalJson() {
        JsonObject json = new JsonObject();
        JsonArray ids = new JsonArray();
        products.forEach(ids::add);
        json.add("productIds", ids);
        json.addProperty("purchaseTime", purchaseTime);
        json.addProperty("purchaseState", purchaseState);
        json.addProperty("purchaseToken", purchaseToken);
        json.addProperty("acknowledged", acknowledged);
        return json.toString();
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + getOriginalJson();
    }
}
