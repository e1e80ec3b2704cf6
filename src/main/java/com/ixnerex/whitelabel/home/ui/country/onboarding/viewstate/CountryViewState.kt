/*
 * Lists the states of the onboarding country screen: the loaded list with a preselected index, a
 * finished selection (skipped or not), the default being kept, or idle.
 */
package com.ixnerex.whitelabel.home.ui.country.onboarding.viewstate

import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country

sealed class CountryViewState {

    data class LoadCountries(val countries: List<Country>, val defaultCountrySelectedPosition: Int) :
            CountryViewState()

    data class SelectedCountry(val skip: Boolean) :
            CountryViewState()

    object SelectedDefaultCountry :
            CountryViewState()

    object Idle : CountryViewState()
}
