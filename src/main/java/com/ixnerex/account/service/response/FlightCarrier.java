/*
 * Serializable pair of a carrier code and a description, both filled through setters.
 */
package com.ixnerex.account.service.response;

import java.io.Serializable;

/**
 * The airline that markets or operates a reserved flight segment.
 */
public class FlightCarrier implements Serializable {

	/**
	 * A fixed serialVersionUID keeps carriers that were already serialized readable while the
	 * field set is unchanged.
	 */
	private static final long serialVersionUID = -3317694716512420853L;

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
