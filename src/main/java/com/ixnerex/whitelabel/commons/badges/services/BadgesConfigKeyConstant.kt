/*
 * Builds the resource keys for badge configuration: a country key derived from the configured
 * country code, and a fixed fallback key.
 */
package com.ixnerex.whitelabel.commons.badges.services

import com.ixnerex.whitelabel.commons.badges.configuration.BadgesConfigServiceImpl

object BadgesConfigKeyConstant {
    private const val BADGES_JSON_FILE_NAME = "BADGES_CONFIG"
    private const val DEFAULT_PREFIX = "_LATAM"
    const val badgesResourceDefaultKey = BADGES_JSON_FILE_NAME + DEFAULT_PREFIX

    /**
     * Returns null when no country code is set; for example, a code of "br" gives
     * "BADGES_CONFIG_BR".
     */
    fun badgesResourceKey() = BadgesConfigServiceImpl.countryCode?.let {
        "${BADGES_JSON_FILE_NAME}_${it.uppercase()}"
    }
}
