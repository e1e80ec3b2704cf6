/*
 * Pairs an id with a description as two plain strings. Unlike Airline and BedOption, it keeps
 * identity equality, so two amenities with equal ids are still distinct objects.
 */
package com.ixnerex.packages.domain.hotel;

import java.io.Serializable;

/**
 * A hotel or room amenity; its id picks the icon.
 */
public class Amenity implements Serializable {

	private static final long serialVersionUID = -6410834932406425315L;

	private String id;

	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
