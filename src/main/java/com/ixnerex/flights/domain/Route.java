/*
 * Holds one route option from a flight search as an ordered list of segments between two airports,
 * with display strings for duration and times. The scale and stopover counts, the set of airlines
 * and the departure instant are all computed on demand from the segments, so setSegments must have
 * been given a non-null list before any of them is called. The static findByChoice picks a route
 * out of a list by its choice number.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.IAirport;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.api.domain.ISegment;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Sets;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class Route implements Serializable, IRoute {

	private static final long serialVersionUID = -2778327560551713386L;

	/**
	 * Number that identifies this option among its sibling routes; findByChoice matches on it with
	 * equals.
	 */
	private Integer choice;

	private String duration;
	private Airport from;
	private Airport to;
	/**
	 * The JSON keys "departure" and "arrival" map onto these fields, which stay as the strings
	 * received and are never parsed here.
	 */
	@JsonProperty(value = "departure")
	private String departureTime;
	@JsonProperty(value = "arrival")
	private String arrivalTime;
	private Integer layovers;

	private List<Segment> segments;

	/**
	 * @return the choice
	 */
	@Override
	public Integer getChoice() {
		return this.choice;
	}

	/**
	 * @param choice the choice to set
	 */
	public void setChoice(Integer choice) {
		this.choice = choice;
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

	/**
	 * @return the from
	 */
	@Override
	public IAirport getFrom() {
		return this.from;
	}

	/**
	 * @param from the from to set
	 */
	public void setFrom(Airport from) {
		this.from = from;
	}

	/**
	 * @return the to
	 */
	@Override
	public IAirport getTo() {
		return this.to;
	}

	/**
	 * @param to the to to set
	 */
	public void setTo(Airport to) {
		this.to = to;
	}

	/**
	 * @return the departureTime
	 */
	@Override
	public String getDepartureTime() {
		return this.departureTime;
	}

	/**
	 * @param departureTime the departureTime to set
	 */
	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	/**
	 * @return the arrivalTime
	 */
	@Override
	public String getArrivalTime() {
		return this.arrivalTime;
	}

	/**
	 * @param arrivalTime the arrivalTime to set
	 */
	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	/**
	 * @return the layovers
	 */
	@Override
	public Integer getLayovers() {
		return this.layovers;
	}

	/**
	 * @param layovers the layovers to set
	 */
	public void setLayovers(Integer layovers) {
		this.layovers = layovers;
	}

	/**
	 * @return the segments
	 */
	@Override
	public List<ISegment> getSegments() {

		// Copies into a new list typed as ISegment, so adding to or removing from the returned
		// list leaves this route's own segments unchanged.
		List<ISegment> tmpSegments = Lists.newArrayList();
		for (Segment segment : this.segments) {
			tmpSegments.add(segment);
		}

		return tmpSegments;
	}

	/**
	 * @param segments the segments to set
	 */
	public void setSegments(List<Segment> segments) {
		this.segments = segments;
	}

	@Override
	public int getScaleCount() {
		// Each join between consecutive segments counts as one scale, and so does each stopover
		// inside a segment; for example, 3 segments holding 1 stopover in total give (3 - 1) + 1 =
		// 3.
		return (this.segments.size() - 1) + this.getStopoverCount();
	}

	/**
	 * Gets the stopover count.
	 * @return the stopover count
	 */
	private int getStopoverCount() {

		int result = 0;

		for (ISegment segment : this.segments) {
			// Sums across every segment, and each getStopovers call builds a fresh list only to
			// read its size.
			result += segment.getStopovers().size();
		}

		return result;
	}

	@Override
	public boolean hasStopovers() {
		return this.getStopoverCount() > 0;
	}

	@Override
	public String getFromCode() {
		return this.from != null ? this.from.getCode() : null;
	}

	@Override
	public String getToCode() {
		return this.to != null ? this.to.getCode() : null;
	}

	@Override
	public String getFromDescription() {
		return this.from != null ? this.from.getDescription() : null;
	}

	@Override
	public String getToDescription() {
		return this.to != null ? this.to.getDescription() : null;
	}

	@Override
	public Set<? extends IAirline> getAirlines() {

		// A linked set keeps the airlines in first-seen segment order and keeps only one copy of
		// an airline that appears on several segments, judged by the airline's equals.
		Set<IAirline> airlines = Sets.newLinkedHashSet();
		for (ISegment each : this.segments) {
			airlines.add(each.getAirline());
		}

		return airlines;
	}

	@Override
	public Date getDepartureDateTime() {
		// The departure of the whole route is the departure of its first segment; get(0) throws
		// when the segment list is empty.
		return this.getSegments().get(0).getDepartureDateTime();
	}

	public static Route findByChoice(List<Route> routes, Integer choice) {

		Route result = null;

		if (routes != null) {
			for (Route route : routes) {
				Integer routeChoice = route.getChoice();
				// Two nulls also match, so a null choice finds a route whose choice is null. The
				// first match wins, and null comes back when nothing matches or routes is null.
				if ((routeChoice == null && choice == null) || (routeChoice != null && routeChoice.equals(choice))) {
					result = route;
					break;
				}
			}
		}

		return result;
	}

	@Override
	public String toString() {
		return "Route [choice=" + this.choice + ", duration=" + this.duration + ", from=" + this.from + ", to=" + this.to + ", departureTime="
				+ this.departureTime + ", arrivalTime=" + this.arrivalTime + ", layovers=" + this.layovers + ", segments=" + this.segments + "]";
	}
}
