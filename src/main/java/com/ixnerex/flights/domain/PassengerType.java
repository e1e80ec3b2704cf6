package com.ixnerex.flights.domain;

import com.ixnerex.flights.R;

/**
 * Passenger categories, each carrying the string resource used as its display label.
 */
public enum PassengerType {

	/**
	 * PassengerType ADULT
	 */
	ADULT(R.string.adult),
	/**
	 * PassengerType CHILD
	 */
	CHILD(R.string.minor),

	/**
	 * PassengerType INFANT
	 */
	INFANT(R.string.infant);

	private int labelResId;

	/**
	 * Instantiates a new passenger type.
	 * @param labelResId the label res id
	 */
	private PassengerType(int labelResId) {
		this.labelResId = labelResId;
	}

	/**
	 * Gets the label res id.
	 * @return the label res id
	 */
	public int getLabelResId() {
		return this.labelResId;
	}

	/**
	 * Find by name.
	 * @param name the name
	 * @return the passenger type
	 */
	public static PassengerType findByName(String name) {
		PassengerType result = null;
		for (PassengerType each : PassengerType.values()) {
			if (each.name().equalsIgnoreCase(name)) {
				result = each;
				break;
			}
		}
		return result;
	}
}
