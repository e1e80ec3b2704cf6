/*
 * Carries one validation cause from an error response, read from the JSON keys error_code and
 * error_message. There are no setters, so only the JSON mapping fills its fields.
 */
package com.ixnerex.core.api;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One cause of a failed validation in an error response: its code and its message for the user.
 */
public class ErrorValidationCauses implements Serializable {

	private static final long serialVersionUID = -3146507812296478155L;

	/**
	 * Maps the snake_case JSON key onto the camelCase field; errorMessage below is mapped the same
	 * way.
	 */
	@JsonProperty("error_code")
	private String errorCode;

	@JsonProperty("error_message")
	private String errorMessage;

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
