/*
 * Reserves dividerHeight pixels under every row but the last in getItemOffsets and paints a strip
 * there in onDraw; both ask hasDividerBelow, so space and line always agree.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.decoration.list

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.uicommon.R
import kotlin.math.max

/**
 * Draws a one-dp line between the rows of a vertical list; the last row gets no line below it.
 */
class DividerListItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.neutrals_neutral_300)
    }
    /**
     * Density is truncated to whole pixels, with at least one: 2.75 gives 2 px, and 0.75 gives 0
     * and so 1 px.
     */
    private val dividerHeight = max(1, context.resources.displayMetrics.density.toInt())

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (hasDividerBelow(view, parent)) {
            outRect.bottom = dividerHeight
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The strip spans the list between its left and right padding, not only the child's own
        // width.
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (index in 0 until parent.childCount) {
            // Only children currently laid out are visited, so rows off screen are not drawn.
            val child = parent.getChildAt(index)
            if (hasDividerBelow(child, parent)) {
                // Starts at the child's bottom edge, inside the space getItemOffsets reserved
                // below it.
                val top = child.bottom.toFloat()
                canvas.drawRect(left, top, right, top + dividerHeight, paint)
            }
        }
    }

    private fun hasDividerBelow(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // Without an adapter the count is 0, and no row gets a divider.
        val itemCount = parent.adapter?.itemCount ?: 0
        // With 5 items, positions 0 to 3 get a line and position 4 does not; a view with no
        // adapter position gets none.
        return position != RecyclerView.NO_POSITION && position < itemCount - 1
    }
}
