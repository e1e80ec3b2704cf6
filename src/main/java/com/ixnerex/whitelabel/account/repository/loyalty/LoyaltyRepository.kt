/*
 * Declares the contract for fetching the account loyalty balance, wrapped in a Result.
 */
package com.ixnerex.whitelabel.account.repository.loyalty

import com.ixnerex.whitelabel.account.model.loyalty.AccountLoyaltyBalance
import com.ixnerex.whitelabel.commons.core.responseHandler.Result

interface LoyaltyRepository {

    suspend fun getLoyaltyBalance(): Result<AccountLoyaltyBalance>
}
