/*
 * Home-screen entry for the flight product. The constructor hands the product type and its title,
 * caption and icon resources to the base class. On selection it opens one of two screens: the
 * nearest-airport screen when no default flight search is stored and the device has a location,
 * otherwise the flight search loader.
 */
package com.ixnerex.flights.home;

import android.content.Context;
import android.os.Bundle;

import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.AbstractPlugableHomeItem;
import com.ixnerex.flights.R;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.ui.FlightSearchLoaderUseCaseActivity;
import com.ixnerex.flights.ui.NearestAirportUseCaseActivity;

public class FlightsPlugableHomeItem extends AbstractPlugableHomeItem {

	public FlightsPlugableHomeItem() {
		// Title, caption and icon resource ids for the home item.
		super(ProductType.FLIGHT, R.string.flgFlights, R.string.flgFlightsCaption, R.drawable.flg_selector_flights);

	}

	@Override
	public boolean onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle bundle) {

		//Capturo la BTQuery por default.
		FlightSearchBase defaultQuery = FlightsAppModule.get().getDefaultFlightSearch();

		if (defaultQuery == null && LocalizationManager.get().hasLocation()) {

			// Sin búsqueda previa y con ubicación disponible, se busca primero el aeropuerto más cercano
			NearestAirportUseCaseActivity.start(context, currentConfiguration, bundle);
		} else {
			// Covers both a stored default search and a missing location; the location is checked
			// only when there is no stored search.
			FlightSearchLoaderUseCaseActivity.start(context, currentConfiguration, bundle);
		}

		// Reports true whichever screen was started.
		return true;
	}

}
