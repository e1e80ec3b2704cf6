package com.ixnerex.whitelabel.uicommon.viewtypes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.uicommon.databinding.WlConfigurableListImageItemBinding
import com.ixnerex.whitelabel.uicommon.domain.ConfigurableListItem
import com.ixnerex.whitelabel.uicommon.domain.ConfigurableListItemImageAlignment
import com.ixnerex.whitelabel.uicommon.domain.ConfigurableListItemViewType
import com.ixnerex.whitelabel.uicommon.interfaces.ConfigurableListItemClickListener

/**
 * Recycler view type to configure the layout and behavior of a kind of Configurable List Item.
 * @param clickListener the listener for click actions
 * @see AbstractRecyclerViewType
 */
class ConfigurableListImageItemViewType(private val clickListener: ConfigurableListItemClickListener) :
        ConfigurableListBaseItemViewType<ConfigurableListImageItemViewType.ImageItemViewHolder>() {

    /**
     * Must match the view type the list assigns to image items, or this type is never chosen for
     * them.
     */
    override fun getViewType() = ConfigurableListItemViewType.IMAGE.viewType

    /**
     * Inflate the itemView from the correct layout file and create the viewHolder wrapper
     * @param context android context
     * @param parent parent view
     * @return the created view wrapper
     */
    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        // Inflated with attachToParent false because RecyclerView attaches the item view itself.
        val binding = WlConfigurableListImageItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return ImageItemViewHolder(binding)
    }

    /**
     * Bind the data object to the viewHolder created
     * @param item the item to display
     * @param holder viewHolder to hold the view and data
     */
    override fun onBindViewHolder(item: ConfigurableListItem, holder: ImageItemViewHolder) {
        // Every property is set on each bind, so a recycled holder keeps nothing from the item it
        // showed before.
        loadImage(holder.binding.imageView, item)
        holder.binding.container.applyBackgroundColor(item)
        holder.binding.imageView.applyImageStyle(item)
        applyMargins(holder.binding.container, item)
        setClickListener(holder.binding.container, item, clickListener)
    }

    private fun View.applyBackgroundColor(item: ConfigurableListItem) {
        setBackgroundColor(item.getBackgroundColor())
    }

    /**
     * Only FULL_SIZE lets the image set its own height; LEFT, CENTER and RIGHT use item.height
     * converted from dp to pixels, so the three differ only in scale type.
     */
    private fun ImageView.applyImageStyle(item: ConfigurableListItem) {
        when (item.getImageAlignment()) {
            ConfigurableListItemImageAlignment.LEFT -> {
                layoutParams = getLayoutParams(this, MATCH_PARENT, AndroidUtils.dpToPixels(resources, item.getHeight()))
                scaleType = ImageView.ScaleType.FIT_START
            }

            ConfigurableListItemImageAlignment.FULL_SIZE -> {
                layoutParams = getLayoutParams(this, MATCH_PARENT, WRAP_CONTENT)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }

            ConfigurableListItemImageAlignment.CENTER -> {
                layoutParams = getLayoutParams(this, MATCH_PARENT, AndroidUtils.dpToPixels(resources, item.getHeight()))
                scaleType = ImageView.ScaleType.FIT_CENTER
            }

            ConfigurableListItemImageAlignment.RIGHT -> {
                layoutParams = getLayoutParams(this, MATCH_PARENT, AndroidUtils.dpToPixels(resources, item.getHeight()))
                scaleType = ImageView.ScaleType.FIT_END
            }
        }

    }

    /**
     * Changes and returns the view's existing layout params, so the view must already have them;
     * the reassignment in the caller is what makes the new size take effect.
     */
    private fun getLayoutParams(view: ImageView, width: Int, height: Int): ViewGroup.LayoutParams {
        return (view.layoutParams).apply {
            this.width = width
            this.height = height
        }
    }

    /**
     * Wraps the layout inflated and viewBinding object
     * @property binding the view binding
     */
    inner class ImageItemViewHolder(val binding: WlConfigurableListImageItemBinding) : RecyclerView.ViewHolder(binding.root)
}
