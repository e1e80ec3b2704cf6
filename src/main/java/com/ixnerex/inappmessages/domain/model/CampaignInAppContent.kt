/*
 * Displayable content of a campaign, where every field is optional and defaults to null.
 */
package com.ixnerex.inappmessages.domain.model

data class CampaignInAppContent(
    val title: String? = null,
    val description: String? = null,
    val image: String? = null,
    val action: String? = null,
    val buttonTitle: String? = null
)
