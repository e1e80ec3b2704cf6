/*
 * Contract for reading the user's loyalty enrollment state, tier and tier style.
 */
package com.ixnerex.whitelabel.uicommon.domain.loyalty

interface LoyaltyDataProvider {
    fun getUserLoyaltyState(): LoyaltyEnrollmentState?
    fun getUserLoyaltyTier(): LoyaltyTier?
    fun getLoyaltyTierStyle(): LoyaltyTierStyle?
}
