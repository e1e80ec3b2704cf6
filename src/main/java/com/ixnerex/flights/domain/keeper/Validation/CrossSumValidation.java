/*
 * Extends KeeperValidation with the names of the fields whose lengths are summed and the limit for
 * that sum.
 */
package com.ixnerex.flights.domain.keeper.Validation;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Limits the summed length of several fields, for example the passenger's names and surnames.
 */
public class CrossSumValidation extends KeeperValidation {

	private static final long serialVersionUID = -2361860012327963286L;

	private List<String> fields;

	/**
	 * Read from "max_length". It is a primitive int, so input without that key leaves the limit at
	 * 0.
	 */
	@JsonProperty("max_length")
	private int maxLength;

	public List<String> getFields() {
		return fields;
	}

	public void setFields(List<String> fields) {
		this.fields = fields;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
}
