/*
 * One partner offer: its name, the link opened on tap, the shown message, and an optional image
 * with optional pixel size.
 */
package com.gartalio.listwizard.ui.partner

data class PartnerDiscount(
        val partnerName: String,
        val clickUrl: String,
        val imageData: ImageData?,
        val discountMessage: String)
  {
  data class ImageData(val url: String,
                       val width: Int? = null,
                       val height: Int? = null)
}
