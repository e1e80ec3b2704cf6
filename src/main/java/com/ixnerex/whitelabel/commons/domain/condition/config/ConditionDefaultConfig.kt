/*
 * Supplies the condition context by reading from the running application's singleton. Country code
 * and services are looked up again on every access, while the last Derbia status is read once and
 * cached.
 */
package com.ixnerex.whitelabel.commons.domain.condition.config

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.domain.AbstractAppEnvironment
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.ApplicationServices
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.DerbiaUsersTypes

class ConditionDefaultConfig : ConditionConfiguration {
    override val countryCode: String?
        get() = environment.countryCode

    override val derbiaUsersTypes: DerbiaUsersTypes
        get() = DerbiaUsersTypes
    override val isLogged: Boolean
        get() = AuthApi.get().isUserLoggedIn && AuthApi.get() != null

    /**
     * Computed on first access and kept for the life of this instance, so later status changes are
     * not seen here. It is null when no status is stored or the stored status has no trip status.
     */
    override val lastDerbiaStatus: String? by lazy {
        getApplicationServices().userEnvironment.readLastUserDerbiaStatus()?.tripStatus
    }

    /* ApplicationServices - looked up from the application instance on every call */
    private fun getApplicationServices(): ApplicationServices = AbstractApplication.getInstance().applicationServices

    private val environment: AbstractAppEnvironment
        get() = AbstractApplication.getInstance().applicationServices.environment

}
