/*
 * Answers the trip mode config queries by reading remote config and the application's shared
 * services on every call. Instances keep no state of their own, and the companion's currentCity is
 * a mutable global shared by every instance.
 */
package com.ixnerex.whitelabel.tripmode.services.config

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.model.User
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.ApplicationServices
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.tripmode.domain.TripModeCity
import com.ixnerex.whitelabel.tripmode.log.Log

class TripModeConfigImpl : TripModeConfig {
    companion object {
        private const val AND_TRIP_MODE_DISABLED = "AND_TRIP_MODE_DISABLED"
        private const val AND_TRIP_MODE_CONFIG = "AND_TRIP_MODE_CONFIG"
        private const val AND_TRIP_MODE_FILE_MANAGER_DISABLED =
            "AND_TRIP_MODE_FILE_MANAGER_DISABLED"
        var currentCity: TripModeCity? = null
    }

    /**
     * Parses the remote config JSON object into TripModeRemoteConfig on each call; a null result
     * makes getEndDatePlusDays null and isDerbiaStatusAllowed false.
     */
    override fun getTripModeRemoteConfig(): TripModeRemoteConfig? {
        return RemoteConfig.getObject(
            AND_TRIP_MODE_CONFIG,
            TripModeRemoteConfig::class.java
        )
    }

    override fun getEndDatePlusDays(): Int? {
        return getTripModeRemoteConfig()?.endDatePlusDays
    }

    override fun isEnabledTripModeFeature(): Boolean {
        // The key stores a disabled flag, so it is inverted: an absent key defaults to false and
        // the feature counts as enabled.
        return !RemoteConfig.getBoolean(AND_TRIP_MODE_DISABLED, false)
    }

    override fun isEnabledTripModelVoucherManager(): Boolean {
        return !RemoteConfig.getBoolean(AND_TRIP_MODE_FILE_MANAGER_DISABLED, false)
    }

    override fun getUpaId(): String =
        AbstractApplication.getInstance().applicationServices.upaId

    /**
     * Needs both the allowed list and the last status; e.g. list [A, B] with status B gives true,
     * while a null list or null status gives false.
     */
    override fun isDerbiaStatusAllowed(): Boolean {
        val enabledDerbiaStatesForTripMode = getTripModeRemoteConfig()?.enabledDerbiaStatesForTripMode
        val lastStatus = getLastDerbiaStatus()
        Log.d("TRIP_MODE", "enabledDerbiaStatesForTripMode :: $enabledDerbiaStatesForTripMode")
        Log.d("TRIP_MODE", "lastDerbiaStatus ::  $lastStatus")
        return enabledDerbiaStatesForTripMode?.contains(lastStatus) == true
    }

    override fun getLastDerbiaStatus(): String? {
        return applicationServices.userEnvironment.readLastUserDerbiaStatus()?.tripStatus
    }

    override fun getCountryCode(): String? {
        return applicationServices.environment.countryCode
    }

    override fun getCompanyId(): String {
        return applicationServices.brandConfig.companyID
    }

    override fun isUserLoggedIn(): Boolean {
        // Checks initialization first so get() is only reached on an initialized AuthApi; a null
        // or blank token means logged out.
        val isAuthApiInitialized = AuthApi.isInitialized()
        return isAuthApiInitialized && !AuthApi.get().accessToken.isNullOrBlank()
    }

    override fun getDomain(): String? {
        return applicationServices.environment.webKitDomain()
    }

    override fun getLanguage(): String {
        return applicationServices.environment.language
    }

    override fun getUserInfo(): User? {
        return AuthApi.get().userLogged
    }

    /**
     * Resolved from the application singleton on each access rather than stored.
     */
    private val applicationServices: ApplicationServices
        get() = AbstractApplication.getInstance().applicationServices
}
