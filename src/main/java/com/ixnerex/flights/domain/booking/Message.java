/*
 * Holds a checkout message's code and description, and answers whether the code marks a duplicated
 * transaction.
 */
package com.ixnerex.flights.domain.booking;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

/**
 * Message of the flight checkout form, identified by its code.
 */
public class Message implements Serializable {

	private static final long serialVersionUID = 6233553186908342719L;

	/**
	 * Code of the message that tells a booking like this one was already made.
	 */
	public static final String DUPLICATED_TRANSACTION = "DUPLICATED_TRANSACTION";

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

	/**
	 * The comparison ignores case, so "duplicated_transaction" also matches. A null code gives
	 * false because the constant is the receiver. JsonIgnore keeps the check out of JSON.
	 */
	@JsonIgnore
	public boolean isDuplicatedTransaction() {
		return DUPLICATED_TRANSACTION.equalsIgnoreCase(code);
	}
}
