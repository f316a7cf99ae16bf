/*
 * Tests purchase state in BillingManager and reward counts in RewardsManager, against a billing
 * client whose owned purchases are set through TestPurchases. The billing test seeds purchases,
 * reruns initializeBillingInfo through query, and waits until the owned-products LiveData holds
 * the expected list before it reads offers and paid flags. Thanks toasts are counted over the
 * whole sequence, so the order of the queries sets the final count of 3. The setup-failure test
 * swaps in a setup shadow that answers with a chosen response code, then counts both setup
 * attempts and logged failures.
 */
package com.gartalio.listwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ShadowFailingBillingSetup;
import com.android.billingclient.api.TestPurchases;
import com.gartalio.listwizard.ui.purchase.AppProduct;
import com.gartalio.listwizard.ui.purchase.AppProductDetails;
import com.gartalio.listwizard.ui.purchase.BillingManager;
import com.gartalio.listwizard.ui.purchase.RewardProduct;
import com.gartalio.listwizard.ui.purchase.RewardsManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class PurchaseRulesTest extends AppTest {

    /**
     * Reads the unowned products' LiveData value directly, so callers first wait for a query to
     * finish.
     */
    private static Set<AppProduct> offered(BillingManager billing) {
        return billing.getUnownedProducts().getValue().stream()
                .map(AppProductDetails::getProduct).collect(Collectors.toSet());
    }

    /**
     * Blocks until the owned products equal the expected list; List.equals compares position, so
     * the order passed must match the manager's order.
     */
    private static void query(BillingManager billing, List<AppProduct> owned) throws InterruptedException {
        billing.initializeBillingInfo();
        waitUntil(() -> owned.equals(billing.getOwnedProducts().getValue()));
    }

    @Test
    public void ownedProductsLeaveTheOffersSetThePaidFlagsAndAreThankedOnce() throws Exception {
        TestPurchases.own(BillingClient.ProductType.INAPP, "purchase_no_ads");
        // This id matches no AppProduct, so the owned list ends up holding only ADS.
        TestPurchases.own(BillingClient.ProductType.INAPP, "retired_product");
        MainActivity activity = startApp();
        BillingManager billing = BillingManager.Companion.getInstance(activity);
        // An empty observer keeps the unowned-products LiveData observed for the rest of the test,
        // while offered() only reads its value.
        billing.getUnownedProducts().observeForever(products -> { });
        String thanks = activity.getString(R.string.thanks_purchase);
        // The thanks toast marks the end of the first query started by the app itself.
        waitUntil(() -> ShadowToast.showedToast(thanks));
        assertEquals(Collections.singletonList(AppProduct.ADS), billing.getOwnedProducts().getValue());
        // The offers are every AppProduct that is not owned.
        assertEquals(EnumSet.of(AppProduct.SUBSCRIPTION, AppProduct.GROUP, AppProduct.UNLOCK_ALL), offered(billing));
        assertTrue(billing.getHasPaidNoAds());
        assertFalse(billing.getHasPaidGroups());
        assertFalse(AppProduct.Companion.hasBackUpAndRestore(billing.getOwnedProducts().getValue()));
        // Once the thanks has been shown, shouldThank is cleared.
        assertFalse(billing.getShouldThank());

        // Clearing drops the no-ads purchase, so only the subscription is owned after this query.
        TestPurchases.clear();
        TestPurchases.own(BillingClient.ProductType.SUBS, "purchase_backup_subscription");
        query(billing, Collections.singletonList(AppProduct.SUBSCRIPTION));
        assertTrue(billing.getHasPaidGroups());
        assertTrue(AppProduct.Companion.hasBackUpAndRestore(billing.getOwnedProducts().getValue()));

        TestPurchases.own(BillingClient.ProductType.INAPP, "unlock_all");
        query(billing, Arrays.asList(AppProduct.UNLOCK_ALL, AppProduct.SUBSCRIPTION));
        // Nothing is offered once unlock_all is owned, not even ADS or GROUP, which are absent
        // from the owned list.
        assertTrue(offered(billing).isEmpty());

        TestPurchases.clear();
        query(billing, Collections.emptyList());
        assertEquals(EnumSet.allOf(AppProduct.class), offered(billing));
        assertFalse(billing.getHasPaidNoAds());
        assertFalse(billing.getHasPaidGroups());
        // hasBackUpAndRestore answers false for a null list as well as for an empty one.
        assertFalse(AppProduct.Companion.hasBackUpAndRestore(null));
        // One thanks per query that found new purchases (ads, subscription, unlock all), none for
        // the purchases already acknowledged.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void robotRewardsNeverGoBelowZero() {
        Context app = RuntimeEnvironment.getApplication();
        // checkRewards is true before any change, so a fresh start has robot uses available.
        assertTrue(RewardsManager.INSTANCE.checkRewards(app, RewardProduct.ROBOT));
        RewardsManager.INSTANCE.incrementRewards(app, RewardProduct.ROBOT, 1);
        RewardsManager.INSTANCE.decrementRewards(app, RewardProduct.ROBOT, 3);
        assertEquals(0, RewardsManager.INSTANCE.getNumRewards(app, RewardProduct.ROBOT));
        assertFalse(RewardsManager.INSTANCE.checkRewards(app, RewardProduct.ROBOT));
        // The balance is 0 here; if this decrement went to -1, adding 5 would give 4, not 5.
        RewardsManager.INSTANCE.decrementRewards(app, RewardProduct.ROBOT, 1);
        RewardsManager.INSTANCE.incrementRewards(app, RewardProduct.ROBOT, 5);
        assertEquals(5, RewardsManager.INSTANCE.getNumRewards(app, RewardProduct.ROBOT));
    }

    /**
     * Each setup that gives up logs this message once under BillingManager's tag, and the logs
     * build up across the test, so the second wait expects 2.
     */
    private static long failedSetups() {
        return ShadowLog.getLogsForTag(BillingManager.Companion.getTAG()).stream()
                .filter(log -> log.msg.equals("failed get billing info")).count();
    }

    @Test
    @Config(shadows = ShadowFailingBillingSetup.class)
    public void billingSetupRetriesTransientErrorsThreeTimesAndOthersNever() throws Exception {
        BillingManager billing = BillingManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        ShadowFailingBillingSetup.responseCode = BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE;
        // attempts is a static counter on the shadow, so it is reset before each setup.
        ShadowFailingBillingSetup.attempts = 0;
        billing.initializeBillingInfo();
        waitUntil(() -> failedSetups() == 1);
        // SERVICE_UNAVAILABLE is retried: one first try plus three retries makes 4 attempts before
        // the single failure log.
        assertEquals(4, ShadowFailingBillingSetup.attempts);

        ShadowFailingBillingSetup.responseCode = BillingClient.BillingResponseCode.ITEM_UNAVAILABLE;
        ShadowFailingBillingSetup.attempts = 0;
        billing.initializeBillingInfo();
        waitUntil(() -> failedSetups() == 2);
        // ITEM_UNAVAILABLE is not retried, so the failure is logged after the first attempt.
        assertEquals(1, ShadowFailingBillingSetup.attempts);
    }
}
