/*
 * Runs checkout for a cart that combines a flight and a hotel, on top of
 * BasePackagesBookingFragment. When the base class asks for a loader, this class creates a
 * CartBookingLoaderUseCase and keeps a reference to it. It later reads the loaded
 * CartCheckoutDetail from that loader to build the summary, fill the detail view and pass the
 * detail on to the thanks screen. The cart itself arrives as a fragment argument under CART_EXTRA.
 */
package com.ixnerex.packages.ui.booking;

import android.os.Bundle;
import android.view.ViewGroup;

import com.ixnerex.commons.exception.ErrorDialogStrategy;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.Cart;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PackageSummary;
import com.ixnerex.packages.domain.booking.CartCheckoutDetail;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;
import com.ixnerex.packages.ui.BasePackagesBookingFragment;
import com.ixnerex.packages.ui.CartListLauncherErrorDialogStrategy;
import com.ixnerex.packages.usecase.BasePackagesBookingLoaderUseCase;
import com.ixnerex.packages.usecase.CartBookingLoaderUseCase;

public class CartBookingFragment extends BasePackagesBookingFragment {

	/**
	 * Extra key shared with CartBookingActivity.start.
	 */
	public static final String CART_EXTRA = "cartExtra";
	
	private Cart cart;
	private CartBookingLoaderUseCase cartBookingLoaderUseCase;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.cart = (Cart) getArgument(CART_EXTRA);
	}
	
	/**
	 * Returns whatever the loader use case currently holds. It therefore depends on
	 * createBookingLoaderUseCase having run and on the detail having been loaded.
	 */
	private CartCheckoutDetail getPackageDetail() {
		return this.cartBookingLoaderUseCase.getCartDetail();
	}

	@Override
	protected String getSuffix() {
		return "v_h";
	}
	
	@Override
	protected String getProductId() {
		// Falls back to reading the argument when the field is still null, so the id can be
		// returned even before onCreate has stored the cart.
		if (cart == null) {
			this.cart = (Cart) getArgument(CART_EXTRA);
		}
		return cart.getId();
	}

	@Override
	protected PackageSummary getPackageSummary() {
		CartCheckoutDetail cartCheckoutDetail = getPackageDetail();
		// The passenger count, departure, arrival, commercial policy and provider come from the
		// flight; the stay and the city name come from the hotel.
		return new CartSummary(
				cartCheckoutDetail.getFlight().getPassengerCount(), cartCheckoutDetail.getHotel().getStay(), 
				cartCheckoutDetail.getFlight().getDeparture(), cartCheckoutDetail.getFlight().getArrival(), 
				cartCheckoutDetail.getHotel().getCityName(), cartCheckoutDetail.getFlight().getCommercialPolicyDescription(),
				cartCheckoutDetail.getFlight().getProvider());
	}
	
	@Override
	protected void innerInitDetailView(ViewGroup detailContainer) {
		CartCheckoutDetail packageDetail = getPackageDetail();
		CartBookingDetailView detailView = new CartBookingDetailView(getActivity());
		detailContainer.addView(detailView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		detailView.setContent(this, packageDetail.getHotel(), packageDetail.getFlight(), getCurrentConfiguration());
	}

	@Override
	protected BasePackagesBookingLoaderUseCase createBookingLoaderUseCase() {
		// Kept in a field so that getPackageDetail can later read the detail this loader fetched.
		this.cartBookingLoaderUseCase = new CartBookingLoaderUseCase();
		return this.cartBookingLoaderUseCase;
	}

	@Override
	protected void startThanksActivity(PackageSearch2 packageSearch, PackageSummary packageSummary, PackagesBookingPriceCalculator priceCalculator, String checkoutId) {
		// The thanks screen receives the loaded cart detail together with the checkout id, which
		// it treats as idCro.
		CartBookingThanksActivity.start(getActivity(), getCurrentConfiguration(), packageSearch, packageSummary, priceCalculator, getPackageDetail(), checkoutId);
	}
	
	@Override
	protected ErrorDialogStrategy getPackageNotFoundErrorDialogStrategy(PackageSearch2 packageSearch, CurrentConfiguration currentConfiguration) {
		// If the package is not found, the error dialog uses a strategy built from the current
		// configuration and search.
		return new CartListLauncherErrorDialogStrategy(currentConfiguration, packageSearch);
	}
	
}
