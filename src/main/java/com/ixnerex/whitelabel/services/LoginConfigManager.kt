/*
 * Reads login-related remote configuration values. When the loyalty countries or the ATH config
 * are absent, callers get an empty list or an empty string instead of null.
 */
package com.ixnerex.whitelabel.services

import com.ixnerex.whitelabel.auth.model.LoginWLModel
import com.ixnerex.whitelabel.commons.utils.RemoteConfig

object LoginConfigManager {

    private const val AND_LOGINWL_CONFIG = "AND_LOGINWL_CONFIG"
    private const val AND_ONE_LOYALTY_COUNTRIES = "AND_LOYALTY_ENABLED_COUNTRIES"
    private const val US_AND_ATH_CONFIG = "US_AND_ATH_CONFIG"

    /**
     * Parses the value as AppLoginWLModel and returns null when nothing is available.
     */
    fun obtainLoginConfig(): LoginWLModel? = RemoteConfig.getProperty(AND_LOGINWL_CONFIG, AppLoginWLModel::class.java)

    fun obtainLoyaltyEnabledCountries(): List<String> = RemoteConfig.getStringList(AND_ONE_LOYALTY_COUNTRIES, false) ?: emptyList()

    fun obtainUsAndAthConfigJson(): String = RemoteConfig.getString(US_AND_ATH_CONFIG) ?: ""
}
