/*
 * Car promotion product read from JSON. It adds the agency name shown as the row subtitle and the
 * city code used to start a car search, with the snake_case keys mapped to fields by the Jackson
 * annotations.
 */
package com.ixnerex.promotions.domain.car;

import com.ixnerex.promotions.domain.LandingSalesCampaignItem;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CarSalesItem extends LandingSalesCampaignItem {

	@JsonProperty("car_agency")
	private String carAgency;

	@JsonProperty("destination_city_code")
	private String destinationCityCode;

	public String getCarAgency() {
		return carAgency;
	}

	public void setCarAgency(String carAgency) {
		this.carAgency = carAgency;
	}

	public String getDestinationCityCode() {
		return destinationCityCode;
	}

	public void setDestinationCityCode(String destinationCityCode) {
		this.destinationCityCode = destinationCityCode;
	}
}
