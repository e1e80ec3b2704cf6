/*
 * Holds an amenity's id and description through accessors that IAmenity requires. There is no
 * equals override, so two amenities with the same id are still different objects to a set.
 */
package com.ixnerex.hotels.domain;

import java.io.Serializable;

/**
 * A hotel or room amenity; its id picks the icon and the description is the text shown.
 */
public class Amenity implements IAmenity, Serializable {

	private static final long serialVersionUID = 4312560986457829162L;

	private String id;
	private String description;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}
}
