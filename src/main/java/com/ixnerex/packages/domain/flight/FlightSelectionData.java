/*
 * String form of a flight selection, holding id, outbound and inbound choice and a kind, built in
 * one constructor call. equals and hashCode use the same four fields, so instances work as keys in
 * hash sets and maps. All four must be non-null, or both methods throw NullPointerException.
 */
package com.ixnerex.packages.domain.flight;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class FlightSelectionData implements Serializable {

	public static final String FLIGHT = "FLIGHT";

	private static final long serialVersionUID = 7733819717183903007L;

	private String id;
	@JsonProperty("outbound_choice")
	private String outboundChoice;
	@JsonProperty("inbound_choice")
	private String inboundChoice;
	private String kind;

	public FlightSelectionData(String id, String outboundChoice, String inboundChoice, String kind) {
		this.id = id;
		this.outboundChoice = outboundChoice;
		this.inboundChoice = inboundChoice;
		this.kind = kind;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOutboundChoice() {
		return outboundChoice;
	}

	public void setOutboundChoice(String outboundChoice) {
		this.outboundChoice = outboundChoice;
	}

	public String getInboundChoice() {
		return inboundChoice;
	}

	public void setInboundChoice(String inboundChoice) {
		this.inboundChoice = inboundChoice;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	@Override
	public int hashCode() {
		// Standard 31-multiplier fold over id, outbound, inbound and kind in that order; int
		// overflow simply wraps, which does no harm to a hash.
		int result = getId().hashCode();
		result = 31 * result + getOutboundChoice().hashCode();
		result = 31 * result + getInboundChoice().hashCode();
		result = 31 * result + getKind().hashCode();
		return result;
	}

	@Override
	public boolean equals(Object o) {
		// Same-reference shortcut first, then an instanceof check that lets subclasses compare
		// equal as well.
		if (this == o) return true;
		if (!(o instanceof FlightSelectionData)) return false;
		FlightSelectionData that = (FlightSelectionData)o;
		return getId().equals(that.getId())
			&& getOutboundChoice().equals(that.getOutboundChoice())
			&& getInboundChoice().equals(that.getInboundChoice())
			&& getKind().equals(that.getKind());
	}
}
