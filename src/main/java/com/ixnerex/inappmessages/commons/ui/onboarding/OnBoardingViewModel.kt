/*
 * Drives an onboarding flow. loadOnboarding fetches campaigns for the current country, company,
 * user and language, filters them through the campaign facade for the "OPENAPP" trigger, and
 * queues the resulting onboarding steps. Every state change goes into an unbounded channel that is
 * exposed as a flow, so the UI receives Loading, ShowStep, RequestPermission or an end state in
 * the order they were sent. nextStep removes the head of the shared queue under a mutex and marks
 * it shown. finishOnBoarding marks all remaining steps shown and empties the queue.
 */
package com.ixnerex.inappmessages.commons.ui.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnerex.inappmessages.commons.adapters.CampaignFacade
import com.ixnerex.inappmessages.commons.ui.onboarding.viewstate.OnBoardingState
import com.ixnerex.inappmessages.onboarding.OnBoarding
import com.ixnerex.inappmessages.onboarding.OnBoardingCampaignsAdapter
import com.ixnerex.inappmessages.repository.InAppMessageRepository
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.permissions.PermissionRequestModel
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class OnBoardingViewModel(
    private val repository: InAppMessageRepository,
    private val campaignFacade: CampaignFacade
) : ViewModel() {

    /**
     * Pending steps; the head is the next one nextStep will display.
     */
    private val onBoardingEnqueue = mutableListOf<OnBoarding>()

    /**
     * Serialises nextStep calls, so two quick calls cannot both read the same head before it is
     * removed.
     */
    private val stepMutex = Mutex()

    /**
     * UNLIMITED capacity means send never suspends, and states queue up while no collector is
     * active.
     */
    private val _state = Channel<OnBoardingState>(Channel.UNLIMITED)
    /**
     * receiveAsFlow keeps the channel open when a collector stops, and each value is delivered
     * once, so a later collect of this flow receives the values that follow.
     */
    fun getState() = _state.receiveAsFlow()

    fun loadOnboarding() {

        viewModelScope.launch(Dispatchers.IO) {
            try {

                _state.send(OnBoardingState.Loading)

                // A null country code is passed on as an empty string rather than stopping the
                // fetch.
                val country =
                    AbstractApplication.instance.applicationServices.environment.countryCode ?: ""
                val companyId =
                    AbstractApplication.instance.applicationServices.brandConfig.companyID
                val upaId = AbstractApplication.instance.applicationServices.upaId
                // userId is null when no user is logged in.
                val userId = AuthApi.get().userLogged?.id
                val language =
                    AbstractApplication.instance.applicationServices.environment.language
                val response = repository.fetchCampaigns(
                    country, companyId, upaId, userId, language
                )
                // An empty fetch ends the flow at once, before the facade is consulted.
                if (response.isEmpty()) {
                    _state.send(OnBoardingState.NoCampaignsForOnBoarding)
                    return@launch
                }
                val campaigns = campaignFacade.getCampaigns(response, "OPENAPP")

                val campaignsToShow = campaignFacade.getCampaignToShow(
                    campaigns, "OPENAPP"
                )

                val onBoarding = OnBoardingCampaignsAdapter.getOnBoarding(campaignsToShow)

                if (onBoarding.isNotEmpty()) {
                    // Logs the full campaigns list, not only the filtered campaignsToShow.
                    OnBoardingTracker.logInit(steps = campaigns)
                    // Clearing first makes a repeated load replace the queue rather than append to
                    // it.
                    onBoardingEnqueue.clear()
                    onBoardingEnqueue.addAll(onBoarding)
                    // The first ShowStep is sent from the coroutine that nextStep launches.
                    nextStep()
                    return@launch
                }
                _state.send(OnBoardingState.NoCampaignsForOnBoarding)

            } catch (e: Exception) {
                // Any exception while fetching or adapting is logged as a warning and reported as
                // FailedShowOnBoarding.
                AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException(
                    "Splash loading campaign: exception",
                    e
                )
                _state.send(OnBoardingState.FailedShowOnBoarding)
            }
        }

    }

    fun nextStep() {
        viewModelScope.launch(Dispatchers.IO) {
            stepMutex.withLock {
                if (onBoardingEnqueue.size != 0) {
                    // With queue [A, B], one call emits ShowStep(A), marks A shown, and leaves
                    // [B]. An empty queue emits nothing.
                    val step = onBoardingEnqueue.first()
                    _state.send(OnBoardingState.ShowStep(step))
                    campaignFacade.putCampaignShown(step.id)

                    OnBoardingTracker.logEvent(
                        MobileInteractionsTracker.Action.SHOW, step.campaignName, step.action
                    )
                    onBoardingEnqueue.removeFirst()
                }
            }
        }
    }

    fun finishOnBoarding() {
        viewModelScope.launch(Dispatchers.IO) {
            // Steps that were never displayed are still marked shown.
            for (it in onBoardingEnqueue) {
                campaignFacade.putCampaignShown(it.id)
            }
            onBoardingEnqueue.clear()
            _state.send(OnBoardingState.NoCampaignsForOnBoarding)
        }
    }

    /**
     * True while at least one step remains: size 1 gives 0 >= 0, and size 0 gives -1.
     */
    fun canNextStep() = onBoardingEnqueue.size - 1 >= 0

    fun launchPermission(permission: PermissionRequestModel) {
        viewModelScope.launch(Dispatchers.IO) {
            // Permission requests go through the same channel, so the UI handles them in order
            // with step states.
            _state.send(OnBoardingState.RequestPermission(permission))
        }
    }

}
