/*
 * Opens the checkout screen for a cart. start packs the configuration, the search and the cart
 * into the intent, and the hosted CartBookingFragment reads them back by the same keys.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.ui.AbstractBookingActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.Cart;
import com.ixnerex.packages.domain.PackageSearch2;

import java.util.List;

public class CartBookingActivity extends AbstractBookingActivity {

	/**
	 * The "currentConfiguration" and "packageSearchExtra" keys are string literals, so they must
	 * match exactly what the booking fragments read.
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch, Cart cart) {
		Intent intent = new Intent(context, CartBookingActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("packageSearchExtra", packageSearch);
		// Uses the fragment's own constant, so the writer and the reader of the cart extra cannot
		// drift apart.
		intent.putExtra(CartBookingFragment.CART_EXTRA, cart);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.pkgCompletePurchase);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CartBookingFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Ties this checkout screen to the package product types.
		return ProductType.PRODUCTS_PACKAGE;
	}
}
