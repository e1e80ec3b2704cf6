/*
 * Suspending contract for fetching the current flight's status data, which may be null.
 */
package com.ixnerex.whitelabel.tripmode.flow.usecase

import com.ixnerex.whitelabel.tripmode.domain.FlightStatusDto

interface FlightStatusUseCase {
    suspend fun getFlightStatusModel(): FlightStatusDto?
}
