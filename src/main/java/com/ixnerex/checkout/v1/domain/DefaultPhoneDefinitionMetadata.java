/*
 * Holds the field metadata for one phone entry (a discrete type plus country code, area code and
 * number text fields), read from JSON and served through the AbstractPhoneDefinitionMetadata
 * getters. DefaultContactMetaData deserializes its phone list elements as this class.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DefaultPhoneDefinitionMetadata extends AbstractPhoneDefinitionMetadata {

	private static final long serialVersionUID = 906374221818065769L;

	/**
	 * The type is a discrete field with options, unlike the three free-text fields below.
	 */
	private DefaultBookingDiscreteFieldMetaData type;

	@JsonProperty("country_code")
	private DefaultBookingTextFieldMetaData countryCode;

	@JsonProperty("area_code")
	private DefaultBookingTextFieldMetaData areaCode;

	private DefaultBookingTextFieldMetaData number;

	
	public void setType(DefaultBookingDiscreteFieldMetaData type) {
		this.type = type;
	}

	public void setCountryCode(DefaultBookingTextFieldMetaData countryCode) {
		this.countryCode = countryCode;
	}

	public void setAreaCode(DefaultBookingTextFieldMetaData areaCode) {
		this.areaCode = areaCode;
	}

	public void setNumber(DefaultBookingTextFieldMetaData number) {
		this.number = number;
	}

	@Override
	public IDiscreteFieldMetadata getType() {
		return this.type;
	}

	@Override
	public ITextFieldMetadata getCountryCode() {
		return this.countryCode;
	}

	@Override
	public ITextFieldMetadata getAreaCode() {
		return this.areaCode;
	}

	@Override
	public ITextFieldMetadata getNumber() {
		return this.number;
	}

}
