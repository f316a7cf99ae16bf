/*
 * Pairs an AppProduct with its store details and builds the text shown for it in the purchase
 * list.
 */
package com.gartalio.listwizard.ui.purchase

import com.android.billingclient.api.ProductDetails

class AppProductDetails(
    val product: AppProduct,
    val productDetails: ProductDetails? = null
) {
    /**
     * Computed once at construction; null when no details were given.
     */
    val fullText: String? = productDetails?.let {
        formatProductTextFromProductDetails(it)
    }

    companion object {
        fun from(details: ProductDetails): AppProductDetails? {
            return AppProduct.values().find { prod ->
                prod.id == details.productId
            }?.let { prod ->
                AppProductDetails(prod, details)
            }
        }
    }

    private fun formatProductTextFromProductDetails(details: ProductDetails): String? {
        // The price comes from the one-time offer, else from the first pricing phase of the first
        // subscription offer; e.g. title "No ads", description "Hides banners" and price "$1.99"
        // give "No ads. Hides banners $1.99".
        val priceText = details.oneTimePurchaseOfferDetails?.formattedPrice
            ?: details.subscriptionOfferDetails
                ?.getOrNull(0)
                ?.pricingPhases
                ?.pricingPhaseList
                ?.getOrNull(0)
                ?.formattedPrice
        return "${details.title}. ${details.description} ${priceText ?: ""}"
    }
}
