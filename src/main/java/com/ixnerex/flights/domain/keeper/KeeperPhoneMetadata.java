/*
 * Holds phone field metadata bound from JSON, with country_code and area_code mapped to snake_case
 * keys. The getters widen the stored Keeper types to the writable interfaces that the abstract
 * phone definition declares. Callers can then write values without knowing the concrete classes.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractPhoneDefinitionMetadata;
import com.ixnerex.flights.domain.IDiscreteFieldWritableMetadata;
import com.ixnerex.flights.domain.booking.ITextFieldWritableMetadata;
import com.fasterxml.jackson.annotation.JsonProperty;

public class KeeperPhoneMetadata extends AbstractPhoneDefinitionMetadata {

	/**
	 * Fixes the Java serialization version id, so serialized instances stay readable as long as
	 * this number is unchanged.
	 */
	private static final long serialVersionUID = 5592709986565124798L;

	private KeeperWritableTextFieldMetadata number;
	@JsonProperty("country_code")
	private KeeperWritableTextFieldMetadata countryCode;
	@JsonProperty("area_code")
	private KeeperWritableTextFieldMetadata areaCode;
	private KeeperWritableDiscreteMetadata type;

	public void setNumber(KeeperWritableTextFieldMetadata number) {
		this.number = number;
	}

	public void setCountryCode(KeeperWritableTextFieldMetadata countryCode) {
		this.countryCode = countryCode;
	}

	public void setAreaCode(KeeperWritableTextFieldMetadata areaCode) {
		this.areaCode = areaCode;
	}

	public void setType(KeeperWritableDiscreteMetadata type) {
		this.type = type;
	}

	@Override
	public IDiscreteFieldWritableMetadata getType() {
		return type;
	}

	@Override
	public ITextFieldWritableMetadata getCountryCode() {
		return countryCode;
	}

	@Override
	public ITextFieldWritableMetadata getAreaCode() {
		return areaCode;
	}

	@Override
	public ITextFieldWritableMetadata getNumber() {
		return number;
	}

}
