/*
 * Holds the hotel fields that the info window needs. rating is a boxed Float, so a hotel without
 * one stays null, while stars is an int that defaults to 0.
 */
package com.ixnerex.hotels.ui.map;

import java.io.Serializable;

/**
 * What the map's info window shows of a hotel: name, rating, stars and main picture.
 */
public class HotelInfo implements Serializable {

	private static final long serialVersionUID = 6184906541823359270L;

	private String name;
	private Float rating;
	private int stars;
	private String urlPicture;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Float getRating() {
		return rating;
	}

	public void setRating(Float rating) {
		this.rating = rating;
	}

	/**
	 * A missing or non-positive rating counts as no rating, as on the hotel itself.
	 */
	public boolean hasRating() {
		// Example: null, 0 and -1.5 all give false, and 3.2 gives true. The null check comes
		// first, so the unboxing in the comparison never meets null.
		return rating != null && rating > 0;
	}

	public int getStars() {
		return stars;
	}

	public void setStars(int stars) {
		this.stars = stars;
	}

	public String getUrlPicture() {
		return urlPicture;
	}

	public void setUrlPicture(String urlPicture) {
		this.urlPicture = urlPicture;
	}
}
