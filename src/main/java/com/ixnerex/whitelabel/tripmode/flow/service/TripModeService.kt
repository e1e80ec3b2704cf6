/*
 * Retrofit contract for the trip-mode backend. Each suspend GET returns the raw
 * Response<ResponseBody>, so callers check the status and parse the body themselves. The versioned
 * endpoints fill the apiVersion path segment on each call.
 */
package com.ixnerex.whitelabel.tripmode.flow.service

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

internal interface TripModeService {

    @GET("backend-mobile/{apiVersion}/trip-mode/home")
    suspend fun getTripModeData(
        @Path("apiVersion") version: String,
        @Query("company_id") companyId: String,
        @Query("site") site: String
    ): Response<ResponseBody>

    @GET("backend-mobile/{apiVersion}/trip-products-info/{tripId}")
    suspend fun getTripProductsInfo(
        @Path("apiVersion") version: String,
        @Path("tripId") tripId: String,
    ): Response<ResponseBody>

    @GET
    suspend fun getVoucherData(
        @Url url: String
    ): Response<ResponseBody>

    @GET("backend-mobile/{apiVersion}/flight-stats/status")
    suspend fun getFlightStatus(
        @Path("apiVersion") version: String,
        @Query("airline") carrierCode: String,
        @Query("flight_number") flightNumber: String,
        @Query("flight_date") flightDate: String
    ): Response<ResponseBody>

    @GET("backend-mobile/{apiVersion}/near-cities/{cityId}")
    suspend fun getNearCities(
        @Path("apiVersion") version: String,
        @Path("cityId") cityId: String,
        @Query("company_id") companyId: String,
        @Query("site") site: String
    ): Response<ResponseBody>

    /**
     * Like getVoucherData, this is fetched from whatever full URL the caller passes.
     */
    @GET
    suspend fun getReels(
        @Url url: String
    ): Response<ResponseBody>
}
