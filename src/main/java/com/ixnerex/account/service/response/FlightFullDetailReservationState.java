/*
 * Serializable holder of a code and a description, both filled through setters with no checks.
 */
package com.ixnerex.account.service.response;

import java.io.Serializable;

/**
 * The state of a reserved flight as the service sends it: a code, which picks the state color, and
 * the text that describes it.
 */
public class FlightFullDetailReservationState implements Serializable {

	/**
	 * Fixed so that serialized states keep deserializing while the fields stay compatible.
	 */
	private static final long serialVersionUID = 4902551317095732908L;

	/**
	 * Either value stays null when the JSON lacks it.
	 */
	private String code;
	private String description;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
