/*
 * Pairs a single outbound route with ready-made text describing its stops, read from the
 * stops_description JSON field; the class holds no logic of its own.
 */
package com.ixnerex.packages.domain.flight;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class FlightAvailability implements Serializable {

	private static final long serialVersionUID = 291736640526232179L;

	private Route outbound;

	@JsonProperty("stops_description")
	private String stopsDescription;

	public Route getOutbound() {
		return outbound;
	}

	public void setOutbound(Route outbound) {
		this.outbound = outbound;
	}

	public String getStopsDescription() {
		return stopsDescription;
	}

	public void setStopsDescription(String stopsDescription) {
		this.stopsDescription = stopsDescription;
	}
}
