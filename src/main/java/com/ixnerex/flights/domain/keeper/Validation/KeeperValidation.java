/*
 * Common base for the validation rules bound from JSON, holding the error code and message every
 * rule reports. The "validation_type" property picks the concrete subclass: CONDITIONAL,
 * SUM_FIELDS, DATE_RANGE or REGEX. Because the type info is visible, the same property also
 * reaches setValidationType, which turns it into a KeeperValidationType. The regex accessors do
 * nothing in this class.
 */
package com.ixnerex.flights.domain.keeper.Validation;

import com.ixnerex.checkout.v1.domain.AbstractValidation;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

@JsonSubTypes({
	@JsonSubTypes.Type(name = "CONDITIONAL", value = CrossConditionalValidation.class),
	@JsonSubTypes.Type(name = "SUM_FIELDS", value = CrossSumValidation.class),
	@JsonSubTypes.Type(name = "DATE_RANGE", value = KeeperDateValidation.class),
	@JsonSubTypes.Type(name = "REGEX", value = KeeperRegexValidation.class) })
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "validation_type", use = JsonTypeInfo.Id.NAME, visible = true)
public abstract class KeeperValidation extends AbstractValidation implements Serializable {

	private static final long serialVersionUID = 8884868558983812045L;

	@JsonProperty("error_code")
	private String errorCode;

	@JsonProperty("error_message")
	private String errorMessage;

	// Filled from the same property that selects the subclass.
	@JsonProperty("validation_type")
	private KeeperValidationType validationType;

	@Override
	public String getErrorCode() {
		return errorCode;
	}

	@Override
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public KeeperValidationType getValidationType() {
		return validationType;
	}

	// find compares names ignoring case, so "conditional" maps to CONDITIONAL. It yields null for
	// null or for any name outside SUM_FIELDS, DATE_RANGE and CONDITIONAL.
	public void setValidationType(String validationType) {
		this.validationType = KeeperValidationType.find(validationType);
	}

	// In this class there is no regex: the getter returns null and the setter discards its
	// argument.
	@Override
	public String getRegex() {
		return null;
	}

	@Override
	public void setRegex(String regex) {
	}
}
