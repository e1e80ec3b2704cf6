/*
 * Closed set of place kinds. findByName matches text such as "airport" or "Airport" to a constant.
 */
package com.ixnerex.cars.domain;

/**
 * Kind of place a car is picked up or dropped off at: a city or an airport, each known by its IATA
 * code.
 */
public enum CarIataCodeType {

	CITY, AIRPORT;

	/**
	 * Matches the name ignoring case; null or an unknown name gives null.
	 */
	public static CarIataCodeType findByName(String name) {
		for (CarIataCodeType each : values()) {
			if (each.name().equalsIgnoreCase(name)) {
				return each;
			}
		}
		return null;
	}
}
