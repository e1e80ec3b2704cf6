/*
 * Contract for one serializable route of a flight. It gives the route's airlines and its origin
 * and destination airports, each as an object, a code and a description. It also gives departure
 * and arrival times, duration, choice number, layover and scale counts, and the list of segments
 * that make up the route.
 */
package com.ixnerex.flights.api.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

public interface IRoute extends Serializable {

	public Set<? extends IAirline> getAirlines();

	public IAirport getFrom();

	public String getFromCode();

	public String getFromDescription();

	public Date getDepartureDateTime();

	public String getDepartureTime();

	public IAirport getTo();

	public String getToCode();

	public String getToDescription();

	public String getArrivalTime();

	public Integer getChoice();

	public String getDuration();

	public Integer getLayovers();

	public boolean hasStopovers();

	public int getScaleCount();

	public List<? extends ISegment> getSegments();

}
