package com.ixnerex.travelkit.domain.flighttracker;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Delays implements Serializable {

	/**
	 * Delay threshold in minutes; FlightStatus counts a flight as delayed only when a delay is
	 * strictly greater than this.
	 */
	public final static int DELAY_TIME = 10;

	private static final long serialVersionUID = -8056463876022959545L;

	/**
	 * JSON names use "runway" while the Java fields and accessors are spelled "Runaway"; the
	 * annotations keep the mapping right.
	 */
	@JsonProperty("departure_gate")
	private Long departureGate;
	@JsonProperty("departure_runway")
	private Long departureRunaway;
	@JsonProperty("arrival_gate")
	private Long arrivalGate;
	@JsonProperty("arrival_runway")
	private Long arrivalRunaway;

	public Delays() {}

	/**
	 * @return the departureGate
	 */
	public Long getDepartureGate() {
		return departureGate;
	}

	/**
	 * @param departureGate the departureGate to set
	 */
	public void setDepartureGate(Long departureGate) {
		this.departureGate = departureGate;
	}

	/**
	 * @return the departureRunaway
	 */
	public Long getDepartureRunaway() {
		return departureRunaway;
	}

	/**
	 * @param departureRunaway the departureRunaway to set
	 */
	public void setDepartureRunaway(Long departureRunaway) {
		this.departureRunaway = departureRunaway;
	}

	/**
	 * @return the arrivalGate
	 */
	public Long getArrivalGate() {
		return arrivalGate;
	}

	/**
	 * @param arrivalGate the arrivalGate to set
	 */
	public void setArrivalGate(Long arrivalGate) {
		this.arrivalGate = arrivalGate;
	}

	/**
	 * @return the arrivalRunaway
	 */
	public Long getArrivalRunaway() {
		return arrivalRunaway;
	}

	/**
	 * @param arrivalRunaway the arrivalRunaway to set
	 */
	public void setArrivalRunaway(Long arrivalRunaway) {
		this.arrivalRunaway = arrivalRunaway;
	}

}
