/*
 * Holds three strings for one reserved room: its description, its regimen and the passenger name.
 * Each has a plain getter and setter and is null until set. Nothing is checked or derived, so
 * values are returned exactly as stored.
 */
package com.ixnerex.account.domain.reservations.fulldetail.hotels;

import java.io.Serializable;

/**
 * One reserved room: its description, its meal plan (regimen) and the guest it is booked for.
 */
public class RoomReservationDetail implements Serializable {

	private static final long serialVersionUID = -6592280915728334097L;

	private String description;
	private String regimen;
	private String passengerName;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRegimen() {
		return regimen;
	}

	public void setRegimen(String regimen) {
		this.regimen = regimen;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}
}
