/*
 * Lists checkout outcomes; findByName upper-cases its input before matching, so "questions" yields
 * QUESTIONS, and null or unmatched text yields UNKNOWN_ERROR.
 */
package com.ixnerex.flights.domain.booking;

public enum KeeperCheckoutStatus {

	FIX_CREDIT_CARD,

	NEW_CREDIT_CARD,

	QUESTIONS,

	SUCCESS,

	NEW_ITINERARY,

	CANCELED,

	// Fallback for unrecognized names
	UNKNOWN_ERROR,

	VALIDATION_ERROR,

	INVALID_FISCAL_DOCUMENT_NUMBER,

	INVALID_LOCAL_DOCUMENT_NUMBER;

	public static KeeperCheckoutStatus findByName(String name) {
		if (name != null) {
			for (KeeperCheckoutStatus each : KeeperCheckoutStatus.values()) {
				if (each.name().equals(name.toUpperCase())) {
					return each;
				}
			}
		}
		return UNKNOWN_ERROR;
	}

}
