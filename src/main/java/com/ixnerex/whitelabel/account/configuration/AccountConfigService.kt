/*
 * Supplies the account screens with login state, language, country, session data and loyalty
 * settings, drawn from the auth API, the application's environment and string resolver, and remote
 * config. Most getters delegate on every call, so they follow the current login and environment.
 * The tier style list is the exception: it is read once and cached. Loyalty is switched on per
 * country by matching the upper-cased country code against a remote list.
 */
package com.ixnerex.whitelabel.account.configuration

import android.content.Context

import com.ixnerex.whitelabel.account.model.loyalty.AccountLoyaltyTierStyle
import com.ixnerex.whitelabel.account.model.session.AccountUserSessionDto
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.domain.AbstractAppEnvironment
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.RemoteConfig

import java.util.Locale

object AccountConfigService: ConfigService {

    private const val LOYALTY_ENABLED_COUNTRIES = "AND_LOYALTY_ENABLED_COUNTRIES"
    private const val LOYALTY_STYLE_KEY = "AND_LOYALTY_TIER_STYLES"
    private const val KEY_LOYALTY_DEFAULT_TITLE = "KEY_LOYALTY_DEFAULT_TITLE"
    private const val KEY_LOYALTY_DEFAULT_SUBTITLE = "KEY_LOYALTY_DEFAULT_SUBTITLE"

    /**
     * This is evaluated once, when the object is first accessed, and kept for the object's
     * lifetime. Every call to getLoyaltyRemoteStyles returns this same list.
     */
    private val loyaltyRemoteStyles: List<AccountLoyaltyTierStyle>? = RemoteConfig
            .getPropertyList(LOYALTY_STYLE_KEY, AccountLoyaltyTierStyle::class.java)

    override fun isLoggedIn(): Boolean {
        return AuthApi.get().isUserLoggedIn()
    }
    override fun getLanguage(): String {
        return getEnvironment().language
    }

    override fun getCountryCode(): String? {
        return getEnvironment().countryCode
    }

    override fun getLoyaltyRemoteStyles(): List<AccountLoyaltyTierStyle>? {
        return loyaltyRemoteStyles
    }

    override fun getDefaultLoyaltyTitle(): String {
        return AbstractApplication.getInstance().applicationServices.stringResourcesResolver.resolveLocale(
            KEY_LOYALTY_DEFAULT_TITLE)
    }

    override fun getDefaultLoyaltySubtitle(): String {
        return AbstractApplication.getInstance().applicationServices.stringResourcesResolver.resolveLocale(
            KEY_LOYALTY_DEFAULT_SUBTITLE)
    }

    /**
     * Returns null when logged out. When logged in but getUserLogged yields null, it still returns
     * a DTO whose three fields are all null.
     */
    override fun getSessionDto(): AccountUserSessionDto? {
        return if (AuthApi.get().isUserLoggedIn()) {
            val user = AuthApi.get().getUserLogged()
            AccountUserSessionDto(user?.name, user?.email, user?.pictureUrl)
        } else null
    }

    /**
     * A null country code disables loyalty. For example, the country "es" is upper-cased with the
     * root locale to "ES" and must appear in the remote list. A missing list makes the comparison
     * with true fail, so the result is false.
     */
    override fun isLoyaltyEnabled(): Boolean {
        val country = getCountryCode() ?: return false
        return RemoteConfig.getStringList(LOYALTY_ENABLED_COUNTRIES, trackExceptionIfNotFound = true)
            ?.contains(country.uppercase(Locale.ROOT)) == true
    }

    /**
     * Starts whatever intent the navigator builds for a restart, from the given context.
     */
    fun restartApplication(context: Context) {
        context.startActivity(AbstractApplication.getInstance().applicationServices.navigator.getRestartHomeIntent(context))
    }

    private fun getEnvironment(): AbstractAppEnvironment {
        return AbstractApplication.getInstance().applicationServices.environment
    }
}
