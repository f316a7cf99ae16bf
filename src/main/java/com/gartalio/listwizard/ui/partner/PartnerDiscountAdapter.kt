/*
 * Feeds a fixed list of partner discounts into a RecyclerView. Each row inflates
 * item_partnerdiscount, is filled by the view holder, and reports taps on the whole row to the
 * given listener.
 */
package com.gartalio.listwizard.ui.partner

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gartalio.listwizard.R

class PartnerDiscountAdapter(context: Context, val list: List<PartnerDiscount>, val listener: (PartnerDiscount) -> Unit) : RecyclerView.Adapter<PartnerDiscountViewHolder>() {

    //onCreateViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartnerDiscountViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.item_partnerdiscount, parent, false)
        return PartnerDiscountViewHolder(v)
    }

    override fun onBindViewHolder(holder: PartnerDiscountViewHolder, position: Int) {
        // getOrNull gives null for a position outside the list, so bind clears the row and a tap
        // on it does nothing.
        val item: PartnerDiscount? = list.getOrNull(position)
        holder.bind(item)
        holder.itemView.setOnClickListener { if(item != null) listener(item) }
    }

    override fun getItemCount(): Int = list.size
}
