/*
 * Builds one trip-mode repository on first use and returns that same instance afterwards, wiring
 * the remote service, a shared-preferences store, the hour refresh validator and the config
 * together.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository

import android.content.Context
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeServiceProvider
import com.ixnerex.whitelabel.tripmode.flow.storage.TripModeStorageImpl
import com.ixnerex.whitelabel.tripmode.lifecycle.TripModeAppLifecycleStateImpl
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl

internal object TripModeRepositoryFactory {

    private const val TRIP_MODE_SHARED_PREFERENCES = "trip_mode_shared_preferences"

    private var savedInstance: TripModeRepository? = null

    /**
     * Once an instance is cached, the context argument is ignored on later calls.
     */
    fun create(context: Context): TripModeRepository = savedInstance ?: synchronized(this) {
        newInstance(context).also {
            savedInstance = it
        }
    }

    private fun newInstance(context: Context): TripModeRepository {
        val preferences =
            context.applicationContext.getSharedPreferences(
                TRIP_MODE_SHARED_PREFERENCES,
                Context.MODE_PRIVATE
            )
        val tripModeService = TripModeServiceProvider.getTripModeService()
        // One config instance feeds both the validator and the repository, so both read their
        // timers from the same object.
        val tripModeConfig = TripModeConfigImpl()
        val dateValidator =
            TripModeHourRefreshValidator(
                tripModeConfig,
                TripModeAppLifecycleStateImpl
            )
        val dataStore = TripModeStorageImpl(preferences)
        return TripModeRepositoryImpl(
            tripModeService,
            dataStore,
            dateValidator,
            tripModeConfig
        )
    }
}
