/*
 * Reads the silent-login inactivity threshold from remote config once and caches it in
 * milliseconds.
 */
package com.ixnerex.whitelabel.commons.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SilentLoginRemoteConfigHelper {

    private const val SILENT_LOGIN_AFTER_INACTIVITY_SEC = 6 * 60 * 60

    private var silentLoginAfterInactivityMillis: Long? = null

    internal fun getSilentLoginAfterInactivityMillis(): Long {
        // The first call passes the key and the six-hour constant, then multiplies by 1000 (21600
        // s becomes 21600000 ms). Later calls return the cached value.
        return silentLoginAfterInactivityMillis ?: run {
            RemoteConfig.getNumber("AND_SILENT_LOGIN_AFTER_INACTIVITY_SEC", SILENT_LOGIN_AFTER_INACTIVITY_SEC)
                .times(1000L).also {
                    silentLoginAfterInactivityMillis = it
                }
        }
    }

    suspend fun load() {
        withContext(Dispatchers.IO) { getSilentLoginAfterInactivityMillis() }
    }
}
