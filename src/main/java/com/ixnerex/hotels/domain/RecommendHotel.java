/*
 * Each answer maps to its key; for example, NO gives "notRecommended", not the constant's name.
 */
package com.ixnerex.hotels.domain;

/**
 * Whether the reviewer recommends the hotel; the key is sent as a review category, after the trip
 * type.
 */
public enum RecommendHotel {

	YES("recommended"),
	NO("notRecommended");

	private String key;

	RecommendHotel(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
