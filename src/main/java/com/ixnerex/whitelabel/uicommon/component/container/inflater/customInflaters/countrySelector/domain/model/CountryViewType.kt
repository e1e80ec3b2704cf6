/*
 * Binds Country items to rows inflated from WlAdapterCountryItemBinding. createViewHolder inflates
 * a row, and onBindViewHolder fills in the name and flag and wires the click. A click on a row
 * hands the bound Country to the CountrySelectorClick given to the constructor. VIEW_TYPE is the
 * same string that Country.getItemViewType returns, which is how Country rows get paired with this
 * type.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.commons.ui.recyclerview.AbstractRecyclerViewType
import com.ixnerex.whitelabel.commons.utils.FlagResourceLocator
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.databinding.WlAdapterCountryItemBinding
import java.util.Locale

/**
 * Allow to set a click listener to the view type
 */
class CountryViewType(
    private val context: Context,
    private val clickListener: CountrySelectorClick,
) : AbstractRecyclerViewType<Country, CountryViewType.CountryHolder>() {
    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
    ): RecyclerView.ViewHolder {
        // attachToParent is false because the RecyclerView adds the holder's view itself.
        val binding = WlAdapterCountryItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return CountryHolder(binding)
    }

    override fun onBindViewHolder(
        item: Country,
        holder: CountryHolder,
    ) {
        holder.binding.countryName.text = item.name
        // The flag resource name is built from the lowercased code, so "ES" becomes "flag_es", and
        // Locale.ROOT keeps this independent of the device language. flag_default is passed along
        // as the fallback id.
        holder.binding.flag.setImageDrawable(
            ResourcesCompat.getDrawable(
                context.resources,
                FlagResourceLocator.getDrawableResId(
                    name = "flag_${item.code.lowercase(Locale.ROOT)}",
                    context,
                    R.drawable.flag_default,
                ),
                null,
            ),
        )
        // The listener is set again on every bind, so a recycled holder reports the item it
        // currently shows and not an earlier one.
        holder.binding.container.setOnClickListener {
            clickListener.onCountryClick(item)
        }
    }

    override fun getViewType(): String = VIEW_TYPE

    inner class CountryHolder(
        val binding: WlAdapterCountryItemBinding,
    ) : RecyclerView.ViewHolder(binding.root)

    fun interface CountrySelectorClick {
        fun onCountryClick(country: Country)
    }

    companion object {
        const val VIEW_TYPE = "Country"
    }
}
