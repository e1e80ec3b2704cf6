/*
 * Carries one airport's code, name and city as a serializable IAirport. Only three fields, code,
 * description and cityName, receive values: the label, city, codeAirport, codeName and codeCity
 * accessors all read and write those same three. A value set under any alias, including the
 * airport_code, airport_name and airport_city JSON names, is therefore visible through every other
 * name.
 */
package com.ixnerex.packages.domain.flight;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.flights.api.domain.IAirport;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Airport implements Serializable, IAirport {

	private static final long serialVersionUID = -8043880922159431514L;

	private String code;
	private String description;
	private String cityName;
	/**
	 * Jackson joins this annotation to the getCodeAirport/setCodeAirport pair, so airport_code is
	 * read from and written to code.
	 */
	@JsonProperty("airport_code")
	private String codeAirport;
	@JsonProperty("airport_name")
	private String codeName;
	@JsonProperty("airport_city")
	private String codeCity;
	private String label;
	private String city;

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

	@Override
	public boolean hasCityName() {
		return StringUtils.isNotBlank(cityName);
	}

	public String getLabel() {
		return this.description;
	}

	public void setLabel(String label) {
		this.description = label;
	}

	public String getCity() {
		return this.cityName;
	}

	public void setCity(String city) {
		this.cityName = city;
	}

	public String getCodeAirport() {
		return code;
	}

	public void setCodeAirport(String codeAirport) {
		this.code = codeAirport;
	}

	public String getCodeName() {
		return this.description;
	}

	public void setCodeName(String codeName) {
		this.description = codeName;
	}

	public String getCodeCity() {
		return this.cityName;
	}

	public void setCodeCity(String codeCity) {
		this.cityName = codeCity;
	}

	@Override
	public String toString() {
		// Prints only code and description; the city is left out.
		return "Aiport [code=" + code + ", description=" + description + "]";
	}
}
