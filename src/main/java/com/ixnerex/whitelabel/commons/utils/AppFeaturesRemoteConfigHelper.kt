/*
 * Reads the app features string from remote config once and keeps it for later calls. A null
 * result is not kept, so the read repeats on the next call.
 */
package com.ixnerex.whitelabel.commons.utils

private const val AND_APP_FEATURES_REMOTE_KEY = "AND_APP_FEATURES"

object AppFeaturesRemoteConfigHelper {

    private var cachedAppFeatures: String? = null

    fun getAppFeatures(): String? {

        if (cachedAppFeatures == null) {
            cachedAppFeatures = RemoteConfig.getString(AND_APP_FEATURES_REMOTE_KEY, null, false)
        }

        return cachedAppFeatures
    }
}
