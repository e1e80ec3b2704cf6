/*
 * Contract for one flight result: its id, its lists of outbound and inbound routes, and the
 * departure date-time for each direction.
 */
package com.ixnerex.flights.api.domain;

import java.util.Date;
import java.util.List;

public interface IFlight {

	public String getId();
	
	public List<? extends IRoute> getOutboundRoutes();
	
	public List<? extends IRoute> getInboundRoutes();
	
	public Date getOutboundDepartureDateTime();
	
	public Date getInboundDepartureDateTime();

}
