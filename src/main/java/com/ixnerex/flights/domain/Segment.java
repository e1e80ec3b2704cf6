/*
 * Holds one flight leg of a route: its endpoints, airline, flight id, cabin, stopovers, and
 * departure and arrival as separate date and time strings as received in JSON. The departure and
 * arrival instants are parsed lazily by FlightDateUtils.parseFlightDateTime and cached in fields
 * that JSON ignores. Each setter of a date or time string clears the matching cache, so the next
 * getter parses the current strings again. Route reads the stopovers, airline and departure
 * instant from here to build its totals.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.flights.api.domain.ISegment;
import com.ixnerex.flights.api.domain.IStopover;
import com.ixnerex.flights.util.FlightDateUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Segment implements Serializable, ISegment {

	private static final long serialVersionUID = 76240851473894511L;

	private Airport from;
	private Airport to;

	private String duration;

	private Airline airline;
	/**
	 * These annotations map the snake_case JSON keys onto the fields. departureDate and
	 * arrivalDate have setters but no getters here, so callers reach them only through the parsed
	 * Date getters.
	 */
	@JsonProperty(value = "flight_id")
	private String flightId;
	@JsonProperty(value = "departure_date")
	private String departureDate;
	@JsonProperty(value = "departure_time")
	private String departureTime;
	@JsonProperty(value = "arrival_date")
	private String arrivalDate;
	@JsonProperty(value = "arrival_time")
	private String arrivalTime;
	@JsonProperty(value = "cabin_type")
	private String cabinTypeDescription;
	/**
	 * Starts as an empty list, so getStopovers and the stopover counting in Route work for a
	 * segment whose JSON has no stopovers.
	 */
	private List<Stopover> stopovers = new ArrayList<Stopover>();
	/**
	 * Cached parse results that are left out of JSON; null means not yet computed, or cleared by a
	 * setter.
	 */
	@JsonIgnore
	private Date departureDateTime;
	@JsonIgnore
	private Date arrivalDateTime;
	@JsonProperty(value = "operated_by")
	private Airline operatedBy;

	/**
	 * @return the from
	 */
	@Override
	public Airport getFrom() {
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
	public Airport getTo() {
		return this.to;
	}

	/**
	 * @param to the to to set
	 */
	public void setTo(Airport to) {
		this.to = to;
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
	 * @return the airline
	 */
	@Override
	public Airline getAirline() {
		return this.airline;
	}

	/**
	 * @param airline the airline to set
	 */
	public void setAirline(Airline airline) {
		this.airline = airline;
	}

	/**
	 * @return the flightId
	 */
	@Override
	public String getFlightId() {
		return this.flightId;
	}

	/**
	 * @param flightId the flightId to set
	 */
	public void setFlightId(String flightId) {
		this.flightId = flightId;
	}

	/**
	 * @param departureDate the departureDate to set
	 */
	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
		// Clears the cached instant so that it does not go on describing the previous date.
		this.departureDateTime = null;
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
		this.departureDateTime = null;
	}

	/**
	 * @return the departureDateTime
	 */
	@Override
	public Date getDepartureDateTime() {

		// If the parser returns null, the cache stays null and the parse is tried again on every
		// call.
		if (this.departureDateTime == null) {
			this.departureDateTime = FlightDateUtils.parseFlightDateTime(this.departureDate, this.departureTime);
		}
		return this.departureDateTime;
	}

	/**
	 * @param arrivalDate the arrivalDate to set
	 */
	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
		this.arrivalDateTime = null;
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
		this.arrivalDateTime = null;
	}

	/**
	 * @return the arrivalDateTime
	 */
	@Override
	public Date getArrivalDateTime() {

		if (this.arrivalDateTime == null) {
			// The same lazy parse and cache as for departure, built from arrivalDate and
			// arrivalTime.
			this.arrivalDateTime = FlightDateUtils.parseFlightDateTime(this.arrivalDate, this.arrivalTime);
		}
		return this.arrivalDateTime;
	}

	/**
	 * @return the stopovers
	 */
	@Override
	public List<IStopover> getStopovers() {

		// Returns a new list typed as IStopover, so changes to it leave the segment's own list
		// unchanged.
		List<IStopover> tmpStopOvers = Lists.newArrayList();

		for (Stopover stopover : this.stopovers) {
			tmpStopOvers.add(stopover);
		}

		return tmpStopOvers;
	}

	/**
	 * @param stopovers the stopovers to set
	 */
	public void setStopovers(List<Stopover> stopovers) {
		this.stopovers = stopovers;
	}

	@Override
	public String getCabinTypeDescription() {
		return this.cabinTypeDescription;
	}

	@Override
	public void setCabinTypeDescription(String cabinTypeDescription) {
		this.cabinTypeDescription = cabinTypeDescription;
	}

	@Override
	public String getFromCode() {
		return this.from != null ? this.from.getCode() : null;
	}

	@Override
	public String getFromDescription() {
		return this.from != null ? this.from.getDescription() : null;
	}

	@Override
	public String getToCode() {
		return this.to != null ? this.to.getCode() : null;
	}

	@Override
	public String getToDescription() {
		return this.to != null ? this.to.getDescription() : null;
	}

	@Override
	public Airline getOperatedBy() {
		return this.operatedBy;
	}

	/**
	 * @param operatedBy the operatedBy to set
	 */
	public void setOperatedBy(Airline operatedBy) {
		this.operatedBy = operatedBy;
	}

	@Override
	public String toString() {
		// Prints the cached instants as they stand, which are null until the matching getter has
		// run.
		return "Segment [from=" + this.from + ", to=" + this.to + ", duration=" + this.duration + ", airline=" + this.airline + ", flightId=" + this.flightId
				+ ", departureDate=" + this.departureDate + ", departureTime=" + this.departureTime + ", arrivalDate="
				+ this.arrivalDate + ", arrivalTime=" + this.arrivalTime
				+ ", cabinTypeDescription=" + this.cabinTypeDescription + ", stopovers=" + this.stopovers + ", departureDateTime=" + this.departureDateTime
				+ ", arrivalDateTime=" + this.arrivalDateTime + ", operatedBy=" + this.operatedBy + "]";
	}
}
