/*
 * Jackson-mapped offer of one company within a category. The car, price, office count and refund
 * flag come from JSON. carProvider is JsonIgnore'd on both the field and the setter, so code must
 * set it after mapping, and getCarProvider returns null until then.
 */
package com.ixnerex.cars.domain;

import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One company's offer for a car category: the car, its price, how many offices offer it and
 * whether it can be cancelled for free. The item id starts the checkout of this offer.
 */
public class CarCategorySubItem implements Serializable {

	private static final long serialVersionUID = -3117426062264541470L;

	@JsonProperty("item_id")
	private String itemId;

	@JsonProperty("provider_id")
	private String providerId;

	private Car car;

	/**
	 * Its daily amount is what CarCategoryGroup compares when it picks the default offer.
	 */
	private CarPriceInfo price;

	/**
	 * Number of offices offering this car. It is zero when the JSON omits the count.
	 */
	@JsonProperty("offices_count")
	private int ammountOfOffices;

	@JsonProperty("fully_refundable")
	private boolean fullyRefundable;

	/**
	 * Resolved from the providers of the response by the provider id.
	 */
	@JsonIgnore
	private CarProvider carProvider;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public Car getCar() {
		return car;
	}

	public void setCar(Car car) {
		this.car = car;
	}

	public CarPriceInfo getPrice() {
		return price;
	}

	public void setPrice(CarPriceInfo price) {
		this.price = price;
	}

	public int getAmmountOfOffices() {
		return ammountOfOffices;
	}

	public void setAmmountOfOffices(int ammountOfOffices) {
		this.ammountOfOffices = ammountOfOffices;
	}

	public boolean isFullyRefundable() {
		return fullyRefundable;
	}

	public void setFullyRefundable(boolean fullyRefundable) {
		this.fullyRefundable = fullyRefundable;
	}

	public CarProvider getCarProvider() {
		return carProvider;
	}

	/**
	 * The ignore on the setter as well keeps Jackson from ever filling the provider from a
	 * property.
	 */
	@JsonIgnore
	public void setCarProvider(CarProvider carProvider) {
		this.carProvider = carProvider;
	}
}
