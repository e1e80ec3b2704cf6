/*
 * Names the three kinds of flight route: outbound, inbound and multi-part.
 */
package com.ixnerex.flights.api.domain;

public enum FlightRouteType {
	OUTBOUND_ROUTE,
	INBOUND_ROUTE,
	MULTI_PART_ROUTE;
}
