/*
 * Maps hotel reservation JSON. Jackson fills hotelProductDetail from the product_detail object,
 * including its two nested StayDate values, and the outer getters read through that object for the
 * product id, the hotel fields and the check-in and check-out dates and times. The check-in and
 * check-out getters go two levels down, so the StayDate objects must be present as well as the
 * product detail. The product type is fixed rather than read from the data.
 */
package com.ixnerex.account.domain.reservations.shortdetail;

import com.ixnerex.core.domain.ProductType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Hotel reservation whose hotel and stay live in the "product_detail" object; every accessor below
 * dereferences it, so it must be set first.
 */
public class HotelShortDetailReservation extends AbstractShortDetailReservation {

	private static final long serialVersionUID = 3120418946427052287L;

	@JsonProperty("product_detail")
	private HotelProductDetail hotelProductDetail;

	public HotelProductDetail getHotelProductDetail() {
		return this.hotelProductDetail;
	}

	public void setHotelProductDetail(HotelProductDetail hotelProductDetail) {
		this.hotelProductDetail = hotelProductDetail;
	}

	@Override
	public ProductType getProductType() {
		// Returns the same constant whatever the JSON holds.
		return ProductType.HOTEL;
	}

	@Override
	public String getProductId() {
		// Comes from the product_id inside product_detail.
		return this.hotelProductDetail.getProductId();
	}

	public String getHotelName() {
		return this.hotelProductDetail.getHotelName();
	}

	public String getHotelAddress() {
		return this.hotelProductDetail.getHotelAddress();
	}

	public int getHotelStars() {
		return this.hotelProductDetail.getHotelStars();
	}

	public String getCheckinDate() {
		// Reads checkin and then its local date, so product_detail and its checkin must both be
		// set. The result is the raw local_date string.
		return this.hotelProductDetail.getCheckin().getLocalDate();
	}

	public String getCheckinTime() {
		return this.hotelProductDetail.getCheckin().getLocalTime();
	}

	public String getCheckoutDate() {
		return this.hotelProductDetail.getCheckout().getLocalDate();
	}

	public String getCheckoutTime() {
		return this.hotelProductDetail.getCheckout().getLocalTime();
	}

	/**
	 * Date and time stay as strings in the hotel's local zone, with no parsing here.
	 */
	public static class StayDate implements Serializable {

		private static final long serialVersionUID = -1980633407152207315L;

		/**
		 * Both values are kept exactly as sent under the local_date and local_time keys, with no
		 * format checked.
		 */
		@JsonProperty("local_date")
		private String localDate;
		@JsonProperty("local_time")
		private String localTime;

		public String getLocalDate() {
			return this.localDate;
		}

		public void setLocalDate(String localDate) {
			this.localDate = localDate;
		}

		public String getLocalTime() {
			return this.localTime;
		}

		public void setLocalTime(String localTime) {
			this.localTime = localTime;
		}
	}

	public static class HotelProductDetail implements Serializable {

		private static final long serialVersionUID = 6263914770592402712L;

		@JsonProperty("product_id")
		private String productId;
		@JsonProperty("hotel_name")
		private String hotelName;
		@JsonProperty("hotel_address")
		private String hotelAddress;
		/**
		 * This is a primitive int, so a missing hotel_stars reads as 0 rather than null.
		 */
		@JsonProperty("hotel_stars")
		private int hotelStars;
		private StayDate checkin;
		private StayDate checkout;

		public String getProductId() {
			return this.productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getHotelName() {
			return this.hotelName;
		}

		public void setHotelName(String hotelName) {
			this.hotelName = hotelName;
		}

		public String getHotelAddress() {
			return this.hotelAddress;
		}

		public void setHotelAddress(String hotelAddress) {
			this.hotelAddress = hotelAddress;
		}

		public int getHotelStars() {
			return this.hotelStars;
		}

		public void setHotelStars(int hotelStars) {
			this.hotelStars = hotelStars;
		}

		public StayDate getCheckin() {
			return this.checkin;
		}

		public void setCheckin(StayDate checkin) {
			this.checkin = checkin;
		}

		public StayDate getCheckout() {
			return this.checkout;
		}

		public void setCheckout(StayDate checkout) {
			this.checkout = checkout;
		}
	}
}
