package com.ixnerex.travelkit.domain.flighttracker;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.date.DateUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * Setters take strings and parse them while getters return Date, so the JSON values must be in the
 * pattern used by the setters.
 */
public class FlightTime implements Serializable {

	private static final long serialVersionUID = -5947435439053317852L;

	private Date published;
	@JsonProperty("scheduled_gate")
	private Date scheduledGate;
	private Date estimated;
	private Date actual;

	public FlightTime() {}


	/**
	 * @return the published
	 */
	public Date getPublished() {
		return published;
	}

	/**
	 * @param published the published to set
	 */
	public void setPublished(String published) {
		// Pattern has milliseconds and no time zone, so parsing goes through the pattern without
		// zone information; inputs lacking the .SSS part do not fit it.
		this.published = DateUtils.parse(published, "yyyy-MM-dd'T'HH:mm:ss.SSS");
	}

	/**
	 * @return the scheduledGate
	 */
	public Date getScheduledGate() {
		return scheduledGate;
	}

	/**
	 * @param scheduledGate the scheduledGate to set
	 */
	public void setScheduledGate(String scheduledGate) {
		this.scheduledGate = DateUtils.parse(scheduledGate, "yyyy-MM-dd'T'HH:mm:ss.SSS");
	}

	/**
	 * @return the estimated
	 */
	public Date getEstimated() {
		return estimated;
	}

	/**
	 * @param estimated the estimated to set
	 */
	public void setEstimated(String estimated) {
		this.estimated = DateUtils.parse(estimated, "yyyy-MM-dd'T'HH:mm:ss.SSS");
	}

	/**
	 * @return the actual
	 */
	public Date getActual() {
		return actual;
	}

	/**
	 * @param actual the actual to set
	 */
	public void setActual(String actual) {
		this.actual = DateUtils.parse(actual, "yyyy-MM-dd'T'HH:mm:ss.SSS");
	}

}
