/*
 * Pairs a HotelDetail with a Price from the packages domain. Both are plain references set as
 * received, so either may be null when it is never set.
 */
package com.ixnerex.packages.domain.hotel;

import com.ixnerex.packages.domain.Price;

import java.io.Serializable;

/**
 * One hotel of a cart hotel availability, with the package price when choosing it.
 */
public class HotelAvailability implements Serializable {

	private static final long serialVersionUID = 2970389263521684371L;

	private HotelDetail hotel;

	private Price price;

	public HotelDetail getHotel() {
		return hotel;
	}

	public void setHotel(HotelDetail hotel) {
		this.hotel = hotel;
	}

	public Price getPrice() {
		return price;
	}

	public void setPrice(Price price) {
		this.price = price;
	}
}
