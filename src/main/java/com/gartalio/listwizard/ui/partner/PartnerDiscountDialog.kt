package com.gartalio.listwizard.ui.partner

import android.content.Context

class PartnerDiscountDialog constructor (
    context: Context,
    list: List<PartnerDiscount>
    ): androidx.appcompat.app.AlertDialog(context){
}
