/*
 * Maps each purchasable item to its store product id and billing product type, and answers feature
 * questions over a list of owned products. The has* checks return false for a null list; backup
 * and restore is granted by UNLOCK_ALL or SUBSCRIPTION, and groups are granted by those or by
 * GROUP.
 */
package com.gartalio.listwizard.ui.purchase

import com.android.billingclient.api.BillingClient

enum class AppProduct(val id: String, val productType: String) {
    ADS("purchase_no_ads", BillingClient.ProductType.INAPP),
    SUBSCRIPTION("purchase_backup_subscription", BillingClient.ProductType.SUBS),
    GROUP("group_access", BillingClient.ProductType.INAPP),
    UNLOCK_ALL("unlock_all", BillingClient.ProductType.INAPP);

    companion object {
        /**
         * Returns null when the id matches no entry.
         */
        fun fromId(productId: String): AppProduct? {
            return values().find { it.id == productId }
        }

        fun hasSubscriptions(list: List<AppProduct>?): Boolean {
            return list?.any {
                it.productType == BillingClient.ProductType.SUBS
            } ?: false
        }
        fun hasBackUpAndRestore(list: List<AppProduct>?): Boolean  {
            return list?.any { it == UNLOCK_ALL || it == SUBSCRIPTION } ?: false
        }

        fun hasGroup(list: List<AppProduct>?): Boolean {
            return list?.any {
                it == UNLOCK_ALL || it == GROUP || it == SUBSCRIPTION
            } ?: false
        }
    }
}
