/*
 * Wraps a flight form definition under the JSON key "form", and Jackson leaves it out of the
 * output when it is null.
 */
package com.ixnerex.flights.domain.booking;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class FlightBookingDefinition {

	@JsonProperty("form")
	private FlightFormDefinition form;

	public void setForm(FlightFormDefinition form) {
		this.form = form;
	}
}
