/*
 * Alert carrying a label and a type mapped from the JSON name "alert_type". setAlertType turns a
 * string into a PackagesAlertType through findByName, so an unrecognised name leaves the type
 * null; hasFlightChanged then returns false instead of throwing.
 */
package com.ixnerex.packages.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PackagesAlert implements Serializable {

	private static final long serialVersionUID = 3976411379442661445L;

	private String label;
	@JsonProperty("alert_type")
	private PackagesAlertType alertType;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public PackagesAlertType getAlertType() {
		return alertType;
	}

	public void setAlertType(String alertType) {
		this.alertType = PackagesAlertType.findByName(alertType);
	}
	
	public boolean hasFlightChanged() {
		return alertType != null ? alertType.hasFlightChanged(): false;
	}
}
