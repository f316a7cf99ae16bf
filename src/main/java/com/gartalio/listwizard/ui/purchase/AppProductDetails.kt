package com.gartalio.listwizard.ui.purchase

import com.android.billingclient.api.ProductDetails

class AppProductDetails(
    val product: AppProduct,
    val productDetails: ProductDetails? = null
) {
    /**
     * Built once at construction. It stays null when no ProductDetails were given.
     */
    val fullText: String? = productDetails?.let {
        formatProductTextFromProductDetails(it)
    }

    companion object {
        /**
         * Store products whose id matches no AppProduct give null.
         */
        fun from(details: ProductDetails): AppProductDetails? {
            return AppProduct.values().find { prod ->
                prod.id == details.productId
            }?.let { prod ->
                AppProductDetails(prod, details)
            }
        }
    }

    private fun formatProductTextFromProductDetails(product: ProductDetails): String? {
        // A one-time price wins. A subscription shows the first pricing phase of its first offer.
        val priceText = product.oneTimePurchaseOfferDetails?.formattedPrice
            ?: product.subscriptionOfferDetails
                ?.getOrNull(0)
                ?.pricingPhases
                ?.pricingPhaseList
                ?.getOrNull(0)
                ?.formattedPrice
        // When no price is found the text ends in an empty tail, not "null".
        return "${product.title}. ${product.description} ${priceText ?: ""}"
    }
}
