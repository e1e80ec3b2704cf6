/*
 * Groups amenities under a category name that Jackson reads from category_name.
 */
package com.ixnerex.packages.domain.hotel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named group of amenities, listed under its name on the amenities screen.
 */
public class AmenityCategory implements Serializable {

	private static final long serialVersionUID = 1442553390961525829L;

	@JsonProperty("category_name")
	private String categoryName;

	/**
	 * Starts as an empty list, so a category whose JSON has no items key yields an empty list. A
	 * setter call with null still replaces it with null.
	 */
	private List<Amenity> items = new ArrayList<Amenity>();

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public List<Amenity> getItems() {
		return items;
	}

	public void setItems(List<Amenity> items) {
		this.items = items;
	}
}
