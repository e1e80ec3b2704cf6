/*
 * Cluster view that can also switch whether it is selectable.
 */
package com.ixnerex.flights.api.ui;

public interface SelectableFlightClusterView extends FlightClusterView {
	
	public void setIsSelectable(boolean isSelectable);
	
	
}
