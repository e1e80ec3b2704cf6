package com.ixnerex.whitelabel.commons.loyalty

import com.ixnerex.whitelabel.commons.loyalty.model.Loyalty

/**
 * API for handling app's Loyalty user information
 */
interface LoyaltyManager {

    /**
     * Returns true if Loyalty is enabled.
     * @return a boolean that returns if Loyalty is enabled or not.
     */
    fun isEnableLoyalty(): Boolean

    /**
     * Returns a [Loyalty] object with user's loyalty points and tier code.
     * @return the user's loyalty points and tier.
     */
    suspend fun getLoyalty(): Loyalty?
}
