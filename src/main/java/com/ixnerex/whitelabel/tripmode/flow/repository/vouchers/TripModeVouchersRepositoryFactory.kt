/*
 * Lazily builds one voucher repository and caches it. The repository is wired to the trip mode
 * network service, to a file manager over the given context and to a new config object. Once an
 * instance is cached, create returns it and ignores the context passed in.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.vouchers

import android.content.Context
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.FileManager
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeServiceProvider
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl

object TripModeVouchersRepositoryFactory {
    private var savedInstance: TripModeVouchersRepository? = null

    /**
     * The default argument is the application context, so callers can omit it.
     */
    fun create(context: Context = AbstractApplication.instance.applicationContext): TripModeVouchersRepository =
        savedInstance ?: synchronized(this) {
            newInstance(context).also {
                savedInstance = it
            }
        }

    private fun newInstance(context: Context): TripModeVouchersRepository {
        val networkService = TripModeServiceProvider.getTripModeService()
        val fileManager = FileManager(context)
        val tripModeConfig = TripModeConfigImpl()
        return TripModeVouchersRepositoryImpl(networkService, fileManager, tripModeConfig)
    }
}
