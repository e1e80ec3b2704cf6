/*
 * Holds room data mapped by Jackson, with snake_case keys for capacity, size, main amenities,
 * categorized amenities and bed options. Every list field starts empty, so a key absent from the
 * JSON leaves an empty list instead of null; an explicit setter call can still store null.
 * getBedOptionsDescription builds a one-line summary from the bed options. It is marked
 * @JsonIgnore, so Jackson neither writes it nor maps it as a property.
 */
package com.ixnerex.packages.domain.hotel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One room of a room pack: its data, pictures, amenities and bed options.
 */
public class Room implements Serializable {

	private static final long serialVersionUID = 5226919400307906339L;

	/**
	 * Identifies the room when its bed layout is sent back to the cart.
	 */
	private String reference;

	private String name;

	private String description;

	/**
	 * A primitive int, so a missing max_capacity reads as 0 rather than null.
	 */
	@JsonProperty("max_capacity")
	private int maxCapacity;

	/**
	 * Kept as text as received, with no unit handling or parsing.
	 */
	@JsonProperty("room_size")
	private String roomSize;

	private List<String> pictures = new ArrayList<String>();

	@JsonProperty("main_amenities")
	private List<Amenity> mainAmenities = new ArrayList<Amenity>();

	@JsonProperty("amenities_by_categories")
	private List<AmenityCategory> amenitiesByCategories = new ArrayList<AmenityCategory>();

	@JsonProperty("bed_options")
	private List<BedOption> bedOptions = new ArrayList<BedOption>();

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getMaxCapacity() {
		return maxCapacity;
	}

	public void setMaxCapacity(int maxCapacity) {
		this.maxCapacity = maxCapacity;
	}

	public String getRoomSize() {
		return roomSize;
	}

	public void setRoomSize(String roomSize) {
		this.roomSize = roomSize;
	}

	public List<String> getPictures() {
		return pictures;
	}

	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
	}

	public List<Amenity> getMainAmenities() {
		return mainAmenities;
	}

	public void setMainAmenities(List<Amenity> mainAmenities) {
		this.mainAmenities = mainAmenities;
	}

	public List<AmenityCategory> getAmenitiesByCategories() {
		return amenitiesByCategories;
	}

	public void setAmenitiesByCategories(List<AmenityCategory> amenitiesByCategories) {
		this.amenitiesByCategories = amenitiesByCategories;
	}

	public List<BedOption> getBedOptions() {
		return bedOptions;
	}

	public void setBedOptions(List<BedOption> bedOptions) {
		this.bedOptions = bedOptions;
	}

	/**
	 * The bed options' descriptions joined by ", "; null when the room has none.
	 */
	@JsonIgnore
	public String getBedOptionsDescription() {
		// Checks for null too, since a setter call may have replaced the initial empty list with
		// null.
		if (bedOptions == null || bedOptions.isEmpty()) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		// The separator goes before every item but the first. For example, the descriptions
		// "Double" and "Twin" give "Double, Twin", and a single option gives its description
		// alone.
		for (BedOption each : bedOptions) {
			if (builder.length() > 0) {
				builder.append(", ");
			}
			builder.append(each.getDescription());
		}
		return builder.toString();
	}
}
