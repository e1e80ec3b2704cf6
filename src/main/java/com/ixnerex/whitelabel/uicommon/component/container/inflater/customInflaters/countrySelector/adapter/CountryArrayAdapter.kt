/*
 * Adapter that shows countries as rows with a name and a flag image. changeDataSet appends to the
 * backing list and notifies. getView binds the row at a position, reusing a recycled row when one
 * is given.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.ixnerex.whitelabel.commons.utils.FlagResourceLocator
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import java.util.Locale

class CountryArrayAdapter : BaseAdapter() {
    /**
     * Only ever grows; no member removes entries.
     */
    private val dataSet = mutableListOf<Country>()

    override fun getCount(): Int {
        return dataSet.size
    }

    override fun getItem(position: Int): Country {
        return dataSet[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            val inflater = LayoutInflater.from(parent.context)
            // Inflated with a null parent; recycled rows skip this and have both views overwritten
            // below.
            view = inflater.inflate(R.layout.wl_sp_adapter_country_item, null)
        }

        val country = getItem(position)
        view.findViewById<AppCompatTextView>(R.id.tv_country).text = country.name
        view.findViewById<AppCompatImageView>(R.id.iv_flag).setImageDrawable(
            ResourcesCompat.getDrawable(
                parent.resources,
                FlagResourceLocator.getDrawableResId("flag_" + country.code.lowercase(Locale.ROOT), parent.context, R.drawable.flag_default),
                null
            )
        )

        return view
    }

    fun changeDataSet(data: List<Country>) {
        // Appends rather than replaces, so passing the same list twice shows each country twice.
        dataSet.addAll(data)
        notifyDataSetChanged()
    }
}
