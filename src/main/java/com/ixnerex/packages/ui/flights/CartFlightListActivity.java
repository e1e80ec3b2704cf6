/*
 * Hosts CartFlightListFragment and builds the intent that carries the current configuration, the
 * cart and the package search into it as extras.
 */
package com.ixnerex.packages.ui.flights;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.Cart;
import com.ixnerex.packages.domain.PackageSearch2;

import java.util.List;

public class CartFlightListActivity extends DespegarFragmentContainerActivity {
	
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CartFlightListFragment.class;
	}
	
	public static void start(Context context, CurrentConfiguration currentConfiguration, Cart cart, PackageSearch2 packageSearch) {
		Intent intent = getStartIntent(context, currentConfiguration, cart, packageSearch);
		context.startActivity(intent);
	}
	
	/**
	 * These three extra keys must match the keys that CartFlightListFragment reads in onCreate.
	 * Otherwise the fragment gets null for the cart and the search.
	 */
	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, Cart cart, PackageSearch2 packageSearch) {
		Intent intent = new Intent(context, CartFlightListActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(CartFlightListFragment.CART_EXTRA, cart);
		intent.putExtra("packagesSearchExtra", packageSearch);
		return intent;
	}
	
	@Override
	public  List<ProductType> getRelatedProductTypes() {
		// Ties this screen to the package product types.
		return ProductType.PRODUCTS_PACKAGE;
	}

}
