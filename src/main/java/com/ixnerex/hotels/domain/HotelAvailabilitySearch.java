/*
 * Holds the room distribution and check-in and check-out dates of an availability search. The date
 * setters take yyyy-MM-dd text and store the parsed Date, so the getters return dates, not
 * strings.
 */
package com.ixnerex.hotels.domain;

import com.jdroid.java.date.DateUtils;

import java.io.Serializable;
import java.util.Date;

public class HotelAvailabilitySearch implements Serializable {

	private static final long serialVersionUID = 342026631844498412L;

    private String distribution;

    private Date checkin;

	private Date checkout;
	
	public Date getCheckin() {
		return checkin;
	}

	/**
	 * Parsing is delegated to DateUtils.parse with a fixed day-level pattern, so no time of day is
	 * kept.
	 */
	public void setCheckin(String checkin) {
		this.checkin = DateUtils.parse(checkin, "yyyy-MM-dd");
	}

	public Date getCheckout() {
		return checkout;
	}

	public void setCheckout(String checkout) {
		this.checkout = DateUtils.parse(checkout, "yyyy-MM-dd");
	}

	public String getDistribution() {
		return distribution;
	}

	public void setDistribution(String distribution) {
		this.distribution = distribution;
	}

}
