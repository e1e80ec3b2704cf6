/*
 * Gives each item of a horizontal row its left and right offsets from its adapter position and the
 * item count passed in.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.decoration.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.uicommon.R

/**
 * Spaces the main actions of a horizontal row: half the gap on each inner side, so neighbours are
 * one gap apart, and none on the outer sides of the first and the last (of [total]) items.
 */
class MainActionSpacesItemDecoration(private val total: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views without an adapter position, such as ones being removed, keep the offsets they
        // were given.
        if (position == RecyclerView.NO_POSITION) return
        // Integer half of the gap dimension: a 21 px dimension gives 10 px per side, so neighbours
        // end up 20 px apart.
        val halfSpace = view.resources.getDimensionPixelSize(R.dimen.wl_grid_space_item_decoration_8) / 2
        outRect.left = if (position == 0) 0 else halfSpace
        // With total 3, position 0 gets left 0 and right half, position 1 gets both halves, and
        // position 2 gets left half and right 0. A total of 0 or 1 leaves every right side bare.
        outRect.right = if (position >= total - 1) 0 else halfSpace
    }
}
