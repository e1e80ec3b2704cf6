/*
 * Holds the balance response body. Each field defaults to null, so a missing JSON key leaves that
 * field null.
 */
package com.ixnerex.whitelabel.uicommon.domain.loyalty

import com.fasterxml.jackson.annotation.JsonProperty

data class LoyaltyBalance (
        @JsonProperty("available_points") val availablePoints : String? = null,
        val tier: LoyaltyTier? = null,
        @JsonProperty("enrollment_date") val enrollmentDate: String?  = null
)
