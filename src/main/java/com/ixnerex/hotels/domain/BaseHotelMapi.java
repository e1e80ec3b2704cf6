/*
 * Hotel data bound from JSON through Jackson property names, extending Entity for its id and
 * parent id. Beyond plain accessors, it derives several values. A missing main picture falls back
 * to the first picture, and a missing or non-positive rating reads as 0. Whether a rating is worth
 * showing depends on the review count. A list of main amenities is rebuilt by setAmenities from a
 * fixed set of ids in a fixed order. The copy constructor shares the source's lists and geo
 * location instead of copying them.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.repository.Entity;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class BaseHotelMapi extends Entity {
	
	private static final long serialVersionUID = 8908505983129229903L;
	/**
	 * Ratings are shown only with more than this many reviews; exactly five reviews still hides
	 * the rating.
	 */
	private static final int REVIEWS_COUNT_THRESHOLD = 5;
	/**
	 * The order of this list sets the order of getMainAmenities. Ids are matched without regard to
	 * case.
	 */
	private static final List<String> ALLOWED_MAIN_AMENITIES = Lists.newArrayList("BREAKFST", "WIFI",
			"PARKING", "PISCN");
	
	private int stars;
	private String name;
	private String address;
	private Float rating;
	private List<String> pictures;
	@JsonProperty("main_picture")
	private String mainPicture;
	@JsonProperty("geo_location")
	private GeoLocation geoLocation;
	private int distance;
	@JsonProperty("reviews_qty")
	private long reviewsCount;
	private String description;
	@JsonProperty("payment_description")
	private String paymentDescription;
	private List<Amenity> amenities = Lists.newArrayList();
	private List<Amenity> mainAmenities = Lists.newArrayList();
	
	@SuppressWarnings("unused")
	public BaseHotelMapi() {
		super();
	}
	
	/**
	 * Copies field by field. The pictures, amenities and main-amenities lists and the geo location
	 * are the same objects as in the source, so changes to them show up in both.
	 */
	public BaseHotelMapi(BaseHotelMapi baseHotelMapi) {
		super();
		setId(baseHotelMapi.getId());
		setParentId(baseHotelMapi.getParentId());
		stars = baseHotelMapi.stars;
		name = baseHotelMapi.name;
		address = baseHotelMapi.address;
		rating = baseHotelMapi.rating;
		pictures = baseHotelMapi.pictures;
		mainPicture = baseHotelMapi.mainPicture;
		geoLocation = baseHotelMapi.geoLocation;
		distance = baseHotelMapi.distance;
		reviewsCount = baseHotelMapi.reviewsCount;
		description = baseHotelMapi.description;
		amenities = baseHotelMapi.amenities;
		paymentDescription = baseHotelMapi.paymentDescription;
		mainAmenities = baseHotelMapi.mainAmenities;
	}
	
	/**
	 * The hotel id as a number; null when the hotel has no id.
	 */
	@JsonIgnore
	public Long getIdAsLong() {
		return getId() != null ? Long.valueOf(getId()) : null;
	}
	
	public int getStars() {
		return stars;
	}
	
	public void setStars(int stars) {
		this.stars = stars;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getAddress() {
		return address;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public float getRating() {
		// A null or non-positive rating reads as 0; for example, a stored -1.5 returns 0.
		return hasRating() ? rating : 0;
	}
	
	public void setRating(Float rating) {
		this.rating = rating;
	}
	
	public List<String> getPictures() {
		return pictures;
	}
	
	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
	}
	
	public boolean hasRating() {
		// Zero counts as no rating, the same as null.
		return rating != null && rating > 0;
	}
	
	public String getMainPicture() {
		String picture = mainPicture;
		// An explicit main_picture wins. Otherwise the first entry of pictures is used, so [a, b]
		// gives a. The result is null when both are missing or the list is empty.
		if (picture == null && pictures != null && !pictures.isEmpty()) {
			picture = pictures.get(0);
		}
		return picture;
	}
	
	public void setMainPicture(String mainPicture) {
		this.mainPicture = mainPicture;
	}
	
	public GeoLocation getGeoLocation() {
		return geoLocation;
	}
	
	public void setGeoLocation(GeoLocation geoLocation) {
		this.geoLocation = geoLocation;
	}
	
	public boolean hasValidGeoLocation() {
		return geoLocation != null && geoLocation.isValid();
	}
	
	@Deprecated
	public int getDistance() {
		return distance;
	}
	
	public void setDistance(int distance) {
		this.distance = distance;
	}
	
	public long getReviewsCount() {
		return reviewsCount;
	}
	
	public void setReviewsCount(long reviewsCount) {
		this.reviewsCount = reviewsCount;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setAmenities(List<Amenity> amenities) {
		this.amenities = amenities;
		// Main amenities are recomputed on every set, so they always follow the list just
		// assigned.
		buildMainAmenities();
	}
	
	public List<Amenity> getAmenities() {
		return amenities;
	}
	
	public boolean hasAmenities() {
		return amenities != null && !amenities.isEmpty();
	}
	
	public boolean shouldShowRating() {
		// For example, a rating of 4.2 with 6 reviews is shown, while the same rating with 5
		// reviews is not.
		return hasRating() && reviewsCount > REVIEWS_COUNT_THRESHOLD;
	}
	
	public boolean hasAnyReview() {
		return reviewsCount > 0;
	}
	
	public String getPaymentDescription() {
		return paymentDescription;
	}
	
	public void setPaymentDescription(String paymentDescription) {
		this.paymentDescription = paymentDescription;
	}
	
	private void buildMainAmenities() {
		// A null or empty amenity list leaves the main amenities as they are.
		if (!Lists.isNullOrEmpty(this.amenities)) {
			for (String allowedAmenity : ALLOWED_MAIN_AMENITIES) {
				for (Amenity am : this.amenities) {
					// The outer loop runs over the allowed ids, so the output follows that order
					// and holds at most one amenity per id. For example, amenities [WIFI,
					// breakfst] yield [breakfst, WIFI].
					if (allowedAmenity.equalsIgnoreCase(am.getId())) {
						this.mainAmenities.add(am);
						break;
					}
				}
			}
		}
		
	}
	
	public List<Amenity> getMainAmenities() {
		return mainAmenities;
	}
}
