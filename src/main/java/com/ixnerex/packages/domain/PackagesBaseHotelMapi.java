/*
 * Hotel data for packages, with several fields bound to snake_case JSON names. The accessors
 * derive display values from these fields. getRating returns 0 when the rating is missing or not
 * positive. getMainPicture falls back to the first picture URL. shouldShowRating needs a rating
 * and more than five reviews. setAmenities fills mainAmenities with the whitelisted amenities, at
 * most one per allowed id. The copy constructor reuses the other instance's lists and objects
 * instead of copying them.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.packages.domain.hotel.Amenity;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class PackagesBaseHotelMapi extends Entity {

	private static final long serialVersionUID = 8908505983129229903L;
	/**
	 * The comparison is strict: 6 reviews shows the rating, 5 does not.
	 */
	private static final int REVIEWS_COUNT_THRESHOLD = 5;

	/**
	 * The order of this list sets the order of mainAmenities; ids are matched case-insensitively
	 * against Amenity.getId.
	 */
	private static final List<String> ALLOWED_MAIN_AMENITIES = Lists.newArrayList("BREAKFST","WIFI", "PARKING", "PISCN");

	private int stars;
	private String name;
	private String address;
	private Float rating;
	@JsonProperty("pictures_url")
	private List<String> pictures;
	@JsonProperty("main_picture_url")
	private String mainPicture;
	@JsonProperty("geo_location")
	private GeoLocation geoLocation;
	private int distance;
	@JsonProperty("reviews_qty")
	private long reviewsCount;
	private String description;
	@JsonProperty("payment_description")
	private String paymentDescription;
	/**
	 * Both lists start empty, so their getters return an empty list rather than null until
	 * setAmenities is called.
	 */
	private List<Amenity> amenities = Lists.newArrayList();
	private List<Amenity> mainAmenities = Lists.newArrayList();

	public PackagesBaseHotelMapi() {
	}

	/**
	 * The list and GeoLocation fields are assigned by reference, so the two instances share them;
	 * adding to pictures, amenities or mainAmenities on one is visible on the other.
	 */
	public PackagesBaseHotelMapi(PackagesBaseHotelMapi otherBaseHotelMapi) {
		this.setId(otherBaseHotelMapi.getId());
		this.setParentId(otherBaseHotelMapi.getParentId());
		this.stars = otherBaseHotelMapi.stars;
		this.name = otherBaseHotelMapi.name;
		this.address = otherBaseHotelMapi.address;
		this.rating = otherBaseHotelMapi.rating;
		this.pictures = otherBaseHotelMapi.pictures;
		this.mainPicture = otherBaseHotelMapi.mainPicture;
		this.geoLocation = otherBaseHotelMapi.geoLocation;
		this.distance = otherBaseHotelMapi.distance;
		this.reviewsCount = otherBaseHotelMapi.reviewsCount;
		this.description = otherBaseHotelMapi.description;
		this.amenities = otherBaseHotelMapi.amenities;
		this.paymentDescription = otherBaseHotelMapi.paymentDescription;
		this.mainAmenities = otherBaseHotelMapi.mainAmenities;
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

	/**
	 * Returns 0 for a null, zero or negative rating; e.g. 4.5 is returned as is, and -1 becomes 0.
	 */
	public float getRating() {
		return hasRating() ? rating.floatValue() : 0;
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
		return rating != null && rating > 0;
	}

	/**
	 * Uses the explicit main picture if one is set; otherwise it uses the first entry of pictures;
	 * otherwise it returns null.
	 */
	public String getMainPicture() {
		String picture = mainPicture;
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

	/**
	 * mainAmenities is derived on every call and is not cleared beforehand, so entries added by
	 * earlier calls stay in the list.
	 */
	public void setAmenities(List<Amenity> amenities) {
		this.amenities = amenities;
		buildMainAmenities();
	}

	public List<Amenity> getAmenities() {
		return amenities;
	}

	public boolean hasAmenities() {
		return amenities != null && !amenities.isEmpty();
	}

	/**
	 * Needs both a positive rating and more reviews than REVIEWS_COUNT_THRESHOLD.
	 */
	public boolean shouldShowRating() {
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

	/**
	 * Walks the allowed ids in order and adds the first amenity that matches each one. For
	 * example, amenities [WIFI, breakfst, wifi] produce [breakfst, WIFI]. A null or empty list
	 * adds nothing.
	 */
	private void buildMainAmenities() {
		if (!Lists.isNullOrEmpty(amenities)) {
			for (String allowedAmenity : ALLOWED_MAIN_AMENITIES) {
				for (Amenity amenity : amenities) {
					if (allowedAmenity.equalsIgnoreCase(amenity.getId())) {
						mainAmenities.add(amenity);
						// Solo debe quedar una del tipo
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
