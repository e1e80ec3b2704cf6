/*
 * Serves only as a namespace for the nested passenger type; the outer class holds no data.
 */
package com.ixnerex.account.service.response;

import com.ixnerex.account.domain.reservations.fulldetail.flights.Passenger;

/**
 * Special request options of a reserved flight.
 */
public class SpecialRequestOptionsResponse {

	/**
	 * A passenger a special request can be made for; it is a passenger of the reservation.
	 */
	public static class SpecialRequestPassenger extends Passenger {

		/**
		 * Gives the subclass its own fixed serialization id.
		 */
		private static final long serialVersionUID = -5069519829634620383L;
	}
}
