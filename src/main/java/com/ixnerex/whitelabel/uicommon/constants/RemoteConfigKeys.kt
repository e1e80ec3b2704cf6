package com.ixnerex.whitelabel.uicommon.constants

/**
 *  Keys to be used in properties configured in remote config
 */
object RemoteConfigKeys {

    const val LOYALTY_ENABLED_COUNTRIES = "AND_LOYALTY_ENABLED_COUNTRIES"
    /**
     * Value is read as seconds by whoever consumes this key.
     */
    const val LOYALTY_BALANCE_CACHE_DURATION_SEC = "AND_LOYALTY_BALANCE_CACHE_DURATION_SEC"

}
