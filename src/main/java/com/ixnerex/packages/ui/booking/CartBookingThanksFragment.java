/*
 * Cart version of the booking thanks screen. It lazily reads the cart summary and the checkout
 * detail from its arguments and fills the detail area with a CartBookingDetailView.
 */
package com.ixnerex.packages.ui.booking;

import android.os.Bundle;
import android.view.ViewGroup;

import com.ixnerex.packages.domain.PackageSummary;
import com.ixnerex.packages.domain.booking.CartCheckoutDetail;

public class CartBookingThanksFragment extends BasePackagesBookingThanksFragment {

	private CartCheckoutDetail packagesDetail;
	private PackageSummary packageSummary;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void innerInitDetailView(ViewGroup detailViewContainer) {
		CartCheckoutDetail packageDetail = getPackageDetail();
		CartBookingDetailView detailView = new CartBookingDetailView(getActivity());
		detailViewContainer.addView(detailView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		detailView.setContent(this, packageDetail.getHotel(), packageDetail.getFlight(), getCurrentConfiguration());
	}
	
	@Override
	protected PackageSummary getPackageSummary() {
		// Read from the arguments on first use and cached, because the base fragment calls this
		// more than once while building the price summary.
		if (this.packageSummary == null) {
			this.packageSummary = (PackageSummary) getArgument("cartSummaryExtra");
		}
		return this.packageSummary;
	}
	
	@Override
	protected String getSuffix() {
		return "v_h";
	}

	/**
	 * Read from "cartDetailExtra" on first use and reused on every later call.
	 */
	private CartCheckoutDetail getPackageDetail() {
		if (this.packagesDetail == null) {
			this.packagesDetail = (CartCheckoutDetail) getArgument("cartDetailExtra");
		}
		return this.packagesDetail;
	}
}
