package com.ixnerex.whitelabel.commons.badges.configuration

import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.DerbiaUsersTypes

/**
 * Badges configuration service.
 *
 */
interface BadgesConfigService {

    /**
     * Get the status of derbia segment if they have. If not it is null
     *
     * @return String segment status
     */
    val lastDerbiaStatus: String?

    /**
     * Obtain the derbia user types.
     */
    val derbiaUsersTypes: DerbiaUsersTypes

    /**
     * Get the country code for the application loaded.
     *
     * @return String country code
     */
    val countryCode: String?

    /**
     * If the user is logged in
     *
     * @return user is logged in
     */
    val isLogged: Boolean
}
