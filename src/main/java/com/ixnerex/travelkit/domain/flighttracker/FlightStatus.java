/*
 * A flight status record bound from JSON, with the status kept as a raw string and compared with
 * enum names. Each is* check tests for one status. getFlightRealTime picks the best known time for
 * a departure or arrival, and the time-past checks and the minute difference build on it.
 * isDelayed compares the Delays minute count that fits the current phase against the ten-minute
 * threshold.
 */
package com.ixnerex.travelkit.domain.flighttracker;

import com.ixnerex.core.domain.flight.Airport;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.date.DateUtils;

import java.io.Serializable;
import java.util.Date;

public class FlightStatus implements Serializable {

	private static final long serialVersionUID = 6188300565923359348L;

	/**
	 * Status strings must match these constant names exactly, case included; any other value makes
	 * every is* check return false.
	 */
	public static enum FlightStatusType {

		SCHEDULED, ACTIVE, LANDED, CANCELED, UNKNOWN, NOT_OPERATIONAL, DIVERTED, REDIRECTED
	}

	private String status;
	private String from;
	@JsonProperty("departure_terminal")
	private String departureTerminal;
	@JsonProperty("departure_gate")
	private String departureGate;
	private String to;
	@JsonProperty("arrival_terminal")
	private String arrivalTerminal;
	@JsonProperty("arrival_gate")
	private String arrivalGate;
	@JsonProperty("departure_time")
	private FlightTime departureTime;
	@JsonProperty("arrival_time")
	private FlightTime arrivalTime;
	private Delays delays;
	private Airport fromAirport;
	private Airport toAirport;

	public boolean isScheduled() {
		// equals is called on the constant's name, so a null status gives false here instead of
		// throwing.
		return FlightStatusType.SCHEDULED.toString().equals(this.status);
	}

	public boolean isActive() {
		return FlightStatusType.ACTIVE.toString().equals(this.status);
	}

	public boolean isLanded() {
		return FlightStatusType.LANDED.toString().equals(this.status);
	}

	public boolean isCancelled() {
		return FlightStatusType.CANCELED.toString().equals(this.status);
	}

	public boolean isUnknown() {
		return FlightStatusType.UNKNOWN.toString().equals(this.status);
	}

	public boolean isNotOperational() {
		return FlightStatusType.NOT_OPERATIONAL.toString().equals(this.status);
	}

	public boolean isDiverted() {
		return FlightStatusType.DIVERTED.toString().equals(this.status);
	}

	public boolean isRedirected() {
		return FlightStatusType.REDIRECTED.toString().equals(this.status);
	}

	public boolean isDepartureTimePast() {
		// A landed flight always counts as past; a diverted or redirected flight compares its best
		// known departure time with now; any other status gives false.
		return isLanded() || ((isDiverted() || isRedirected()) && getDepartureflightRealTime().before(DateUtils.now()));
	}

	public boolean isArrivalTimePast() {
		// Same rule as the departure check, applied to the arrival time.
		return isLanded() || ((isDiverted() || isRedirected()) && getArrivalflightRealTime().before(DateUtils.now()));
	}

	public Date getDepartureflightRealTime() {
		return getFlightRealTime(departureTime);
	}

	public Date getArrivalflightRealTime() {
		return getFlightRealTime(arrivalTime);
	}

	/**
	 * For landed or active flights, the actual time wins, then the estimated time, then the
	 * scheduled gate time; other statuses skip the actual time. The result is null when every
	 * field consulted is null. The status must be non-null, since equals is called on it.
	 */
	public Date getFlightRealTime(FlightTime flightTime) {
		Date realTime = new Date();
		if (status.equals(FlightStatusType.LANDED.toString()) || status.equals(FlightStatusType.ACTIVE.toString())) {
			if (flightTime.getActual() != null) {
				realTime = flightTime.getActual();
			} else {
				realTime = flightTime.getEstimated() != null ? flightTime.getEstimated() : flightTime.getScheduledGate();
			}
		} else {
			realTime = flightTime.getEstimated() != null ? flightTime.getEstimated() : flightTime.getScheduledGate();
		}
		return realTime;
	}

	public boolean isDelayed() {

		// A scheduled flight uses the departure-gate delay and an active one the arrival-gate
		// delay; more than 10 minutes counts as delayed. delays must be set for these three
		// statuses.
		if (isScheduled()) {
			return delays.getDepartureGate() != null && delays.getDepartureGate() > Delays.DELAY_TIME;
		} else if (isActive()) {
			return delays.getArrivalGate() != null && delays.getArrivalGate() > Delays.DELAY_TIME;
		} else if (isLanded()) {
			// The runway arrival delay takes priority over the gate arrival delay; for example, a
			// null runway delay with a gate delay of 15 gives 15, which counts as delayed.
			Long runwayArrival = delays.getArrivalRunaway() == null ? delays.getArrivalGate() : delays.getArrivalRunaway();
			// E.g. 11 minutes is delayed, 10 is not.
			if (runwayArrival != null && runwayArrival > Delays.DELAY_TIME) {
				return true;
			} else {
				return false;
			}
		}
		// Every other status, including cancelled, diverted and redirected, is reported as not
		// delayed.
		return false;
	}

	public boolean flightTimesNotNull(FlightTime flightTime) {
		// True when both the scheduled gate time and the chosen real time exist, which
		// getFlightDifferenceMinutes needs.
		return flightTime.getScheduledGate() != null && getFlightRealTime(flightTime) != null;
	}

	public int getFlightDifferenceMinutes(FlightTime flightTime) {
		// Gives the minutes between the scheduled gate time and the chosen real time, as computed
		// by DateUtils; check flightTimesNotNull first.
		return DateUtils.differenceInMinutes(flightTime.getScheduledGate(), getFlightRealTime(flightTime));
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the from
	 */
	public String getFrom() {
		return from;
	}

	/**
	 * @param from the from to set
	 */
	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * @return the departureTerminal
	 */
	public String getDepartureTerminal() {
		return departureTerminal;
	}

	/**
	 * @param departureTerminal the departureTerminal to set
	 */
	public void setDepartureTerminal(String departureTerminal) {
		this.departureTerminal = departureTerminal;
	}

	/**
	 * @return the departureGate
	 */
	public String getDepartureGate() {
		return departureGate;
	}

	/**
	 * @param departureGate the departureGate to set
	 */
	public void setDepartureGate(String departureGate) {
		this.departureGate = departureGate;
	}

	/**
	 * @return the to
	 */
	public String getTo() {
		return to;
	}

	/**
	 * @param to the to to set
	 */
	public void setTo(String to) {
		this.to = to;
	}

	/**
	 * @return the arrivalTerminal
	 */
	public String getArrivalTerminal() {
		return arrivalTerminal;
	}

	/**
	 * @param arrivalTerminal the arrivalTerminal to set
	 */
	public void setArrivalTerminal(String arrivalTerminal) {
		this.arrivalTerminal = arrivalTerminal;
	}

	/**
	 * @return the arrivalGate
	 */
	public String getArrivalGate() {
		return arrivalGate;
	}

	/**
	 * @param arrivalGate the arrivalGate to set
	 */
	public void setArrivalGate(String arrivalGate) {
		this.arrivalGate = arrivalGate;
	}

	/**
	 * @return the departureTime
	 */
	public FlightTime getDepartureTime() {
		return departureTime;
	}

	/**
	 * @param departureTime the departureTime to set
	 */
	public void setDepartureTime(FlightTime departureTime) {
		this.departureTime = departureTime;
	}

	/**
	 * @return the arrivalTime
	 */
	public FlightTime getArrivalTime() {
		return arrivalTime;
	}

	/**
	 * @param arrivalTime the arrivalTime to set
	 */
	public void setArrivalTime(FlightTime arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	/**
	 * @return the delays
	 */
	public Delays getDelays() {
		return delays;
	}

	/**
	 * @param delays the delays to set
	 */
	public void setDelays(Delays delays) {
		this.delays = delays;
	}

	/**
	 * @return the fromAirport
	 */
	public Airport getFromAirport() {
		return fromAirport;
	}

	/**
	 * @param fromAirport the fromAirport to set
	 */
	public void setFromAirport(Airport fromAirport) {
		this.fromAirport = fromAirport;
	}

	/**
	 * @return the toAirport
	 */
	public Airport getToAirport() {
		return toAirport;
	}

	/**
	 * @param toAirport the toAirport to set
	 */
	public void setToAirport(Airport toAirport) {
		this.toAirport = toAirport;
	}

}
