/*
 * Content kind of a campaign, written to JSON as its string value.
 */
package com.ixnerex.inappmessages.domain.model

import com.fasterxml.jackson.annotation.JsonValue

enum class CampaignContentType(@get:JsonValue val contentType: String) {
    STATIC("STATIC"),
    ON_DEMAND("ON_DEMAND");

}
