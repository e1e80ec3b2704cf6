/*
 * Models the descriptive data of a hotel as an Entity with JSON-bound fields, and derives display
 * values from them. The rating falls back to zero, and the main picture falls back to the first
 * gallery URL. There are also flags for a rating, for reviews and for a valid location. A copy
 * constructor builds one hotel's detail from another's.
 */
package com.ixnerex.packages.domain.hotel;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.repository.Entity;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class HotelDetail extends Entity {

	private static final long serialVersionUID = 8908505983129229903L;

	private int stars;
	private String name;
	private String address;
	/**
	 * Boxed so that an absent rating stays null; callers read it through hasRating and getRating.
	 */
	private Float rating;
	@JsonProperty(value = "geo_location")
	private GeoLocation geoLocation;
	private int distance;
	private String description;
	@JsonProperty(value = "payment_description")
	private String paymentDescription;

	/**
	 * The three list fields start as empty lists, so their getters return non-null unless a setter
	 * or JSON supplies null.
	 */
	@JsonProperty(value = "pictures_url")
	private List<String> pictures = Lists.newArrayList();
	@JsonProperty(value = "main_amenities")
	private List<Amenity> mainAmenities = Lists.newArrayList();
	@JsonProperty(value = "amenities_by_categories")
	private List<AmenityCategory> amenitiesCategories = Lists.newArrayList();
	
	@JsonProperty(value = "check_in_time")
	private String checkInTime;
	
	@JsonProperty(value = "check_out_time")
	private String checkOutTime;
	
	@JsonProperty(value = "reviews_count")
	private int reviewsCount;
	
	@JsonProperty(value = "main_picture_url")
	private String mainPictureUrl;
	
	@JsonProperty(value = "meal_plan")
	private MealPlan mealPlan;
	

	public HotelDetail() {
		super();
	}

	/**
	 * Copies the entity ids and the fields assigned below; the pictures and main amenities lists
	 * are shared by reference, so changing one hotel's list changes the other's. Fields not
	 * assigned here, such as amenity categories, check-in and check-out times, reviews count and
	 * meal plan, start at their defaults.
	 */
	public HotelDetail(HotelDetail otherHotentDetail) {
		super();
		this.setId(otherHotentDetail.getId());
		this.setParentId(otherHotentDetail.getParentId());
		this.stars = otherHotentDetail.stars;
		this.name = otherHotentDetail.name;
		this.address = otherHotentDetail.address;
		this.rating = otherHotentDetail.rating;
		this.pictures = otherHotentDetail.pictures;
		this.geoLocation = otherHotentDetail.geoLocation;
		this.distance = otherHotentDetail.distance;
		this.description = otherHotentDetail.description;
		this.paymentDescription = otherHotentDetail.paymentDescription;
		this.mainAmenities = otherHotentDetail.mainAmenities;
		this.mainPictureUrl = otherHotentDetail.mainPictureUrl;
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
	 * Unboxes the rating only when hasRating holds; a null, zero or negative rating such as -1.5
	 * returns 0.0f.
	 */
	public float getRating() {
		return this.hasRating() ? this.rating : 0.0f;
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

	/**
	 * True only for a non-null rating above zero, so a rating of 0.0f counts as no rating.
	 */
	public boolean hasRating() {
		return this.rating != null && this.rating > 0f;
	}

	/**
	 * Prefers the explicit main picture URL; if that is null it uses the first entry of pictures,
	 * and it returns null when pictures is also null or empty.
	 */
	public String getMainPicture() {
		String result = this.mainPictureUrl;
		if (result == null && this.pictures != null && !this.pictures.isEmpty()) {
			result = pictures.get(0);
		}
		return result;
	}

	/**
	 * Writes the same field that JSON binds as main_picture_url, so a value set here takes
	 * precedence over the pictures fallback.
	 */
	public void setMainPicture(String mainPicture) {
		this.mainPictureUrl = mainPicture;
	}

	public GeoLocation getGeoLocation() {
		return this.geoLocation;
	}

	public void setGeoLocation(GeoLocation geoLocation) {
		this.geoLocation = geoLocation;
	}

	/**
	 * Null-safe check that leaves validity itself to GeoLocation.isValid.
	 */
	public boolean hasValidGeoLocation() {
		return this.geoLocation != null && this.geoLocation.isValid();
	}

	@Deprecated
    public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPaymentDescription() {
		return paymentDescription;
	}

	public void setPaymentDescription(String paymentDescription) {
		this.paymentDescription = paymentDescription;
	}

	public List<Amenity> getMainAmenities() {
		return mainAmenities;
	}

	public void setMainAmenities(List<Amenity> mainAmenities) {
		this.mainAmenities = mainAmenities;
	}

	public List<AmenityCategory> getAmenitiesCategories() {
		return amenitiesCategories;
	}

	public void setAmenitiesCategories(List<AmenityCategory> amenitiesCategories) {
		this.amenitiesCategories = amenitiesCategories;
	}

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

	/**
	 * Derived from reviewsCount alone; a count of zero or less means no reviews.
	 */
	public boolean hasReviews() {
		return reviewsCount > 0;
	}
    
	public int getReviewsCount() {
		return reviewsCount;
	}

	public void setReviewsCount(int reviewsCount) {
		this.reviewsCount = reviewsCount;
	}

	public MealPlan getMealPlan() {
		return mealPlan;
	}

	public void setMealPlan(MealPlan mealPlan) {
		this.mealPlan = mealPlan;
	}
	
}
