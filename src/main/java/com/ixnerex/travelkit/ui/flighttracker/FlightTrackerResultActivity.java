/*
 * Opens the flight-tracker result screen, which hosts FlightTrackerResultFragment. Both start
 * overloads send the same intent, and the string-based one only wraps the airline code and name in
 * an Airline first. The extra keys are the fragment's public constants, matching the names the
 * fragment reads with getArgument.
 */
package com.ixnerex.travelkit.ui.flighttracker;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.travelkit.domain.Airline;
import com.ixnerex.travelkit.domain.flighttracker.FlightStatus;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class FlightTrackerResultActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, CurrentConfiguration currentConfiguration, String airlineCode, String airlineName, String flightNumber,
			Date flightDate, List<FlightStatus> flightStatus) {
		start(context, currentConfiguration, new Airline(airlineCode, airlineName), flightNumber, flightDate, flightStatus);
	}

	public static void start(Context context, CurrentConfiguration currentConfiguration, Airline airline, String flightNumber, Date flightDate,
			List<FlightStatus> flightStatus) {
		Intent intent = new Intent(context, FlightTrackerResultActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(FlightTrackerResultFragment.AIRLINE, airline);
		intent.putExtra(FlightTrackerResultFragment.FLIGHT_NUMBER, flightNumber);
		intent.putExtra(FlightTrackerResultFragment.FLIGHT_DATE, flightDate);
		// The list must be a Serializable implementation, because this cast fails at runtime
		// otherwise.
		intent.putExtra(FlightTrackerResultFragment.FLIGHTS_STATUS_LIST_EXTRA, (Serializable)flightStatus);
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return FlightTrackerResultFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Both flight-tracker screens report the flight product types.
		return ProductType.PRODUCTS_FLIGHT;
	}

}
