/*
 * Holds a user's loyalty points, tier and enrollment date, all nullable.
 */
package com.ixnerex.whitelabel.account.model.loyalty

data class AccountLoyaltyBalance(
    val availablePoints: String?,
    val tier: AccountLoyaltyTier?,
    val enrollmentDate: String?
)
