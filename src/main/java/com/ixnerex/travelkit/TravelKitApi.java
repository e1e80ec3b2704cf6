/*
 * Abstract entry point of the travelkit module, looked up under the key "travelkit" through
 * ModuleApi. The concrete module opens the flight status screen, decides whether a departure date
 * can be tracked, and fills a list view with travelkit items.
 */
package com.ixnerex.travelkit;

import android.content.Context;

import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.Date;
import java.util.List;

public abstract class TravelKitApi extends ModuleApi {

	public static TravelKitApi get() {
		// The cast throws ClassCastException if the module registered under "travelkit" is not a
		// TravelKitApi.
		return (TravelKitApi) ModuleApi.get("travelkit");
	}

    /**
     * @return true if the travelkit module is available in the project.
     */
	public static Boolean isAvailable() {
		return ModuleApi.isAvailable("travelkit");
	}

	
	public abstract void startFlightStatusActivity(Context context, CurrentConfiguration currentConfiguration, String airlineId, String airlineName, String flightNumber, Date flightDate);
	
	public abstract boolean isFlightStatusAvailable(Date departureDate);

	public abstract void initializeTravelKitList(Context context, NoScrollableListView travelKitListView, CurrentConfiguration currentConfiguration, List<ProductType> underMaintenanceProducts);
}
