/*
 * Opens one private SharedPreferences file by name, always through the application context, so
 * every caller shares the same store.
 */
package com.ixnerex.inappmessages.storage

import android.content.Context
import android.content.SharedPreferences

object InAppSharedPreferences {

    fun getSharedPreferences(context: Context): SharedPreferences {
        return context.applicationContext.getSharedPreferences("IN_APP_SHARE_PREFERENCES", Context.MODE_PRIVATE)
    }
}
