/*
 * Extends the core error response with the JSON "validation_causes" list and joins the causes'
 * messages into one text.
 */
package com.ixnerex.flights.api;

import com.ixnerex.core.api.ErrorResponse;
import com.ixnerex.core.api.ErrorValidationCauses;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class FlightsErrorResponse extends ErrorResponse {
	
	@JsonProperty("validation_causes")
	private List<ErrorValidationCauses> validationCauses;
	
	public List<ErrorValidationCauses> getValidationCauses() {
		return this.validationCauses;
	}
	
	/**
	 * This is only a null check, so an empty list still counts as having causes.
	 */
	public Boolean hasValidationCauses() {
		return getValidationCauses() != null;
	}
	
	public String getMarshallValidationCauses() {
		return getMarshallValidationCauses(this.validationCauses);
	}

    /**
     * Appends each non-null message followed by a newline, then drops the last newline, so
     * messages "A", null, "B" give "A\nB". Returns null when no cause has a message, including for
     * an empty list; a null list throws.
     */
    public static String getMarshallValidationCauses(List<ErrorValidationCauses> validationCauses) {
        StringBuilder sb = new StringBuilder();
        boolean hasNoMessage = true;

        for (ErrorValidationCauses e : validationCauses) {
            if (e.getErrorMessage() != null) {
                hasNoMessage = false;
                sb.append(e.getErrorMessage());
                sb.append('\n');
            }
        }

        String s;
        if (hasNoMessage)
            s = null;
        else {
            sb.deleteCharAt(sb.length() - 1);
            s = sb.toString();
        }
        return s;

    }
}
