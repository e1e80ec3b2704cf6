package com.ixnerex.shopping.domain.wishlist;

import com.ixnerex.core.domain.commons.CityMapi;

/**
 * Hotel wishlist product model.
 * 
 */
public class HotelWishlistProduct extends AbstractWishlistProduct {

	private static final long serialVersionUID = 3944811276396788131L;

	/**
	 * These are not final, so any code can reassign them.
	 */
	public static String DESTINATION_COUNTRY_CODE = "destinationCountryCode";
	public static String HOTEL_ID = "hotelId";

	/**
	 * A primitive long, where 0 means the response had no hotel id.
	 */
	private long hotelId;

	private String name;

	private String mediaKey;

	private int stars;

	private CityMapi city;

	/**
	 * Constructor.
	 */
	public HotelWishlistProduct() {
		super();
	}

	/**
	 * @param hotelId the hotelId to set
	 */
	public void setHotelId(long hotelId) {
		this.hotelId = hotelId;
	}

	/**
	 * @return the hotelId
	 */
	public long getHotelId() {
		return hotelId;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param mediaKey the mediaKey to set
	 */
	public void setMediaKey(String mediaKey) {
		this.mediaKey = mediaKey;
	}

	/**
	 * @return the mediaKey
	 */
	public String getMediaKey() {
		return mediaKey;
	}

	/**
	 * @param stars the stars to set
	 */
	public void setStars(int stars) {
		this.stars = stars;
	}

	/**
	 * @return the stars
	 */
	public int getStars() {
		return stars;
	}

	/**
	 * @param city the city to set
	 */
	public void setCity(CityMapi city) {
		this.city = city;
	}

	/**
	 * @return the city
	 */
	public CityMapi getCity() {
		return city;
	}
}
