/*
 * Shows every RewardProduct value as one row and calls the listener with the product of the tapped
 * row. Rows are inflated here and filled by RewardViewHolder.bind.
 */
package com.gartalio.listwizard.ui.purchase

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gartalio.listwizard.R

class RewardAdapter (val listener : (RewardProduct) -> Unit) : RecyclerView.Adapter<RewardViewHolder>() {

    /**
     * Fixed at construction in enum declaration order, so each position maps to one product.
     */
    val list = RewardProduct.values().toList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_google_product_item, parent, false)
        return RewardViewHolder(view)
    }

    override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {
        holder.bind(list.getOrNull(position))
        holder.itemView.setOnClickListener { listener(list[position]) }
    }

    override fun getItemCount(): Int = list.size
}
