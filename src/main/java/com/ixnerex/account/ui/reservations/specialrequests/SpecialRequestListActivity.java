/*
 * Opens the screen that lists a flight reservation's special requests, inside a container activity
 * that hosts SpecialRequestListFragment. The static start method packs the configuration,
 * transaction, cancellation flag, departure date, request options and passengers into the
 * launching intent.
 */
package com.ixnerex.account.ui.reservations.specialrequests;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.account.domain.reservations.fulldetail.flights.Passenger;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequest;
import com.ixnerex.account.domain.reservations.specialrequests.flights.Transaction;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.Date;
import java.util.List;

public class SpecialRequestListActivity extends DespegarFragmentContainerActivity {

	public static final String RESERVATION_PASSENGERS = "reservationPassengers";
	public static final String SPECIAL_REQUEST_OPTIONS = "specialRequestOptions";
	public static final String DEPARTURE_DATE_EXTRA = "departureDateExtra";
	public static final String IS_FLIGHT_RESERVATION_CANCELLED = "isFlightReservationCancelled";
	
	public static void start(Context ctx, CurrentConfiguration currentConfiguration, Transaction transaction, Boolean isFlightReservationCancelled, Date depatureDate, List<ISpecialRequest> specialRequestOptions, List<Passenger> passengers) {

		Intent intent = new Intent(ctx, SpecialRequestListActivity.class);
		// With CLEAR_TOP, if this activity is already in the task, the activities above it are
		// cleared instead of stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// These two extras use literal keys, while the others use the public constants declared
		// above.
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("transaction", transaction);
		intent.putExtra(IS_FLIGHT_RESERVATION_CANCELLED, isFlightReservationCancelled);
        intent.putExtra(DEPARTURE_DATE_EXTRA, depatureDate);
        // Both lists are sent as Object arrays, so the receiver gets arrays rather than lists, and
        // a null list would throw here.
        intent.putExtra(SPECIAL_REQUEST_OPTIONS, specialRequestOptions.toArray());
		intent.putExtra(RESERVATION_PASSENGERS, passengers.toArray());
        
		ctx.startActivity(intent);
	}


	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return SpecialRequestListFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Ties this screen to the product types in PRODUCTS_MYDESPEGAR.
		return ProductType.PRODUCTS_MYDESPEGAR;
	}
}
