/*
 * Reads and writes string values in a private SharedPreferences file named after the app's package
 * name. Every call reopens that file by name, so the class keeps no state beyond the Application
 * it wraps.
 */
package com.ixnerex.whitelabel.adjust.preference

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesUtils (private val context: Application) {

    private fun defaultName(): String {
        return context.packageName
    }

    private fun getSharedPreferences(): SharedPreferences {
        return getSharedPreferences(defaultName())
    }

    private fun getEditor(): SharedPreferences.Editor {
        return getSharedPreferences().edit()
    }

    fun savePreference(key: String?, value: String) {
        getEditor().apply {
            putString(key, value)
            // apply() makes the value visible to later loadPreference calls at once, while the
            // disk write happens in the background.
            apply()
        }
    }

    /**
     * Returns null when the key was never saved.
     */
    fun loadPreference(key: String): String? {
        return getSharedPreferences().getString(key, null)
    }

    private fun getSharedPreferences(name: String): SharedPreferences {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

}
