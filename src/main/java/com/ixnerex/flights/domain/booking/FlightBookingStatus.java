package com.ixnerex.flights.domain.booking;

/**
 * Possible states for the flight booking state machine.
 */
public enum FlightBookingStatus {

	// Initial state of the state machine
	NEW_BOOKING,

	CHECKOUT_SUCCESSFUL,
	BOOKING_FAILED,
	PAYMENT_FAILED,
	RISK_REVIEW,
	RISK_QUESTIONS,
	RISK_EVALUATION_FAILED,

	FORM_PENDING,

	NEW_CREDIT_CARD,
	FIX_CREDIT_CARD,
	CANCELED,

	// Fallback for unrecognized names
	UNKNOWN_ERROR;

	/**
	 * Matching ignores case in the input only; null or unknown names map to UNKNOWN_ERROR instead
	 * of throwing.
	 */
	public static FlightBookingStatus findByName(String name) {
		if (name != null) {
			for (FlightBookingStatus each : FlightBookingStatus.values()) {
				if (each.name().equals(name.toUpperCase())) {
					return each;
				}
			}
		}
		return UNKNOWN_ERROR;
	}

}
