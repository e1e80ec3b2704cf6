/*
 * Holds an airport's code, description and city name as read from JSON, where the city name
 * arrives under its own snake-case key.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.flights.api.domain.IAirport;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Airport of an itinerary (route, segment or stopover): its code, its description and, when known,
 * the name of its city.
 */
public class Airport implements Serializable, IAirport {

	private static final long serialVersionUID = 3302717414532434186L;

	private String code;

	private String description;

	/**
	 * Maps the JSON key "city_name" to this field for both reading and writing. The other fields
	 * keep their own names.
	 */
	@JsonProperty("city_name")
	private String cityName;

	@Override
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getCityName() {
		return cityName;
	}

	@Override
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * Computed from cityName rather than stored. JsonIgnore keeps this check out of JSON, so it is
	 * neither written nor expected in input.
	 */
	@JsonIgnore
	@Override
	public boolean hasCityName() {
		return StringUtils.isNotBlank(cityName);
	}

	@Override
	public String toString() {
		return "Airport [code=" + code + ", description=" + description + ", cityName=" + cityName + "]";
	}
}
