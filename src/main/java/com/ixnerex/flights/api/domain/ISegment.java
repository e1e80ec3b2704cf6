/*
 * Contract for one segment of a route. It gives origin and destination airports as objects, codes
 * and descriptions, and departure and arrival values both as date-times and as display times. It
 * also names the airline and the airline that operates the segment, the flight id and duration, a
 * cabin type description that can be set, and the stopovers within the segment.
 */
package com.ixnerex.flights.api.domain;

import java.util.Date;
import java.util.List;

public interface ISegment {

	public String getFromCode();

	public String getFromDescription();
	
	public IAirport getFrom();
	
	public IAirport getTo();

	public String getToCode();

	public String getToDescription();

	public Date getDepartureDateTime();

	public String getDepartureTime();

	public Date getArrivalDateTime();

	public String getArrivalTime();

	public IAirline getAirline();

	public IAirline getOperatedBy();

	public String getFlightId();

	public String getDuration();
	
	public String getCabinTypeDescription();
	
	public void setCabinTypeDescription(String cabinTypeDescription);
	
	public List<? extends IStopover> getStopovers();

}
