/*
 * Hosts CartBookingThanksFragment after a cart checkout. start writes the configuration, search,
 * summary, cart detail, price calculator and idCro as extras, under the keys the thanks fragments
 * read back. onCreate keeps the configuration and search so that the back button can return to the
 * package search. The screen also opts out of maintenance and forced-update interruptions.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PackageSummary;
import com.ixnerex.packages.domain.booking.CartCheckoutDetail;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;
import com.ixnerex.packages.ui.PackagesSearchActivity;

import java.util.List;

public class CartBookingThanksActivity extends DespegarFragmentContainerActivity {

	private CurrentConfiguration currentConfiguration;
	private PackageSearch2 packageSearch;
	
	/**
	 * These keys must stay in step with BasePackagesBookingThanksFragment and
	 * CartBookingThanksFragment, which look them up by the same literal strings.
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch, PackageSummary packageSummary,PackagesBookingPriceCalculator priceCalculator, CartCheckoutDetail cartCheckoutDetail, String idCro) {
		Intent intent = new Intent(context, CartBookingThanksActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("packageSearchExtra", packageSearch);
		intent.putExtra("cartSummaryExtra", packageSummary);
		intent.putExtra("cartDetailExtra", cartCheckoutDetail);
		intent.putExtra("packgesPriceCalculatorExtra", priceCalculator);
		intent.putExtra(BasePackagesBookingThanksFragment.PACKAGES_ID_CRO, idCro);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
		this.packageSearch = (PackageSearch2) getExtra("packageSearchExtra");
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CartBookingThanksFragment.class;
	}
	
	@Override
	public void onBackPressed() {
		// Back does not return to the checkout. Instead it relaunches the package search with
		// clear-top, using the stored search and configuration.
		PackagesSearchActivity.startWithClearTop(this, this.packageSearch, this.currentConfiguration);
	}

	@Override
	public boolean isInterruptibleForMaintenance() {
		// Returning false here and in the next method keeps the confirmation from being
		// interrupted by maintenance or forced-update prompts.
		return false;
	}

	@Override
	public boolean isInterruptibleForForceUpdate() {
		return false;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}
}
