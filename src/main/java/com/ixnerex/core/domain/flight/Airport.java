/*
 * Holds an airport's code and name together with its city code, city name and country code, filled
 * through setters or from JSON. The JSON keys city_code, city_name and country_code map onto the
 * camelCase fields.
 */
package com.ixnerex.core.domain.flight;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An airport: its IATA code and name, and the code and name of its city and the code of its country.
 */
public class Airport implements Serializable {

	private static final long serialVersionUID = 4512398837771260235L;

	private String code;

	private String name;

	/**
	 * Without this annotation the JSON key city_code would not reach the camelCase field; the two
	 * fields below rely on the same mapping.
	 */
	@JsonProperty("city_code")
	private String cityCode;

	@JsonProperty("city_name")
	private String cityName;

	@JsonProperty("country_code")
	private String countryCode;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
}
