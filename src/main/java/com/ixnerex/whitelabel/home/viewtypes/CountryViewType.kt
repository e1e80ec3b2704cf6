/*
 * Shows each Country as a row in a RecyclerView. createViewHolder inflates the row layout into a
 * CountryHolder, and onBindViewHolder fills in the name and flag and sends taps on the row to the
 * CountrySelectorClick given to the constructor. getViewType reports the "Country" key.
 */
package com.ixnerex.whitelabel.home.viewtypes

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixnerex.whitelabel.commons.ui.recyclerview.AbstractRecyclerViewType
import com.ixnerex.whitelabel.commons.utils.FlagResourceLocator
import com.ixnerex.whitelabel.home.R
import com.ixnerex.whitelabel.home.databinding.WlAdapterCountryItemBinding
import com.ixnerex.whitelabel.home.domain.Country

import java.util.Locale

class CountryViewType(private val context: Context, private val clickListener: CountrySelectorClick) :
    AbstractRecyclerViewType<Country, CountryViewType.CountryHolder>() {

    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        return CountryHolder(
            WlAdapterCountryItemBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(item: Country, holder: CountryHolder) {
        holder.binding.countryName.text = item.name
        holder.binding.flag.setImageDrawable(
            ResourcesCompat.getDrawable(
                context.resources,
                FlagResourceLocator.getDrawableResId("flag_${item.code.lowercase(Locale.ROOT)}", context, R.drawable.flag_default),
                null
            )
        )
        // The listener is set again on every bind, so a recycled holder reports the item it now
        // shows.
        holder.binding.container.setOnClickListener {
            clickListener.onCountryClick(item)
        }
    }

    override fun getViewType(): String {
        return VIEW_TYPE
    }

    inner class CountryHolder(val binding: WlAdapterCountryItemBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {

        const val VIEW_TYPE = "Country"
    }

    interface CountrySelectorClick {
        fun onCountryClick(country: Country)
    }
}
