/*
 * Pairs a campaign with its optional styles, which may be null.
 */
package com.ixnerex.inappmessages.domain.model

data class CampaignData(val campaign: Campaign, val campaignStyles: CampaignStyles?)
