/*
 * Top-level payload pairing the list of widgets with the trip timeline; both are optional.
 */
package com.ixnerex.whitelabel.widget.model

import com.ixnerex.whitelabel.tripmode.domain.TripModeTimelineModel
import com.google.gson.annotations.SerializedName

data class WidgetResponse(
    @SerializedName("widgets") val widgets: List<Widget>?,
    @SerializedName("timeline") val timeline: TripModeTimelineModel?
)
