/*
 * Builds string maps of analytics properties, either for one shown campaign or for a list of
 * campaigns; both are finished by addCampaignCommonData, which adds app and trip context values.
 */
package com.ixnerex.inappmessages.commons.adapters

import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.inappmessages.domain.model.Campaign
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

object CampaignTrackDataBuilder {
    private const val CAMPAIGN_NAME_SEPARATOR = "|"

    /**
     * Returns null for a null campaign; keys keep insertion order, and optional fields are added
     * only when non-null.
     */
    fun buildCampaignTrackData(campaign: Campaign?): Map<String, String>? {
        return campaign?.let {
            val campaignTrackingData = linkedMapOf<String, String>()

            campaignTrackingData["campaignName"] = campaign.name

            campaign
                .content
                ?.action
                ?.run {
                    campaignTrackingData["deeplink"] = this
                }

            campaign
                .layout
                ?.run {
                    campaignTrackingData["layout"] = this
                } ?: campaignTrackingData.put("layout", "center")

            campaign
                .abtestBranch?.run {
                    campaignTrackingData["abtestBranch"] = this
                }

            addCampaignCommonData(campaignTrackingData)
            campaignTrackingData
        }
    }

    fun buildCampaignsTrackData(campaigns: List<Campaign>) =
        mutableMapOf("campaigns" to campaigns.joinToString(CAMPAIGN_NAME_SEPARATOR) { campaign-> campaign.name }).apply {
            addCampaignCommonData(this)
        }

    /**
     * Each value is added only when both its source and the value itself are non-null.
     */
    private fun addCampaignCommonData(data: MutableMap<String, String>) {
        InAppMessages.inAppContext?.appVersion?.run { data["appVersion"] = this }
        AbstractApplication.instance.applicationServices.environment.countryCode?.run {
            data["selectedCountry"] = this
        }
        InAppMessages.inAppContext?.derbiaState?.let {
            it.tripStatus?.run { data["tripStatus"] = this }
            it.travelHistory?.run { data["travelHistory"] = this }
        }
    }
}
