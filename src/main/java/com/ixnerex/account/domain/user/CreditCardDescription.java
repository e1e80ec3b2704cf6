/*
 * Pairs a card code with its description. toString returns only the description, so anything that
 * renders the card through toString shows the name and never the code, and it returns null when no
 * description is set.
 */
package com.ixnerex.account.domain.user;

import java.io.Serializable;

/**
 * A card the site accepts: its code (e.g. "VI") and the name shown for it.
 */
public class CreditCardDescription implements Serializable {

	private static final long serialVersionUID = -8140129413405637215L;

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
	 * The description, which is what lists sort by.
	 */
	@Override
	public String toString() {
		return description;
	}
}
