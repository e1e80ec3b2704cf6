/*
 * Serializable error body with a code and a message, both plain strings set through setters and
 * left null when absent from the response.
 */
package com.ixnerex.checkout.v1.api;

import java.io.Serializable;

/**
 * Error body returned by DVault: an error code and its message.
 */
public class DVaultErrorResponse implements Serializable {

	private static final long serialVersionUID = 2313398291646373102L;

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
