/*
 * Holds one reward row and shows a product's display string in it.
 */
package com.gartalio.listwizard.ui.purchase

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartalio.listwizard.R

class RewardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val text: TextView? = view.findViewById<TextView>(R.id.txt_product_Name)

    /**
     * A null product clears the text, so a reused row shows nothing stale.
     */
    fun bind(product: RewardProduct?) = product?.let {

        text?.setText(product.displayTextRes)

    } ?: run {
        text?.text = null
    }

}
