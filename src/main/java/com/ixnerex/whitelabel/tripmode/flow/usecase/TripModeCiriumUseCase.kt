/*
 * Declares two suspending lookups that each give a TmHomeDto or null.
 */
package com.ixnerex.whitelabel.tripmode.flow.usecase

import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto

internal interface TripModeCiriumUseCase {
    suspend fun getTripLatestModeDto(): TmHomeDto?
    suspend fun getTripModeLastModelDto(): TmHomeDto?
}
