/*
 * Represents one hotel entry in an availability list: the hotel plus an optional price, distance
 * and payment description. equals and hashCode look only at the hotel, so two entries for the same
 * hotel at different prices count as equal, including in sets and maps. isFinalPrice summarizes a
 * whole list, and toHotelInfo copies display fields for the map view.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.hotels.ui.map.HotelInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class HotelAvailabilityMapi implements Serializable {

	private static final long serialVersionUID = 799556324819988892L;

	private HotelMapi hotel;
	
	private PriceMapi price;
	
	private Integer distance;
	
	@JsonProperty("payment_description")
	private String paymentDescription;
	
	public HotelMapi getHotel() {
		return hotel;
	}

	public void setHotel(HotelMapi hotel) {
		this.hotel = hotel;
	}
	
	public void setPrice(PriceMapi price) {
		this.price = price;
	}

	public PriceMapi getPrice() {
		return price;
	}
	
	/**
	 * Returns null when no hotel is set.
	 */
	public CityMapi getCity(){
		return hotel != null ? hotel.getCity() : null;
	}

	/**
	 * Drops only the price; hotel, distance and payment description stay.
	 */
	public void clearPrices() {
		price = null;
	}

	public Integer getDistance() {
		return distance;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	public String getPaymentDescription() {
		return paymentDescription;
	}

	public void setPaymentDescription(String paymentDescription) {
		this.paymentDescription = paymentDescription;
	}

	@Override
	public String toString() {
		return "HotelAvailabilityMapi [hotel=" + hotel + ", price=" + price + ", distance=" + distance
				+ ", paymentDescription=" + paymentDescription + "]";
	}

	/**
	 * Gives a three-way answer. It returns null for a null or empty list, or when no entry has a
	 * price. It returns false at the first priced entry that is not final, and true when every
	 * priced entry is final. Examples: [final, no price, final] gives true, [final, not final]
	 * gives false, [no price, no price] gives null.
	 */
	public static Boolean isFinalPrice(List<HotelAvailabilityMapi> hotelsAvailability) {
		if (hotelsAvailability != null && !hotelsAvailability.isEmpty()) {
			Boolean finalPrice = null;
			for (HotelAvailabilityMapi hotelAvailability : hotelsAvailability) {
				PriceMapi price = hotelAvailability.getPrice();
				if (price != null) {
					if (!price.isFinalPrice()) {
						return false;
					} else if (finalPrice == null) {
						finalPrice = true;
					}
				}
			}
			return finalPrice;
		}
		return null;
	}
	
	@Override
	public int hashCode() {
		// Uses only the hotel's hash, matching equals.
		return 31 + (hotel == null ? 0 : hotel.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact same class, so a subclass instance never equals this one.
		if (getClass() != obj.getClass()) {
			return false;
		}
		HotelAvailabilityMapi other = (HotelAvailabilityMapi) obj;
		if (hotel == null) {
			if (other.hotel != null) {
				return false;
			}
		} else if (!hotel.equals(other.hotel)) {
			return false;
		}
		return true;
	}

	/**
	 * Returns an empty HotelInfo when no hotel is set.
	 */
	public HotelInfo toHotelInfo(){
		HotelInfo hotelInfo = new HotelInfo();
		if(getHotel()!=null){
			hotelInfo.setName(getHotel().getName());
			hotelInfo.setRating(getHotel().getRating());
			hotelInfo.setStars(getHotel().getStars());
			hotelInfo.setUrlPicture(getHotel().getMainPicture());
		}
		return hotelInfo;
	}
}
