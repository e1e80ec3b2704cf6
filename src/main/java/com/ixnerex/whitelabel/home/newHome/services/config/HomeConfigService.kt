package com.ixnerex.whitelabel.home.newHome.services.config

import com.ixnerex.whitelabel.auth.model.User

/**
 * Home-screen settings read through one interface, so the trackers depend on it rather than on
 * HomeConfigImpl directly.
 */
interface HomeConfigService {
	fun getCountryCode(): String?
	fun isUserLoggedIn(): Boolean
	/**
	 * Null while no user is logged in.
	 */
	fun getUserInfo(): User?
	fun getTripModeIsAvailable(): Boolean
	fun isLoyaltyEnabled(): Boolean
}
