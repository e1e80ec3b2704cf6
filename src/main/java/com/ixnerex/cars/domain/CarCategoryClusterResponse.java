/*
 * Jackson-mapped car search result with four parts: the category list, a providers map keyed by
 * company code, the rental time and a prepayment flag. Category offers refer to providers by code,
 * and getProvider resolves those codes. The providers map is never null, because it starts empty
 * and the setter replaces null. Lookups therefore need no null check.
 */
package com.ixnerex.cars.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cars available for a search, grouped by category, with the companies that offer them (by code),
 * how long the rental lasts and whether any offer can be paid in advance.
 */
public class CarCategoryClusterResponse implements Serializable {

	private static final long serialVersionUID = -5307585627651946137L;

	private List<CarCategoryGroup> categories;

	/**
	 * Starts empty, so a response without providers still answers lookups with null instead of
	 * failing.
	 */
	private Map<String, CarProvider> providers = new LinkedHashMap<String, CarProvider>();

	@JsonProperty("rental_time")
	private CarRentalTime rentalTime;

	@JsonProperty("has_prepayment")
	private boolean prepayment;

	public List<CarCategoryGroup> getCategories() {
		return categories;
	}

	public void setCategories(List<CarCategoryGroup> categories) {
		this.categories = categories;
	}

	public Map<String, CarProvider> getCarProviderMap() {
		return providers;
	}

	@JsonProperty("providers")
	public void setCarProviderMap(Map<String, CarProvider> providers) {
		this.providers = providers != null ? providers : new LinkedHashMap<String, CarProvider>();
	}

	/**
	 * The company with the given code, or null when the response has none.
	 */
	public CarProvider getProvider(String code) {
		return providers.get(code);
	}

	public CarRentalTime getRentalTime() {
		return rentalTime;
	}

	public void setRentalTime(CarRentalTime rentalTime) {
		this.rentalTime = rentalTime;
	}

	public boolean hasPrepayment() {
		return prepayment;
	}

	public void setPrepayment(boolean prepayment) {
		this.prepayment = prepayment;
	}
}
