/*
 * Serializable holder for the three parts of a phone number as typed, country code, area code and
 * number, with no type and no joining logic.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

/**
 * The three typed parts of a phone number.
 */
public class PhoneInputDefinition implements Serializable {

	private static final long serialVersionUID = -4213016437208224163L;

	private String countryCode;
	private String areaCode;
	private String number;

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

}
