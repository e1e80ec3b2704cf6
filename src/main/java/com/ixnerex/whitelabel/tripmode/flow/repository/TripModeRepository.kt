/*
 * Declares suspend operations that read trip-mode data as a home DTO or a domain model, in last or
 * latest form, and that delete it.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository

import com.ixnerex.whitelabel.tripmode.domain.TripModeDomainModel
import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto

interface TripModeRepository {

    suspend fun getTripModeDto(): TmHomeDto?

    suspend fun getTripModeModel(): TripModeDomainModel?

    suspend fun getTripModeLastModelDto(): TmHomeDto?

    suspend fun getTripLatestModeDto(): TmHomeDto?

    suspend fun deleteTripModeData()
}
