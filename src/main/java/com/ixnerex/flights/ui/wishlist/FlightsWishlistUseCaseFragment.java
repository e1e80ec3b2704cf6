/*
 * Runs FlightWishlistUseCase for one saved wishlist flight, then navigates according to its
 * outcome. onCreate takes the configuration and the wishlist bundle from the arguments, and
 * intializeUseCase hands both to the use case. When the use case finishes, onFinishUseCase opens
 * flight results with a preselected choice, plain results, or the search form prefilled with the
 * search. It then finishes the host activity.
 */
package com.ixnerex.flights.ui.wishlist;

import android.os.Bundle;

import com.ixnerex.commons.android.fragment.UseCaseFragment;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.ui.FlightListActivity;
import com.ixnerex.flights.ui.FlightSearchActivity;
import com.ixnerex.flights.usecase.wishlist.FlightWishlistUseCase;

public class FlightsWishlistUseCaseFragment extends UseCaseFragment<FlightWishlistUseCase> {
	
	public final static String FLIGHT_WISHLIST_BUNDLE_PRODUCT_EXTRA = "flightProductExtra";
	
	private CurrentConfiguration currentConfiguration;
	private Bundle extras;
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void intializeUseCase(FlightWishlistUseCase useCase) {
		super.intializeUseCase(useCase);
		
		useCase.setFlightWishlistProduct(extras);
		useCase.setCurrentConfiguration(currentConfiguration);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// With no arguments, both fields stay null and are passed to the use case as null.
		if (args != null) {
			currentConfiguration = (CurrentConfiguration)args.getSerializable("currentConfiguration");
			extras = args.getBundle(FLIGHT_WISHLIST_BUNDLE_PRODUCT_EXTRA);
		}
		// The fields are filled before super.onCreate runs, so they are already set if the use
		// case is initialized during that call.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The values are stored under the same keys used for the arguments.
		outState.putSerializable("currentConfiguration", currentConfiguration);
		outState.putBundle(FLIGHT_WISHLIST_BUNDLE_PRODUCT_EXTRA, extras);
	}
	
	@Override
	public void onFinishUseCase() {
		super.onFinishUseCase();
		FlightWishlistUseCase flightWishlistUseCase = getUseCase();
		// An invalid search goes to the search form. A valid search with availability opens the
		// list with the outbound and inbound choices preselected, and a valid search without
		// availability opens the plain list.
		if (flightWishlistUseCase.isValidFlightSearch()) {
			if (flightWishlistUseCase.isFlightAvailable()) {
				FlightListActivity.startWithDetails(getActivity(), currentConfiguration, flightWishlistUseCase.getFlightSearch(), flightWishlistUseCase.getFlightAvailability(), flightWishlistUseCase.getOutboundChoice(),
					flightWishlistUseCase.getInboundChoice());
			} else {
				FlightListActivity.start(getActivity(), currentConfiguration, flightWishlistUseCase.getFlightSearch());
			}
		} else {
			// The search is stored as the module default before the search screen starts, so it is
			// already in place when that screen opens.
			FlightsAppModule.get().setDefaultFlightSearch(flightWishlistUseCase.getFlightSearch());
			FlightSearchActivity.start(getActivity(), currentConfiguration, null, true);
		}
		// Finishing removes this intermediate screen, so pressing back from the next screen does
		// not return to it.
		getActivity().finish();
	}
	
	@Override
	protected Class<FlightWishlistUseCase> getUseCaseClass() {
		return FlightWishlistUseCase.class;
	}
}
