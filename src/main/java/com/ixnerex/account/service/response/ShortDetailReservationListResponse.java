/*
 * Reservation summaries split into current and past lists under the JSON keys "current" and
 * "past". Both start as empty lists, so a key missing from the payload leaves an empty list, while
 * an explicit null or a setter call can replace it.
 */
package com.ixnerex.account.service.response;

import com.ixnerex.account.domain.reservations.shortdetail.AbstractShortDetailReservation;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class ShortDetailReservationListResponse  {
	
	@JsonProperty("current")
	List<AbstractShortDetailReservation> currentReservations = Lists.newArrayList();
	
	@JsonProperty("past")
	List<AbstractShortDetailReservation> pastReservations = Lists.newArrayList();

	public List<AbstractShortDetailReservation> getCurrentReservations() {
		return currentReservations;
	}

	public void setCurrentReservations(List<AbstractShortDetailReservation> currentReservations) {
		this.currentReservations = currentReservations;
	}

	public List<AbstractShortDetailReservation> getPastReservations() {
		return pastReservations;
	}

	public void setPastReservations(List<AbstractShortDetailReservation> pastReservations) {
		this.pastReservations = pastReservations;
	}
	
}
