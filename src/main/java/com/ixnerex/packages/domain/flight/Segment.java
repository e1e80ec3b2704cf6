/*
 * One flight hop between two airports with airline, operator, cabin and stopovers, whose dates and
 * times arrive as separate strings. The Date values are built lazily. The first
 * getDepartureDateTime or getArrivalDateTime call parses the matching date and time pair through
 * CartUIUtils.parseFlightDateTime and caches the result. Each setter of either string clears that
 * cache, so the next read parses again. Route and Flight read departure times through this cache.
 */
package com.ixnerex.packages.domain.flight;

import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.flights.api.domain.ISegment;
import com.ixnerex.packages.ui.util.CartUIUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.date.DateUtils;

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
	@JsonProperty("flight_id")
	private String flightId;
	@JsonProperty("departure_date")
	private String departureDate;
	@JsonProperty("departure_time")
	private String departureTime;
	@JsonProperty("arrival_date")
	private String arrivalDate;
	@JsonProperty("arrival_time")
	private String arrivalTime;
	@JsonProperty("cabin_type")
	private String cabinTypeDescription;
	/**
	 * Starts empty, so a segment without a stopovers entry in its JSON counts zero in Route's
	 * stopover total instead of failing.
	 */
	private List<Stopover> stopovers = new ArrayList<Stopover>();
	/**
	 * Cached parse results, kept out of JSON because they are derived from the string fields.
	 */
	@JsonIgnore
	private Date departureDateTime;
	@JsonIgnore
	private Date arrivalDateTime;
	@JsonProperty("operated_by")
	private Airline operatedBy;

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
	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	@Override
	public Airline getAirline() {
		return airline;
	}

	public void setAirline(Airline airline) {
		this.airline = airline;
	}

	@Override
	public String getFlightId() {
		return flightId;
	}

	public void setFlightId(String flightId) {
		this.flightId = flightId;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
		// Clears the cached Date so it is rebuilt from the new date string on the next read.
		departureDateTime = null;
	}

	@Override
	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
		departureDateTime = null;
	}

	@Override
	public Date getDepartureDateTime() {
		// Parses only when nothing is cached; if parsing yields null, the next call tries again.
		if (departureDateTime == null) {
			departureDateTime = CartUIUtils.parseFlightDateTime(departureDate, departureTime);
		}
		return departureDateTime;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
		arrivalDateTime = null;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	/**
	 * Sets the cache directly; this value wins over the strings until a date or time setter clears
	 * it.
	 */
	public void setDepartureDateTime(Date departureDateTime) {
		this.departureDateTime = departureDateTime;
	}

	public void setArrivalDateTime(Date arrivalDateTime) {
		this.arrivalDateTime = arrivalDateTime;
	}

	@Override
	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
		arrivalDateTime = null;
	}

	@Override
	public Date getArrivalDateTime() {
		if (arrivalDateTime == null) {
			arrivalDateTime = CartUIUtils.parseFlightDateTime(arrivalDate, arrivalTime);
		}
		return arrivalDateTime;
	}

	@Override
	public List<Stopover> getStopovers() {
		return stopovers;
	}

	public void setStopovers(List<Stopover> stopovers) {
		this.stopovers = stopovers;
	}

	@Override
	public String getCabinTypeDescription() {
		return cabinTypeDescription;
	}

	@Override
	public void setCabinTypeDescription(String cabinTypeDescription) {
		this.cabinTypeDescription = cabinTypeDescription;
	}

	@Override
	public String getFromCode() {
		return from != null ? from.getCode() : null;
	}

	@Override
	public String getFromDescription() {
		return from != null ? from.getDescription() : null;
	}

	@Override
	public String getToCode() {
		return to != null ? to.getCode() : null;
	}

	@Override
	public String getToDescription() {
		return to != null ? to.getDescription() : null;
	}

	@Override
	public Airline getOperatedBy() {
		return operatedBy;
	}

	public void setOperatedBy(Airline operatedBy) {
		this.operatedBy = operatedBy;
	}

	/**
	 * True only when the departure passes both DateUtils.isAfterEquals against
	 * DateUtils.yesterday() and CoreDateUtils.isBeforeOrEqualsTomorrow; it parses the departure
	 * first if nothing is cached.
	 */
	public boolean isFlightStatusAvailable() {
		return DateUtils.isAfterEquals(getDepartureDateTime(), DateUtils.yesterday()) && CoreDateUtils.isBeforeOrEqualsTomorrow(getDepartureDateTime());
	}

	@Override
	public String toString() {
		// The cached dates print as null until a getter has parsed them.
		return "Segment [from=" + from + ", to=" + to + ", duration=" + duration + ", airline=" + airline + ", flightId=" + flightId + ", departureDate="
				+ departureDate + ", departureTime=" + departureTime + ", arrivalDate=" + arrivalDate + ", arrivalTime=" + arrivalTime
				+ ", cabinTypeDescription=" + cabinTypeDescription + ", stopovers=" + stopovers + ", departureDateTime=" + departureDateTime
				+ ", arrivalDateTime=" + arrivalDateTime + ", operatedBy=" + operatedBy + "]";
	}
}
