/*
 * Contract for an itinerary made of an outbound and an inbound route, with a check for whether
 * each one is present.
 */
package com.ixnerex.flights.api.domain;

public interface IItinerary {
	
	public IRoute getOutbound();
	
	public IRoute getInbound();
	
	public boolean hasInbound();
	
	public boolean hasOutbound();

}
