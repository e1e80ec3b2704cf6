/*
 * Holds an address as the checkout form collects it, with two ways to give the city and both a
 * name and an id for the state. DefaultAddressDefinition.buildAddress turns it into the form
 * payload. There it picks the city object over the typed name and uses getCityOid for the city id.
 * All fields are plain and may be null.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.core.domain.commons.CityMapi;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

/**
 * An address entered at checkout. The city is either picked from the autocomplete (city) or typed
 * (cityName); the state is kept both as text and as its oid.
 */
public class AddressDefinition implements Serializable {

	private static final long serialVersionUID = -7741285236655129542L;

	private String country;
	private String state;
	/**
	 * Id of the state, sent as state_id next to the state text; the two are set separately and
	 * never checked against each other.
	 */
	private String stateOid;
	/**
	 * When set, it wins over cityName in the built form, even if a name was also typed.
	 */
	private CityMapi city;
	/**
	 * Used only when city is null.
	 */
	private String cityName;
	private String postalCode;
	private String street;
	private String number;
	private String floor;
	private String department;
	private String neighbourhood;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStateOid() {
		return stateOid;
	}

	public void setStateOid(String stateOid) {
		this.stateOid = stateOid;
	}

	public CityMapi getCity() {
		return city;
	}

	public void setCity(CityMapi city) {
		this.city = city;
	}

	/**
	 * The id of the city picked from the autocomplete; null when the city was typed.
	 */
	@JsonIgnore
	public String getCityOid() {
		// Computed on each call from city, so it is ignored by JSON and always follows the current
		// city. A city whose id is null also gives null.
		return city != null ? city.getId() : null;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getNeighbourhood() {
		return neighbourhood;
	}

	public void setNeighbourhood(String neighbourhood) {
		this.neighbourhood = neighbourhood;
	}

}
