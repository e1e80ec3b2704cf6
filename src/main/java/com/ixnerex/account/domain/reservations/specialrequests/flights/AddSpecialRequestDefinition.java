/*
 * Request body holding a reason string and a list of entity ids. The setter keeps the list
 * reference it is given, so changing that list afterwards also changes the body.
 */
package com.ixnerex.account.domain.reservations.specialrequests.flights;

import java.util.List;

/**
 * Body of a new special request: the request type code as the reason and the ids of the passengers
 * it is for.
 */
public class AddSpecialRequestDefinition {

	private String reason;
	private List<String> entities;

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public List<String> getEntities() {
		return entities;
	}

	public void setEntities(List<String> entities) {
		this.entities = entities;
	}
}
