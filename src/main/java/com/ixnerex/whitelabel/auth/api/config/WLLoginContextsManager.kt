/*
 * Chooses the login screen title and subtitle from a configured model by matching the URL-decoded
 * referrer against path patterns, and reports whether each social login is enabled. loginWLConfig
 * and loyaltyActiveCountries are shared mutable state that must be set before use; until
 * loginWLConfig is set, both text getters return an empty string. Title and subtitle are resolved
 * the same way: obtainContentFromReferrer picks a context entry, then a matching condition may
 * supply the text, then that entry's default is used, and finally the container's default.
 */
package com.ixnerex.whitelabel.auth.api.config

import android.util.Log

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.model.ContentContext
import com.ixnerex.whitelabel.auth.model.ContentContextContainer
import com.ixnerex.whitelabel.auth.model.LoginTextsByContext
import com.ixnerex.whitelabel.auth.model.LoginWLModel

import java.net.URLDecoder
import java.util.Locale

object WLLoginContextsManager : LoginContextManager {

    /**
     * Each of these defaults is used when no config is set or the config gives no value for that
     * login.
     */
    private const val defaultIsFacebookLoginEnabled = true
    private const val defaultIsGoogleLoginEnabled = true
    private const val defaultIsOneTapLoginEnabled = true

    private const val MY_TRIPS_LOCALIZABLE_KEY = "myTrips"
    /**
     * Matches any referrer containing "/me/bookings", because contains() only needs a match
     * somewhere in the string.
     */
    private const val MY_TRIPS_PATH_REGEX = "^(.*)/me/bookings(.*)"
    private const val MY_ACCOUNT_LOCALIZABLE_KEY = "myAccount"
    private const val WALLET_LOCALIZABLE_KEY = "wallet"
    private const val WALLET_PATH_REGEX = "coupons"
    private const val ONBOARDING_LOCALIZABLE_KEY = "onboarding"
    /**
     * Needs a double slash, so "/onboarding" alone does not match.
     */
    private const val ONBOARDING_PATH_REGEX = "^(.*)//onboarding(.*)"
    private const val ONE_LOYALTY_CONDITION = "oneloyalty"
    private const val FAVOURITES_LOCALIZABLE_KEY = "favorites"
    private const val FAVOURITES_PATH_REGEX = "favoritos"

    /**
     * When this is null, the loyalty condition never matches.
     */
    var loyaltyActiveCountries: List<String>? = null
    var loginWLConfig: LoginWLModel? = null

    override fun getLoginTitle(referrer: String?): String {
        val contexts = loginWLConfig?.contexts ?: run {
            Log.d("LoginContextsManager", "Error getting contexts: Contexts model not found!")
            return ""
        }

        // A referrer that matches no pattern, or whose key is missing from contextsContent, falls
        // back to the container-wide default title.
        val content = obtainContentFromReferrer(referrer, contexts) ?: return contexts.defaultContext.title ?: ""

        // A matched condition whose title is null still falls through to the entry's default
        // title.
        return content.conditions?.let { conditions ->
            getTitleSubtitleMatchingCondition(conditions)?.title
        } ?: content.defaultContext.title ?: ""
    }

    override fun getLoginSubtitle(referrer: String?): String {
        val contexts = loginWLConfig?.contexts ?: run {
            Log.d("LoginContextsManager", "Error getting contexts: Contexts model not found!")
            return ""
        }

        val content = obtainContentFromReferrer(referrer, contexts) ?: return contexts.defaultContext.subtitle ?: ""

        return content.conditions?.let { conditions ->
            getTitleSubtitleMatchingCondition(conditions)?.subtitle
        } ?: content.defaultContext.subtitle ?: ""
    }

    override fun isFacebookLoginEnabled() = loginWLConfig?.facebook ?: defaultIsFacebookLoginEnabled

    override fun isGoogleLoginEnabled() = loginWLConfig?.google ?: defaultIsGoogleLoginEnabled

    override fun isOneTapLoginEnabled() = loginWLConfig?.googleOneTap ?: defaultIsOneTapLoginEnabled

    private fun isMyTripsContext(referrer: String) = referrer.contains(MY_TRIPS_PATH_REGEX.toRegex())

    /**
     * This is a case-insensitive plain substring check, so "/MyAccount/x" matches.
     */
    private fun isAccountContext(referrer: String) = referrer.lowercase(Locale.ROOT).contains("myaccount")

    private fun isOneLoyaltyEnabled(): Boolean {
        // The site value must equal a list entry exactly, including case.
        val site = AuthApi.get().appConfig.environment.site
        return loyaltyActiveCountries?.contains(site) ?: false
    }

    private fun isOnboardingContext(referrer: String) = referrer.contains(ONBOARDING_PATH_REGEX.toRegex())

    private fun isFavContext(referrer: String) = referrer.contains(FAVOURITES_PATH_REGEX.toRegex())

    private fun isWalletContext(referrer: String) = referrer.contains(WALLET_PATH_REGEX.toRegex())

    private fun getTitleSubtitleMatchingCondition(conditions: Map<String, LoginTextsByContext>): LoginTextsByContext? {
        // Entries are visited in map order. The first key equal to "oneloyalty", ignoring case,
        // wins if loyalty is active; other keys are ignored.
        conditions.forEach { (condition, textsByContext) ->
            when (condition.lowercase(Locale.ROOT)) {
                ONE_LOYALTY_CONDITION -> if (isOneLoyaltyEnabled()) return textsByContext
            }
        }
        return null
    }

    private fun obtainContentFromReferrer(referrer: String?, contexts: ContentContextContainer): ContentContext? {
        // A null referrer becomes "", which matches no pattern and so yields null. Decoding turns
        // "%2Fme%2Fbookings" into "/me/bookings" and '+' into a space.
        val decodedReferrer = referrer?.let { URLDecoder.decode(it, "UTF-8") } ?: ""
        // The first matching branch wins, so the order matters. For example,
        // "/myaccount/favoritos" resolves to myAccount, not favorites.
        return when {
            decodedReferrer.let(::isMyTripsContext) ->
                contexts.contextsContent?.get(MY_TRIPS_LOCALIZABLE_KEY)
            decodedReferrer.let(::isAccountContext) ->
                contexts.contextsContent?.get(MY_ACCOUNT_LOCALIZABLE_KEY)
            decodedReferrer.let(::isOnboardingContext) ->
                contexts.contextsContent?.get(ONBOARDING_LOCALIZABLE_KEY)
            decodedReferrer.let(::isFavContext) ->
                contexts.contextsContent?.get(FAVOURITES_LOCALIZABLE_KEY)
            decodedReferrer.let(::isWalletContext) ->
                contexts.contextsContent?.get(WALLET_LOCALIZABLE_KEY)
            else -> null
        }
    }
}
