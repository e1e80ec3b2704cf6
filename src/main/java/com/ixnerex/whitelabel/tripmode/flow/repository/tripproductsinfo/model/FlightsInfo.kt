/*
 * Gson model of flight routes that can flatten all their segments into one list.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model

import com.google.gson.annotations.SerializedName

data class FlightsInfo(
	@SerializedName("routes") val routes: List<Route>?
) {
	/**
	 * Null routes or segment lists are skipped, and segment order is kept.
	 */
	fun getAllSegments(): List<Segment> = mutableListOf<Segment>().apply {
		routes?.forEach { route ->
			route.segments?.forEach {
				add(it)
			}
		}
	}
}
