/*
 * Extends the base hotel with its city and optional checkout conditions. HotelMapi's time getters
 * return null while no conditions are set. Otherwise they return the strings held by
 * CheckoutConditions. Those strings are produced by the nested setters, which take a HotelTime
 * hour and minute pair and format it through CoreDateUtils.formatTime.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.util.CoreDateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class HotelMapi extends BaseHotelMapi {

	private static final long serialVersionUID = 269084875089389398L;

	private CityMapi city;

	@JsonProperty("checkout_conditions")
	private CheckoutConditions checkoutConditions;

	/**
	 * Copies the base hotel via the super constructor and adds the city; checkout conditions stay
	 * null, so both time getters return null until they are set.
	 */
	public HotelMapi(BaseHotelMapi baseHotel, CityMapi city) {
		super(baseHotel);
		this.city = city;
	}

	public HotelMapi() {
		super();
	}

	public CityMapi getCity() {
		return city;
	}

	public void setCity(CityMapi city) {
		this.city = city;
	}

	public CheckoutConditions getCheckoutConditions() {
		return checkoutConditions;
	}

	public void setCheckoutConditions(CheckoutConditions checkoutConditions) {
		this.checkoutConditions = checkoutConditions;
	}

	public String getCheckInTime() {
		return checkoutConditions == null ? null : checkoutConditions.getCheckInTime();
	}

	public String getCheckOutTime() {
		return checkoutConditions == null ? null : checkoutConditions.getCheckOutTime();
	}

	@Override
	public String toString() {
		// Lists the city, conditions and many base-class getters, some derived, so its output
		// depends on BaseHotelMapi's state.
		return "HotelMapi [city=" + city + ", checkoutConditions=" + checkoutConditions + ", getStars()=" + getStars() + ", getName()=" + getName() + ", getAddress()=" + getAddress()
		        + ", getRating()=" + getRating() + ", getPictures()=" + getPictures() + ", hasRating()=" + hasRating() + ", getMainPicture()=" + getMainPicture() + ", getGeoLocation()="
		        + getGeoLocation() + ", getReviewsCount()=" + getReviewsCount() + ", getDescription()=" + getDescription() + ", getAmenities()=" + getAmenities() + ", shouldShowRating()="
		        + shouldShowRating() + ", getId()=" + getId() + "]";
	}

	public static class CheckoutConditions implements Serializable {

		private static final long serialVersionUID = 6887005265291091088L;

		@JsonProperty("check_in_time")
		private String checkInTime;

		@JsonProperty("check_out_time")
		private String checkOutTime;


		public String getCheckInTime() {
			return checkInTime;
		}

		/**
		 * Only the formatted string is stored; the HotelTime itself is not kept. checkIn must not
		 * be null.
		 */
		public void setCheckInTime(HotelTime checkIn) {
			checkInTime = CoreDateUtils.formatTime(checkIn.getHour(), checkIn.getMinute());
		}

		public String getCheckOutTime() {
			return checkOutTime;
		}

		/**
		 * Formats the same way as the check-in setter; checkOut must not be null.
		 */
		public void setCheckOutTime(HotelTime checkOut) {
			checkOutTime = CoreDateUtils.formatTime(checkOut.getHour(), checkOut.getMinute());
		}

		/**
		 * A plain hour and minute holder with no range checks; both default to 0 until set.
		 */
		public static class HotelTime implements Serializable {
			private static final long serialVersionUID = 3702553646665719832L;

			private int hour;
			private int minute;

			public int getHour() {
				return hour;
			}

			public void setHour(int hour) {
				this.hour = hour;
			}

			public int getMinute() {
				return minute;
			}

			public void setMinute(int minute) {
				this.minute = minute;
			}
		}

	}
}
