/*
 * Adapts a city object from a flight promotion's JSON to the ICity interface that the flights API
 * takes. Code, name and country id come from city_code, city_name and country_code. The internal
 * id and geolocation are always returned as null.
 */
package com.ixnerex.promotions.domain.flight;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.core.domain.configuration.ICity;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class FlightSalesItemIcity implements ICity, Serializable {

	@JsonProperty("country_code")
	private String countryCode;

	@JsonProperty("city_code")
	private String citycode;

	@JsonProperty("city_name")
	private String cityName;

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * getCode returns the value stored through setCitycode, which is read from the city_code key.
	 */
	@Override
	public String getCode() {
		return citycode;
	}

	@Override
	public String getInternalId() {
		return null;
	}

	@Override
	public String getName() {
		return cityName;
	}

	@Override
	public String getCountryId() {
		return countryCode;
	}

	@Override
	public GeoLocation getGeoLocation() {
		return null;
	}
}
