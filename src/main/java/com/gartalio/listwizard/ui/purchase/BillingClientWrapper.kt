/*
 * Supplies a connected BillingClient to suspend callers, reusing the current one while it reports
 * ready and otherwise replacing it with a freshly built, connected client. getClient owns the
 * single cached client, while syncGetConnection turns the callback-based connection handshake into
 * a suspend call that returns the client or throws. Purchase updates from every client built here
 * go to the listener passed to the constructor. close ends whatever connection is cached.
 */
package com.gartalio.listwizard.ui.purchase

import android.content.Context
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class BillingClientWrapper(
    context: Context,
    val purchasesUpdatedListener: PurchasesUpdatedListener) {

    val appContext = context.applicationContext
    private var billingClient: BillingClient? = null

    suspend fun getClient(): BillingClient {

        billingClient?.let {
            if (it.isReady) return it
        }

        val newClient = BillingClient.newBuilder(appContext)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        // The previous, not-ready client is disconnected before it is replaced, so at most one
        // client is cached.
        billingClient?.endConnection()
        billingClient = newClient
        return syncGetConnection(newClient)
    }

    suspend fun syncGetConnection(client: BillingClient): BillingClient {
        return suspendCoroutine {cont ->
            client.startConnection(object : BillingClientStateListener {

                // Set by the first setup report; once set, a disconnect no longer resumes the
                // continuation.
                var resumed = false
                var retries = 3

                override fun onBillingServiceDisconnected() {
                    Log.e(BillingManager.TAG, "billing service disconnected")
                    if (!resumed) {
                        resumed = true
                        cont.resumeWithException(Exception("disconnected"))
                    }
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    try {
                        resumed = true
                        Log.i(BillingManager.TAG, "Billing client setup: $billingResult")
                        when (billingResult.responseCode) {
                            BillingClient.BillingResponseCode.OK ->
                                cont.resume(client)
                            // transient failures are retried a limited number of times
                            BillingClient.BillingResponseCode.NETWORK_ERROR,
                            BillingClient.BillingResponseCode.DEVELOPER_ERROR,
                            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
                            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
                            BillingClient.BillingResponseCode.ERROR,
                            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                                // Pre-decrementing from 3 allows three reconnects: failures leave
                                // retries at 2, 1 and 0 and retry, and a fourth failure leaves -1
                                // and throws, so there are at most four attempts.
                                if (--retries >= 0) {
                                    Log.i(BillingManager.TAG, "retrying connection")
                                    client.startConnection(this)
                                } else {
                                    cont.resumeWithException(Exception("billing setup failed: $billingResult"))
                                }
                            }
                            else -> {
                                // Codes not listed above fail at once without retrying.
                                cont.resumeWithException(Exception("unknown error response: $billingResult"))
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception while handling the result is passed to the suspended
                        // caller.
                        Log.e(BillingManager.TAG, "failed handle billing setup", e)
                        cont.resumeWithException(e)
                    }
                }
            })
        }
    }

    fun close() {
        // Leaves the cached reference in place; a later getClient sees that it is not ready and
        // builds a new one.
        billingClient?.endConnection()
    }
}
