package com.android.billingclient.api;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only: a billing service whose setup always answers the given response code.
 */
@Implements(value = BillingClient.class, isInAndroidSdk = false)
public class ShadowFailingBillingSetup {
    public static int responseCode;
    public static int attempts;

    @Implementation
    protected void startConnection(BillingClientStateListener listener) {
        attempts++;
        listener.onBillingSetupFinished(new BillingResult(responseCode));
    }
}
