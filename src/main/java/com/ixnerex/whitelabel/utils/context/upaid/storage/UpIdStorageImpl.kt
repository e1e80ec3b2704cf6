/*
 * Keeps the identifier as a string under one SharedPreferences key, returning null until saveUpaId
 * has run.
 */
package com.ixnerex.whitelabel.utils.context.upaid.storage

import android.content.SharedPreferences
import java.util.UUID

class UpIdStorageImpl(private val sharedPreferences: SharedPreferences) : UpIdStorage {

    override fun getUpaId(): String? {
        return sharedPreferences.getString(WL_UPA_IDENTIFIER, null)
    }

    override fun saveUpaId(uuid: UUID) {
        // apply writes to disk asynchronously, but the in-memory preferences see the value at
        // once.
        sharedPreferences.edit().putString(WL_UPA_IDENTIFIER, uuid.toString()).apply()
    }

    private companion object {
        @Deprecated("")
        const val WL_UPA_IDENTIFIER = "upaTrackerId"
    }

}
