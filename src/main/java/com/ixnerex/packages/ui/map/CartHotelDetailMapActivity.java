/*
 * Hosts CartHotelDetailMapFragment so a single hotel shows on a map. start puts the configuration
 * and the hotel into intent extras, and the fragment reads the hotel under the shared
 * SELECTED_HOTEL_EXTRA key. The menu adds a street view entry that reads the same extra back and
 * opens StreetViewActivity at the hotel's latitude and longitude.
 */
package com.ixnerex.packages.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixnerex.commons.android.ui.maps.StreetViewActivity;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.hotel.HotelDetail;

import java.util.List;

public class CartHotelDetailMapActivity extends DespegarFragmentContainerActivity {
	
	public static void start(Context context, CurrentConfiguration currentConfiguration, HotelDetail hotel) {
		Intent intent = new Intent(context, CartHotelDetailMapActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		// The hotel is stored under the fragment's key, so the fragment and onOptionsItemSelected
		// both find it without a second key.
		intent.putExtra(CartHotelDetailMapFragment.SELECTED_HOTEL_EXTRA, hotel);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CartHotelDetailMapFragment.class;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Returning true makes the menu visible, including the street view item handled below.
		inflater.inflate(R.menu.pkg_cart_hotel_detail_map_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean response;
		int itemId = item.getItemId();
		if (itemId == R.id.streetViewMenu) {
			// The hotel is read back from the launching intent rather than from the fragment, so
			// this relies on start having supplied SELECTED_HOTEL_EXTRA.
			HotelDetail hotel = (HotelDetail) getExtra(CartHotelDetailMapFragment.SELECTED_HOTEL_EXTRA);
			StreetViewActivity.start(this, hotel.getGeoLocation().getLatitude(), hotel.getGeoLocation().getLongitude());
			response = true;
		} else {
			// Any other item, such as up navigation, is left to the base activity.
			response = super.onOptionsItemSelected(item);
		}
		return response;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_PACKAGE;
	}

	@Override
	public boolean areAllRelatedProductTypesRequired() {
		// Marks every type in the PRODUCTS_PACKAGE list from getRelatedProductTypes as required.
		return true;
	}
	
}
