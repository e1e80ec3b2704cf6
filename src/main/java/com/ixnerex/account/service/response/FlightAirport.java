/*
 * Mutable bean that Jackson fills from JSON, with city_name mapped to cityName and hasCityName
 * derived from it.
 */
package com.ixnerex.account.service.response;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.flights.api.domain.IAirport;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An airport of a reserved flight segment: its code, its description and, when known, the name of
 * its city.
 */
public class FlightAirport implements IAirport, Serializable {

	/**
	 * Fixed so that serialized airports stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 8045103468792437119L;

	private String code;
	private String description;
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
	 * Jackson is told to ignore this method; it reads cityName and stores nothing, and it returns
	 * true only when the commons StringUtils finds the name not blank.
	 */
	@JsonIgnore
	@Override
	public boolean hasCityName() {
		return StringUtils.isNotBlank(cityName);
	}
}
