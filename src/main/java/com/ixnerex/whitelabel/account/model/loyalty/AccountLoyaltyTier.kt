/*
 * Pairs a loyalty tier's code with its display name, both nullable.
 */
package com.ixnerex.whitelabel.account.model.loyalty

data class AccountLoyaltyTier(
    val code: String?,
    val name: String?
)
