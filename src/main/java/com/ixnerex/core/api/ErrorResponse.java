/*
 * Holds a failed response's error code and message as plain properties that are filled through the
 * setters.
 */
package com.ixnerex.core.api;

/**
 * The body of a failed mapi response: the error code that the app matches against its error codes, and the server's
 * message.
 */
public class ErrorResponse {

	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
