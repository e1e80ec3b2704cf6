/*
 * Contract for a stop within a segment: its location airport, code, description and duration.
 */
package com.ixnerex.flights.api.domain;

public interface IStopover {
	public String getLocationCode();

	public String getLocationDescription();
	
	public IAirport getLocation();

	public String getDuration();
}
