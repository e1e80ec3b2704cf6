/*
 * Booking screen for destination services. A static launcher packs the configuration, the search
 * and the chosen service into an Intent, and the inherited activity hosts the booking fragment
 * named here and reports its related product type.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.ui.AbstractBookingActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class DestinationServiceBookingActivity extends AbstractBookingActivity {

	/**
	 * The extra keys are string literals, so whatever reads them must use the same names; the
	 * Intent is built from the fragment's activity, so the fragment has to be attached when this
	 * is called.
	 */
	public static void start(Fragment fragment, CurrentConfiguration currentConfiguration, DestinationServiceSearch destinationServiceSearch, DestinationService destinationService) {
		Intent intent = new Intent(fragment.getActivity(), DestinationServiceBookingActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("citySearchExtra", destinationServiceSearch);
		intent.putExtra("destinationServiceExtra", destinationService);
		fragment.startActivity(intent);
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Builds a new one-element list on each call.
		return Lists.newArrayList(ProductType.DESTINATION_SERVICE);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return DestinationServiceBookingFragment.class;
	}

}
