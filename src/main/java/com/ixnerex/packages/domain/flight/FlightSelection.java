/*
 * Identifies a chosen flight by id plus outbound and inbound choice numbers, the same kind of
 * number Route.getChoice holds. newFlightSelection makes a field-by-field copy, and equals
 * compares all three fields.
 */
package com.ixnerex.packages.domain.flight;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

public class FlightSelection implements Serializable {

	private static final long serialVersionUID = -271500712810802236L;

	private String id;
	@JsonProperty("outbound_choice")
	private Integer outboundChoice;
	@JsonProperty("inbound_choice")
	private Integer inboundChoice;

	/**
	 * Copies the three fields into a new instance, so the copy can be changed without touching the
	 * source; a null argument throws NullPointerException.
	 */
	public static FlightSelection newFlightSelection(FlightSelection flightSelection) {
		FlightSelection fs = new FlightSelection();
		fs.setInboundChoice(flightSelection.getInboundChoice());
		fs.setId(flightSelection.getId());
		fs.setOutboundChoice(flightSelection.getOutboundChoice());
		return fs;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getOutboundChoice() {
		return outboundChoice;
	}

	public void setOutboundChoice(Integer outboundChoice) {
		this.outboundChoice = outboundChoice;
	}

	public Integer getInboundChoice() {
		return inboundChoice;
	}

	public void setInboundChoice(Integer inboundChoice) {
		this.inboundChoice = inboundChoice;
	}

	/**
	 * The id and outbound choice must be non-null on this instance or a NullPointerException is thrown.
	 * hashCode is not overridden, so equal selections can hash differently.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof FlightSelection) {
			FlightSelection otherFlightSelection = (FlightSelection)o;
			// The inbound choice goes through Objects.equals, so two one-way selections with null
			// inbound still match; for example, id X, outbound 1 and inbound null on both gives
			// true. Id and outbound use plain equals.
			if (this.getId().equals(otherFlightSelection.getId()) && Objects.equals(this.getInboundChoice(), otherFlightSelection.getInboundChoice()) &&
				this.getOutboundChoice().equals(otherFlightSelection.getOutboundChoice())) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}
}
