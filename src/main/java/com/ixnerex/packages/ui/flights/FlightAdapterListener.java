/*
 * Callbacks the cart flights adapter raises on show-more taps and route selection.
 */
package com.ixnerex.packages.ui.flights;

import com.ixnerex.packages.domain.flight.Flight;
import com.ixnerex.packages.domain.flight.Route;

public interface FlightAdapterListener {

    void onShowMoreFlights();

    void onFlightSelected(Flight flight, Route singleRoute);
}
