/*
 * Root Gson model of the trip products response, holding optional flights info.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model

import com.google.gson.annotations.SerializedName

data class TripProductsInfoModel(
    @SerializedName("flights_info") val flightsInfo: FlightsInfo?
)
