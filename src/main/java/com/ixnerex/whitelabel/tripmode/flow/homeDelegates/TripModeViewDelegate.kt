/*
 * Contract shared by the delegates: each renders its part of TmHomeDto.
 */
package com.ixnerex.whitelabel.tripmode.flow.homeDelegates

import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto

internal interface TripModeViewDelegate {
    fun inflate(model: TmHomeDto)
}
