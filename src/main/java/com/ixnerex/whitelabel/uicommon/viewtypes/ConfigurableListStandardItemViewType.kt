/*
 * Renders the standard row of a configurable list inside a RecyclerView. createViewHolder inflates
 * the row layout into a holder, and onBindViewHolder then fills its title, right-hand text, icon,
 * margins and click handling from a ConfigurableListItem. The right-hand text depends on the
 * item's action type and on the country code, app version and upaId given to the constructor.
 */
package com.ixnerex.whitelabel.uicommon.viewtypes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.uicommon.databinding.WlConfigurableListStandardItemBinding
import com.ixnerex.whitelabel.uicommon.domain.ConfigurableListItem
import com.ixnerex.whitelabel.uicommon.domain.ConfigurableListItemActionType
import com.ixnerex.whitelabel.uicommon.domain.ConfigurableListItemViewType
import com.ixnerex.whitelabel.uicommon.interfaces.ConfigurableListItemClickListener

class ConfigurableListStandardItemViewType(
    private val countryCode: String?,
    private val appVersion: String,
    private val upaId: String?,
    private val clickListener: ConfigurableListItemClickListener
) :
    ConfigurableListBaseItemViewType<ConfigurableListStandardItemViewType.ConfigurableListItemViewHolder>() {

    override fun getViewType(): String = ConfigurableListItemViewType.STANDARD.viewType

    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        // Passing parent without attaching lets the row take layout params from the list, while
        // the RecyclerView adds the view itself.
        val binding = WlConfigurableListStandardItemBinding.inflate(LayoutInflater.from(context), parent, false)

        return ConfigurableListItemViewHolder(binding)
    }

    override fun onBindViewHolder(item: ConfigurableListItem, holder: ConfigurableListItemViewHolder) {
        bindPrimaryText(holder.binding.title, item)
        // Styles the right text before bindRightText sets its content and visibility for this
        // item.
        applySecondaryStyles(holder.binding.rightText, item)
        bindRightText(item, holder)
        loadImage(holder.binding.icon, item)
        applyMargins(holder.binding.background, item)
        setClickListener(holder.binding.background, item, clickListener)
    }

    private fun bindRightText(
        item: ConfigurableListItem,
        holder: ConfigurableListItemViewHolder
    ) {
        // Every branch sets visibility because holders are reused across items, so a hidden or
        // shown state must never carry over from an earlier row.
        when (item.actionType) {
            ConfigurableListItemActionType.COUNTRY_SELECTION -> {
                // Without a country code the country row hides its value.
                if (countryCode != null) {
                    holder.binding.rightText.visibility = View.VISIBLE
                    holder.binding.rightText.text = AbstractApplication.getInstance().applicationServices.stringResourcesResolver.resolveLocale(countryCode)
                } else {
                    holder.binding.rightText.visibility = View.GONE
                }
            }
            ConfigurableListItemActionType.APP_VERSION -> {
                holder.binding.rightText.visibility = View.VISIBLE
                holder.binding.rightText.text = appVersion
            }
            ConfigurableListItemActionType.UPA_ID -> {
                holder.binding.rightText.visibility = View.VISIBLE
                // A null upaId still leaves the text visible, but with no content.
                holder.binding.rightText.text = upaId
            }
            else -> { holder.binding.rightText.visibility = View.GONE }
        }
    }

    inner class ConfigurableListItemViewHolder(val binding: WlConfigurableListStandardItemBinding) :
        RecyclerView.ViewHolder(binding.root)

}
