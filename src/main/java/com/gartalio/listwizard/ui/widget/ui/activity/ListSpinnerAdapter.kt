/*
 * Feeds a spinner the displayText of each CustomListItem in list order, so a selected position
 * indexes straight back into list.
 */
package com.gartalio.listwizard.ui.widget.ui.activity

import android.content.Context
import android.widget.ArrayAdapter
import com.gartalio.listwizard.ui.model.CustomListItem

/**
 * The SpinnerAdapter for the custom lists.
 */
class ListSpinnerAdapter(context: Context, val list: List<CustomListItem>) :
    ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, list.map {
        it.displayText
    })
