/*
 * Groups the hotel booking detail and the flight detail of a cart checkout into one Serializable
 * holder, which CartStartCheckoutResponse reads from its cart JSON key.
 */
package com.ixnerex.packages.domain.booking;

import java.io.Serializable;

public class CartCheckoutDetail implements Serializable {

	private static final long serialVersionUID = 65094643266854335L;
	
	private HotelBookingDetail hotel;
	private FlightDetail flight;

	public HotelBookingDetail getHotel() {
		return hotel;
	}

	public void setHotel(HotelBookingDetail hotel) {
		this.hotel = hotel;
	}

	public FlightDetail getFlight() {
		return flight;
	}

	public void setFlight(FlightDetail flight) {
		this.flight = flight;
	}
	
	
	

}
