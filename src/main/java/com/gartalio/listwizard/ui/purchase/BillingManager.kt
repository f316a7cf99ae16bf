/*
 * Tracks in-app and subscription purchases through the Play Billing client, stores entitlement
 * flags in the default shared preferences, and exposes owned and still-purchasable products as
 * LiveData. initializeBillingInfo queries purchases and product details for each product type on
 * an IO coroutine. The callbacks post results into per-type LiveData maps, and mediators merge
 * those maps into ownedProducts and unownedProducts, rewriting the paid flags on every recompute.
 * Completed purchases, whether found by a query or reported through onPurchasesUpdated, are
 * acknowledged, and each successful acknowledgement triggers a fresh query and sets shouldThank.
 * One instance is shared through getInstance until close releases it.
 */
package com.gartalio.listwizard.ui.purchase

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.gartalio.listwizard.AnalyticsManager
import com.gartalio.listwizard.R
import java.util.Currency
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BillingManager private constructor(context: Context): BillingModel, PurchasesUpdatedListener {

    companion object {
        val TAG = "BillingManager"

        private var instance: BillingManager? = null

        /**
         * Locks on the companion object, so concurrent callers get the same instance; only the
         * first caller's context is used, and later contexts are ignored.
         */
        fun getInstance(context: Context) = synchronized(BillingManager) {
            instance
                ?: BillingManager(context).also { instance = it }
        }

        /**
         * Closes the current wrapper and clears the reference, so the next getInstance builds a
         * new manager with a new wrapper.
         */
        fun close() {
            synchronized(BillingManager) {
                instance?.closeConnection()
                instance = null
            }
        }

        /**
         * Currency.getInstance throws for a locale whose country has no ISO currency, such as a
         * language-only locale, so "$" is returned instead.
         */
        fun getCurrencySymbol(): String {
            return try {
                Currency.getInstance(Locale.getDefault()).symbol
            } catch (e: Exception) {
                "$"
            }
        }
    }

    /**
     * Used for analytics reporting from acknowledgement callbacks.
     */
    private val appContext = context.applicationContext
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Receives this manager, which implements PurchasesUpdatedListener.
     */
    private val billingWrapper = BillingClientWrapper(context, this)

    private val PREF_SHOULD_THANK = "should_thank"
    /**
     * The key string is used as stored; changing it would drop the flag already saved on existing
     * installs.
     */
    private val PREF_HAS_PAID = "nAdDelimiter"
    private val PREF_HAS_PAID_GROUPS = "paidGroups"

    private val prefs: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    override val hasPaidNoAds: Boolean
        get() {
            return prefs.getBoolean(PREF_HAS_PAID, false)
        }

    private fun setHasPaidNoAds(value: Boolean) {
        // commit writes synchronously, so the flag is on disk before this returns.
        prefs.edit().putBoolean(PREF_HAS_PAID, value).commit()
    }

    override var shouldThank: Boolean
        get() {
            return prefs.getBoolean(PREF_SHOULD_THANK, false)
        }
        set(value) {
            prefs.edit().putBoolean(PREF_SHOULD_THANK, value).commit()
        }

    override val hasPaidGroups: Boolean
        get() {
            return prefs.getBoolean(PREF_HAS_PAID_GROUPS, false)
        }

    private fun setHasPaidGroups(value: Boolean) {
        prefs.edit().putBoolean(PREF_HAS_PAID_GROUPS, value).commit()
    }

    override fun initializeBillingInfo() {
        Log.d(TAG, "queryPurchases")
        // Purchases are queried before product details, but both calls are asynchronous, so their
        // callbacks can arrive in either order.
        scope.launch {
            try {
                val billingClient = billingWrapper.getClient()
                queryPurchases(billingClient)
                queryProducts(billingClient)
            }catch (e: Exception) {
                Log.e(TAG, "failed get billing info", e)
            }
        }
    }

    private fun queryPurchases(billingClient: BillingClient) {
        // distinct ensures that each product type is queried once, even when several products
        // share it.
        val productTypes = AppProduct.values().map { it.productType }.distinct()
        productTypes.forEach { type ->
            try {
                billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                        .setProductType(type)
                        .build()
                ) handleQueryPurchases@{ billingResult, purchases ->
                    if (billingResult.responseCode != BillingResponseCode.OK) {
                        // On a failed query, the LiveData for that type keeps its previous value.
                        Log.e(TAG, billingResult.debugMessage)
                        return@handleQueryPurchases
                    }
                    Log.v(TAG, "found $type purchases: ${purchases.joinToString("\n\n") {it.originalJson} }")
                    // Only PURCHASED purchases are posted, so pending ones never count as owned.
                    // postValue is used because this callback may run off the main thread.
                    _purchaseMap[type]?.postValue(
                        purchases
                        .filter { isPurchaseFinal(it) })
                    // The unfiltered list is passed on because acknowledgeAll skips non-PURCHASED
                    // entries itself.
                    acknowledgeAll(billingClient, purchases)
                }
            }catch (e: Exception) {
                Log.e(TAG, "failed handle query purchases", e)
            }
        }
    }

    /**
     * Must be declared before ownedProducts, because that initializer reads this map; a type
     * missing from the keys makes the post above a no-op.
     */
    private val _purchaseMap = listOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS).associate { it to MutableLiveData<List<Purchase>>() }

    override val ownedProducts = MediatorLiveData<List<AppProduct>>().apply {
        for(liveData in _purchaseMap.values)
            // Each change to either per-type list recomputes the combined owned list.
            addSource(liveData) { updateOwnedProducts(this) }
    }

    private fun updateOwnedProducts(data: MediatorLiveData<List<AppProduct>>) {
        // For example, an INAPP list holding one purchase whose products are [the GROUP id] and an
        // empty SUBS list give [GROUP]. Ids for which AppProduct.fromId yields null are dropped.
        val products = _purchaseMap.map { it.value.value.orEmpty() }.flatten()
            .map { it.products }.flatten()
            .mapNotNull { AppProduct.fromId(it) }
        data.value = products
        handlePurchases(products)
    }

    private fun handlePurchases(products: List<AppProduct>) {
        Log.d(TAG, "found purchased products: " + products.joinToString { it.id })
        // Both flags are recomputed from scratch, so an OK query that returns no purchases resets
        // them to false; the no-ads flag is true for any owned product.
        setHasPaidGroups(products.contains(AppProduct.GROUP)
                || products.contains(AppProduct.SUBSCRIPTION)
                || products.contains(AppProduct.UNLOCK_ALL))
        setHasPaidNoAds(products.isNotEmpty());
    }

    /**
     * Only PURCHASED counts as final; unknown future states are logged and treated as not owned.
     */
    private fun isPurchaseFinal(purchase: Purchase) =
        when(purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED
                -> true
            Purchase.PurchaseState.UNSPECIFIED_STATE,
            Purchase.PurchaseState.PENDING
                -> false
            else -> {
                Log.d(TAG, "unknown purchase state ${purchase.purchaseState}")
                false
            }
        }


    private fun queryProducts(billingClient: BillingClient) {
        // Grouping sends one details request per type, covering all products of that type.
        AppProduct.values().groupBy { it.productType }.forEach { (type, products) ->
            queryTypeProducts(billingClient, products, type)
        }
    }

    private fun queryTypeProducts(
        billingClient: BillingClient,
        products: List<AppProduct>,
        type: String
    ) {
        try {
            Log.i(TAG, "queryProductDetailsAsync")

            // This check only logs, and the request is still sent.
            if (!billingClient.isReady) {
                Log.e(TAG, "queryProducts: BillingClient is not ready")
            }

            val params =
                QueryProductDetailsParams.newBuilder()
                    .setProductList(products.map { product ->
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductType(type)
                            .setProductId(product.id)
                            .build()
                    }
                    )
                    .build()
            billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
                Log.i(TAG, "found $type detail products: ${productDetailsList.joinToString(", ") { it.productId } }")
                // Details are posted only on success; entries for which AppProductDetails.from
                // yields null are dropped.
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    // The elvis branch runs only when the type has no entry in _detailsMap.
                    _detailsMap[type]?.postValue(
                        productDetailsList.mapNotNull { AppProductDetails.from(it) }
                    ) ?: Log.w(TAG, "invalid product type: #$type")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "failed handle query products", e)
        }
    }

    /**
     * Seeded with empty lists and must be declared before unownedProducts, whose initializer reads
     * it.
     */
    private val _detailsMap = listOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS).associate { it to MutableLiveData<List<AppProductDetails>>(emptyList()) }

    /**
     * Recomputed when details of either type change or when the owned set changes.
     */
    override val unownedProducts = MediatorLiveData<List<AppProductDetails>>().apply {
        for(liveData in _detailsMap.values)
            addSource(liveData) { updateUnownedProducts(this) }
        addSource(ownedProducts) { updateUnownedProducts(this) }
    }

    private fun updateUnownedProducts(data: MediatorLiveData<List<AppProductDetails>>) {
        // Owning UNLOCK_ALL leaves nothing to buy, whatever details were loaded.
        if(ownedProducts.value?.any { it == AppProduct.UNLOCK_ALL } == true) {
            data.value = emptyList()
            return
        }

        // For example, details for GROUP and UNLOCK_ALL with owned [GROUP] leave only the
        // UNLOCK_ALL details.
        data.value = _detailsMap.map { it.value.value.orEmpty() }.flatten()
            .filter { productDetails ->
                ownedProducts.value?.firstOrNull { it.id == productDetails.product.id } == null
            }
    }

    override fun launchBillingFlow(activity: Activity, product: AppProductDetails) {
        scope.launch {
            try {
                val billingClient = billingWrapper.getClient()
                val productDetails = product.productDetails
                Log.d(TAG, "product: $product, details: $productDetails, subscriptionDetails: ${productDetails?.subscriptionOfferDetails?.joinToString()}")
                // In-app products have no subscriptionOfferDetails, so the token stays null and is
                // not set; for a subscription, only its first offer is offered.
                val offerToken =
                    productDetails
                        ?.subscriptionOfferDetails
                        ?.getOrNull(0) // only the first offer is used
                        ?.offerToken

                val flowParams =
                    BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(
                            productDetails?.run {
                                listOf(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(this)
                                        .also {
                                            if(offerToken != null)
                                                it.setOfferToken(offerToken)
                                        }
                                        .build()
                                )
                            } ?: emptyList()
                        )
                        .build()
                // Launch the billing flow
                withContext(Dispatchers.Main) {
                    // The Play Billing library expects launchBillingFlow on the UI thread, so the
                    // call is switched to Main.
                    billingClient.launchBillingFlow(activity, flowParams)
                }
            } catch (e: Exception) {
                Log.e(TAG, "failed launch billing flow for ${product.product.id}", e)
                Toast.makeText(activity, R.string.something_wrong, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        Log.i(TAG, "purchasesUpdated: ${purchases?.size}")
        // Any other response, such as a user cancellation, is only recorded by the log line above.
        if (billingResult.responseCode == BillingResponseCode.OK) {
            if (purchases != null)
                scope.launch {
                    try {
                        val billingClient = billingWrapper.getClient()
                        // Purchases are not posted to LiveData here; ownedProducts updates once a
                        // successful acknowledgement re-runs initializeBillingInfo.
                        acknowledgeAll(billingClient, purchases)
                    }catch (e: Exception) {
                        Log.e(TAG, "failed acknowledge updated", e)
                    }
                }
        }
    }

    private fun acknowledgeAll(
        billingClient: BillingClient,
        purchases: List<Purchase>
    ) {
        Log.d(TAG, "acknowledge billing purchases (${purchases.size})...")
        // This check only logs, and acknowledgement is still attempted.
        if (!billingClient.isReady) {
            Log.e(TAG, "BillingClient is not ready")
        }

        purchases.forEach { purchase ->
            try {
                // Pending purchases are skipped here and acknowledged on a later pass once they
                // become PURCHASED.
                if(purchase.purchaseState != Purchase.PurchaseState.PURCHASED)
                    return@forEach
                // Already-acknowledged purchases are skipped, so repeated queries neither
                // re-acknowledge nor re-report analytics.
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams) {
                        if (it.responseCode != BillingResponseCode.OK) {
                            Log.e(
                                TAG,
                                "acknowledge purchase (${purchase.purchaseTime}) failed with response: ${it.debugMessage}"
                            )
                            return@acknowledgePurchase
                        }
                        Log.d(TAG, "purchase acknowledged: ${purchase.purchaseTime}")
                        // Product ids for which AppProduct.fromId yields null are left out of the
                        // analytics event.
                        val products = purchase.products.mapNotNull { AppProduct.fromId(it) }
                        AnalyticsManager.onPurchase(appContext, products)
                        // The re-query does not loop, because on the next pass this purchase is
                        // already acknowledged and skipped.
                        initializeBillingInfo()
                        shouldThank = true
                    }
                }
            }catch (e: Exception) {
                Log.e(TAG, "failed request acknowledge purchase:\n" + purchase.originalJson, e)
            }
        }
    }

    private fun closeConnection() {
        Log.i(TAG, "closing connection")
        // Only the wrapper is closed; coroutines already launched on the scope keep running.
        billingWrapper.close()
    }
}
