/*
 * Contract for a chosen flight: its id plus its outbound and inbound choice numbers.
 */
package com.ixnerex.flights.api.domain;

public interface IFlightSelection {

	public String getId();
	
	public Integer getOutboundChoice();
	
	public Integer getInboundChoice();
}
