/*
 * Binds a DespegarContainer as a grid of components, or hides the row when the container has no
 * items. The container's ComponentStyle drives three private lookups: the span count, the scroll
 * orientation and each item's span size. Each bind builds a new GridLayoutManager, spacing
 * decoration and DespegarGridAdapter, so a recycled holder keeps nothing from its previous item.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter.container.holders

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.DespegarGridAdapter
import com.ixnerex.whitelabel.uicommon.component.container.adapter.decoration.grid.SpacesItemDecoration
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.databinding.DespegarGridContainerBinding

class DespegarGridContainerHolder(parent: ViewGroup) :
    BaseViewHolder<DespegarContainer, DespegarGridContainerBinding>(parent, DespegarGridContainerBinding::inflate) {

    override fun bind(item: DespegarContainer, invoker: CommandInvoker) {
        val dataContainer = item.items
        if (dataContainer != null) {
            binding.root.visibility = View.VISIBLE
            // For example, PRODUCT gives 3 vertical columns, while LARGE gives 2 spans that run
            // across the height of a horizontal grid.
            val layoutManager = GridLayoutManager(binding.root.context, getSpanCount(item.style), getGridOrientation(item.style), false)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The lookup captures this bind's item list, so positions refer to the current
                    // data only.
                    return getDistributionItem(dataContainer[position], item.style, position, dataContainer.size)
                }
            }
            binding.items.layoutManager = layoutManager
            // Spacing decorations from an earlier bind are removed so only the current one applies.
            for (i in binding.items.itemDecorationCount - 1 downTo 0) {
                if (binding.items.getItemDecorationAt(i) is SpacesItemDecoration) binding.items.removeItemDecorationAt(i)
            }
            // The decoration receives the style and the item count, which it uses to space items.
            binding.items.addItemDecoration(SpacesItemDecoration(item.style, dataContainer.size))
            binding.items.adapter =
                DespegarGridAdapter(binding.root.context, dataContainer, item.style, invoker)
        } else {
            // The row is hidden, and it is made visible again on a later bind that has items.
            binding.root.visibility = View.GONE
        }
    }

    /**
     * Returns how many spans an item takes, never more than the style's span count of 2. For CARDS
     * with 5 items, position 0 takes 2 spans and fills a row by itself, and the rest pair up as
     * [1,2] and [3,4]. For LARGE, a DOUBLE_HEIGHT component takes both spans of the horizontal
     * grid.
     */
    private fun getDistributionItem(component: DespegarComponent, style: ComponentStyle, position: Int, total: Int): Int {
        return when (style) {
            ComponentStyle.LARGE -> if (component.layout == ComponentLayout.DOUBLE_HEIGHT) 2 else 1
            ComponentStyle.SMALL -> 1
            // With an odd number of cards the first one takes the whole row
            ComponentStyle.CARDS -> if (total % 2 == 1 && position == 0) 2 else 1
            ComponentStyle.CARROUSEL -> 1
            ComponentStyle.PRODUCT -> 1
        }
    }

    /**
     * Only LARGE and CARROUSEL scroll sideways, and every other style lays out vertically.
     */
    private fun getGridOrientation(style: ComponentStyle): Int {
        return when (style) {
            ComponentStyle.LARGE -> RecyclerView.HORIZONTAL
            ComponentStyle.CARROUSEL -> RecyclerView.HORIZONTAL
            ComponentStyle.SMALL -> RecyclerView.VERTICAL
            ComponentStyle.CARDS -> RecyclerView.VERTICAL
            ComponentStyle.PRODUCT -> RecyclerView.VERTICAL
        }
    }
    /**
     * The when statement covers every style, so adding a ComponentStyle value requires a new case
     * here and in the two lookups above.
     */
    private fun getSpanCount(style: ComponentStyle): Int {
        return when (style) {
            ComponentStyle.LARGE -> 2
            ComponentStyle.CARROUSEL -> 1
            ComponentStyle.SMALL -> 2
            ComponentStyle.CARDS -> 2
            ComponentStyle.PRODUCT -> 3
        }
    }
}
