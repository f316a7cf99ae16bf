/*
 * Billing state that the purchase UI reads: owned and unowned products as LiveData, feature flags,
 * and calls to load data and start a purchase.
 */
package com.gartalio.listwizard.ui.purchase

import android.app.Activity
import androidx.lifecycle.LiveData

interface BillingModel {

    val hasPaidNoAds: Boolean
    val hasPaidGroups: Boolean
    var shouldThank: Boolean
    val unownedProducts: LiveData<List<AppProductDetails>>
    val ownedProducts: LiveData<List<AppProduct>>
    fun initializeBillingInfo()
    fun launchBillingFlow(
        activity: Activity,
        product: AppProductDetails
    )
}
