/*
 * Serializable holder of one alternative package option: its id, its price and the
 * PackagesBaseHotelMapi hotel, read and written through plain accessors with no checks.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.core.domain.commons.PriceMapi;

import java.io.Serializable;

public class PackagesAlternative implements Serializable {

	private static final long serialVersionUID = -308309184067862312L;

	private String id;
	private PriceMapi price;
	private PackagesBaseHotelMapi hotel;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PriceMapi getPrice() {
		return price;
	}

	public void setPrice(PriceMapi price) {
		this.price = price;
	}

	public PackagesBaseHotelMapi getHotel() {
		return hotel;
	}

	public void setHotel(PackagesBaseHotelMapi hotel) {
		this.hotel = hotel;
	}

}
