/*
 * Supplies badge matching with the country code, the user's last derbia trip status, the derbia
 * user types and the login state. It is a singleton, and each getter reads the current application
 * services or auth API on every access rather than caching a value.
 */
package com.ixnerex.whitelabel.commons.badges.configuration

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.domain.AbstractAppEnvironment
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.ApplicationServices
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.DerbiaUsersTypes

/**
 * Object service for the access to all the necessities for configuration
 * of all the configuration of the different library.
 *
 */
object BadgesConfigServiceImpl : BadgesConfigService {

    //COUNTRY CODE
    override val countryCode: String?
        get() {
            return environment.countryCode
        }

    override val lastDerbiaStatus: String?
        get() {
            // Null when no derbia status has been stored, in which case the getter returns null.
            val status = applicationServices.userEnvironment.readLastUserDerbiaStatus()
            return status?.tripStatus
        }

    override val derbiaUsersTypes: DerbiaUsersTypes
        get() = DerbiaUsersTypes

    /**
     * A null from AuthApi.get() counts as logged out.
     */
    override val isLogged: Boolean
        get() = AuthApi.get()?.isUserLoggedIn() ?: false

    private val applicationServices: ApplicationServices
        get() = AbstractApplication.instance.applicationServices

    private val environment: AbstractAppEnvironment
        get() = AbstractApplication.instance.applicationServices.environment

}
