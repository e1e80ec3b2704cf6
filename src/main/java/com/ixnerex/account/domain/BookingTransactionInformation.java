/*
 * Holds a transaction id and an email with a plain getter and setter for each, and gets its id
 * from Entity. Its columns in BookingTransactionInformationColumns mark both fields as
 * non-optional.
 */
package com.ixnerex.account.domain;

import com.ixnerex.commons.repository.Entity;

/**
 * A booking made without a logged user: its transaction id and the contact email it was made with,
 * so the reservation can be found again later.
 */
public class BookingTransactionInformation extends Entity {

	private static final long serialVersionUID = -7353297606851042413L;

	private String transactionId;
	private String email;

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
