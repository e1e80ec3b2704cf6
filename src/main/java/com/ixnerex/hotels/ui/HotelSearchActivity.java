/*
 * Starts and builds the hotel search screen and hosts HotelSearchFragment in a single container.
 * Every start method goes through getStartIntent, which puts the configuration and the optional
 * search into the extras. onCreate creates the fragment only on a fresh start and sets the title
 * every time.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelSearch;

import java.util.List;

/**
 * Entry screen for hotel search: it holds the search form, filled with the given search or, when
 * none is given, with the last one.
 */
public class HotelSearchActivity extends DespegarAbstractFragmentActivity {

	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		// Passes null as the search; the fragment then gets no search from its arguments.
		start(context, null, currentConfiguration);
	}

	public static void start(Context context, HotelSearch hotelSearch, CurrentConfiguration currentConfiguration) {
		context.startActivity(getStartIntent(context, hotelSearch, currentConfiguration));
	}

	/**
	 * CLEAR_TOP returns to a search screen already in the back stack instead of stacking a new one.
	 */
	public static void startWithClearTop(Context context, HotelSearch hotelSearch, CurrentConfiguration currentConfiguration) {
		Intent intent = getStartIntent(context, hotelSearch, currentConfiguration);
		// setFlags replaces any earlier flags on the intent. With CLEAR_TOP alone, the screens
		// above an existing instance are closed, and unless that instance uses singleTop it is
		// recreated with this intent, so it receives the new search.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration) {
		return getStartIntent(context, null, currentConfiguration);
	}

	public static Intent getStartIntent(Context context, HotelSearch hotelSearch, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, HotelSearchActivity.class);
		// The configuration is stored under a literal key, while the search uses the fragment's
		// constant. A reader of the extras must use these same keys.
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(HotelSearchFragment.HOTEL_SEARCH, hotelSearch);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_container_activity);
		// After recreation the fragment manager restores the form; adding it again would duplicate it.
		if (savedInstanceState == null) {
			HotelSearchFragment hotelSearchFragment = new HotelSearchFragment();
			// The extras are passed unchanged, so the fragment reads the search and configuration
			// under the keys getStartIntent used.
			hotelSearchFragment.setArguments(getIntent().getExtras());
			addFragment(hotelSearchFragment, R.id.fragmentContainer, false);
		}
		// Runs on every creation, including after recreation, when the fragment itself is not
		// added again.
		setTitle(getString(R.string.htlHotels));
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_HOTEL;
	}
}
