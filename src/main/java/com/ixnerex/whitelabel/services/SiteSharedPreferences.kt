/*
 * Persists the chosen country code under a fixed key in its own named shared-preferences file,
 * using the preferences and editor from the PreferenceManager base class.
 */
package com.ixnerex.whitelabel.services

import android.content.Context

import com.ixnerex.whitelabel.utils.storage.sharedPreferences.PreferenceManager

class SiteSharedPreferences(context: Context) : PreferenceManager(context) {

    /**
     * Null until saveCountry has been called at least once for this preference file.
     */
    val countryCode: String?
        get() = sharedPreferences.getString(COUNTRY_CODE, null)

    override fun getPreferenceName(): String = "siteSharePreferences"

    fun saveCountry(countryCode: String) {
        getEditor().putString(COUNTRY_CODE, countryCode).apply()
    }

    companion object {
        private const val COUNTRY_CODE = "siteCode"
    }

}
