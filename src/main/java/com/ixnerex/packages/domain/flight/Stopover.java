/*
 * Time spent at an intermediate airport inside a segment, given as a location and a duration
 * string. Route counts these stopovers and adds them to its scale count.
 */
package com.ixnerex.packages.domain.flight;

import com.ixnerex.flights.api.domain.IStopover;

import java.io.Serializable;

public class Stopover implements Serializable, IStopover {

	private static final long serialVersionUID = -8438806924864897891L;

	private Airport location;
	private String duration;

	@Override
	public Airport getLocation() {
		return location;
	}

	public void setLocation(Airport location) {
		this.location = location;
	}

	@Override
	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * A missing location yields a null code and description instead of throwing.
	 */
	@Override
	public String getLocationCode() {
		return location != null ? location.getCode() : null;
	}

	@Override
	public String getLocationDescription() {
		return location != null ? location.getDescription() : null;
	}

	@Override
	public String toString() {
		return "Stopover [location=" + location + ", duration=" + duration + "]";
	}
}
