/*
 * Adapts a list of FlightSegment objects to the IRoute interface. Origin and destination come from
 * the first and last segment. The remaining IRoute members return fixed null, zero or false values
 * rather than computed data, and position is only stored and returned.
 */
package com.ixnerex.account.service.response;

import com.ixnerex.account.domain.Airline;
import com.ixnerex.flights.api.domain.IAirport;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.api.domain.ISegment;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class FlightRoute implements Serializable, IRoute {

	private int position;
	private List<FlightSegment> segments;
	
	@Override
	public String getDuration() {
		return null;
	}

	@Override
	public IAirport getFrom() {
		return getFirstSegment().getDepartureAirport();
	}

	@Override
	public String getFromCode() {
		// Null-safe only for a missing airport; a missing first segment still fails, as
		// getFirstSegment returns null for a null list.
		IAirport fromAirport = getFirstSegment().getDepartureAirport();
		return fromAirport != null ? fromAirport.getCode() : null; 
	}

	@Override
	public IAirport getTo() {
		return getLastSegment().getArrivalAirport();
	}

	@Override
	public String getToCode() {
		IAirport toAirport = getLastSegment().getArrivalAirport();
		return toAirport != null ? toAirport.getCode() : null;
	}

	@Override
	public List<ISegment> getSegments() {
		// Copies into a new List<ISegment> because List<FlightSegment> is not assignable to it;
		// changes to the returned list do not reach segments, and a null segments list throws
		// here.
		List<ISegment> tmpSegments = Lists.newArrayList();
		for (ISegment segment : segments) {
			tmpSegments.add(segment);
		}
		return tmpSegments;
	}
		
	public List<FlightSegment> getFlightSegments() {
		// Returns the backing list itself, unlike getSegments.
		return segments;		
	}

	public void setSegments(List<FlightSegment> segments) {
		this.segments = segments;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public FlightSegment getFirstSegment() {
		// A null list gives null, but an empty list throws, whereas getLastSegment returns null
		// for both.
		return segments != null ? segments.get(0) : null;
	}

	public FlightSegment getLastSegment() {
		return segments != null && segments.size() > 0 ? segments.get(segments.size() - 1) : null;
	}

	@Override
	public Integer getChoice() {
		return null;
	}

	@Override
	public String getDepartureTime() {
		return null;
	}

	@Override
	public String getArrivalTime() {
		return null;
	}

	@Override
	public Integer getLayovers() {
		return null;
	}

	@Override
	public int getScaleCount() {
		return 0;
	}

	@Override
	public boolean hasStopovers() {
		return false;
	}

	@Override
	public String getFromDescription() {
		return null;
	}

	@Override
	public String getToDescription() {
		return null;
	}

	@Override
	public Set<Airline> getAirlines() {
		return null;
	}

	@Override
	public Date getDepartureDateTime() {
		return null;
	}

}
