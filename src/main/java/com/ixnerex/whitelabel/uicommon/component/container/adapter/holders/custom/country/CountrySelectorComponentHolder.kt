/*
 * Binds a component to a spinner of countries. When the user picks a country other than the
 * application's current one, the holder stores it through the repository and runs the component's
 * actions. The country list is read once, when the holder is built, from a repository created on
 * the application instance. That same list backs both the adapter and the position lookups in the
 * listener. bind must run before any selection so that the component and invoker used by the
 * listener are set.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.country

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.adapter.CountryArrayAdapter
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.repository.CountryRepositoryImpl
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarCountrySelectorBinding

class CountrySelectorComponentHolder(
    parent: ViewGroup
) : BaseViewHolder<DespegarComponent, DespegarCountrySelectorBinding>(parent, DespegarCountrySelectorBinding::inflate) {

    /**
     * Kept from the latest bind so the listener acts for the item now shown. Until bind runs, the
     * invoker is null and the listener skips running actions.
     */
    private var component: DespegarComponent? = null
    private var invoker: CommandInvoker? = null

    private val countryArrayAdapter: CountryArrayAdapter by lazy {
        CountryArrayAdapter()
    }

    private val abstractApplication: AbstractApplication by lazy {
        AbstractApplication.getInstance()
    }

    private val countryRepository: CountryRepositoryImpl by lazy {
        CountryRepositoryImpl(abstractApplication)
    }

    /**
     * Read during construction, which forces the lazy repository and application here. Spinner
     * positions index straight into this list.
     */
    private val countries: List<Country> = countryRepository.getCountries()

    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        component = item
        this.invoker = invoker

        item.text?.let {
            binding.title.text = it
            binding.title.visibility = View.VISIBLE
        }

        binding.spCountrySelector.adapter = countryArrayAdapter
        countryArrayAdapter.changeDataSet(countries)

        // Index of the stored country code in the list, or 0 when there is no code or no match.
        // For example, with codes [AR, BR, MX] and current BR, it is 1.
        val countrySelectedIndex = currentCountryCode()?.let { countryCode ->
            countries.find { it.code == countryCode }?.let { countries.indexOf(it) }
        } ?: 0

        // The selection is set before the listener is attached, and the listener also ignores a
        // pick equal to the current code. So restoring the stored country neither updates it nor
        // runs the actions.
        binding.spCountrySelector.setSelection(countrySelectedIndex)
        binding.spCountrySelector.onItemSelectedListener = onItemSelectedListener
    }

    // Only reacts when the selected country differs from the current one
    private val onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            // The current code is read fresh on each event rather than cached at bind.
            if (countries[position].code != currentCountryCode()) {
                countryRepository.updateCountry(countries[position])
                invoker?.execute(component?.actions)
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            Log.d("CountrySelector", "User does not select any country")
        }
    }

    /**
     * Read from the application's environment on every call, and may be null, which bind handles
     * with ?.let.
     */
    private fun currentCountryCode() = AbstractApplication.getInstance().getApplicationServices().environment.countryCode
}
