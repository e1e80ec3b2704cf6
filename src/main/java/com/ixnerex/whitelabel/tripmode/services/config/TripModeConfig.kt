/*
 * Declares the queries trip mode code uses for remote feature flags and settings, locale, brand
 * and login state, so callers need not know where each value comes from.
 */
package com.ixnerex.whitelabel.tripmode.services.config

import com.ixnerex.whitelabel.auth.model.User

interface TripModeConfig {
    fun getTripModeRemoteConfig(): TripModeRemoteConfig?
    fun getEndDatePlusDays(): Int?
    fun isEnabledTripModeFeature(): Boolean
    fun isEnabledTripModelVoucherManager(): Boolean
    fun getCountryCode(): String?
    fun getCompanyId(): String
    fun isUserLoggedIn(): Boolean
    fun getDomain(): String?
    fun getLanguage(): String
    fun getUserInfo(): User?
    fun isDerbiaStatusAllowed(): Boolean
    fun getUpaId(): String?
    fun getLastDerbiaStatus(): String?
}
