/*
 * Hotel promotion product mapped from JSON, with a score, stars, an id, amenity names and a
 * distribution count. Rating and stars are boxed so missing JSON values stay null, and their
 * getters turn null into 0 so callers can test with a plain > 0.
 */
package com.ixnerex.promotions.domain.hotel;

import com.ixnerex.promotions.domain.LandingSalesCampaignItem;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class HotelSalesItem extends LandingSalesCampaignItem {

	private Float rating;

	private Integer stars;

	/**
	 * The JSON key id maps to hotelId, which the hotel row passes to the details screen.
	 */
	@JsonProperty("id")
	private String hotelId;

	/**
	 * Starts empty so an item whose JSON omits amenities still returns a list.
	 */
	private List<String> amenities = Lists.newArrayList();

	private int distribution;

	public int getDistribution() {
		return distribution;
	}

	public void setDistribution(int distribution) {
		this.distribution = distribution;
	}

	public int getStars() {
		return stars != null ? stars : 0;
	}

	public void setStars(int stars) {
		this.stars = stars;
	}

	public float getRating() {
		// Unboxes only when hasRating is true; a null, zero or negative rating comes back as 0.
		return hasRating() ? rating : 0;
	}

	public void setRating(Float raiting) {
		this.rating = raiting;
	}

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public boolean hasRating() {
		return rating != null && rating > 0;
	}

	public List<String> getAmenities() {
		return amenities;
	}

	public void setAmenities(List<String> amenities) {
		this.amenities = amenities;
	}
}
