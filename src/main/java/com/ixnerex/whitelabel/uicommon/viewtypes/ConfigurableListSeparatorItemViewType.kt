package com.ixnerex.whitelabel.uicommon.viewtypes

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.ixnerex.whitelabel.commons.ui.recyclerview.AbstractRecyclerViewType
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.uicommon.databinding.WlConfigurableListSeparatorItemBinding
import com.ixnerex.whitelabel.uicommon.domain.ConfigurableListItem
import com.ixnerex.whitelabel.uicommon.domain.ConfigurableListItemViewType

/**
 * Recycler view type to configure the layout and behavior of a kind of Configurable List Item.
 * @see AbstractRecyclerViewType
 */
class ConfigurableListSeparatorItemViewType :
        AbstractRecyclerViewType<ConfigurableListItem, ConfigurableListSeparatorItemViewType.SeparatorConfigurableListItemViewHolder>() {

    /**
     * Must match the view type the list assigns to separator items, or this type is never chosen
     * for them.
     */
    override fun getViewType() = ConfigurableListItemViewType.SEPARATOR.viewType

    /**
     * Inflate the itemView from the correct layout file and create the viewHolder wrapper
     * @param context android context
     * @param parent parent view
     * @return the created view wrapper
     */
    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = WlConfigurableListSeparatorItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return SeparatorConfigurableListItemViewHolder(binding)
    }

    /**
     * Bind the data object to the viewHolder created
     * @param item the item to display
     * @param holder viewHolder to hold the view and data
     */
    override fun onBindViewHolder(item: ConfigurableListItem, holder: SeparatorConfigurableListItemViewHolder) {
        // Horizontal margins go on both sides and vertical margins above and below; all values are
        // dp converted to pixels.
        holder.binding.separator.run {
            setBackgroundColor(item.getBackgroundColor())
            // New LinearLayout params replace the existing ones, so this assumes the separator's
            // parent is a LinearLayout.
            val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AndroidUtils.dpToPixels(resources, item.getSeparatorHeight())).apply {
                setMargins(
                        AndroidUtils.dpToPixels(resources, item.getHorizontalMargin()),
                        AndroidUtils.dpToPixels(resources, item.getVerticalMargin()),
                        AndroidUtils.dpToPixels(resources, item.getHorizontalMargin()),
                        AndroidUtils.dpToPixels(resources, item.getVerticalMargin()))
            }
            // Assigning the params starts a new layout pass, so changes in height or margins show
            // up on a recycled view.
            layoutParams = lp
        }
    }

    /**
     * Wraps the layout inflated and viewBinding object
     * @property binding the view binding
     */
    inner class SeparatorConfigurableListItemViewHolder(val binding: WlConfigurableListSeparatorItemBinding) : RecyclerView.ViewHolder(binding.root)
}
