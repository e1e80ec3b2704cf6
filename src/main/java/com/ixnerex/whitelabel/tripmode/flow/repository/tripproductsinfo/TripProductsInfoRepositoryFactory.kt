/*
 * Lazily builds a TripProductsInfoRepositoryImpl over the TripModeServiceProvider service and
 * stores it, so later create calls return the same instance.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo

import com.ixnerex.whitelabel.tripmode.flow.service.TripModeServiceProvider

internal object TripProductsInfoRepositoryFactory {

    private var savedInstance: TripProductsInfoRepository? = null

    fun create(): TripProductsInfoRepository {
        // Only a null savedInstance reaches the lock and builds a new one.
        return savedInstance ?: synchronized(this) {
            newInstance().also {
                savedInstance = it
            }
        }
    }

    private fun newInstance(): TripProductsInfoRepository {
        val service = TripModeServiceProvider.getTripModeService()
        return TripProductsInfoRepositoryImpl(
            service = service
        )
    }
}
