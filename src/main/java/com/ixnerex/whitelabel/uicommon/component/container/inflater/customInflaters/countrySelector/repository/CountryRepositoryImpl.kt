/*
 * Reads the selectable countries from remote configuration. It applies a chosen country through
 * the application services and then announces the change on the event bus.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.repository

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country

class CountryRepositoryImpl(
    private val abstractApplication: AbstractApplication,
    private val eventBus: EventBus = AbstractApplication.getInstance().applicationServices.eventBus,
) : CountryRepository {
    override fun getCountries(): List<Country> = RemoteConfig.getPropertyList(COUNTRY_SELECTOR_LIST, Country::class.java)

    override fun updateCountry(country: Country) {
        abstractApplication.applicationServices.updateCountry(country.code, true)
        // Published only after updateCountry returns, so subscribers run once the country change
        // call has completed.
        eventBus.publish(Event("GENERAL", eventName = "USER_CHANGE_COUNTRY_SELECTED"))
    }

    private companion object {
        @Deprecated("Use country repository to retrieve countries")
        const val COUNTRY_SELECTOR_LIST = "AND_COUNTRY_SELECTOR_LIST"
    }
}
