/*
 * Holds the id that the UPA tracker-id request returns; it is filled through the setter.
 */
package com.ixnerex.core.analytics.upa;

/**
 * The answer of the UPA endpoint to a tracker id request: the id that identifies this installation in the UPA
 * tracking.
 */
public class UpaResponse {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
