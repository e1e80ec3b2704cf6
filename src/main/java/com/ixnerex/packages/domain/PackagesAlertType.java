/*
 * Alert kinds; each constant implements the abstract hasFlightChanged, and all four currently
 * return true.
 */
package com.ixnerex.packages.domain;

public enum PackagesAlertType {

	HIGHER_TRANSPORTATION_STOPS_COUNT {
		public boolean hasFlightChanged() {
			return true;
		}
	},

	LOWER_TRANSPORTATION_STOPS_COUNT {
		public boolean hasFlightChanged() {
			return true;
		}
	},

	TRANSPORTATION_COMPANY {
		public boolean hasFlightChanged() {
			return true;
		}
	},

	TRANSPORTATION_TIME {
		public boolean hasFlightChanged() {
			return true;
		}
	};

	/**
	 * Linear, case-insensitive match on constant names, e.g. "transportation_time" gives
	 * TRANSPORTATION_TIME; returns null for a null or unmatched name, because
	 * equalsIgnoreCase(null) is false.
	 */
	public static PackagesAlertType findByName(String name) {
		PackagesAlertType packagesAlertType = null;
		for (PackagesAlertType each : PackagesAlertType.values()) {
			if (each.name().equalsIgnoreCase(name)) {
				packagesAlertType = each;
				break;
			}
		}
		return packagesAlertType;
	}
	
	/**
	 * @return true if the alert refers to a change in the flight
	 */
	public abstract boolean hasFlightChanged();

}
