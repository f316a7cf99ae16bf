/*
 * Contract for a reloadable source of partner discounts, where refresh finishes asynchronously as
 * a Task.
 */
package com.gartalio.listwizard.ui.partner

import com.google.android.gms.tasks.Task

interface PartnerDiscountModel {
    val allDiscounts: List<PartnerDiscount>

    fun refresh(): Task<Boolean>
}
