/*
 * Exposes login settings read from the AND_LOGINWL_CONFIG remote config entry, and each value
 * falls back to a fixed default when no remote object is available.
 */
package com.ixnerex.whitelabel.config.auth

import com.ixnerex.whitelabel.commons.utils.RemoteConfig

class AuthLoginConfig {

    /**
     * This is read once when the instance is built, and a null result makes every getter below
     * return its default.
     */
    private val remoteLoginConfig =
        RemoteConfig.getProperty(
            AND_LOGINWL_CONFIG,
            RemoteLoginConfig::class.java,
            false
        )

    val companyId: String
        get() = remoteLoginConfig?.companyId ?: "1"

    val loginCompanyId: String
        get() = remoteLoginConfig?.loginCompanyId ?: "despegar"

    val domain: String
        get() = remoteLoginConfig?.domain ?: "www.decolar.com"

    companion object {
        private const val AND_LOGINWL_CONFIG = "AND_LOGINWL_CONFIG"
    }
}
