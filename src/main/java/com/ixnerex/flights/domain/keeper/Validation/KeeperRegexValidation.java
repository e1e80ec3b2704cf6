/*
 * Stores the pattern as plain text. The overrides show that KeeperValidation itself declares
 * getRegex and setRegex.
 */
package com.ixnerex.flights.domain.keeper.Validation;

/**
 * Regular expression a field value must match.
 */
public class KeeperRegexValidation extends KeeperValidation {

	private static final long serialVersionUID = 1693327866417232916L;

	private String regex;

	@Override
	public String getRegex() {
		return regex;
	}

	@Override
	public void setRegex(String regex) {
		this.regex = regex;
	}
}
