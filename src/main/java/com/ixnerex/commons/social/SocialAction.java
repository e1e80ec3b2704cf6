/*
 * Lists the social actions, each with the short label that getName returns, e.g. PLUS_ONE_UNDO
 * gives "-1".
 */
package com.ixnerex.commons.social;

/**
 * Interactions of the user with a social network, as reported to analytics.
 */
public enum SocialAction {

	PLUS_ONE("+1"),
	PLUS_ONE_UNDO("-1"),
	LIKE("like"),
	UNLIKE("unlike"),
	SHARE("share");

	private String name;

	private SocialAction(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
