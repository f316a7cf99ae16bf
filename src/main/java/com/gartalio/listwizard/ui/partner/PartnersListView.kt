/*
 * Builds the content view for the partner dialog. It is a plain message when there are no
 * discounts. Otherwise it is a RecyclerView with a dots indicator decoration and a
 * PartnerDiscountAdapter that passes taps on to the listener.
 */
package com.gartalio.listwizard.ui.partner

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.gartalio.listwizard.R

class PartnersListView() {

    companion object{
        fun getView(context: Context,
                    list: List<PartnerDiscount>,
                    listener: ((PartnerDiscount)->Unit)
        ): View {
            val RECYCLE_ITEM_VERTICAL_SPACE: Int = context.resources.getDimensionPixelSize(R.dimen.scrollbar_height)
            val DOTS_INDICATOR_COLOR = ContextCompat.getColor(context, R.color.colorPrimary)
            // An empty list gets a TextView with the no-discounts string and 12 pixel padding
            // instead of an empty list view.
            if(list.isEmpty()){
                val view = TextView(context)
                view.setText(R.string.no_partner_discounts)
                view.setPadding(12, 12, 12, 12)
                return view
            }
            else {
                val view = LayoutInflater.from(context).inflate(R.layout.recyclerview_partners, null, false) as RecyclerView
                view.setNestedScrollingEnabled(false)
                // With a scrollbar_height of 60 pixels, the first argument is (60 - 20) / 2 = 20,
                // and the same 60 is passed as the third.
                view.addItemDecoration(DotsIndicatorDecoration(
                        (RECYCLE_ITEM_VERTICAL_SPACE - 20) / 2,
                        10,
                        RECYCLE_ITEM_VERTICAL_SPACE,
                        Color.LTGRAY,
                        DOTS_INDICATOR_COLOR
                ))

                view.adapter = PartnerDiscountAdapter(context, list, listener)
                return view
            }
        }
    }
}
