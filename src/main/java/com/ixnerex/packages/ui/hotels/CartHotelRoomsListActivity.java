/*
 * An activity that hosts CartHotelRoomsListFragment. Its static start methods pack the
 * configuration, package search, cart and hotel id into the intent under the keys the fragment
 * reads. It reports the package product types as its related products.
 */
package com.ixnerex.packages.ui.hotels;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.Cart;
import com.ixnerex.packages.domain.PackageSearch2;

import java.util.List;

public class CartHotelRoomsListActivity extends DespegarFragmentContainerActivity {

	/**
	 * This only adds FLAG_ACTIVITY_CLEAR_TOP; the cart and packageSearch arguments arrive in a
	 * different order than start takes them.
	 */
	public static void startWithClearTop(Activity context, CurrentConfiguration currentConfiguration, Cart cart, PackageSearch2 packageSearch, String hotelId) {
		start(context,currentConfiguration, packageSearch, cart, hotelId, Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
	
	public static void start(Activity context, CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch, Cart cart, String hotelId, int flags) {
		Intent intent = new Intent(context, CartHotelRoomsListActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("packagesSearchExtra", packageSearch);
		intent.putExtra(CartHotelRoomsListFragment.CART_EXTRA, cart);
		intent.putExtra(CartHotelRoomsListFragment.HOTEL_ID, hotelId);
		
		// Passing 0 leaves the intent's default flags untouched.
		if(flags != 0){
			intent.setFlags(flags);
		}
		
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CartHotelRoomsListFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_PACKAGE;
	}
}
