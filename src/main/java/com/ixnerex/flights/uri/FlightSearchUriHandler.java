/*
 * Handles flight search links whose path starts with "vuelos" or "passagens-aereas" and requires
 * flights to be enabled. When the link names both an origin and a destination, it builds a
 * FlightSearch and opens the flight list directly. Otherwise it opens the empty search form.
 */
package com.ixnerex.flights.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.uri.PathPrefixUriHandler;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchType;
import com.ixnerex.flights.ui.FlightListActivity;
import com.ixnerex.flights.ui.FlightSearchActivity;

import java.util.List;

public class FlightSearchUriHandler extends PathPrefixUriHandler<FlightSearch> {

	private static final String[] PATHS_SEARCH_FLIGHT = {"vuelos", "passagens-aereas"};
	
	@Override
	public String[] getPathPrefixes() {
		return PATHS_SEARCH_FLIGHT;
	}

	@Override
	public boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri data) {
		return currentConfiguration.isProductEnabled(ProductType.FLIGHT);
	}

	@Override
	public FlightSearch parseParameters(CurrentConfiguration currentConfiguration, Uri data) {
		FlightSearch flightSearch = null;
		List<String> pathSegments = data.getPathSegments();
		// /vuelos/BUE/MIA has three segments, so origin BUE and destination MIA are read. /vuelos
		// alone leaves the search null.
		if (pathSegments.size() > 2) {
			flightSearch = new FlightSearch(currentConfiguration, FlightSearchType.NORMAL_SEARCH_FROM_URL);
			
			// origin city
			String originId = pathSegments.get(1);
			flightSearch.setFromId(originId);
			
			// destination city
			String destinationId = pathSegments.get(2);
			flightSearch.setDestinationId(destinationId);
			flightSearch.setFirstDestinationCityId(destinationId);
			flightSearch.incrementBackDateDays(1);
		}
		return flightSearch;
	}

	@Override
	protected Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, FlightSearch parameters) {
		// A null search, from a link with two segments or fewer, opens the search form. Any other
		// search opens the results list.
		return parameters == null ? FlightSearchActivity.getStartIntent(context, currentConfiguration, null, false) : FlightListActivity.getStartIntent(context, currentConfiguration, parameters, null);
	}
}
