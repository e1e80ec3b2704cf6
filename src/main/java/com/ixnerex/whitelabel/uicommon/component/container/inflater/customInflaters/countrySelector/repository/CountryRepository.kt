/*
 * Abstracts where the country list comes from and how choosing a country is applied.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.repository

import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country

interface CountryRepository {
    fun getCountries(): List<Country>

    fun updateCountry(country: Country)
}
