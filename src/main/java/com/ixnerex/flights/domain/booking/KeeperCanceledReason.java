/*
 * Lists booking cancellation reasons; findByName upper-cases its input before matching, and
 * returns UNKNOWN_ERROR for null or unmatched names.
 */
package com.ixnerex.flights.domain.booking;

public enum KeeperCanceledReason {

	LAST_MINUTE_NOT_ISSUED,

	NOT_ISSUED,

	RISK_REJECTED,

	BOOKING_ERROR,

	UNCOLLECTABLE,

	// Fallback for unrecognized names
	UNKNOWN_ERROR;

	public static KeeperCanceledReason findByName(String name) {
		if (name != null) {
			for (KeeperCanceledReason each : KeeperCanceledReason.values()) {
				if (each.name().equals(name.toUpperCase())) {
					return each;
				}
			}
		}
		return UNKNOWN_ERROR;
	}

}
