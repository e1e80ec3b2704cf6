/*
 * Pairs an item configuration with optional loyalty tier styles and resolves the style for a tier
 * by matching codes without regard to case, logging a warning when nothing matches.
 */
package com.ixnerex.whitelabel.uicommon.domain

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.uicommon.domain.loyalty.LoyaltyTier
import com.ixnerex.whitelabel.uicommon.domain.loyalty.LoyaltyTierStyle

data class ConfigurableListConfiguration(
        val configurableListItem: ConfigurableListItemConfiguration,
        private val loyaltyTierStyles: List<LoyaltyTierStyle>? = null) {

    /**
     * Return loyaltyTierStyle found in loyaltyTierStyles that matches loyaltyTier.code (ignores case)
     */
    fun getLoyaltyTierStyle(loyaltyTier: LoyaltyTier?) : LoyaltyTierStyle? {
        // A null tier or tier code returns null with no warning.
        if (loyaltyTier?.code == null) {
            return null
        }

        // find keeps the first match, so among duplicate codes the earlier style wins; tier "gold"
        // matches style "GOLD". A null list also gives null plus the warning.
        val style :LoyaltyTierStyle? = loyaltyTierStyles?.find { it.code.equals(loyaltyTier.code, true) }
        if (style == null) {
            AbstractApplication.getInstance()
                    .applicationServices
                    .exceptionTracker
                    .logWarningException("No loyaltyTierStyle found for loyaltyTier.code = ${loyaltyTier.code}")
        }

        return style
    }
}
