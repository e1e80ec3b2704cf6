/*
 * Pairs a key with a description, both fixed in the constructor, to supply the two accessors
 * AbstractOption requires. There are no setters, so an option has to be replaced rather than
 * changed.
 */
package com.ixnerex.account.domain.commons;

import com.ixnerex.core.ui.validatable.AbstractOption;

/**
 * A spinner option of the account forms: the key that is stored and the description that is shown.
 */
public class Option extends AbstractOption {

	private static final long serialVersionUID = -4795215874036104578L;

	private String key;
	private String description;

	public Option(String key, String description) {
		this.key = key;
		this.description = description;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
