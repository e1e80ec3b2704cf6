/*
 * Builds the onboarding country-selector view model for the lifecycle view-model provider. It
 * wires the model to a country repository, a country detector, the in-app message repository, a
 * campaign facade and the singleton tracker. These collaborators are created once per factory, so
 * every view model this factory creates shares them.
 */
package com.ixnerex.whitelabel.home.ui.country.onboarding.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.inappmessages.commons.adapters.CampaignFacade
import com.ixnerex.inappmessages.repository.InAppMessageRepository
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingViewModel
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorTracker
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.CountryDetector
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.repository.CountryRepositoryImpl

class CountrySelectorViewModelFactory(application: AbstractApplication) : ViewModelProvider.Factory {

    private val countryRepository = CountryRepositoryImpl(application)
    private val countryDetector = CountryDetector(application.applicationContext)
    private val repository: InAppMessageRepository = InAppMessages.repository
    private val campaignFacade = CampaignFacade(application.applicationContext)

    /**
     * The requested modelClass is ignored and the country-selector view model is always built, so
     * this factory must only be asked for that class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
            CountrySelectorOnBoardingViewModel(countryRepository, repository, countryDetector, campaignFacade, CountrySelectorTracker) as T

}
