/*
 * Fills one discount row with the message text, a matching content description, and an image
 * loaded through Picasso when image data exists. The Picasso instance has an OkHttp downloader and
 * a listener that logs failed loads. It is kept in a companion field so later holders reuse it.
 * Holders are recycled, so bind runs many times on the same holder and takes null to clear a row.
 */
package com.gartalio.listwizard.ui.partner

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.gartalio.listwizard.R
import com.jakewharton.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import okhttp3.OkHttpClient

class PartnerDiscountViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    // built only by the holder that builds the shared Picasso
    val client by lazy { OkHttpClient() }

    companion object {
        private var sharedPicasso: Picasso? = null
    }

    /**
     * The first holder builds the Picasso instance, with its own OkHttp client, and every later
     * holder uses it, so its threads are started once.
     */
    val picasso:Picasso = sharedPicasso ?: Picasso.Builder(itemView.context)
            .listener { picasso, uri, exception -> Log.w("Picasso", "uri: "+uri, exception) }
            .downloader(OkHttp3Downloader(client))
            .build().also { sharedPicasso = it }

    val messageTV = view.findViewById<TextView>(R.id.message)
    val imageIV = view.findViewById<ImageView>(R.id.image)

    // random signature so cached images are not reused
    val options: RequestOptions = RequestOptions()
            .signature(ObjectKey(Math.random()))
            .centerCrop()
            .override(1600, 1600)
            .placeholder(android.R.drawable.ic_menu_gallery)
            .error(null)

    fun bind(discount: PartnerDiscount?) {
        messageTV.text = discount?.discountMessage
        imageIV.setContentDescription(discount?.discountMessage)
        val imageData = discount?.imageData
        // The image is shown only for a non-blank url; a null discount, null image data or null
        // url hides it.
        imageIV.visibility = if(discount?.imageData?.url?.isNotBlank() ?: false) View.VISIBLE else View.GONE
        // Without a width the image is fitted to the view; with one it is drawn centred at its own
        // size, unscaled.
        imageIV.scaleType = if(discount?.imageData?.width == null) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER
        try {
            if(imageData != null)
                picasso.load(imageData?.url)
                        .placeholder(android.R.drawable.ic_menu_gallery)
                        .error(android.R.drawable.ic_menu_gallery)
                        .resize(imageData?.width ?: 900, imageData?.height ?: 900)
                        .centerInside()
                        .into(imageIV)
        }
        catch (e: Exception){
            Log.w("PartnerDiscountVH", "failed load image", e)
        }
    }
}
