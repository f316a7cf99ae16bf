package com.gartalio.listwizard

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gartalio.listwizard.ui.model.CustomListItem

class PrintView(
        context: Context,
        val list: List<CustomListItem>,
        attrs: ListDocumentAdapter.PageAttributes
) :
    LinearLayout(context) {

    companion object {
        val TAG = "PrintView"
    }

    val PAPER_WIDTH = attrs.pageWidthInches    // width of the paper in inches
    val PAPER_HEIGHT = attrs.pageHeightInches // height of the paper in inches

    val DPI = 150 // dots per inch used to size the page

    val COLUMNS = 2 // number of columns of content

    val MARGIN = 80 // padding on each side of the page

    val paperDpWidth = (PAPER_WIDTH * DPI).toInt()
    val paperDpHeight = (PAPER_HEIGHT * DPI).toInt()

    var numberItemsDrawn = 0 // number of items drawn in the last layout of this page

    // vertical layout manager used to lay out the items of the page
    val layoutMgr = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
    }

    var recyclerView: RecyclerView

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        orientation = HORIZONTAL
        setPadding(MARGIN, MARGIN, MARGIN, MARGIN)
        recyclerView = RecyclerView(context).apply {
            this@PrintView.addView(this)
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            layoutManager = this@PrintView.layoutMgr
        }
    }

    // returns the number of items on this page, for number of views calculation
    fun withNextItems(start: Int): Int {
        recyclerView.adapter = PagedListAdapter(list.drop(start))
        measure(
            MeasureSpec.makeMeasureSpec(paperDpWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(paperDpHeight, MeasureSpec.EXACTLY)
        )
        layout(0, 0, measuredWidth, measuredHeight)
        return numberItemsDrawn
    }

    // adapter for the items of one page; after layout the item views are checked to see which ones are visible, this is for pagination
    class PagedListAdapter(val items: List<CustomListItem>) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(CustomItemViewHolder.itemResId, parent, false)
            return CustomItemViewHolder(v)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as CustomItemViewHolder).bind(items[position], true)
        }

        override fun getItemCount(): Int {
            return items.size
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        Log.d(TAG, "dimen: $measuredWidth X $measuredHeight")
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        Log.d(TAG, "onlayout: $l, $t, $r, $b")

        val visiblePositions = (0 until list.size).mapNotNull {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(it)
            val view = viewHolder?.itemView
            var isVisible = false
            if (viewHolder != null && view != null) {
                if (!(layoutMgr.isViewPartiallyVisible(view, true, true)))
                {
                    view.visibility = View.INVISIBLE
                } else {
                    isVisible = true
                }
            }
            if (isVisible) it else null
        }
        numberItemsDrawn = visiblePositions.size
        Log.d(TAG, "num items drawn: ${visiblePositions}")
    }
}
