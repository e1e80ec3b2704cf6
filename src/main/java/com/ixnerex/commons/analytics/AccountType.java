/*
 * Enumerates account kinds, each carrying an identifier string and a display label.
 */
package com.ixnerex.commons.analytics;

public enum AccountType {

	GOOGLE_PLUS("googlePlus", "Google+"),
	FACEBOOK("facebook", "Facebook"),
	INTERNAL("despegar", "Despegar"),
	ANONYMOUS("anonymous", "Anonymous");

	private String name;
	private String friendlyName;

	AccountType(String name, String friendlyName) {
		this.name = name;
		this.friendlyName = friendlyName;
	}

	public String getName() {
		return name;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	/**
	 * Matches against the enum constant name (e.g. "FACEBOOK"), not the name field. Unknown or
	 * null input falls back to ANONYMOUS.
	 */
	public static AccountType findByName(String name) {
		for (AccountType accountType : AccountType.values()) {
			if (accountType.name().equals(name)) {
				return accountType;
			}
		}
		return ANONYMOUS;
	}
}
