/*
 * Form-side phone made by buildPhone from a PhoneDefinition. It keeps the four parts separate,
 * never joined, with snake_case keys for the two codes, and null parts are left out of the JSON.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Phone as sent in the booking form, with the keys of the phone metadata; null fields are left out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DefaultPhoneDefinition implements Serializable {

	private static final long serialVersionUID = 8474311306985990440L;

	private String type;
	@JsonProperty("country_code")
	private String countryCode;
	@JsonProperty("area_code")
	private String areaCode;
	private String number;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * Copies type, country code, area code and number unchanged. Blank parts are sent as they are,
	 * unlike getFullPhoneNumber, which skips them. The argument must not be null.
	 */
	public static DefaultPhoneDefinition buildPhone(PhoneDefinition phoneDefinition) {
		DefaultPhoneDefinition defaultPhoneDefinition = new DefaultPhoneDefinition();
		defaultPhoneDefinition.setType(phoneDefinition.getType());
		defaultPhoneDefinition.setCountryCode(phoneDefinition.getCountryCode());
		defaultPhoneDefinition.setAreaCode(phoneDefinition.getAreaCode());
		defaultPhoneDefinition.setNumber(phoneDefinition.getNumber());
		return defaultPhoneDefinition;
	}

}
