/*
 * Holds a user's loyalty points as text and their tier.
 */
package com.ixnerex.whitelabel.commons.loyalty.model

data class Loyalty(
        val points: String?,
        val tierCode: LoyaltyTier?
)
