/*
 * Declares suspend reads of the last and latest trip-mode home DTOs.
 */
package com.ixnerex.whitelabel.tripmode.flow.usecase

import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto

interface TripModeUseCase {
    suspend fun getTripModeLastModelDto(): TmHomeDto?
    suspend fun getTripLatestModeDto(): TmHomeDto?
}
