/*
 * Builds resource keys for the home config JSON from an A/B branch suffix, either per country or
 * with the fixed default suffix.
 */
package com.ixnerex.whitelabel.home.newHome.flow.services

import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigImpl
import java.util.Locale

object HomeConfigKeyConstant {
    private const val HOME_JSON_FILE_NAME = "HOME_CONFIG"
    private const val DEFAULT_SUFFIX = "_LATAM"

    /**
     * Returns null when no country code is known; for example, branch "B" with country "mx" gives
     * "HOME_CONFIGB_MX".
     */
    fun homeResourceKey(abBranch: String): String? {
        return HomeConfigImpl.getCountryCode()?.let { countryCode ->
            "${HOME_JSON_FILE_NAME}$abBranch" + "_" + countryCode.uppercase(Locale.ROOT)
        }
    }

    fun homeResourceDefaultKey(abBranch: String): String = "${HOME_JSON_FILE_NAME}$abBranch$DEFAULT_SUFFIX"
}
