/*
 * Holds the descriptions and conditions lists read for a checkout's cancellation policy.
 */
package com.ixnerex.ticketstours.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Cancellation texts of a destination service checkout; either list may be missing.
 */
public class CancellationPolicy implements Serializable {

	private static final long serialVersionUID = -5312164934213340186L;

	private List<String> descriptions;

	private List<String> conditions;

	/**
	 * Returns the stored list itself, possibly null, so callers check before iterating.
	 */
	public List<String> getDescriptions() {
		return descriptions;
	}

	public void setDescriptions(List<String> descriptions) {
		this.descriptions = descriptions;
	}

	public List<String> getConditions() {
		return conditions;
	}

	public void setConditions(List<String> conditions) {
		this.conditions = conditions;
	}
}
