/*
 * Renders banner entries of a configurable list. createViewHolder inflates the banner binding, and
 * onBindViewHolder fills it through the base view type's shared helpers: the image with its tint,
 * the card colour, elevation, margins and click, then the title, subtitle and body texts. The
 * subtitle goes into the description view, and any text that is null hides its view.
 */
package com.ixnerex.whitelabel.uicommon.viewtypes

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.gone
import com.ixnerex.whitelabel.commons.utils.setTextVisible
import com.ixnerex.whitelabel.uicommon.databinding.WlConfigurableListBannerItemBinding
import com.ixnerex.whitelabel.uicommon.domain.ConfigurableListItem
import com.ixnerex.whitelabel.uicommon.domain.ConfigurableListItemViewType
import com.ixnerex.whitelabel.uicommon.interfaces.ConfigurableListItemClickListener

class ConfigurableListBannerItemViewType(
    private val clickListener: ConfigurableListItemClickListener
) : ConfigurableListBaseItemViewType<ConfigurableListBannerItemViewType.BannerItemViewType>() {

    override fun getViewType(): String = ConfigurableListItemViewType.BANNER.viewType

    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder =
        BannerItemViewType(
            WlConfigurableListBannerItemBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(item: ConfigurableListItem, holder: BannerItemViewType) {
        holder.binding.apply {
            loadImage(imageView, item)

            cardView.setCardBackgroundColor(item.getBackgroundColor())
            // The item's border width becomes the card elevation in pixels, so a width of 2 gives
            // an elevation of 2 px rather than a stroke.
            cardView.cardElevation = item.getBorderWidth().toFloat()
            applyMargins(cardView, item)
            setClickListener(cardView, item, clickListener)

            bindPrimaryText(title, item)
            // The secondary styles are set before the visibility decision, so the description
            // keeps the item's colour and size even when it is hidden.
            applySecondaryStyles(description, item)

            val subtitle = item.subtitle
            // When present, the subtitle is passed through resolveLocale and shown in the
            // description. A null subtitle hides the description, so a recycled holder doesn't
            // show an earlier item's text.
            subtitle?.let {
                description.setTextVisible(
                    AbstractApplication
                        .getInstance()
                        .getApplicationServices()
                        .stringResourcesResolver
                        .resolveLocale(it)
                )
            } ?: kotlin.run {
                description.gone()
            }

            bindBodyText(body, item)
        }
    }

    /**
     * Keeps the inflated binding so onBindViewHolder reaches the banner's views directly.
     */
    class BannerItemViewType(val binding: WlConfigurableListBannerItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
