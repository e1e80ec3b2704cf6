/*
 * Drives the onboarding country selector. loadCountries reads the country list on the IO
 * dispatcher, preselects the device's country or else the first one, publishes it through the
 * state flow and starts fetching onboarding campaigns for it in the background. The select methods
 * save the user's choice, log it and emit a selected state; the skip and close variants also end
 * onboarding, which marks queued campaigns as shown. Campaign fetching and finishing can run at
 * the same time on IO, so they share onBoardingEnqueue and onBoardingFinished under a lock on that
 * list.
 */
package com.ixnerex.whitelabel.home.ui.country.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixnerex.inappmessages.commons.adapters.CampaignFacade
import com.ixnerex.inappmessages.domain.model.Campaign
import com.ixnerex.inappmessages.onboarding.OnBoarding
import com.ixnerex.inappmessages.onboarding.OnBoardingCampaignsAdapter
import com.ixnerex.inappmessages.repository.InAppMessageRepository
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.home.ui.country.onboarding.viewstate.CountryViewState
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.CountryDetector
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.repository.CountryRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CountrySelectorOnBoardingViewModel(
    private val countryRepository: CountryRepository,
    private val inAppMessageRepository: InAppMessageRepository,
    private val countryDetector: CountryDetector,
    private val campaignFacade: CampaignFacade,
    private val countrySelectorTracker: CountrySelectorTracker,
) : ViewModel() {
    /**
     * Starts at Idle and is written only inside this class; state exposes it read-only.
     */
    private val _state = MutableStateFlow<CountryViewState>(CountryViewState.Idle)
    val state: Flow<CountryViewState> get() = _state

    /**
     * Set only by detectedCountry when the list is non-empty; selectCountry, selectCountrySkip and
     * selectCountryClose read it as the reference code for tracking, so it must be set before they
     * run.
     */
    private lateinit var defaultCountrySelected: Country
    /**
     * Onboarding campaigns fetched for the default country. They are marked shown and cleared when
     * the user skips or closes the selector; ones fetched after that are marked shown on arrival.
     */
    private val onBoardingEnqueue = mutableListOf<OnBoarding>()
    /**
     * Guarded by the onBoardingEnqueue lock and never reset, so once true, campaigns that arrive
     * later skip the queue.
     */
    private var onBoardingFinished = false

    fun loadCountries() {
        viewModelScope.launch {
            // The repository and detector calls in detectedCountry run synchronously, so they are
            // moved off the main thread here.
            withContext(Dispatchers.IO) {
                detectedCountry()
            }
        }
    }

    /**
     * Passes the first country's code as the detector's hint, or null when the list is empty.
     */
    private fun getCountryDevice(countries: List<Country>) = countryDetector.getDetectedCountry(countries.firstOrNull()?.code)

    internal fun detectedCountry() {
        val countries = countryRepository.getCountries()
        val countryDevice = getCountryDevice(countries)
        // Matching ignores case, so a device code "es" finds "ES"; -1 means the device country is
        // absent.
        val index = countries.indexOfFirst { it.code.equals(countryDevice, ignoreCase = true) }
        AbstractApplication.instance.applicationServices.exceptionTracker
            .trackBreadcrumb("CountrySelectorOnBoarding", mapOf("countryUser" to countryDevice, "countryUserFound" to (index != -1)))

        // Falls back to the first country when the device country is not in the list
        val indexSelected = if (index == -1) 0 else index

        // An empty list leaves the state Idle, starts no campaign fetch and leaves
        // defaultCountrySelected unset.
        if (countries.isNotEmpty()) {
            defaultCountrySelected = countries[indexSelected]
            // The fetch runs in its own coroutine, so the list is emitted without waiting for
            // campaigns.
            loadCampaign(defaultCountrySelected.code)
            countrySelectorTracker.logCountryShow(defaultCountrySelected.code)
            _state.value = CountryViewState.LoadCountries(countries, indexSelected)
        }
    }

    fun selectCountry(country: Country) {
        saveSelectCountry(country, skipOnBoarding = false)
        countrySelectorTracker.selectCountry(country.code, defaultCountrySelected.code)
    }

    fun selectCountrySkip(country: Country) {
        saveSelectCountry(country, skipOnBoarding = true)
        countrySelectorTracker.selectCountrySkip(country.code, defaultCountrySelected.code)
    }

    fun selectCountryClose(country: Country) {
        saveSelectCountry(country, skipOnBoarding = true)
        countrySelectorTracker.selectCountryClose(country.code, defaultCountrySelected.code)
    }

    /**
     * Picks the same country that detectedCountry would, but saves it directly without showing the
     * list; with no countries it only logs a warning and the state is unchanged.
     */
    fun selectCountryDefault() {
        viewModelScope.launch {
            val countries = countryRepository.getCountries()
            val country = getCountryDevice(countries)
            val countryFound = countries.firstOrNull { it.code.equals(country, ignoreCase = true) } ?: countries.firstOrNull()
            countryFound?.let {
                countryRepository.updateCountry(it)
                trackSelectedCountryAB(it.code)
                _state.value = CountryViewState.SelectedDefaultCountry
            } ?: AbstractApplication.instance.applicationServices.exceptionTracker
                .logWarningException("CountrySelectorOnBoardingViewModel:: No Found country for default")
        }
    }

    fun trackSelectedCountryAB(countryCode: String) {
        countrySelectorTracker.selectCountryAb(countryCode)
    }

    /**
     * Within the coroutine, the country is saved and tracked before the state is emitted;
     * finishOnBoarding launches separately, so the state may be emitted before campaigns are
     * marked shown.
     */
    private fun saveSelectCountry(country: Country, skipOnBoarding: Boolean) {
        viewModelScope.launch {
            countryRepository.updateCountry(country)
            trackSelectedCountryAB(country.code)
            if (skipOnBoarding) {
                finishOnBoarding()
            }
            _state.value = CountryViewState.SelectedCountry(skipOnBoarding)
        }
    }

    private fun finishOnBoarding() {
        viewModelScope.launch(Dispatchers.IO) {
            // Flipping the flag and draining the queue together under the lock pairs with the
            // check-and-add in loadCampaign: each campaign is either drained here or marked on
            // arrival, never both and never dropped.
            val queued = synchronized(onBoardingEnqueue) {
                onBoardingFinished = true
                onBoardingEnqueue.toList().also { onBoardingEnqueue.clear() }
            }
            // Marking happens outside the lock so facade calls do not hold it.
            queued.forEach {
                campaignFacade.putCampaignShown(campaignId = it.id)
            }
        }
    }

    private fun loadCampaign(country: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = inAppMessageRepository.fetchCampaigns(
                countryCode = country,
                companyId = AbstractApplication.instance.applicationServices.brandConfig.companyID,
                upaId = AbstractApplication.instance.applicationServices.upaId,
                socialId = null,
                locale = AbstractApplication.instance.applicationServices.environment.language
            )

            // An empty response leaves the queue untouched.
            if (response.isNotEmpty()) {
                // Keeps only campaigns for the open-app trigger, then picks which to show and
                // adapts them to onboarding items.
                val campaignList: List<Campaign> = campaignFacade.getCampaigns(
                    campaigns = response,
                    triggerOpenApp
                )
                val campaign = OnBoardingCampaignsAdapter.getOnBoarding(
                    campaignFacade.getCampaignToShow(
                        campaigns = campaignList,
                        triggerEvent = triggerOpenApp
                    )
                )
                if (campaign.isNotEmpty()) {
                    val finished = synchronized(onBoardingEnqueue) {
                        if (!onBoardingFinished) onBoardingEnqueue.addAll(campaign)
                        onBoardingFinished
                    }
                    // Onboarding has already ended, so these campaigns are marked shown at once
                    // instead of queued.
                    if (finished) campaign.forEach { campaignFacade.putCampaignShown(campaignId = it.id) }
                }
            }
        }
    }

    companion object {
        private const val triggerOpenApp = "OPENAPP"
    }
}
