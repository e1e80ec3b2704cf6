/*
 * Gives each item in a RecyclerView grid its spacing, with one set of rules per ComponentStyle.
 * getItemOffsets finds the item's position in the parent, then fills sides of outRect with sizes
 * read through getSpace. The total item count only matters for CARDS, where an odd total makes the
 * first item stand alone in its own row. Any other style gets no offsets.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.decoration.grid

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle

class SpacesItemDecoration(
    private val style: ComponentStyle,
    private val total: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when (style) {
            ComponentStyle.LARGE -> {
                val currentPosition = parent.getChildLayoutPosition(view)
                when (currentPosition) {
                    // LARGE sets a single side for each of the first three positions only: 0 gets
                    // right, 1 gets bottom and 2 gets top. Position 3 and later get nothing.
                    0 -> outRect.right = getSpace(view, R.dimen.wl_grid_space_item_decoration_8)
                    1 -> outRect.bottom = getSpace(view, R.dimen.wl_grid_space_item_decoration_8)
                    2 -> outRect.top = getSpace(view, R.dimen.wl_grid_space_item_decoration_8)
                }
            }
            ComponentStyle.SMALL -> {
                val currentPosition = parent.getChildLayoutPosition(view)
                // SMALL gives left space to odd positions (1, 3, 5…). Every item, including
                // position 0, gets bottom space.
                if (currentPosition != 0 && (currentPosition % 2 != 0)) {
                    outRect.left = getSpace(view, R.dimen.wl_grid_space_item_decoration_8)
                }
                outRect.bottom = getSpace(view, R.dimen.wl_grid_space_item_decoration_8)
            }
            ComponentStyle.CARDS -> {
                val currentPosition = parent.getChildAdapterPosition(view)
                // isOdd is the parity of the total item count, not of this item's position. This
                // style reads the adapter position rather than the layout position.
                val isOdd = total % 2 == 1

                if (isOdd && currentPosition == 0) {
                    outRect.bottom = 0
                } else {
                    // With an odd total, the columns shift by one. For total 5, position 1 gives 1
                    // % 2 - 1 = 0, so it gets right space. Position 2 gives 0 - 1 = -1, so it gets
                    // left space. For total 4, position 0 gives 0 (right) and position 1 gives 1
                    // (left).
                    val position = if (isOdd) currentPosition % 2 - 1 else currentPosition % 2
                    if (position == 0) {
                        outRect.right = getSpace(view, R.dimen.wl_grid_space_item_decoration_8)
                    } else {
                        outRect.left = getSpace(view, R.dimen.wl_grid_space_item_decoration_8)
                    }

                    // Top space of 16 goes on every row after the first. With an odd total that is
                    // from position 1 onward; with an even total it is from position 2.
                    if (isOdd && currentPosition >= 1) {
                        outRect.top = getSpace(view, R.dimen.wl_grid_space_item_decoration_16)
                    } else if (!isOdd && currentPosition > 1) {
                        outRect.top = getSpace(view, R.dimen.wl_grid_space_item_decoration_16)
                    }
                }
            }

            ComponentStyle.PRODUCT -> {
                val currentPosition = parent.getChildLayoutPosition(view)
                // The first three positions get a top space of 24, and every item gets a bottom
                // space of 16.
                if (currentPosition in 0..2) {
                    outRect.top = getSpace(view, R.dimen.wl_grid_space_item_decoration_24)
                }
                outRect.bottom = getSpace(view, R.dimen.wl_grid_space_item_decoration_16)
            }
            ComponentStyle.CARROUSEL -> {
                // The first item gets right space only, and each later item gets space on both
                // sides. A negative position gets no offsets.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.right = getSpace(view, R.dimen.wl_grid_space_item_decoration_8)
                } else if (parent.getChildLayoutPosition(view) > 0) {
                    outRect.right = getSpace(view, R.dimen.wl_grid_space_item_decoration_8)
                    outRect.left = getSpace(view, R.dimen.wl_grid_space_item_decoration_8)
                }
            }
            else -> {
                // No hace falta propiedades
            }
        }
    }

    /**
     * getDimension returns pixels as a float, and toInt truncates any fraction.
     */
    private fun getSpace(view: View, @DimenRes resource: Int): Int {
        return view.resources.getDimension(resource).toInt()
    }
}
