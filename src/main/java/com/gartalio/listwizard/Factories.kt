/*
 * Returns the BillingManager instance cast to BillingModel, which throws ClassCastException if it
 * isn't one.
 */
package com.gartalio.listwizard

import android.content.Context
import com.gartalio.listwizard.ui.purchase.BillingManager
import com.gartalio.listwizard.ui.purchase.BillingModel
import kotlin.jvm.JvmStatic

object Factories {
    @JvmStatic
    fun getBillingModel(context: Context): BillingModel {
        return BillingManager.getInstance(context) as BillingModel
    }
}
