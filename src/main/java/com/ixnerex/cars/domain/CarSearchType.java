/*
 * Kinds of car search, each fixed to an event name string and the NavigationType recorded for it;
 * both getters return those declared values.
 */
package com.ixnerex.cars.domain;

import com.ixnerex.core.analytics.NavigationType;

public enum CarSearchType {
	NORMAL_SEARCH("searchCars", NavigationType.NORMAL), 
	DAILY_DEAL("searchCarsOffers", NavigationType.OFFER), 
	NORMAL_SEARCH_FROM_URL("searchCarsFromUrl", NavigationType.OPEN_FROM_URL);

	private String event;
	
	private NavigationType navigationType;

	private CarSearchType(String event, NavigationType navigationType) {
		this.event = event;
		this.navigationType = navigationType;
	}

	/**
	 * @return the event
	 */
	public String getEventName() {
		return event;
	}
	
	public NavigationType getNavigationType() {
		return navigationType;
	}
}
