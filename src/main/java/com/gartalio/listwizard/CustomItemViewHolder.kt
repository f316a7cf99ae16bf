/*
 * Binds one CustomListItem to a reused RecyclerView row. The child views are looked up once in
 * init, and bind then sets the text, colours, strike-through, check state and visibility on every
 * rebind. bind also stores the item's listID in m_listID and as the tag of the text view, the base
 * view, the checkbox and the delete, edit and colour buttons.
 */
package com.gartalio.listwizard

import android.graphics.Color
import android.graphics.Paint
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import com.gartalio.listwizard.ui.model.CustomListItem

class CustomItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        val itemResId: Int = R.layout.custom_list_item
    }

    var objBase: View
    var cbDone: AppCompatCheckBox
    var btnDelete: AppCompatImageButton
    var btnEdit: AppCompatImageButton
    var btnColor: AppCompatImageButton
    var btnCopy: AppCompatImageButton
    var content: TextView?


    var m_listID : String? = null

    init {
        // Initialize objects
        cbDone = itemView.findViewById<AppCompatCheckBox>(R.id.cbDone)
        btnDelete = itemView.findViewById<AppCompatImageButton>(R.id.btnDelete)
        btnEdit = itemView.findViewById<AppCompatImageButton>(R.id.btnEdit)
        btnColor = itemView.findViewById<AppCompatImageButton>(R.id.setColor)
        btnCopy = itemView.findViewById<AppCompatImageButton>(R.id.btnCopy)

        content = itemView.findViewById<TextView>(R.id.nameTextViewID)
        objBase = itemView.findViewById(R.id.baseListObj)
    }



    /**
     * When readOnly is true, the delete, colour, edit and copy buttons are hidden and the text
     * turns black. A null or blank displayText hides every control, including the checkbox. A
     * childCount of 3 with the text "Milk" shows "(3) Milk".
     */
    fun bind(item: CustomListItem, readOnly: Boolean = false) {
        val text = item.displayText

        with(content) {
            this?.setTag(item.listID)                 //store <listID: String?> in "nameTextViewId <TextView>"
            this?.text = if (item.childCount == 0) {
                item.displayText
            } else {
                "(${item.childCount}) ${item.displayText}"
            }
            // When readOnly is false, the view's existing colour is set again, so the colour does
            // not change.
            this?.setTextColor(if (readOnly) Color.BLACK else currentTextColor)
        }

        // set background color
        val color = if (item.color == 0) Color.WHITE else item.color
        objBase.setBackgroundColor(color)

        //store listID: String? in all custom items views
        m_listID = item.listID                            // saving list ID in ViewHolder

        objBase.setTag(m_listID)
        cbDone.setTag(m_listID)
        btnDelete.setTag(m_listID)
        btnEdit.setTag(m_listID)
        btnColor.setTag(m_listID)

        // INVISIBLE keeps the button's space so rows stay aligned, while the copy button below
        // uses GONE and frees its space.
        btnDelete.visibility = if (!readOnly && !text.isNullOrBlank()) View.VISIBLE else View.INVISIBLE
        btnColor.visibility = if (!readOnly && !text.isNullOrBlank()) View.VISIBLE else View.INVISIBLE
        // Edit is also hidden once the item is done.
        btnEdit.visibility = if (!readOnly && !text.isNullOrBlank() && !item.isDone) View.VISIBLE else View.INVISIBLE
        cbDone.visibility = if (!text.isNullOrBlank()) View.VISIBLE else View.INVISIBLE
        // Only the strike-through bit is set or cleared, in both directions, because a recycled
        // view still carries the flags from its last item.
        content?.paintFlags = if (item.isDone) content!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG else content!!.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        cbDone.isChecked = item.isDone
        // This skips the check animation, so a rebound row shows its state at once.
        cbDone.jumpDrawablesToCurrentState()
        val drawableState = cbDone.drawableState
        Log.d("Checked", "draw state: ${drawableState.joinToString { it.toString() }}")
        btnCopy.visibility = if (!readOnly &&  !text.isNullOrBlank()) View.VISIBLE else View.GONE
    }
}
