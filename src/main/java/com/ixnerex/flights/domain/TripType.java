package com.ixnerex.flights.domain;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.flights.R;

public enum TripType {

	/**
	 * TripType ROUND_TRIP
	 */
	ROUND_TRIP("RoundTrip"),
	/**
	 * TripType ONE_WAY
	 */
	ONE_WAY("OneWay"),

	/**
	 * TripType MULTIPLE_DESTINATION
	 */
	MULTIPLE_DESTINATION("MultipleDestination");

	private String name;

	/**
	 * Instantiates a new trip type.
	 * @param name the name
	 */
	private TripType(String name) {
		this.name = name;
	}

	/**
	 * Gets the name.
	 * @return the name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Find by name.
	 * @param name the name
	 * @return the trip type
	 */
	public static TripType findByName(String name) {
		TripType result = null;
		for (TripType each : TripType.values()) {
			if (each.name.equalsIgnoreCase(name)) {
				result = each;
				break;
			}
		}

		if (result == null) {
			AbstractApplication.get().getExceptionHandler().logWarningException("The TripType typeCode [" + name + "] is unknown");
		}

		return result;
	}

	/**
	 * Gets the label res id.
	 * @return the label res id
	 */
	public Integer getLabelResId() {

		Integer labelResId = 0;

		switch (this) {

			case ROUND_TRIP:
				labelResId = R.string.flgTwoways;
				break;

			case ONE_WAY:
				labelResId = R.string.flgOneway;
				break;

			case MULTIPLE_DESTINATION:
				labelResId = R.string.flgMulti;
				break;
		}

		return labelResId;
	}
}
