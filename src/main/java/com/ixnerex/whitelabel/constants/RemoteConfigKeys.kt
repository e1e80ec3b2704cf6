/*
 * Groups the string constants used as remote configuration keys; as const vals they are inlined at
 * compile time.
 */
package com.ixnerex.whitelabel.constants

object RemoteConfigKeys {
    const val URI_HANDLERS_CONFIG = "AND_HANDLERS_CONFIG"
    const val URI_HANDLERS_DOMAIN = "AND_HANDLERS_DOMAIN"

    const val AUTH_PRIVACY_POLICIES = "AND_AUTH_PRIVACY_POLICIES_URL"

    const val REMOVE_ALL_COOKIES_CONFIG = "AND_REMOVE_ALL_COOKIES_CONFIG"
}
