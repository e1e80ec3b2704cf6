/*
 * Holds one intermediate stop inside a segment: the airport where the flight lands and a duration
 * string kept as received. The code and description getters return null when no location is set
 * instead of failing, as the airport getters of Segment and Route do.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.flights.api.domain.IStopover;

import java.io.Serializable;

public class Stopover implements Serializable, IStopover {

	private static final long serialVersionUID = -8438806924864897891L;

	private Airport location;
	private String duration;

	/**
	 * @return the location
	 */
	@Override
	public Airport getLocation() {
		return this.location;
	}

	/**
	 * @param location the location to set
	 */
	public void setLocation(Airport location) {
		this.location = location;
	}

	/**
	 * @return the duration
	 */
	@Override
	public String getDuration() {
		return this.duration;
	}

	/**
	 * @param duration the duration to set
	 */
	public void setDuration(String duration) {
		this.duration = duration;
	}

	@Override
	public String getLocationCode() {
		// A stopover with no location gives a null code here and a null description below.
		return this.location != null ? this.location.getCode() : null;
	}

	@Override
	public String getLocationDescription() {
		return this.location != null ? this.location.getDescription() : null;
	}

	@Override
	public String toString() {
		return "Stopover [location=" + this.location + ", duration=" + this.duration + "]";
	}
}
