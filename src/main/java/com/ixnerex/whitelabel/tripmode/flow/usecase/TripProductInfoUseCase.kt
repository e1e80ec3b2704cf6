/*
 * Declares a suspend operation that preloads trip product info for a trip id.
 */
package com.ixnerex.whitelabel.tripmode.flow.usecase

interface TripProductInfoUseCase {
    suspend fun preloadTripProductsInfo(tripId: String)
}
