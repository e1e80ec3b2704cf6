/*
 * Keeps constants and private helpers that track a one-time session removal through a marker entry
 * in the app's default shared preferences.
 */
package com.ixnerex.whitelabel.services

import android.content.Context

import com.ixnerex.whitelabel.utils.storage.sharedPreferences.PreferenceManager

object WorkaroundFallabellaSessionCleaner {
    private const val isFallabella = false
    private const val FALLABELLA_COMPANY_ID = "2825"
    private const val SESSION_REMOVED_KEY = "session_removed"
    private const val LAST_VERSION_AFFECTED = 240020600
    private const val wasAffected = true
    private const val isUserAction = false
    private const val referer = "fallabella-workaround"

    fun removeSession(context: Context) {
    }

    /**
     * Counts the removal as done only when the stored property equals the key string itself, which
     * is the value markAsRemoved writes.
     */
    private fun wasRemoved(): Boolean {
        return getPreferenceManager().getProperty(SESSION_REMOVED_KEY) == SESSION_REMOVED_KEY
    }

    private fun markAsRemoved() {
        getPreferenceManager().saveProperty(SESSION_REMOVED_KEY, SESSION_REMOVED_KEY)
    }

    private fun getPreferenceManager(): PreferenceManager {
        return AppDefaultSharedPreferences
    }
}
