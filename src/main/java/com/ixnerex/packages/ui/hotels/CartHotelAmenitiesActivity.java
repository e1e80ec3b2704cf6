/*
 * Opens a screen that lists hotel amenities grouped by category. start packs the current
 * configuration and the category list into an Intent, and the container activity hosts
 * CartHotelAmenitiesFragment, which looks the list up under the same extra key.
 */
package com.ixnerex.packages.ui.hotels;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.hotel.AmenityCategory;

import java.io.Serializable;
import java.util.List;

public class CartHotelAmenitiesActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, CurrentConfiguration config, List<AmenityCategory> categories) {
		Intent intent = new Intent(context, CartHotelAmenitiesActivity.class);
		intent.putExtra("currentConfiguration", config);
		// putExtra has no List overload, so the list is cast to Serializable. A list
		// implementation that is not Serializable fails here with a ClassCastException, and its
		// elements must also be serializable.
		intent.putExtra(CartHotelAmenitiesFragment.AMENITY_CATEGORIES_EXTRA, (Serializable) categories);
		context.startActivity(intent);
	}
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CartHotelAmenitiesFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_PACKAGE;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is set only after super.onCreate has set up the container.
		setTitle(getString(R.string.pkgAmenitiesTitle));
	}

}
