package com.ixnerex.inappmessages.commons.adapters

import android.content.Context
import com.ixnerex.inappmessages.domain.model.Campaign
import com.ixnerex.inappmessages.storage.InAppSharedPreferences
import com.ixnerex.whitelabel.commons.permissions.checker.LocationPermissionChecker
import com.ixnerex.whitelabel.commons.permissions.checker.NotificationPermissionChecker

/**
 * Facade class for campaign management.
 *
 *@param context The context used to access the shared preferences.
 */
class CampaignFacade(context: Context) {
    /**
     * Storage and matcher share the same preferences, so campaigns marked shown here are seen by
     * the matcher when filtering.
     */
    private val campaignStorage = CampaignStorage(InAppSharedPreferences.getSharedPreferences(context))
    /**
     * The matcher uses the notification and location permission checkers passed here as objects,
     * not instances tied to this context.
     */
    private val campaignMatcher = CampaignMatcher(
        campaignStorage,
        NotificationPermissionChecker,
        LocationPermissionChecker
    )

    /**
     * Marks a campaign as shown.
     *
     * @param campaignId The ID of the campaign to mark as shown.
     */
    fun putCampaignShown(campaignId: String) {
        // Recording a campaign as shown can change what getCampaignToShow returns on later calls.
        this.campaignStorage.putCampaignShown(campaignId)
    }

    /**
     * Retrieves the list of campaigns to show for a given trigger event.
     *
     * @param campaigns The list of campaigns to match against.
     * @param triggerEvent The trigger event for the campaigns.
     * @return A list of campaigns to show for the given trigger event.
     */
    fun getCampaignToShow(campaigns: List<Campaign>, triggerEvent: String): List<Campaign> {
        // Unlike getCampaigns, this goes through campaignsToShow, which may apply more rules than
        // matching the trigger event.
        return campaignMatcher.campaignsToShow(campaigns, triggerEvent)
    }

    /**
     * Retrieves the campaigns matching a given trigger event.
     *
     * @param campaigns The list of campaigns to match against.
     * @param triggerEvent The trigger event for the campaigns.
     * @return A list of campaigns for the given trigger event.
     */
    fun getCampaigns(campaigns: List<Campaign>, triggerEvent: String): List<Campaign> {
        // Matches by trigger event through the matcher's getCampaigns without marking anything as
        // shown.
        return campaignMatcher.getCampaigns(campaigns, triggerEvent)
    }
}
