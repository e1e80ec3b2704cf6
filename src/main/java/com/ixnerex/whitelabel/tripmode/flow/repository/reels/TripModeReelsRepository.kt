/*
 * Declares how callers fetch a reels model, which may be absent (null).
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.reels

import com.ixnerex.whitelabel.tripmode.flow.repository.reels.model.TripModeReelsModel

internal interface TripModeReelsRepository {
    suspend fun getReelsModel(): TripModeReelsModel?
}
