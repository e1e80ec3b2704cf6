/*
 * Entry points for the hotel list screen. Static helpers build intents that carry the
 * configuration, the hotel search and an optional location as extras. They also decide, from the
 * search type and the screen, whether to open the list or go straight to hotel details. The
 * activity itself enables the availability button, hosts a HotelListFragment and reports the hotel
 * product types.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.util.HotelDomainUtils;

import java.util.List;

public class HotelListActivity extends AbstractHotelListActivity {

	public static void start(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch) {
		start(context, currentConfiguration, hotelSearch, null);
	}

	public static void start(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, Location location) {
		Intent intent = getStartIntent(context, currentConfiguration, hotelSearch, location);
		context.startActivity(intent);
	}

	public static void start(Fragment fragment, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, Location location) {
		// Searches by hotel id or from landing sales skip the list and open hotel details with an
		// availability built from the search, except on 10-inch landscape, where the list is
		// started instead.
		if ((hotelSearch.getSearchType().equals(HotelSearchType.NORMAL_ID_SEARCH) || hotelSearch.getSearchType().equals(
		    HotelSearchType.LANDING_SALES))
		        && !ScreenUtils.is10InchesLand()) {
			HotelDetailsActivity.start(fragment.getActivity(), currentConfiguration, hotelSearch,
			    HotelDomainUtils.createHotelAvailabilityMapi(hotelSearch));
		} else {
			Intent intent = getStartIntent(fragment.getActivity(), currentConfiguration, hotelSearch, location);
			fragment.startActivity(intent);
		}
	}

	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, Location location) {
		Intent intent = new Intent(context, HotelListActivity.class);
		// These keys are the same strings HotelListBaseFragment reads back in onCreate, so
		// renaming one side breaks the other.
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("hotelSearchExtra", hotelSearch);
		// With no location the extra is left out, and the fragment later reads null for it.
		if (location != null) {
			intent.putExtra("locationExtra", location);
		}
		return intent;
	}

	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch) {
		return getStartIntent(context, currentConfiguration, hotelSearch, null);
	}

	/**
	 * Intent used to start this activity from the wishlist. Outside 10-inch landscape only the hotel detail is shown.
	 */
	public static Intent getStartFromWishlistIntent(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch) {

		if (ScreenUtils.is10InchesLand()) {
			return getStartIntent(context, currentConfiguration, hotelSearch);
		} else {
			return HotelDetailsActivity.getStartIntent(context, currentConfiguration, hotelSearch, HotelDomainUtils.createHotelAvailabilityMapi(hotelSearch));
		}

	}

	public static Intent getStartIntentWithDetails(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch) {
		// Makes the same screen choice as getStartFromWishlistIntent, but the details intent also
		// receives the hotel product types.
		return ScreenUtils.is10InchesLand() ? getStartIntent(context, currentConfiguration, hotelSearch) : HotelDetailsActivity.getStartIntent(context,
		    currentConfiguration, hotelSearch, HotelDomainUtils.createHotelAvailabilityMapi(hotelSearch), ProductType.PRODUCTS_HOTEL);

	}

	@Override
	protected Boolean isAvailabilityButtonEnabled() {
		return true;
	}

	@Override
	protected Fragment createListFragment() {
		return new HotelListFragment();
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_HOTEL;
	}
}
