/*
 * Builds a DerbiaRepositoryImpl from a private shared-preferences file, the service from
 * DerbiaServiceProvider and a new hour validator, so callers get a repository without assembling
 * its parts.
 */
package com.ixnerex.whitelabel.services.derbia.repository

import android.content.Context
import com.ixnerex.whitelabel.services.derbia.service.DerbiaServiceProvider
import com.ixnerex.whitelabel.services.derbia.storage.DerbiaStorage
import com.ixnerex.whitelabel.services.derbia.storage.DerbiaStorageImpl

object DerbiaRepositoryFactory {
    const val DERBIA_SHARED_PREFERENCES = "derbia_shared_preferences"

    fun create(context: Context): DerbiaRepository {
        // Each call opens the same named preferences file, so all repositories made here use that
        // one file.
        val preferences = context.getSharedPreferences(DERBIA_SHARED_PREFERENCES, Context.MODE_PRIVATE)
        val service = DerbiaServiceProvider.getDerbiaService()
        val timeValidator = DerbiaHourRefreshValidator()
        val storage: DerbiaStorage = DerbiaStorageImpl(preferences)
        return DerbiaRepositoryImpl(service, storage, timeValidator)
    }
}
