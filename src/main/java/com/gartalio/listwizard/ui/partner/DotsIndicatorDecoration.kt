/*
 * Item decoration that reserves a band below each item and, after the list is drawn, paints a
 * centred row of dots, one per adapter item. The dot of the first visible item uses the active
 * paint.
 */
package com.gartalio.listwizard.ui.partner

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws one dot per item in a band of indicatorHeight under the list; the dot of the first
 * visible item takes the active colour.
 */
class DotsIndicatorDecoration(
    private val radius: Int,
    private val padding: Int,
    private val indicatorHeight: Int,
    inactiveColor: Int,
    activeColor: Int
) : RecyclerView.ItemDecoration() {

    private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = inactiveColor }
    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = activeColor }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = indicatorHeight
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Nothing is drawn when the list has no adapter.
        val count = parent.adapter?.itemCount ?: return
        // Layout managers that are not LinearLayoutManager mark dot 0. With no visible item the
        // position is NO_POSITION (-1), so no dot is active.
        val active = (parent.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
        val dotWidth = radius * 2 + padding
        // Centres the row. With count 3, radius 4 and padding 8, dotWidth is 16 and the row spans
        // 40 px; on a 200 px wide parent the first centre is (200 - 48 + 8) / 2 + 4 = 84.
        var x = (parent.width - dotWidth * count + padding) / 2f + radius
        val y = parent.height - indicatorHeight / 2f
        for (i in 0 until count) {
            c.drawCircle(x, y, radius.toFloat(), if (i == active) activePaint else inactivePaint)
            x += dotWidth
        }
    }
}
