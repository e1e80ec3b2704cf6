/*
 * Groups the small and medium style settings used for campaigns.
 */
package com.ixnerex.inappmessages.domain.model

data class CampaignStyles(
    val small: CampaignStyleSmall,
    val medium: CampaignStyleMedium
)
