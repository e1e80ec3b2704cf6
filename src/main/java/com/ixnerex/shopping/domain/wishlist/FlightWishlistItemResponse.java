/*
 * Flight wishlist entry read from JSON, with the flight details held in the nested
 * FlightWishlistProductResponse. The nested setters turn incoming date strings into Date values
 * through ShoppingDateUtils. The trip type is kept as raw text and is resolved to an ItineraryType
 * only when read. getFlightWishlistProduct then flattens the entry and its nested product into one
 * FlightWishlistProduct.
 */
package com.ixnerex.shopping.domain.wishlist;

import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.shopping.util.ShoppingDateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

public class FlightWishlistItemResponse extends AbstractWishlistResponse implements Serializable {

	private static final long serialVersionUID = -6935551354197790459L;

	private FlightWishlistProductResponse product;

	/**
	 * @param product the product to set
	 */
	public void setProduct(FlightWishlistProductResponse product) {
		this.product = product;
	}

	/**
	 * @return the product
	 */
	public FlightWishlistProductResponse getProduct() {
		return product;
	}

	/**
	 * The product and its distribution must both be set before this is called, because each is
	 * dereferenced without a check.
	 */
	public FlightWishlistProduct getFlightWishlistProduct() {
		FlightWishlistProduct flightWishlistProduct = new FlightWishlistProduct();
		// The model's id is the wishlist entry id, while its item id below comes from the nested
		// product's own id.
		flightWishlistProduct.setId(getId());
		flightWishlistProduct.setCreationDate(getCreationDate());
		flightWishlistProduct.setProductType(getProductType());
		flightWishlistProduct.setDepartureCity(getProduct().getDepartureCity());
		flightWishlistProduct.setDestinationCity(getProduct().getDestinationCity());
		flightWishlistProduct.setItemId(getProduct().getId());
		flightWishlistProduct.setDepartureDate(getProduct().getDepartureDate());
		flightWishlistProduct.setReturnDate(getProduct().getReturnDate());
		// An unknown trip type gives a null itinerary type here, after ItineraryType has logged a
		// warning.
		flightWishlistProduct.setItineraryType(getProduct().getItineraryType());
		// Unwraps the response-level distribution into the WishlistDistribution that the model
		// stores.
		flightWishlistProduct.setWishlistDistribution(getProduct().getDistribution().getDistribution());

		return flightWishlistProduct;
	}

	public static class FlightWishlistProductResponse implements Serializable {

		private static final long serialVersionUID = -274546672889499860L;
		private String id;
		@JsonProperty("departure_city")
		private CityMapi departureCity;
		@JsonProperty("destination_city")
		private CityMapi destinationCity;
		@JsonProperty("departure_date")
		private Date departureDate;
		@JsonProperty("return_date")
		private Date returnDate;
		@JsonProperty("trip_type")
		private String itineraryType;
		/**
		 * This field has no JsonProperty annotation, so it is read from the key named
		 * distribution.
		 */
		private WishlistDistributionResponse distribution;

		/**
		 * @param departureCity the departureCity to set
		 */
		public void setDepartureCity(CityMapi departureCity) {
			this.departureCity = departureCity;
		}

		/**
		 * @return the departureCity
		 */
		public CityMapi getDepartureCity() {
			return departureCity;
		}

		/**
		 * @param destinationCity the destinationCity to set
		 */
		public void setDestinationCity(CityMapi destinationCity) {
			this.destinationCity = destinationCity;
		}

		/**
		 * @return the destinationCity
		 */
		public CityMapi getDestinationCity() {
			return destinationCity;
		}

		/**
		 * @return the id
		 */
		public String getId() {
			return id;
		}

		/**
		 * @param id the id to set
		 */
		public void setId(String id) {
			this.id = id;
		}

		/**
		 * The setter takes text, so the stored Date is whatever
		 * ShoppingDateUtils.formatWishListFlightDate yields for it.
		 */
		public void setDepartureDate(String departureDate) {
			this.departureDate = ShoppingDateUtils.formatWishListFlightDate(departureDate);
		}

		/**
		 * @return the departureDate
		 */
		public Date getDepartureDate() {
			return departureDate;
		}

		/**
		 * @return the returnDate
		 */
		public Date getReturnDate() {
			return returnDate;
		}

		/**
		 * @param returnDate the returnDate to set
		 */
		public void setReturnDate(String returnDate) {
			this.returnDate = ShoppingDateUtils.formatWishListFlightDate(returnDate);
		}

		public void setItineraryType(String itineraryType) {
			this.itineraryType = itineraryType;
		}

		/**
		 * Matching is case-insensitive, so a trip_type of "roundtrip" resolves to ROUND_TRIP.
		 */
		public ItineraryType getItineraryType() {
			return ItineraryType.findByWishlistName(this.itineraryType);
		}

		/**
		 * @param distribution the distribution to set
		 */
		public void setDistribution(WishlistDistributionResponse distribution) {
			this.distribution = distribution;
		}

		/**
		 * @return the distribution
		 */
		public WishlistDistributionResponse getDistribution() {
			return distribution;
		}
	}
}
