/*
 * Wraps one HotelReservation, written through setReservation and read through getHotelReservation,
 * and null until set.
 */
package com.ixnerex.account.domain.reservations.fulldetail.hotels;

/**
 * The self-service answer for a hotel transaction; its "reservation" holds the hotel reservation.
 */
public class SelfServiceHotelResponse {

	private HotelReservation reservation;

	public HotelReservation getHotelReservation() {
		return reservation;
	}

	public void setReservation(HotelReservation reservation) {
		this.reservation = reservation;
	}
}
