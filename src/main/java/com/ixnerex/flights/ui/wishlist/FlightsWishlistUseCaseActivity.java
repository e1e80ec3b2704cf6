/*
 * Hosts FlightsWishlistUseCaseFragment in a single container. The configuration and the wishlist
 * bundle arrive through the intent built by getStartIntent. The intent extras become the
 * fragment's arguments, which is how the fragment finds both values under the same keys.
 */
package com.ixnerex.flights.ui.wishlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.R;

import java.util.List;

public class FlightsWishlistUseCaseActivity extends DespegarAbstractFragmentActivity {
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_FLIGHT;
	}
	
	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, Bundle extras) {
		Intent intent = new Intent(context, FlightsWishlistUseCaseActivity.class);
		// "currentConfiguration" is the same key the fragment reads back from its arguments.
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(FlightsWishlistUseCaseFragment.FLIGHT_WISHLIST_BUNDLE_PRODUCT_EXTRA, extras);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_container_activity);

		FlightsWishlistUseCaseFragment flightsWishlistUseCaseFragment = (FlightsWishlistUseCaseFragment)getFragment(FlightsWishlistUseCaseFragment.class);
		// A fragment already restored after recreation is kept, so only a first launch creates and
		// adds one and the screen never holds duplicates.
		if (flightsWishlistUseCaseFragment == null) {
			flightsWishlistUseCaseFragment = (FlightsWishlistUseCaseFragment)instanceFragment(FlightsWishlistUseCaseFragment.class, getIntent().getExtras());
			addFragment(flightsWishlistUseCaseFragment, R.id.fragmentContainer, false);
		}
	}
	
	@Override
	protected int getRootViewId() {
		return R.id.fragmentContainer;
	}
}
