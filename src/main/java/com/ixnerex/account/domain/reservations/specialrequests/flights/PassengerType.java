/*
 * Passenger categories, each tied to a label string resource.
 */
package com.ixnerex.account.domain.reservations.specialrequests.flights;

import com.ixnerex.account.R;

public enum PassengerType {

	ADULT(R.string.accAdult),
	CHILD(R.string.accMinor),
	INFANT(R.string.accInfant);

	private int labelResId;

	PassengerType(int labelResId) {
		this.labelResId = labelResId;
	}

	public int getLabelResId() {
		return this.labelResId;
	}

	/**
	 * Case-insensitive name lookup; unlike the other lookups here it returns null silently for an
	 * unknown or null name, with no warning logged.
	 */
	public static PassengerType findByName(String name) {
		PassengerType passengerType = null;
		for (PassengerType each : PassengerType.values()) {
			if (each.name().equalsIgnoreCase(name)) {
				passengerType = each;
				break;
			}
		}
		return passengerType;
	}
}
