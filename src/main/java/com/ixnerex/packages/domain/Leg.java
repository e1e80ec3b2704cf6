/*
 * Carries one route stretch from JSON into the app. Jackson fills the snake_case fields through
 * their annotations, and the transportation type arrives as a text code that the setter turns into
 * a LegTransportationType. The cities, arrival airport, dates, duration and flight segments are
 * kept exactly as received. The object is Serializable, so a whole leg, including its nested
 * objects, can be written out with Java serialization.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.packages.domain.flight.Airport;
import com.ixnerex.packages.domain.flight.Segment;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * One stretch of a package route: a flight, a transfer, or a stretch whose transport is not
 * defined yet, between two cities.
 */
public class Leg implements Serializable {

	/**
	 * Fixed, so Java serialization does not reject stored legs because of a recomputed class
	 * version.
	 */
	private static final long serialVersionUID = 4311860853964880412L;

	/**
	 * Stored as the enum, not the text code; only the String setter below ever assigns it.
	 */
	private LegTransportationType transportationType;

	@JsonProperty("departure_city")
	private CityMapi departureCity;

	@JsonProperty("arrival_city")
	private CityMapi arrivalCity;

	@JsonProperty("arrival_port")
	private Airport arrivalPort;

	@JsonProperty("departure_date")
	private Date departureDate;

	@JsonProperty("arrival_date")
	private Date arrivalDate;

	private String duration;

	/**
	 * Has no initial list, so a leg whose JSON lacks segments returns null here, not an empty
	 * list.
	 */
	private List<Segment> segments;

	public LegTransportationType getTransportationType() {
		return transportationType;
	}

	/**
	 * Case-insensitive; an unknown type is kept as null.
	 */
	@JsonProperty("transportation_type")
	public void setTransportationType(String transportationType) {
		this.transportationType = LegTransportationType.findByCode(transportationType);
	}

	public CityMapi getDepartureCity() {
		return departureCity;
	}

	public void setDepartureCity(CityMapi departureCity) {
		this.departureCity = departureCity;
	}

	public CityMapi getArrivalCity() {
		return arrivalCity;
	}

	public void setArrivalCity(CityMapi arrivalCity) {
		this.arrivalCity = arrivalCity;
	}

	public Airport getArrivalPort() {
		return arrivalPort;
	}

	public void setArrivalPort(Airport arrivalPort) {
		this.arrivalPort = arrivalPort;
	}

	public Date getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(Date departureDate) {
		this.departureDate = departureDate;
	}

	public Date getArrivalDate() {
		return arrivalDate;
	}

	public void setArrivalDate(Date arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public List<Segment> getSegments() {
		return segments;
	}

	public void setSegments(List<Segment> segments) {
		this.segments = segments;
	}
}
