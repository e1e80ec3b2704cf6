package com.ixnerex.hotels.domain;

public enum Scores {
	/**
	 * Keys are the strings sent for each score category; changing one changes the serialized score
	 * map key.
	 */
	SERVICES("service"), CLEANING("cleaning"), HOTEL_PERSONAL("servicePersonal"), BUILDING("building"), LOCATION(
			"location"), PRICE_AND_QUALITY("qualityprice");

	private String key;

	// SPRING >> Este constructor tiene que declararse debajo de los enums
	Scores(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
