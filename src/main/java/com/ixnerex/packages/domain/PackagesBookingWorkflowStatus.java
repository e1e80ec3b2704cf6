/*
 * Booking workflow steps, each tied to the identifier string used on the wire, which mixes upper-
 * and lower-case forms.
 */
package com.ixnerex.packages.domain;

public enum PackagesBookingWorkflowStatus {

	ERROR("ERROR"),

	QUESTIONS("COMPLETE-RISK-QUESTIONS"),

	NEW_CC("new-cc"),

	FIX_CC("fix-cc");

	private String identifier;

	private PackagesBookingWorkflowStatus(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * Case-insensitive linear match on identifiers, e.g. "complete-risk-questions" gives
	 * QUESTIONS; returns null for a null or unmatched identifier.
	 */
	public static PackagesBookingWorkflowStatus findByIdentifier(String identifier) {
		PackagesBookingWorkflowStatus workflowStatus = null;
		for (PackagesBookingWorkflowStatus each : PackagesBookingWorkflowStatus.values()) {
			if (each.identifier.equalsIgnoreCase(identifier)) {
				workflowStatus = each;
				break;
			}
		}
		return workflowStatus;
	}

}
