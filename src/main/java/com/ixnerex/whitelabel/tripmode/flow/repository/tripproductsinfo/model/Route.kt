/*
 * Gson model of one route, holding a nullable list of flight segments.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model

import com.google.gson.annotations.SerializedName

data class Route(
	@SerializedName("segments") val segments: List<Segment>?
)
