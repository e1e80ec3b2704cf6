/*
 * Serializable holder for a cart's id, price and package dates. Jackson fills packageDates from
 * the JSON key package_dates and binds the other fields by name; the class has only plain
 * accessors and computes nothing.
 */
package com.ixnerex.packages.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Cart implements Serializable {

	private static final long serialVersionUID = 369832473288345084L;

	private String id;
    @JsonProperty("package_dates")
    private PackageDates packageDates;
    private Price price;
	
    public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PackageDates getPackageDates() {
		return packageDates;
	}

	public void setPackageDates(PackageDates packageDates) {
		this.packageDates = packageDates;
	}

	public Price getPrice() {
		return price;
	}

	public void setPrice(Price price) {
		this.price = price;
	}

}
