/*
 * Hosts the flight search fragment and, as its OnSearchFlightListener, turns a finished search
 * into the result screen. The configuration arrives as the "currentConfiguration" extra set by
 * start and is stored in onCreate. onSearchFlight forwards it to FlightTrackerResultActivity.start
 * together with the airline, flight number, date and status list the fragment reports.
 */
package com.ixnerex.travelkit.ui.flighttracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.travelkit.domain.Airline;
import com.ixnerex.travelkit.domain.flighttracker.FlightStatus;

import java.util.Date;
import java.util.List;

public class FlightTrackerSearchActivity extends DespegarFragmentContainerActivity implements FlightTrackerSearchFragment.OnSearchFlightListener {

	private CurrentConfiguration currentConfiguration;

	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, FlightTrackerSearchActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return FlightTrackerSearchFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_FLIGHT;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The key must match the one used in start, because onSearchFlight forwards this value
		// unchanged to the result screen.
		currentConfiguration = getExtra("currentConfiguration");
	}

	@Override
	public void onSearchFlight(Airline airline, String flightNumber, Date flightDate, List<FlightStatus> flightStatus) {
		// This activity serves as the context that starts the result screen.
		FlightTrackerResultActivity.start(this, currentConfiguration, airline, flightNumber, flightDate, flightStatus);
	}
}
