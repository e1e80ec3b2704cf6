/*
 * Hosts HotelMapFragment and provides the ways to open it. Each static entry point ends in start,
 * which puts configuration, search, availabilities, the selectability flag and the price
 * description into Intent extras. The keys are the ones the fragment reads back as arguments.
 * onCreate keeps the configuration and the search, and a hotel chosen in the fragment opens the
 * hotel details screen.
 */
package com.ixnerex.hotels.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.ui.HotelDetailsActivity;
import com.ixnerex.hotels.ui.HotelSelectionListener;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.List;

public class HotelMapActivity extends DespegarFragmentContainerActivity implements HotelSelectionListener {

	/**
	 * Upper bound passed to Lists.trim when a whole result list is mapped, which limits the size
	 * of the list placed in the Intent.
	 */
	private static final int MAX_HOTEL_COUNT = 250;
	private CurrentConfiguration currentConfiguration;
	private HotelSearch hotelSearch;

	public static void startDetail(final Context context, final CurrentConfiguration currentConfiguration, List<HotelAvailabilityMapi> hotelAvailabilities, HotelSearch hotelSearch, boolean canSelectHotels, String priceDescription) {
		start(context, currentConfiguration, Lists.trim(hotelAvailabilities, MAX_HOTEL_COUNT), hotelSearch, canSelectHotels, priceDescription);
	}

	/**
	 * Single-hotel entry point. It passes a null search, so the fragment does not install its
	 * info-window click handler, although markers are still selectable.
	 */
	public static void startDetail(final Context context, final CurrentConfiguration currentConfiguration, HotelAvailabilityMapi hotelAvailabilityMapi, String priceDescription) {
		start(context, currentConfiguration, Lists.newArrayList(hotelAvailabilityMapi), null, true, priceDescription);
	}

	/**
	 * Same as the overload above but without a price description, so the info window shows the
	 * price alone.
	 */
	public static void startDetail(final Context context, final CurrentConfiguration currentConfiguration, HotelAvailabilityMapi hotelAvailabilityMapi) {
		start(context, currentConfiguration, Lists.newArrayList(hotelAvailabilityMapi), null, true, null);
	}

	public static void start(final Context context, final CurrentConfiguration currentConfiguration, List<HotelAvailabilityMapi> hotelAvailabilities, HotelSearch hotelSearch, final boolean canSelectHotels, String priceDescription) {
		Intent intent = new Intent(context, HotelMapActivity.class);
		intent.putExtra(HotelMapFragment.HOTEL_SEARCH_EXTRA, hotelSearch);
		intent.putExtra("currentConfiguration", currentConfiguration);
		// The list is stored as a Serializable extra, so the runtime list must actually be
		// Serializable or this cast fails.
		intent.putExtra(HotelMapFragment.AVAILABILITIES_EXTRA, (Serializable)hotelAvailabilities);
		intent.putExtra(HotelMapFragment.CAN_SELECT_HOTELS_EXTRA, canSelectHotels);
		intent.putExtra(HotelMapFragment.PRICE_DESCRIPTION_EXTRA, priceDescription);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The literal key must match the one written in start and the one the fragment reads as an
		// argument.
		currentConfiguration = (CurrentConfiguration)getExtra("currentConfiguration");
		hotelSearch = (HotelSearch)getExtra(HotelMapFragment.HOTEL_SEARCH_EXTRA);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return HotelMapFragment.class;
	}

	@Override
	public void onHotelSelected(HotelAvailabilityMapi hotelAvailability, boolean scroll, HotelSearch hotelSearch, Integer hotelPositionInList) {
		// Uses the search passed in the callback rather than the field. The position may be null,
		// which is what the fragment's info-window click passes.
		HotelDetailsActivity.start(this, currentConfiguration, hotelSearch, hotelAvailability, hotelPositionInList);
	}


    @Override
    public List<ProductType> getRelatedProductTypes() {
        // Declares hotel products as related to this screen, and the override below marks all of
        // them as required.
        return ProductType.PRODUCTS_HOTEL;
    }

    @Override
    public boolean areAllRelatedProductTypesRequired() {
        return true;
    }
}
