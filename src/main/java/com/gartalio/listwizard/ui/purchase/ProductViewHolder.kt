/*
 * Holds the text view of one product row and fills it with the product's fullText; a null product
 * clears the text.
 */
package com.gartalio.listwizard.ui.purchase

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartalio.listwizard.R

class ProductViewHolder(view: View): RecyclerView.ViewHolder(view) {

    val text = view.findViewById<TextView>(R.id.txt_product_Name)

    fun bind(product: AppProductDetails?) {
        text?.text = product?.fullText
    }
}
