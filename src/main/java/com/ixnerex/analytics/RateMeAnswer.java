/*
 * Three rate-me answers, each carrying a fixed string returned by getName.
 */
package com.ixnerex.analytics;

public enum RateMeAnswer {

	ANSWER_OK("ratingOK"),
	ANSWER_LATER("ratingLater"),
	ANSWER_NO("ratingNo");

	private String name;

	private RateMeAnswer(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
