/*
 * Contract for a view that shows one flight's outbound and inbound routes, bound to a host
 * fragment. Callers fill it with initViewData or resetViewData and register listeners for route
 * selection in each direction. They then check or read the choice number selected for each
 * direction, clear all selections, and compare a flight id and choice against what the view holds.
 * The radio buttons can also be shown or hidden.
 */
package com.ixnerex.flights.api.ui;

import android.support.v4.app.Fragment;

import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.flights.api.domain.IFlight;
import com.ixnerex.flights.api.domain.IRoute;

public interface FlightClusterView {
	
	public void initViewData(Fragment hostFragment, IFlight flight);
	
	public void resetViewData(Fragment hostFragment, IFlight flight);
	
	public void setOnOutboundSelectedListener(NoScrollableListView.OnItemSelectedListener<IRoute> listener);
	
	public void setOnInboundSelectedListener(NoScrollableListView.OnItemSelectedListener<IRoute> listener);
	
	public void deselectAll();
	
	public void checkOutboundChoice(Integer choice);
	
	public void checkInboundChoice(Integer choice);
	
	public boolean isSameFlightAndOutboundChoice(String flightId, Integer outboundChoice);
	
	public boolean isSameFlightAndInboundChoice(String flightId, Integer inboundChoice);
	
	public String getFlightId();
	
	public void setRadioButtonIsVisible(boolean value);
	
	public Integer getOutboundSelectedChoice();
	
	public Integer getInboundSelectedChoice();
}
