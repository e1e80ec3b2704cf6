/*
 * Contact phone in four parts that also serves as an IPhone. getFullPhoneNumber joins the parts
 * for display, while DefaultPhoneDefinition.buildPhone copies them one by one.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.account.api.domain.user.IPhone;
import com.ixnerex.commons.utils.StringUtils;

/**
 * A contact phone entered at checkout: type, country code, area code and number.
 */
public class PhoneDefinition implements IPhone {

	private static final long serialVersionUID = 1843650203402376093L;

	private String type;
	private String countryCode;
	private String areaCode;
	private String number;

	@Override
	public String getType() {
		return type;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	@Override
	public String getAreaCode() {
		return areaCode;
	}

	@Override
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	@Override
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * Country code, area code and number joined by the separator, skipping blank parts, e.g.
	 * "54 11 45551234".
	 */
	public String getFullPhoneNumber(String separator) {
		// With separator "-" and a blank area code, countryCode "54" and number "45551234" give
		// "54-45551234".
		return StringUtils.joinIgnoreBlanks(separator, countryCode, areaCode, number);
	}

}
