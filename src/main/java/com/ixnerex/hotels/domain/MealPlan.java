/*
 * Holds a single nullable description, set and read as is.
 */
package com.ixnerex.hotels.domain;

import java.io.Serializable;

/**
 * The meal plan (regime) of a room availability, e.g. breakfast included.
 */
public class MealPlan implements Serializable {

	private static final long serialVersionUID = 2038771429015734528L;

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
