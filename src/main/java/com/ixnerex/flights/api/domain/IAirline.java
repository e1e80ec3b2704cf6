/*
 * Contract for an airline, given by an identifier and a display name.
 */
package com.ixnerex.flights.api.domain;

public interface IAirline {
	
	public String getId();
	
	public String getName();
}
