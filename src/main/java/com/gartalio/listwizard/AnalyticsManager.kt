package com.gartalio.listwizard

import android.content.Context
import android.util.Log
import com.gartalio.listwizard.ui.purchase.AppProduct

/**
 * Records the app's events. There is no analytics service here, so they go to the log.
 */
object AnalyticsManager {
    private const val TAG = "AnalyticsManager"

    enum class CustomEvent { Reward }

    fun onEvent(context: Context, event: CustomEvent) {
        Log.i(TAG, "event ${event.name} in ${context.packageName}")
    }

    fun onPurchase(context: Context, products: List<AppProduct>) {
        Log.i(TAG, "purchase in ${context.packageName}: ${products.joinToString { it.id }}")
    }
}
