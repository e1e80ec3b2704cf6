/*
 * Extends HotelDetail with booking-time data: the city, the nights as a nullable Integer, and the
 * RoomAvailability picked as room pack. getCityName is marked @JsonIgnore, so Jackson neither
 * writes it nor maps it as a property. It only reads through to the city.
 */
package com.ixnerex.packages.domain.booking;

import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.packages.domain.hotel.HotelDetail;
import com.ixnerex.packages.domain.hotel.RoomAvailability;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Hotel part of a cart checkout: the hotel, its city, the nights of the stay and the chosen room
 * pack.
 */
public class HotelBookingDetail extends HotelDetail {

	private static final long serialVersionUID = -4611498722434283622L;

	private CityMapi city;

	/**
	 * Nights of the stay.
	 */
	private Integer stay;

	private RoomAvailability roompack;

	public CityMapi getCity() {
		return city;
	}

	public void setCity(CityMapi city) {
		this.city = city;
	}

	@JsonIgnore
	public String getCityName() {
		// A null city gives null rather than a NullPointerException.
		return city != null ? city.getName() : null;
	}

	public Integer getStay() {
		return stay;
	}

	public void setStay(Integer stay) {
		this.stay = stay;
	}

	public RoomAvailability getRoompack() {
		return roompack;
	}

	public void setRoompack(RoomAvailability roompack) {
		this.roompack = roompack;
	}
}
