/*
 * Loads in-app message campaigns in the background and picks one to publish when a trigger event
 * arrives. loadInAppMessageCampaigns fills the cached campaign list and styles, then replays any
 * pending event. processEvent matches an event against that cache and posts the first match to
 * campaignToShow. A flag blocks further campaigns until campaignShown clears it and records the
 * campaign as shown.
 */
package com.ixnerex.inappmessages

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnerex.inappmessages.commons.adapters.CampaignMatcher
import com.ixnerex.inappmessages.commons.adapters.CampaignStorage
import com.ixnerex.inappmessages.domain.model.Campaign
import com.ixnerex.inappmessages.domain.model.CampaignData
import com.ixnerex.inappmessages.domain.model.CampaignStyles
import com.ixnerex.inappmessages.repository.InAppMessageRepository
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class InAppViewModel(
        private val repository: InAppMessageRepository,
        private val campaignMatcher: CampaignMatcher,
        private val campaignStorage: CampaignStorage
) : ViewModel() {

    /**
     * Empty until a fetch succeeds, so events processed before then match against an empty list.
     */
    private var campaigns = listOf<Campaign>()
    private var campaignStyles: CampaignStyles? = null

    var campaignToShow = MutableLiveData<CampaignData>()
    private var campaignIDisplayed = false

    fun loadInAppMessageCampaigns() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    // Without an in-app context, nothing is fetched and any pending event is left
                    // unreplayed.
                    val inAppContext = InAppMessages.inAppContext ?: return@withContext
                    val country = AbstractApplication.getInstance().applicationServices.environment.countryCode ?: ""
                    val companyId = AbstractApplication.getInstance().applicationServices.brandConfig.companyID
                    val upaId = AbstractApplication.getInstance().applicationServices.upaId
                    val userId = inAppContext.socialId
                    val language = AbstractApplication.getInstance().applicationServices.environment.language

                    val fetchedCampaigns =
                            repository.fetchCampaigns(country, companyId, upaId, userId, language)
                    campaignStyles = InAppMessages.inAppContext?.getInAppStyle()
                    // Assigned only after the fetch returns, so a failed fetch keeps the previous
                    // list and styles.
                    campaigns = fetchedCampaigns

                    val pendingEvent = InAppMessages.pendingEvent

                    if (pendingEvent != null) {
                        // Replayed only after the campaigns are cached. processEvent launches its
                        // own coroutine, so the event is cleared without waiting for the matching
                        // to finish.
                        processEvent(pendingEvent)
                        InAppMessages.pendingEventExecuted()
                    }
                } catch (e: Exception) {
                    // Any failure is only logged, and the pending event then stays uncleared.
                    InAppMessages.loggerException?.logWarningExceptionInAppMessage("Could not get campaigns", e)
                }
            }
        }
    }

    fun processEvent(triggerEvent: String) {
        viewModelScope.launch{
            val campaignsToShow = campaignMatcher.campaignsToShow(campaigns, triggerEvent)
            if(campaignsToShow.isNotEmpty()) {
                // Only the first match is offered. Others are dropped, not queued.
                showCampaign(campaignsToShow.first())
            }
        }
    }

    private fun showCampaign(campaign: Campaign) {
        if (!campaignIDisplayed) {
            campaignIDisplayed = true //flag to don't show two campaigns at the same time
            // postValue can be called from any thread, and the observer receives the value later
            // on the main thread.
            campaignToShow.postValue(CampaignData(campaign, campaignStyles))
        }
    }

    fun campaignShown(campaign: Campaign) {
        viewModelScope.launch {
            try {
                // Resets the flag so can be shown others campaigns
                campaignIDisplayed = false
                // The flag is cleared before saving, so a storage failure still lets later
                // campaigns show.
                campaignStorage.putCampaignShown(campaign.id)
            } catch (e: Exception) {
                InAppMessages.loggerException
                        ?.logWarningExceptionInAppMessage("Can't save that campaign was displayed", e)
            }
        }
    }


}
