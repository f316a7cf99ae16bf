/*
 * Asks Play Billing whether the user owns any product in skus or the backup subscription, and
 * reports a yes/no answer through Callback. Construction builds a BillingClient with this object
 * as both purchase and connection listener and starts connecting. onBillingSetupFinished calls
 * end(false) when setup does not succeed. startSkuInAppPurchaseCheck sends four product-detail
 * queries. Each OK answer triggers queryPurchasesAsync for its product type, and those results
 * come back to onQueryPurchasesResponse, which filters them with isPaidPurchase. Since the queries
 * run independently, paidOrFailed can fire more than once per check, and only end() drops the
 * client.
 */
package com.gartalio.listwizard.ui.widget.ui.activity

import android.content.Context
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.SkuDetailsParams
import kotlin.coroutines.suspendCoroutine

class WidgetPurchaseListener(
    var m_context: Context,
    var m_callback: Callback
) : PurchasesUpdatedListener, BillingClientStateListener, PurchasesResponseListener {
    /**
     * Order matters: startSkuInAppPurchaseCheck reads skus[1] and skus[2] by index. isPaidPurchase
     * also accepts the backup subscription id, which is not in this list.
     */
    val skus = listOf("purchase_no_ads", "unlock_all", "group_access")

    /**
     * Null after end(). Every later use goes through ?., so queries made after end() are skipped
     * without error.
     */
    var m_billingClient: BillingClient? = null

    /**
     * Gets true on a paid purchase or ITEM_ALREADY_OWNED, and false on failed setup or a failed
     * purchase update.
     */
    interface Callback {
        fun paidOrFailed(hasPaid: Boolean)
    }

    /**
     * enablePendingPurchases must be called before build() in this library. Passing this to
     * setListener routes onPurchasesUpdated here, and passing it to startConnection routes
     * onBillingSetupFinished here.
     */
    init {
        m_billingClient = BillingClient.newBuilder(m_context)
            .enablePendingPurchases().setListener(this).build()
            .apply { startConnection(this@WidgetPurchaseListener) }
    }

    /**
     * Reports first, then closes and forgets the client, so this instance can make no further
     * queries. A second call reports again but finds no client to close.
     */
    fun end(success: Boolean) {
        m_callback?.paidOrFailed(success)
        m_billingClient?.endConnection()
        m_billingClient = null
    }

    suspend fun inappSkuCheck(m_billingClient: BillingClient): Boolean {
        // the continuation is never resumed here
        return suspendCoroutine<Boolean> { continuation ->
            // grab some informations what items we have in our store?
            val skuDetailsParams = QueryProductDetailsParams.newBuilder()

            val skuDetailsParams2 = SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.INAPP)
                .build()
        }
    }


    /**
     * On OK, the result is true only if some purchase passes isPaidPurchase. A null list gives
     * null == true, which is false.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult, purchases: MutableList<Purchase>?
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            m_callback?.paidOrFailed(purchases?.any { isPaidPurchase(it) } == true)
            return
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // if someone paid, we should pass it as a callback also
            m_callback?.paidOrFailed(true)
            return
        } else {
            // Any other code, such as a cancelled or failed purchase flow, counts as not paid.
            m_callback?.paidOrFailed(false)
        }
    }

    /**
     * Setup counts as good only if the code is OK and the client also reports ready. Any other
     * case closes everything with a false result.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if (m_billingClient?.isReady == true) {
                return
            }
        }
        end(false)
    }

    override fun onBillingServiceDisconnected() {

    }
    fun checkPurchaseHistory() {

            val params = QueryPurchaseHistoryParams.newBuilder().build()

    }

    /**
     * The four queries are sent back to back without waiting for each other: all three skus
     * together, skus[1] alone, skus[2] alone, then the subscription. Their answers may arrive in
     * any order.
     */
    fun startSkuInAppPurchaseCheck(callNext: () -> Unit) {
        // do the check in non-blocking mode while we waiting for items
        val skuDetailsParams1 = QueryProductDetailsParams.newBuilder()

        val skuDetailsParams2 = SkuDetailsParams.newBuilder()
            .setSkusList(skus).setType(BillingClient.SkuType.INAPP).build()

        // The try covers only the first query. An exception there is logged, and the other three
        // queries are still sent.
        try {
            m_billingClient?.querySkuDetailsAsync(
                skuDetailsParams2
            ) { billingResponse1, skuInAppDetails ->
                if (billingResponse1.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    // if someone paid, we should pass it as a callback also
                    m_callback?.paidOrFailed(true)
                    return@querySkuDetailsAsync
                }
                if (billingResponse1.responseCode == BillingClient.BillingResponseCode.OK) {
                    // if all fine we start checking the payment stat
                    checkPaymentState()
                }
            }
        }
        catch (e: Exception)
        {
            Log.w("WidgetPurchase", "sku inapp check failed", e)
        }
        // With skus as listed, index 1 is "unlock_all".
        var skuDetailsParams3 = SkuDetailsParams.newBuilder().setSkusList(listOf(skus[1]))
            .setType(BillingClient.SkuType.INAPP).build()
        m_billingClient?.querySkuDetailsAsync(
            skuDetailsParams3
        ) { billingResponse2, skuInAppDetails2 ->
            if (billingResponse2.responseCode == BillingClient.BillingResponseCode.OK) {
                checkPaymentState()
            } else if (billingResponse2.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // if someone paid, we should pass it as a callback also
                m_callback?.paidOrFailed(true)
            }
        }
        // With skus as listed, index 2 is "group_access".
        var skuDetailsParams4 = SkuDetailsParams.newBuilder().setSkusList(listOf(skus[2]))
            .setType(BillingClient.SkuType.INAPP).build()

        m_billingClient?.querySkuDetailsAsync(
            skuDetailsParams4
        ) { billingResponse3, skuInAppDetails3 ->
            if (billingResponse3.responseCode == BillingClient.BillingResponseCode.OK) {
                checkPaymentState()
            } else if (billingResponse3.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // if someone paid, we should pass it as a callback also
                m_callback?.paidOrFailed(true)
            }
        }

        // This query uses the SUBS type, so an OK leads to a subscription purchase lookup rather
        // than an in-app one.
        var skuDetailsParams5 = SkuDetailsParams.newBuilder().setSkusList(listOf("purchase_backup_subscription"))
            .setType(BillingClient.SkuType.SUBS).build()

        m_billingClient?.querySkuDetailsAsync(
            skuDetailsParams5
        ) { billingResponse3, skuInAppDetails3 ->
            if (billingResponse3.responseCode == BillingClient.BillingResponseCode.OK) {
                // an subscription type item can be unlocked at least.
                checkSubscriptionPaymentState()
            } else if (billingResponse3.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // if someone paid, we should pass it as a callback also
                m_callback?.paidOrFailed(true)
            }
        }

    }

    /**
     * Only a positive outcome is reported. An error code, or no qualifying purchase, ends here
     * without calling the callback.
     */
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
            purchases.any { isPaidPurchase(it) }
        ) {
            m_callback?.paidOrFailed(true)
            return
        }
    }

    /**
     * A pending purchase does not count. Example: an "unlock_all" purchase in PENDING state gives
     * false, and the same purchase in PURCHASED gives true.
     */
    private fun isPaidPurchase(purchase: Purchase): Boolean =
        purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
            purchase.products.any { it in skus || it == "purchase_backup_subscription" }

    /**
     * Results arrive in onQueryPurchasesResponse because this object is passed as the listener.
     */
    private fun checkSubscriptionPaymentState() {
        m_billingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS, this)
    }

    private fun checkPaymentState() {
        m_billingClient?.queryPurchasesAsync(BillingClient.SkuType.INAPP, this)
    }
}
