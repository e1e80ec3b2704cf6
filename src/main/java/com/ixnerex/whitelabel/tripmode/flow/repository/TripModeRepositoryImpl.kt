/*
 * Supplies trip-mode data to callers, choosing between a locally stored copy and a fresh service
 * call. Stored data carries its last-call time, the refresh validator decides whether that time is
 * stale, and only then is the service called. Every successful service result with data is saved
 * back to storage and used to set the shared current city on the config class. Only
 * getTripModeModel checks the whitelist and holds the mutex, so the other paths can still reach
 * the service concurrently.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository

import com.ixnerex.whitelabel.commons.core.responseHandler.ResponseWrapper
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.tripmode.domain.CurrentCityCalculator
import com.ixnerex.whitelabel.tripmode.domain.TripModeDomainModel
import com.ixnerex.whitelabel.tripmode.domain.TripModeDomainModel.DtoAdapter.Companion.toDto
import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeService
import com.ixnerex.whitelabel.tripmode.flow.storage.TripModeStorage
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class TripModeRepositoryImpl(
    private val service: TripModeService,
    private val storage: TripModeStorage,
    private val validator: TripModeHourRefreshValidator,
    private val tripModeConfig: TripModeConfigImpl,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : TripModeRepository {
    /**
     * Held in memory and set only when a service call returns SUCCESS; getTripModeDto stamps its
     * DTO with it, so it stays null until the first success in this instance.
     */
    private var lastTimeCalled: Date? = null
    /**
     * Makes concurrent getTripModeModel calls run one after another, so a second caller waits and
     * then reads what the first one stored instead of passing the freshness check at the same
     * time.
     */
    private val mutex = Mutex()

    override suspend fun getTripModeModel() = withContext(coroutineContext) {
        mutex.withLock {
            // When the status is not allowed, null is returned before storage is read or the
            // service is called.
            if (!tripModeConfig.isDerbiaStatusAllowed()) {
                TripModeTraceTracker.derbiaStatusDoesNotMatchWithWhiteList()
                Log.d("TRIP_MODE", "User Derbia status has not access to TripMode :: Wiping TripMode data")
                return@withContext null
            }

            // Stored data is used while it is fresh; any empty result falls back to the service,
            // and a last empty result is reported as missing previous data before a final service call.
            storage.getTripModeData()?.let { tripData ->
                tripData.lastTimeCalled()?.let { lastCall ->
                    if (validator.isTimeToRefresh(Calendar.getInstance().time, lastCall)) {
                        getTripModeDataFromService()
                    } else {
                        tripData.tripModeDomainModel
                    }
                } ?: getTripModeDataFromService()
            } ?: run {
                TripModeTraceTracker.noPreviousData()
                getTripModeDataFromService()
            }
        }
    }


    /**
     * Applies the same freshness rule as getTripModeModel, but without the mutex, the whitelist
     * check or a context switch of its own.
     */
    override suspend fun getTripModeLastModelDto(): TmHomeDto? {
        val tripData = storage.getTripModeData() ?: return getTripModeDto()
        val lastCall = tripData.lastTimeCalled() ?: return getTripModeDto()
        val dto = if (validator.isTimeToRefresh(Calendar.getInstance().time, lastCall)) {
            getTripModeDto()
        } else {
            val model = tripData.tripModeDomainModel
            // Stored data is stamped with its stored call time, while the service path uses the
            // in-memory lastTimeCalled.
            model.toDto(lastCall)
        }
        // A null result falls back to the service; if the data was stale and the refresh already
        // failed, this calls the service a second time.
        return dto ?: getTripModeDto()
    }

    override suspend fun getTripModeDto() = withContext(coroutineContext) {
        getTripModeDataFromService()?.let {
            it.toDto(lastTimeCalled)
        }
    }

    /**
     * Reads storage only and never calls the service; it also recomputes the current city from the
     * stored timeline.
     */
    override suspend fun getTripLatestModeDto() = withContext(coroutineContext) {
        val tripData = storage.getTripModeData()
        val tripModeModel = tripData?.tripModeDomainModel
        tripModeModel?.let {
            setCurrentCity(it)
            val lastCall = storage.getTripModeData()?.lastTimeCalled()
            it.toDto(lastCall)
        }
    }

    override suspend fun deleteTripModeData() {
        withContext(context = coroutineContext) {
            storage.deleteData()
        }
    }

    private suspend fun getTripModeDataFromService() = withContext(coroutineContext) {
        Log.d("TRIP_MODE", "ResultStatus: TRIP MODE WILL BE CALLED")
        val countryCode = tripModeConfig.getCountryCode()

        if (countryCode == null) {
            TripModeTraceTracker.nullCountryCode("TripModeRepositoryImpl")
            return@withContext null
        }

        val response = service.getTripModeData(API_VERSION, tripModeConfig.getCompanyId(), countryCode)
        val responseWrapper = ResponseWrapper.mapResponse<TripModeDomainModel>(response)

        // Only the exact status "SUCCESS" counts; any other status is traced and yields null.
        if (responseWrapper.status == "SUCCESS") {
            Log.d("TRIP_MODE", "ResultData: ${responseWrapper.data}")
            // Set before the null check on the data, so a SUCCESS with null data still updates
            // lastTimeCalled but saves nothing and returns null.
            lastTimeCalled = Calendar.getInstance().time

            responseWrapper.data?.let {
                storage.saveTripModeData(it, lastTimeCalled)
                setCurrentCity(it)
            }
        } else {
            TripModeTraceTracker.callRequestFail(
                source = "TripModeRepositoryImpl",
                status = responseWrapper.status,
                wrapperMessage = responseWrapper.message
            )
            return@withContext null
        }

        return@withContext responseWrapper.data
    }

    /**
     * A null model, timeline or citiesByDate leaves the shared currentCity as an earlier call set
     * it.
     */
    private fun setCurrentCity(tripModeModel: TripModeDomainModel?) {
        tripModeModel?.timeline?.citiesByDate?.let {
            val currentCity = CurrentCityCalculator().getCurrentCity(it)
            // A companion-level field, so the value is shared by every instance, not just this
            // repository.
            TripModeConfigImpl.currentCity = currentCity
        }
    }

    companion object {
        /**
         * Sent as the version argument on every service request.
         */
        const val API_VERSION = "v7"
    }
}
