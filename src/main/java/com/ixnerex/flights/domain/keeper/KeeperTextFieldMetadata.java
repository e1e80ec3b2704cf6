/*
 * Text field whose getValue answers with the JSON "default_value" in place of the inherited value,
 * so a field read from JSON reports its default.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.DefaultBookingTextFieldMetaData;
import com.fasterxml.jackson.annotation.JsonProperty;

public class KeeperTextFieldMetadata extends DefaultBookingTextFieldMetaData {

	@JsonProperty("default_value")
	private String defaultValue;

	/**
	 * @param defaultValue
	 *            the defaultValue to set
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * @return the defaultValue
	 */
	@Override
	public String getValue() {
		return defaultValue;
	}
}
