/*
 * Holds one additional as read from JSON, with price_sum as the only renamed key and the other
 * fields matched by name. Modality lists these, finds one by id, and treats the first as the
 * default.
 */
package com.ixnerex.ticketstours.domain;

import com.ixnerex.core.domain.commons.PriceMapi;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An extra that can be added to a ticket modality. Its price is the extra alone; the price sum is
 * the modality with the extra, which replaces the modality price once the extra is chosen.
 */
public class Additional implements Serializable {

	/**
	 * A fixed value keeps serialized instances readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 2218735040722806212L;

	private String id;

	private String name;

	private String description;

	private PriceMapi price;

	@JsonProperty("price_sum")
	private PriceMapi priceSum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public PriceMapi getPrice() {
		return price;
	}

	public void setPrice(PriceMapi price) {
		this.price = price;
	}

	public PriceMapi getPriceSum() {
		return priceSum;
	}

	public void setPriceSum(PriceMapi priceSum) {
		this.priceSum = priceSum;
	}
}
