/*
 * Sets only a top offset, from the 16 gap dimension, for every item past adapter position 0.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter.section.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.uicommon.R

/**
 * Separates the sections of a vertical list: every section after the first starts one gap below
 * the one above it.
 */
class SectionSpacesItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 and NO_POSITION (-1) both fail this test, so the first section and views
        // without a position keep the top offset they were given.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = view.resources.getDimensionPixelSize(R.dimen.wl_grid_space_item_decoration_16)
        }
    }
}
