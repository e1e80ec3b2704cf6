/*
 * Builds the loyalty card shown in the account header from the result of a loyalty balance
 * request. The Adapter fills the header loyalty item's title and subtitle templates with the tier
 * name and points. It also picks a style from the remote list by tier code. When the request
 * failed or the data is incomplete, it falls back to the default title and subtitle strings with
 * the base style. Failures leave a breadcrumb carrying the result's status and message.
 */
package com.ixnerex.whitelabel.account.model.loyalty

import com.ixnerex.whitelabel.account.configuration.AccountConfigService
import com.ixnerex.whitelabel.account.extensions.capsSentences
import com.ixnerex.whitelabel.account.extensions.formatNumber
import com.ixnerex.whitelabel.account.log.Log
import com.ixnerex.whitelabel.account.model.myaccount.MyAccountModel
import com.ixnerex.whitelabel.commons.core.responseHandler.Result

data class LoyaltyDto(
    val icon: String?,
    val title: String?,
    val points: String?,
    val style: AccountLoyaltyTierStyle?
) {
    class Adapter(
        private val accountModel: MyAccountModel?,
        private val loyaltyResult: Result<AccountLoyaltyBalance>
    ) {

        private companion object {

            @Deprecated("If it is possible to remove the {points} key, the constant can be removed.")
            const val POINTS_KEY = "{points}"

            @Deprecated("If it is possible to remove the {passportLevel} key, the constant can be removed.")
            const val PASSPORT_KEY = "{passportLevel}"

            @Deprecated("If it is possible to remove the base tier key, the constant can be removed.")
            const val DEFAULT_STYLE_CODE = "base"
        }

        /**
         * Returns null for an unrecognised status and for SUCCESS with null data. The three known
         * error statuses yield the default card.
         */
        fun getLoyaltyDto(): LoyaltyDto? {
            var result: LoyaltyDto? = null
            val loyaltyItem = accountModel?.header?.loyaltyItem
            val icon = loyaltyItem?.img
            // Built up front so that both the error branch and incomplete SUCCESS data can reuse
            // it. Its style is found by an exact, case-sensitive match on the base code.
            val defaultLoyalty = LoyaltyDto(
                icon = icon,
                title = AccountConfigService.getDefaultLoyaltyTitle(),
                points = AccountConfigService.getDefaultLoyaltySubtitle(),
                style = AccountConfigService.getLoyaltyRemoteStyles()?.firstOrNull { it.code == DEFAULT_STYLE_CODE }
            )
            when (loyaltyResult.status) {
                "CLIENT_ERROR",
                "SERVER_ERROR",
                "UNAUTHORIZED" -> {
                    trackError()
                    result = defaultLoyalty
                }
                "SUCCESS" -> {
                    val account = loyaltyResult.data ?: return result
                    val tier = account.tier?.name
                    val points = account.availablePoints
                    // Tier codes match style codes ignoring case, so tier code GOLD picks a style
                    // coded gold. With no match, the style is null.
                    val style = AccountConfigService.getLoyaltyRemoteStyles()?.firstOrNull { it.code.equals(account.tier?.code, true) }
                    // Both the tier name and the points are required; if either is null, the
                    // default card is used. For example, name GOLD and points 12500 give Gold and,
                    // in a locale that groups with commas, 12.500. The title or subtitle is null
                    // when the header item or its template is missing.
                    result = if (tier != null && points != null) {
                        LoyaltyDto(
                            icon = icon,
                            title = loyaltyItem?.title?.replace(PASSPORT_KEY, tier.capsSentences()),
                            points = loyaltyItem?.subtitle?.replace(POINTS_KEY, points.formatNumber()),
                            style = style
                        )
                    } else {
                        defaultLoyalty
                    }
                }
                else -> {
                    trackError()
                }
            }
            return result
        }

        /**
         * A null message is recorded as the text null, so the breadcrumb map holds only non-null
         * values.
         */
        private fun trackError() {
            val status = loyaltyResult.status
            val statusMessage = loyaltyResult.message ?: "null"
            val map: Map<String, Any> = mapOf(
                "status" to status,
                "message" to statusMessage
            )
            Log.trackBreadcrumb("LOYALTY_ERROR", map)
        }
    }
}
