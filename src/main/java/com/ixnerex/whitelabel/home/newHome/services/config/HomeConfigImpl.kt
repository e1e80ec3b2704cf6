/*
 * Answers home-screen configuration questions by reading the shared application services, the auth
 * API and remote config on every call, so it holds no state of its own and always reflects the
 * current login, environment and remote values.
 */
package com.ixnerex.whitelabel.home.newHome.services.config

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.model.User
import com.ixnerex.whitelabel.commons.domain.AbstractAppEnvironment
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import java.util.Locale

object HomeConfigImpl : HomeConfigService {
	private const val LOYALTY_ENABLED_COUNTRIES = "AND_LOYALTY_ENABLED_COUNTRIES"

	override fun getCountryCode(): String? = this.environment.countryCode

	override fun isUserLoggedIn(): Boolean {
		// Returns false before AuthApi is initialized, so callers such as the trackers can ask at
		// any time without reaching AuthApi.get() first.
		if (AuthApi.isInitialized().not()) return false
		return AuthApi.get().isUserLoggedIn
	}

	override fun getUserInfo(): User? = AuthApi.get().userLogged

	override fun getTripModeIsAvailable(): Boolean = AbstractApplication.instance.applicationServices.tripModeManager.tripModeIsAvailable()

	override fun isLoyaltyEnabled(): Boolean {
		// A null country code or a null remote list both end in false; for example, country "ar"
		// becomes "AR" and is enabled only if the remote list holds "AR".
		return getCountryCode()?.let { countryCode: String ->
			val enabledCountries = RemoteConfig.getStringList(LOYALTY_ENABLED_COUNTRIES, true)
			enabledCountries?.contains(countryCode.uppercase(Locale.ROOT))
		} ?: false
	}

	/**
	 * A getter rather than a stored value, so each call reads the environment anew.
	 */
	private val environment: AbstractAppEnvironment
		get() = AbstractApplication.instance.applicationServices.environment
}
