/*
 * Contract for loading a trip's products info by trip id, which may yield null.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo

import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.TripProductsInfoModel

internal interface TripProductsInfoRepository {
    suspend fun getTripsProduct(tripId: String?): TripProductsInfoModel?
}
