/*
 * Keeps the push token, a flag for whether notification channels were created, and a short rolling
 * list of recently shown notification ids in their own preference file. The id list is stored as
 * one comma-joined string: addNotificationID reads it through getLastNotificationIDs, drops the
 * oldest entry when five are held, appends the new id and writes the string back asynchronously
 * with apply().
 */
package com.ixnerex.whitelabel.communications.services

import android.content.Context

import com.ixnerex.whitelabel.utils.storage.sharedPreferences.PreferenceManager

class CommunicationsSharedPreferences(context: Context) : PreferenceManager(context) {

    override fun getPreferenceName(): String = "whitelabel-communications"

    companion object {
        const val TOKEN_SAVED = "communicationsTokenSaved"
        const val CHANNELS_CREATED = "notificationChannelsCreated"
        const val LAST_NOTIFICATIONS_IDS = "lastNotificationsIDs"
        const val MAX_NOTIFICATIONS_IDS_SAVED = 5
    }

    fun saveToken(token: String) {
        getEditor().putString(TOKEN_SAVED, token).apply()
    }

    fun getToken(): String? {
        return sharedPreferences.getString(TOKEN_SAVED, null)
    }

    fun setChannelsCreated() {
        getEditor().putBoolean(CHANNELS_CREATED, true).apply()
    }

    fun areChannelsCreated(): Boolean {
        return sharedPreferences.getBoolean(CHANNELS_CREATED, false)
    }

    fun addNotificationID(notificationID: String?) {
        val ids = getLastNotificationIDs().toMutableList()
        // The size check is for exactly five, so at most one entry is removed before appending. A
        // null id still drops the oldest entry and adds nothing.
        if (ids.size == MAX_NOTIFICATIONS_IDS_SAVED) {
            ids.removeFirstOrNull()
        }
        notificationID?.let {
            ids.add(it)
        }
        getEditor().putString(LAST_NOTIFICATIONS_IDS, ids.joinToString(",")).apply()
    }

    fun getLastNotificationIDs(): List<String> {
        // With nothing stored, splitting the empty default gives one empty element, and that
        // element counts toward the five.
        return sharedPreferences.getString(LAST_NOTIFICATIONS_IDS, "")?.split(",") ?: emptyList()
    }
}
