/*
 * Holds a room as read from JSON. It maps the snake-case keys "max_capacity" and "bed_options" to
 * fields and adds two computed helpers for pictures.
 */
package com.ixnerex.hotels.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * One room of a room pack: its name, pictures, capacity, free rooms left, description, amenities
 * and bed options.
 */
public class Room implements Serializable {

	private static final long serialVersionUID = -1450296547261633690L;

	private String name;
	private List<String> pictures;
	/**
	 * maxCapacity and availability are primitive ints, so a key missing from the input leaves them
	 * at 0.
	 */
	@JsonProperty("max_capacity")
	private int maxCapacity;
	private int availability;
	private String information;
	private List<Amenity> amenities;
	@JsonProperty("bed_options")
	private List<BedOption> bedOptions;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getPictures() {
		return pictures;
	}

	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
	}

	/**
	 * A null list and an empty list both count as no pictures. JsonIgnore keeps this helper and
	 * getFirstPicture out of JSON; without it, getFirstPicture would be treated as a firstPicture
	 * property.
	 */
	@JsonIgnore
	public boolean hasPictures() {
		return pictures != null && !pictures.isEmpty();
	}

	/**
	 * Null when the room has no pictures.
	 */
	@JsonIgnore
	public String getFirstPicture() {
		// Guarded by hasPictures, so get(0) is never called on a null or empty list.
		return hasPictures() ? pictures.get(0) : null;
	}

	public int getMaxCapacity() {
		return maxCapacity;
	}

	public void setMaxCapacity(int maxCapacity) {
		this.maxCapacity = maxCapacity;
	}

	public int getAvailability() {
		return availability;
	}

	public void setAvailability(int availability) {
		this.availability = availability;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public List<Amenity> getAmenities() {
		return amenities;
	}

	public void setAmenities(List<Amenity> amenities) {
		this.amenities = amenities;
	}

	public List<BedOption> getBedOptions() {
		return bedOptions;
	}

	public void setBedOptions(List<BedOption> bedOptions) {
		this.bedOptions = bedOptions;
	}
}
