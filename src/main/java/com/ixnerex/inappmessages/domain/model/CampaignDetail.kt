/*
 * Wraps only the in-app content of a single campaign.
 */
package com.ixnerex.inappmessages.domain.model

data class CampaignDetail(val content: CampaignInAppContent)
