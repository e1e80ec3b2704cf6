/*
 * Keeps the whole fare text in one string field, neither parsed nor split, and is Serializable for
 * Java serialization.
 */
package com.ixnerex.packages.domain;

import java.io.Serializable;

/**
 * Fare conditions of a package's flight tickets, shown as one text.
 */
public class TicketRules implements Serializable {

	private static final long serialVersionUID = 8204155212981652740L;

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
