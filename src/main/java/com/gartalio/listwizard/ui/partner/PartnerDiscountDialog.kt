/*
 * An AlertDialog that lists partner discounts; tapping one opens its clickUrl through an
 * ACTION_VIEW intent, then closes the dialog.
 */
package com.gartalio.listwizard.ui.partner

import android.content.Context
import android.content.Intent
import android.net.Uri

class PartnerDiscountDialog constructor (
    context: Context,
    list: List<PartnerDiscount>
    ): androidx.appcompat.app.AlertDialog(context){
    init {
        setView(PartnersListView.getView(context, list) { partner ->
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(partner.clickUrl)))
            dismiss()
        })
    }
}
