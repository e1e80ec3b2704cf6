/*
 * Lists trip types, each with the key that the Review constructor stores as its first category.
 */
package com.ixnerex.hotels.domain;

public enum TripType {

	FAMILY_TRIP("family"),
	COUPLE_TRIP("couple"),
	FRIENDS_TRIP("friends"),
	WORK_TRIP("businessTrip"),
	ALONE_TRIP("singles");

	private String key;

	TripType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

}
