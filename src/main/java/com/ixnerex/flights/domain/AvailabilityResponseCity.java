/*
 * Holds a single nullable picture string. A response that lacks the field leaves picture null,
 * because no default is set.
 */
package com.ixnerex.flights.domain;

import java.io.Serializable;

/**
 * Destination city sent with a flight availability; its picture is shown behind the results.
 */
public class AvailabilityResponseCity implements Serializable {

	private static final long serialVersionUID = -1781180409367325270L;

	private String picture;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
