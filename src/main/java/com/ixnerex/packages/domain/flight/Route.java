/*
 * One leg of a flight, such as the outbound or return journey, made of ordered Segments between
 * from and to airports and tagged with a choice number. Counts, airlines and departure time are
 * computed from the segments list on each call, so segments must be non-null before those methods
 * run. findByChoice picks a route out of a list by that choice number.
 */
package com.ixnerex.packages.domain.flight;

import com.ixnerex.flights.api.domain.IRoute;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Sets;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class Route implements Serializable, IRoute {

	private static final long serialVersionUID = -271500712810804436L;

	private Integer choice;
	private String duration;
	private Airport from;
	private Airport to;
	@JsonProperty("departure_time")
	private String departureTime;
	@JsonProperty("arrival_time")
	private String arrivalTime;
	private Integer layovers;
	private List<Segment> segments;
	@JsonProperty("stay_difference")
	private int stayDifference;

	@Override
	public Airport getFrom() {
		return from;
	}

	public void setFrom(Airport from) {
		this.from = from;
	}

	@Override
	public Airport getTo() {
		return to;
	}

	public void setTo(Airport to) {
		this.to = to;
	}

	@Override
	public Integer getChoice() {
		return choice;
	}

	public void setChoice(Integer choice) {
		this.choice = choice;
	}

	@Override
	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	@Override
	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	@Override
	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	@Override
	public Integer getLayovers() {
		return layovers;
	}

	public void setLayovers(Integer layovers) {
		this.layovers = layovers;
	}

	@Override
	public List<Segment> getSegments() {
		return segments;
	}

	public void setSegments(List<Segment> segments) {
		this.segments = segments;
	}

	/**
	 * Each change between consecutive segments is one scale, and each stopover inside a segment
	 * adds one: 3 segments with 1 stopover in total gives 2 + 1 = 3. An empty segment list gives
	 * -1.
	 */
	@Override
	public int getScaleCount() {
		return segments.size() - 1 + getStopoverCount();
	}

	private int getStopoverCount() {
		int stopovers = 0;
		// Relies on every segment's stopovers list being non-null; Segment starts with an empty
		// list.
		for (Segment segment : segments) {
			stopovers += segment.getStopovers().size();
		}
		return stopovers;
	}

	@Override
	public boolean hasStopovers() {
		return getStopoverCount() > 0;
	}

	@Override
	public String getFromCode() {
		return from != null ? from.getCode() : null;
	}

	@Override
	public String getToCode() {
		return to != null ? to.getCode() : null;
	}

	@Override
	public String getFromDescription() {
		return from != null ? from.getDescription() : null;
	}

	@Override
	public String getToDescription() {
		return to != null ? to.getDescription() : null;
	}

	public int getStayDifference() {
		return stayDifference;
	}

	public void setStayDifference(int stayDifference) {
		this.stayDifference = stayDifference;
	}

	@Override
	public Set<Airline> getAirlines() {
		// Insertion order keeps airlines in segment order, and repeats collapse according to
		// Airline's equals and hashCode.
		Set<Airline> airlines = Sets.newLinkedHashSet();
		for (Segment each : segments) {
			airlines.add(each.getAirline());
		}
		return airlines;
	}

	@Override
	public Date getDepartureDateTime() {
		// Departure of the first segment; an empty segment list throws IndexOutOfBoundsException.
		return getSegments().get(0).getDepartureDateTime();
	}

	/**
	 * Returns the first route whose choice equals the given one, counting two nulls as a match; a
	 * null list or no match gives null.
	 */
	public static Route findByChoice(List<Route> routes, Integer choice) {
		if (routes != null) {
			for (Route route : routes) {
				Integer routeChoice = route.getChoice();
				if ((routeChoice == null && choice == null) || (routeChoice != null && routeChoice.equals(choice))) { return route; }
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return "Route [choice=" + choice + ", duration=" + duration + ", from=" + from + ", to=" + to + ", departureTime=" + departureTime + ", arrivalTime="
				+ arrivalTime + ", layovers=" + layovers + ", segments=" + segments + "]";
	}
}
