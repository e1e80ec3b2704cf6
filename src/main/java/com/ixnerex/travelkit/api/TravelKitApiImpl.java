/*
 * Concrete travelkit module API. It starts the flight tracker result screen for a given flight,
 * limits flight status to departures in a window from yesterday through tomorrow, and connects a
 * list view to the travelkit menu items. When an item in the list is tapped, that item handles its
 * own action using the context and configuration passed in here.
 */
package com.ixnerex.travelkit.api;

import android.content.Context;

import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.travelkit.TravelKitApi;
import com.ixnerex.travelkit.ui.TravelKitAdapter;
import com.ixnerex.travelkit.ui.TravelKitItem;
import com.ixnerex.travelkit.ui.flighttracker.FlightTrackerResultActivity;

import java.util.Date;
import java.util.List;

public class TravelKitApiImpl extends TravelKitApi {

    
    @Override
	public void startFlightStatusActivity(Context context, CurrentConfiguration currentConfiguration, String airlineId, String airlineName,
			String flightNumber, Date flightDate) {
		FlightTrackerResultActivity.start(context, currentConfiguration, airlineId, airlineName, flightNumber, flightDate, null);
	}


	@Override
	public boolean isFlightStatusAvailable(Date departureDate) {
		// Both checks must pass, so the window includes yesterday and tomorrow. For example, a
		// departure two days ahead passes the first check but fails the second, so the result is
		// false. How each bound treats the time of day depends on CoreDateUtils.
		return CoreDateUtils.isAfterEquals(departureDate, CoreDateUtils.yesterday())
                && CoreDateUtils.isBeforeOrEqualsTomorrow(departureDate);
	}

    @Override
    public void initializeTravelKitList(final Context context, NoScrollableListView travelKitListView,
            final CurrentConfiguration currentConfiguration,
            List<ProductType> underMaintenanceProducts) {
        TravelKitAdapter travelKitAdapter;
        // The context and configuration are final because the listener captures them. The listener
        // delegates each tap to the selected item's own onItemSelected.
        travelKitListView.setOnItemSelectedListener(new NoScrollableListView.OnItemSelectedListener<TravelKitItem>() {

            @Override
            public void onItemSelected(TravelKitItem item) {
                item.onItemSelected(context, currentConfiguration);
            }
        });
        // The adapter gets the full item list from TravelKitItem.getItems() together with the
        // products under maintenance.
        travelKitAdapter = new TravelKitAdapter(context, TravelKitItem.getItems(), underMaintenanceProducts);
        travelKitListView.setAdapter(travelKitAdapter);
    }
}
