/*
 * Contract for recycling CustomListItem entries and later restoring the recycled ones.
 */
package com.gartalio.listwizard

import com.gartalio.listwizard.ui.model.CustomListItem

interface ListRecycler {
    fun recycleItem(item: CustomListItem)
    fun restoreRecycledItems(): Boolean
}
