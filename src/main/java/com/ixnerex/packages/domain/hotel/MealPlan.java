/*
 * Keeps the plan as one free description string, with no codes or structure, and is Serializable
 * for Java serialization.
 */
package com.ixnerex.packages.domain.hotel;

import java.io.Serializable;

/**
 * Meal plan of a cart hotel or room pack, as described by the service.
 */
public class MealPlan implements Serializable {

	private static final long serialVersionUID = -1127796151396283317L;

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
