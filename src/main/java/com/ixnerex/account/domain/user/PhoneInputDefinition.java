/*
 * Holds four phone strings and implements IPhone. The type and area code setters carry @Override,
 * so IPhone declares them. The country code and number setters exist only on this class and cannot
 * be reached through an IPhone reference.
 */
package com.ixnerex.account.domain.user;

import com.ixnerex.account.api.domain.user.IPhone;

/**
 * The phone the user typed in a phone input: type, country code, area code and number.
 */
public class PhoneInputDefinition implements IPhone {

	private static final long serialVersionUID = 3946728913805271263L;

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
}
