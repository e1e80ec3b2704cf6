/*
 * Contact form metadata extended with an optional travel date field, read from the travel_date
 * JSON key. hasTentativeTravelDate tells whether the form includes that field.
 */
package com.ixnerex.ticketstours.domain.booking;

import com.ixnerex.checkout.v1.domain.DefaultBookingDateFieldMetaData;
import com.ixnerex.checkout.v1.domain.DefaultContactMetaData;
import com.fasterxml.jackson.annotation.JsonProperty;

public class DestinationServiceContactMetaData extends DefaultContactMetaData {
	
	private static final long serialVersionUID = -238793801655917991L;

	@JsonProperty("travel_date")
	private DefaultBookingDateFieldMetaData tentativeTravelDate;

	public DefaultBookingDateFieldMetaData getTentativeTravelDate() {
		return this.tentativeTravelDate;
	}

	public void setTentativeTravelDate(DefaultBookingDateFieldMetaData tentativeTravelDate) {
		this.tentativeTravelDate = tentativeTravelDate;
	}

	/**
	 * False when no travel date field was provided.
	 */
	public boolean hasTentativeTravelDate() {
		return this.tentativeTravelDate != null;
	}

}
