/*
 * Opens the hotel detail screen within a package cart. getStartIntent packs the configuration,
 * hotel availability, cart, package search and cache key into an Intent, and start launches that
 * Intent. The container then hosts CartHotelDetailFragment.
 */
package com.ixnerex.packages.ui.hotels;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.Cart;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.hotel.HotelAvailability;

import java.util.List;

public class CartHotelDetailActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, CurrentConfiguration config, HotelAvailability hotel, Cart cart, PackageSearch2 packageSearch, String cacheKey) {
		Intent intent = getStartIntent(context, config, hotel, cart, packageSearch, cacheKey);
		context.startActivity(intent);
	}
	
	/**
	 * Returns the Intent without launching it, for callers that need to start it themselves.
	 */
	public static Intent getStartIntent(Context context, CurrentConfiguration config, HotelAvailability hotel, Cart cart, PackageSearch2 packageSearch, String cacheKey) {
		Intent intent = new Intent(context, CartHotelDetailActivity.class);
		// The extra keys are literal strings, so whatever reads them must use exactly the same
		// spelling.
		intent.putExtra("currentConfiguration", config);
		intent.putExtra("hotelAvailabilityExtra", hotel);
		intent.putExtra("cartExtra", cart);
		// A null cacheKey is still stored under the key and simply reads back as null.
		intent.putExtra("cacheKey", cacheKey);
		intent.putExtra("packagesSearchExtra", packageSearch);

		return intent;
	}
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CartHotelDetailFragment.class;
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		// This is the same package product set that the amenities screen reports.
		return ProductType.PRODUCTS_PACKAGE;
	}

}
