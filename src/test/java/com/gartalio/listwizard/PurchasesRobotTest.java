/*
 * Runs the purchase menu, reward ads, the list robot and app-open ads end to end on MainActivity
 * under Robolectric, using helpers from AppTest and AccountGroupsTest. Before the class, a
 * temporary properties file that turns allowAiCalls and showAppOpenAds on is written, and its path
 * is put in a system property for the app to read as remote config. After the class the property
 * is cleared and the file deleted. The robot test starts a local API gateway and points the app at
 * it through a second property, cleared in finally. The ad test rewrites the config file and
 * refreshes the app config to switch ads between returns to the foreground.
 */
package com.gartalio.listwizard;

import static com.gartalio.listwizard.AccountGroupsTest.addNote;
import static com.gartalio.listwizard.AccountGroupsTest.press;
import static com.gartalio.listwizard.AccountGroupsTest.row;
import static com.gartalio.listwizard.AccountGroupsTest.typeInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import apigateway.ApiGatewayServer;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestPurchases;
import com.gartalio.listwizard.ui.model.ListAdapter;
import com.gartalio.listwizard.ui.purchase.AppProduct;
import com.gartalio.listwizard.ui.purchase.AppProductDetails;
import com.gartalio.listwizard.ui.purchase.BillingManager;
import com.gartalio.listwizard.ui.purchase.ProductAdapter;
import com.gartalio.listwizard.ui.purchase.RewardProduct;
import com.gartalio.listwizard.ui.purchase.RewardsManager;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

/** The remote config file turns the robot and app-open ads on before the app starts. */
public class PurchasesRobotTest extends AppTest {
    /**
     * Both flags on; the ad test also writes this back to the file to turn ads on again.
     */
    private static final String CONFIG = "allowAiCalls=true\nshowAppOpenAds=true\n";
    private static File config;

    @BeforeClass
    public static void remoteConfigOn() throws Exception {
        // A new temp file each run; the app finds it only through the listwizard.remoteconfig.file
        // property.
        config = File.createTempFile("remoteconfig", ".properties");
        Files.writeString(config.toPath(), CONFIG);
        System.setProperty("listwizard.remoteconfig.file", config.getPath());
    }

    @AfterClass
    public static void remoteConfigOff() {
        // Clearing the property keeps later test classes from reading this config.
        System.clearProperty("listwizard.remoteconfig.file");
        config.delete();
    }

    private static Fragment purchaseMenu(MainActivity activity) {
        // Null whenever the purchase menu is not shown, which the tests use to check that it
        // closed.
        return activity.getSupportFragmentManager().findFragmentByTag("purchase_fragment");
    }

    private static List<AppProduct> listedProducts(Fragment menu) {
        RecyclerView products = menu.requireView().findViewById(R.id.recycler_products);
        // Null until the product list has been set, so the wait loop treats that as not yet
        // loaded.
        if (products.getAdapter() == null) return null;
        return ((ProductAdapter) products.getAdapter()).getList().stream()
                .map(AppProductDetails::getProduct).collect(Collectors.toList());
    }

    @Test
    public void purchaseMenuListsTheUnownedProductsAndTheStandInAnswersUnpaid() throws Exception {
        FirebaseAuth.getInstance().signInWithEmailForStandIn("ann@example.com");
        MainActivity activity = startApp();
        drawer(activity, R.id.nav_groups);
        click(row(activity, R.id.list_group_home, 0));
        // Creating the group "Family" without the groups purchase shows the groupsNeedsPurchase
        // toast and opens the purchase menu.
        press(typeInDialog("Family"), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(activity.getString(R.string.groupsNeedsPurchase), ShadowToast.getTextOfLatestToast());
        Fragment menu = purchaseMenu(activity);
        // Products load asynchronously; the wait lasts until all four are listed.
        waitUntil(() -> listedProducts(menu) != null && listedProducts(menu).size() == 4);
        assertEquals(new HashSet<>(Arrays.asList(AppProduct.values())), new HashSet<>(listedProducts(menu)));

        RecyclerView products = menu.requireView().findViewById(R.id.recycler_products);
        products.measure(0, 0);
        // A RecyclerView binds view holders only after measure and layout; without them
        // findViewHolderForAdapterPosition returns null.
        products.layout(0, 0, 1080, 2400);
        View first = products.findViewHolderForAdapterPosition(0).itemView;
        // The row joins the product title, its description and its price.
        assertEquals("Purchase No Ads. Stand-in product purchase_no_ads $1.99",
                ((TextView) first.findViewById(R.id.txt_product_Name)).getText().toString());
        click(first);
        // Clicking a product closes the menu and starts the billing flow.
        assertNull(purchaseMenu(activity));
        // The billing flow reports no purchases, so nothing becomes owned.
        waitUntil(() -> ShadowLog.getLogsForTag(BillingManager.Companion.getTAG()).stream()
                .anyMatch(log -> log.msg.equals("purchasesUpdated: null")));
        assertTrue(Factories.getBillingModel(activity).getOwnedProducts().getValue().isEmpty());

        drawer(activity, R.id.nav_purchase);
        click(purchaseMenu(activity).requireView().findViewById(R.id.cancel_button));
        assertNull(purchaseMenu(activity));
    }

    @Test
    public void rewardAdResultRaisesRobotRewardsByFive() {
        MainActivity activity = startApp();
        // Robot uses start at 0.
        assertEquals(activity.getString(R.string.robot_uses_left, 0), ((TextView) activity.findViewById(R.id.timeLeftAdWatch)).getText().toString());
        click(activity.findViewById(R.id.fabVideo));

        // The video button starts RewardAdActivity, and follow creates that activity from the
        // captured intent.
        Intent adIntent = nextStartedActivity();
        RewardAdActivity ad = follow(adIntent, RewardAdActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting the ad dialog finishes the ad activity with its result set.
        assertTrue(ad.isFinishing());
        // Robolectric does not send the result back by itself, so it is handed to MainActivity
        // here.
        shadowOf(activity).receiveResult(adIntent, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
        idle();

        // The reward result adds 5 robot uses, and the label shows the new count.
        assertEquals(5, RewardsManager.INSTANCE.getNumRewards(activity, RewardProduct.ROBOT));
        assertEquals(activity.getString(R.string.robot_uses_left, 5), ((TextView) activity.findViewById(R.id.timeLeftAdWatch)).getText().toString());
    }

    @Test
    public void robotAddsTheGatewaySuggestionsAndShowsEachErrorToast() throws Exception {
        // Port 0 lets the server pick a free port, and getBaseUrl reports the one it got.
        ApiGatewayServer server = ApiGatewayServer.start(0);
        System.setProperty("listwizard.api.url", server.getBaseUrl());
        try {
            FirebaseAuth.getInstance().signInWithEmailForStandIn("ann@example.com");
            // The first start's view model is built before the remote config is applied: the
            // robot stays off and sends nothing. The flag shows from the next start on.
            click(startApp().findViewById(R.id.fabRobot));
            assertNull(ShadowToast.getLatestToast());
            // The first activity is torn down before the second start, which picks up the remote
            // config.
            controller.pause().stop().destroy();
            MainActivity activity = startApp();
            // One use, which the successful robot request spends.
            RewardsManager.INSTANCE.incrementRewards(activity, RewardProduct.ROBOT, 1);
            View robot = activity.findViewById(R.id.fabRobot);

            click(robot);
            // At the top level there is no list for the robot to fill, so it refuses with
            // robot_error_main_list.
            assertEquals(activity.getString(R.string.robot_error_main_list), ShadowToast.getTextOfLatestToast());

            addNote(activity, "Picnic");
            click(row(activity, R.id.list_home_rv, 0));
            addNote(activity, "Bread");
            click(robot);
            // A list holding only Bread is too little input, and the robot refuses without calling
            // the gateway.
            assertEquals(activity.getString(R.string.robot_error_insufficient_input), ShadowToast.getTextOfLatestToast());

            addNote(activity, "Cheese");
            // performClick is used so the progress overlay can be checked while the request is
            // still running.
            robot.performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_overlay).getVisibility());
            ListAdapter lists = activity.getM_ListMgr();
            String picnic = lists.getCurrentList().getListID();
            // The two items already in the list plus three suggestions from the gateway make 5.
            waitUntil(() -> lists.getAllChildrenTextByParentID(picnic).size() == 5);
            assertEquals(Arrays.asList("Bread", "Cheese", "Breads", "Cheeses", "Bread and Cheese"),
                    lists.getAllChildrenTextByParentID(picnic));
            assertEquals(View.GONE, activity.findViewById(R.id.progress_overlay).getVisibility());
            // The single use was spent on the successful request.
            assertEquals(0, RewardsManager.INSTANCE.getNumRewards(activity, RewardProduct.ROBOT));

            // With no uses left the robot opens the purchase menu instead, and the list stays at 5
            // items.
            robot.performClick();
            waitUntil(() -> purchaseMenu(activity) != null);
            assertEquals(activity.getString(R.string.robot_error_needs_purchase), ShadowToast.getTextOfLatestToast());
            assertEquals(5, lists.getAllChildrenTextByParentID(picnic).size());
        } finally {
            // The server is stopped and the URL property cleared even if an assertion fails.
            server.stop();
            System.clearProperty("listwizard.api.url");
        }
    }

    /**
     * Stops the activity, lets one second pass on the main looper, then restarts and resumes it,
     * so the app sees a return to the foreground.
     */
    private void returnToForeground() {
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.restart().resume();
        idle();
    }

    /**
     * An ad counts as shown over the activity when a dialog that is still showing has that
     * activity as its base context.
     */
    private static boolean adShownOver(Activity activity) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == activity) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites the config file and refreshes the app config, then idles the looper so the new
     * values take effect.
     */
    private static void fetchConfig(MainActivity activity, String values) throws Exception {
        Files.writeString(config.toPath(), values);
        ((MyApplication) activity.getApplication()).getAppConfig().refresh();
        idle();
    }

    @Test
    public void appOpenAdShowsOverMainActivityWhenAllowedNotWhenOffOrPaid() throws Exception {
        // Android creates the manifest's providers at process start; Robolectric leaves it to us.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.gartalio.listwizard.lifecycle-process");
        MainActivity activity = startApp();
        AppOpenAdManager ads = ((MyApplication) activity.getApplication()).getAppOpenAdManager();
        returnToForeground();
        // With ads on and no purchase, the return shows the ad as a dialog over MainActivity; its
        // positive button dismisses it.
        assertTrue(ads.isShowingAd());
        assertTrue(adShownOver(activity));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        fetchConfig(activity, "showAppOpenAds=false\n");
        returnToForeground();
        // With showAppOpenAds false in the config, returning shows no ad.
        assertFalse(ads.isShowingAd());

        fetchConfig(activity, CONFIG);
        TestPurchases.own(BillingClient.ProductType.INAPP, "purchase_no_ads");
        drawer(activity, R.id.nav_purchase);
        // Ads are back on in the config, but owning the no-ads purchase must suppress them; the
        // wait lasts until the paid flag is set.
        waitUntil(() -> BillingManager.Companion.getInstance(activity).getHasPaidNoAds());
        click(purchaseMenu(activity).requireView().findViewById(R.id.cancel_button));
        returnToForeground();
        assertFalse(ads.isShowingAd());
        assertFalse(adShownOver(activity));

        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
