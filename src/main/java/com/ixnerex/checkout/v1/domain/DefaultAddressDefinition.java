/*
 * Form-side address built from an AddressDefinition by buildAddress. Fields are copied as they
 * are, except the city. The city text comes from the picked city or the typed name, and the city
 * id comes from getCityOid. Three keys are renamed to snake_case, and null fields never reach the
 * JSON, so a missing city id drops the key.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Address as sent in the booking form; the keys match the address metadata (snake_case) and null
 * fields are left out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DefaultAddressDefinition implements Serializable {

	private static final long serialVersionUID = 3318207455406305283L;

	private String country;
	private String state;
	/**
	 * Filled from AddressDefinition.stateOid.
	 */
	@JsonProperty("state_id")
	private String stateId;
	private String city;
	/**
	 * Null when the city was typed, and then left out of the JSON.
	 */
	@JsonProperty("city_id")
	private String cityId;
	@JsonProperty("postal_code")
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

	public String getStateId() {
		return stateId;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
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

	/**
	 * The city name is the picked city's full name, or the typed name when no city was picked.
	 */
	public static DefaultAddressDefinition buildAddress(AddressDefinition addressDefinition) {
		// The argument must not be null; the first getter call would throw a NullPointerException.
		DefaultAddressDefinition defaultAddressDefinition = new DefaultAddressDefinition();
		defaultAddressDefinition.setCountry(addressDefinition.getCountry());
		defaultAddressDefinition.setState(addressDefinition.getState());
		defaultAddressDefinition.setStateId(addressDefinition.getStateOid());
		// The picked city takes priority. For example, with a picked city whose full name is
		// "Rosario" and id "123", plus a typed "Ros", the result is city "Rosario" and city_id
		// "123". With no pick, it is city "Ros" and no city_id.
		if (addressDefinition.getCity() != null) {
			defaultAddressDefinition.setCity(addressDefinition.getCity().getFullName());
		} else {
			defaultAddressDefinition.setCity(addressDefinition.getCityName());
		}
		// Set after the city text and read from the same city object, so the name and id always
		// come from one source.
		defaultAddressDefinition.setCityId(addressDefinition.getCityOid());
		defaultAddressDefinition.setPostalCode(addressDefinition.getPostalCode());
		defaultAddressDefinition.setStreet(addressDefinition.getStreet());
		defaultAddressDefinition.setNumber(addressDefinition.getNumber());
		defaultAddressDefinition.setFloor(addressDefinition.getFloor());
		defaultAddressDefinition.setDepartment(addressDefinition.getDepartment());
		defaultAddressDefinition.setNeighbourhood(addressDefinition.getNeighbourhood());
		return defaultAddressDefinition;
	}

}
