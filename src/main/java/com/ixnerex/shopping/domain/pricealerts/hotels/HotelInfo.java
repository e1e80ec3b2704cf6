/*
 * Implements IHotelInfo as a serializable bean that Jackson fills: id, name, stars and city map to
 * JSON keys of the same name, while the main picture is read from main_picture. Every accessor
 * overrides the interface, so code working with IHotelInfo can use this class without knowing it
 * came from a price alert.
 */
package com.ixnerex.shopping.domain.pricealerts.hotels;

import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.hotels.domain.IHotelInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Short hotel description read from snake_case JSON: id, name, stars, city and main picture.
 */
public class HotelInfo implements IHotelInfo, Serializable {

	private static final long serialVersionUID = -1811468658718395787L;

	private String id;
	private String name;
	/**
	 * A primitive, so a missing stars value reads as 0 rather than null.
	 */
	private int stars;
	private CityMapi city;
	@JsonProperty("main_picture")
	private String mainPicture;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int getStars() {
		return stars;
	}

	@Override
	public void setStars(int stars) {
		this.stars = stars;
	}

	@Override
	public CityMapi getCity() {
		return city;
	}

	@Override
	public void setCity(CityMapi city) {
		this.city = city;
	}

	@Override
	public String getMainPicture() {
		return mainPicture;
	}

	@Override
	public void setMainPicture(String mainPicture) {
		this.mainPicture = mainPicture;
	}

}
