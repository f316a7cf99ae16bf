/*
 * Shows a fixed list of product details as rows and reports the tapped item to the listener.
 */
package com.gartalio.listwizard.ui.purchase

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gartalio.listwizard.R

class ProductAdapter(
    val list: List<AppProductDetails>,
    val listener: (AppProductDetails) -> Unit
) : RecyclerView.Adapter<ProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        return ProductViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_google_product_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bind(list.getOrNull(position))
        // Each bind installs a fresh click listener that captures this row's position, so a
        // recycled row reports its current item.
        holder.itemView.setOnClickListener { listener(list[position]) }
    }

    override fun getItemCount(): Int { return list.size }
}
