/*
 * Medium style holding a progress colour kept as a raw string.
 */
package com.ixnerex.inappmessages.domain.model

data class CampaignStyleMedium(val progressColor: String)
