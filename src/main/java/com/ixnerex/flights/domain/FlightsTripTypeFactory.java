/*
 * Chooses the search-form fragment for a trip type: one fragment class serves round-trip and
 * one-way searches, and another serves multi-destination searches.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.ui.AbstractFlightSearchFragment;
import com.ixnerex.flights.ui.FlightSearchFragment;
import com.ixnerex.flights.ui.FlightSearchMultiFragment;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;

public class FlightsTripTypeFactory {

	/**
	 * Only the single-route fragment receives the trip type. Any other value, including null,
	 * returns null.
	 */
	public static AbstractFlightSearchFragment newFlightSearchFragmentInstance(TripType tripType, CurrentConfiguration currentConfiguration, AutocompleteItem autocompleteItem) {
		if (TripType.ROUND_TRIP.equals(tripType)
				|| TripType.ONE_WAY.equals(tripType)) {
			return FlightSearchFragment.newInstance(currentConfiguration, tripType, autocompleteItem);
		} else if (TripType.MULTIPLE_DESTINATION.equals(tripType)) {
			return FlightSearchMultiFragment.newInstance(currentConfiguration, autocompleteItem);
		}
		return null;
	}
	
}
