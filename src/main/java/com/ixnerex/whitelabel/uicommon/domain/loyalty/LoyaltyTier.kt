/*
 * Tier code and name. Both default to empty strings when omitted.
 */
package com.ixnerex.whitelabel.uicommon.domain.loyalty

data class LoyaltyTier(
    val code: String = "",
    val name: String = ""
)
