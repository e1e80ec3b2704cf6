/*
 * Shared state for checkout form field metadata: the required flag, a data type bound to the JSON
 * key "data_type", and a value. Subclasses add the kind-specific parts.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Base of the form field metadata read from snake_case JSON: whether the field is required, its
 * data type and its current value.
 */
public abstract class AbstractPackagesBookingFieldsMetaData implements IFieldMetadata {

	private static final long serialVersionUID = 2140916541311905254L;

	private boolean required;

	@JsonProperty("data_type")
	private String dataType;

	/**
	 * Protected with no setter here, so only subclasses or code in this package assign it.
	 */
	protected String value;

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public boolean hasValue() {
		// Relies on StringUtils.isNotBlank, so null, empty and whitespace-only values all count as
		// no value.
		return StringUtils.isNotBlank(getValue());
	}

	@Override
	public boolean isRequired() {
		return required;
	}

	@Override
	public void setRequired(boolean required) {
		this.required = required;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

}
