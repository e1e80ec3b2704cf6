/*
 * Base price box for a flight availability result. It finds an optional wishlist icon among its
 * views and offers null-guarded methods to show it, run its loading state and set its click
 * listener. updatePriceInfo hands every argument to the subclass's buildPriceInfoView, which alone
 * decides how the price appears.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;

import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.AbstractPriceBoxView;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.shopping.ui.wishlist.CheckedWishlistView;

public abstract class FlightAvailabilityBasePriceBox extends AbstractPriceBoxView {
	
	/**
	 * Null when the layout has no view with id wishlistIcon; every method below then does nothing.
	 */
	private CheckedWishlistView checkedWishlistView;
	
	protected FlightAvailabilityBasePriceBox(Context context) {
		super(context);
		// findViewById can only find the icon if the super constructor has already added the
		// layout's views.
		init(context);
	}
	
	protected FlightAvailabilityBasePriceBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		checkedWishlistView = (CheckedWishlistView) findViewById(R.id.wishlistIcon);
	}

	public void setCheckedWishlistViewVisibility(boolean isVisible) {
		if (checkedWishlistView != null) {
			// INVISIBLE rather than GONE, so the icon keeps its space and the price layout doesn't
			// shift when it toggles.
			checkedWishlistView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	public void startWishlistViewLoading() {
		if (checkedWishlistView != null) {
			checkedWishlistView.startLoading();
		}
	}
	
	/**
	 * Passes the final checked state to the icon as loading stops.
	 */
	public void stopWishlistViewLoading(boolean checked) {
		if (checkedWishlistView != null) {
			checkedWishlistView.stopLoading(checked);
		}
	}
	
	public void setOnWishlistViewClickListener(View.OnClickListener onClickListener) {
		if (checkedWishlistView != null) {
			checkedWishlistView.setOnItemClickListener(onClickListener);
		}
	}
	
	/**
	 * Public entry point; the arguments reach the subclass hook unchanged.
	 */
	public void updatePriceInfo(final Fragment targetFragment, final CurrentConfiguration currentConfiguration, final PriceInfo priceInfo, final CurrencyInfo currency, final String validatingCarrier) {
		buildPriceInfoView(targetFragment, currentConfiguration, priceInfo, currency, validatingCarrier);
	}
	
	/**
	 * Build PriceInfo view. If the priceInfo is final, must populate the view with it, if not, set the view with "Without Taxes" message
	 */
	protected abstract void buildPriceInfoView(final Fragment targetFragment, final CurrentConfiguration currentConfiguration, final PriceInfo priceInfo, final CurrencyInfo currency, final String validatingCarrier);
	
}
