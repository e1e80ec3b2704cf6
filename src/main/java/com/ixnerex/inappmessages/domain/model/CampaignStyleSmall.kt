/*
 * Holds the text and background color strings for the small campaign style.
 */
package com.ixnerex.inappmessages.domain.model

data class CampaignStyleSmall(
    val textColor: String,
    val backgroundColor: String
)
