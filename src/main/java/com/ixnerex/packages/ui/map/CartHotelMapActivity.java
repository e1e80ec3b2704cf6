/*
 * Hosts CartHotelMapFragment to show a list of hotel availabilities on a map. The static starters
 * put the search, configuration, availabilities, cart and cache key into intent extras: the list
 * form trims the list to MAX_HOTEL_COUNT, and the single-hotel form wraps one availability and
 * passes a null search. onCreate reads the configuration, search and cache key back. When a hotel
 * is reported through OnHotelSelectedListener, the activity sends an analytics event and opens
 * CartHotelDetailActivity with those values.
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
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.Cart;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.hotel.HotelAvailability;
import com.ixnerex.packages.ui.hotels.CartHotelDetailActivity;
import com.ixnerex.packages.ui.hotels.OnHotelSelectedListener;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.List;

public class CartHotelMapActivity extends DespegarFragmentContainerActivity implements OnHotelSelectedListener {
	
	/**
	 * The list passed by the list form of startDetail is trimmed with Lists.trim to this count,
	 * which bounds how much is serialized into the intent.
	 */
	private final static int MAX_HOTEL_COUNT = 250;
	
	private PackageSearch2 search;
	
	private String cacheKey;
	
	private CurrentConfiguration currentConfiguration;

	public static void start(Context context, CurrentConfiguration currentConfiguration, List<HotelAvailability> hotelAvailabilities, PackageSearch2 search,
			Cart cart, String cacheKey) {
		Intent intent = new Intent(context, CartHotelMapActivity.class);
		intent.putExtra("packagesSearchExtra", search);
		intent.putExtra("currentConfiguration", currentConfiguration);
		// The cast is needed for putExtra's Serializable overload; the actual list object has to
		// be serializable at runtime.
		intent.putExtra("availabilities", (Serializable)hotelAvailabilities);
		intent.putExtra("cartExtra", cart);
		intent.putExtra("cacheKey", cacheKey);
		context.startActivity(intent);
	}
	
	/**
	 *  Inicia el mapa con hasta MAX_HOTEL_COUNT hoteles
	 */
	public static void startDetail(Context context, CurrentConfiguration currentConfiguration, List<HotelAvailability> hotelAvailabilities, PackageSearch2 search,
			Cart cart, String cacheKey) {
		
		start(context, currentConfiguration, Lists.trim(hotelAvailabilities, MAX_HOTEL_COUNT), search, cart, cacheKey);
	}
	
	/**
	 *  Inicia el mapa con un unico hotel
	 */
	public static void startDetail(Context context, CurrentConfiguration currentConfiguration, HotelAvailability hotelAvailability, Cart cart,
			String cacheKey) {
		
		// The search is null in this form, so the search field read in onCreate can be null.
		start(context, currentConfiguration, Lists.newArrayList(hotelAvailability), null, cart, cacheKey);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These key strings must match the ones written in start.
		currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
		search = (PackageSearch2) getExtra("packagesSearchExtra");
		cacheKey = (String) getExtra("cacheKey");
	}
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CartHotelMapFragment.class;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.pkg_map_list_menu, menu);
		return true;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		List<HotelAvailability> hotelAvailabilities = (List<HotelAvailability>) getExtra("availabilities");
		// The street view entry from the shared menu is hidden every time the menu is prepared.
		menu.findItem(R.id.streetViewMenu).setVisible(false);

		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean response;
		int itemId = item.getItemId();
		if (itemId == R.id.streetViewMenu) {
			List<HotelAvailability> availabilities = (List<HotelAvailability>) getExtra("availabilities");
			// Uses the first availability, so the list must not be empty.
			HotelAvailability hotelAvailability = availabilities.get(0);
			StreetViewActivity.start(this, hotelAvailability.getHotel().getGeoLocation().getLatitude(), hotelAvailability.getHotel().getGeoLocation().getLongitude());
			response = true;
		} else {
			response = super.onOptionsItemSelected(item);
		}
		return response;
	}

	@Override
	public void onHotelSelected(HotelAvailability hotelAvailability, Cart cart, PackageSearch2 search) {
		// The analytics event is sent before the detail screen opens.
		PackagesAppModule.get().getAnalyticsSender().trackCartMapsHotelSelect();
		// The search passed on is the one from the callback, not the field read in onCreate.
		CartHotelDetailActivity.start(this, currentConfiguration, hotelAvailability, cart, search, cacheKey);
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_PACKAGE;
	}
	

}
