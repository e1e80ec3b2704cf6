/*
 * Checkout input definition extended with the hotel the booking refers to.
 */
package com.ixnerex.ticketstours.ui.booking;

import com.ixnerex.checkout.v1.domain.InputDefinition;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceHotelDefinition;

public class DestinationServiceInputDefinition extends InputDefinition {

	private static final long serialVersionUID = 5516363487235181737L;
	
	/**
	 * Stays null until setHotelDefinition is called.
	 */
	private DestinationServiceHotelDefinition hotelDefinition;
	
	public DestinationServiceInputDefinition() {
		super();
	}

	public DestinationServiceHotelDefinition getHotelDefinition() {
		return hotelDefinition;
	}
	
	public void setHotelDefinition(DestinationServiceHotelDefinition hotelDefinition) {
		this.hotelDefinition = hotelDefinition;
	}
}
