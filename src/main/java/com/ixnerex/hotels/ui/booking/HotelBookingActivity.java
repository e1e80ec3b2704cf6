/*
 * Starts the hotel booking activity with the current configuration, the search and the
 * availability detail as extras. It picks the booking fragment from the screen size and reports
 * the hotel product types. Whatever reads the extras must use the same string keys that are used
 * here.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.ui.AbstractBookingActivity;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelSearch;

import java.util.List;

public class HotelBookingActivity extends AbstractBookingActivity {

    // @formatter:off
	public static void start(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
							 HotelAvailabilityDetailMapi hotelAvailabilityDetail) {
        // @formatter:on
		Intent intent = new Intent(context, HotelBookingActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("hotelSearchExtra", hotelSearch);
		intent.putExtra("hotelAvailabilityDetailExtra", hotelAvailabilityDetail);
		// Started from the given context with no flags, so the caller's context must be able to
		// start activities.
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		// A 10-inch landscape screen gets the large layout; every other screen gets the standard
		// BookingHotelFragment.
		return ScreenUtils.is10InchesLand() ? BookingHotelXLargeFragment.class : BookingHotelFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Returns the shared hotel product list rather than building a new one.
		return ProductType.PRODUCTS_HOTEL;
	}
}
