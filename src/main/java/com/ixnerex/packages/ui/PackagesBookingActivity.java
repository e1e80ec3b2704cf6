/*
 * Opens the package checkout screen. start packs the configuration, search, chosen night group and
 * package summary into the intent, and the activity hosts PackagesMetanoBookingFragment under the
 * complete-purchase title, tagged with the package product types.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.ui.AbstractBookingActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PackageSummary;
import com.ixnerex.packages.domain.PackagesByNightGroup;

import java.util.List;

public class PackagesBookingActivity extends AbstractBookingActivity {

	public static void start(Context context, CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch, PackagesByNightGroup packagesByNightGroup, PackageSummary packagesDetail) {
		Intent intent = new Intent(context, PackagesBookingActivity.class);
		// Extras are looked up by these exact key strings, so any reader must use the same
		// spellings.
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("packageSearchExtra", packageSearch);
		intent.putExtra("packagesDetailExtra", packagesDetail);
		intent.putExtra("groupedByNightExtra", packagesByNightGroup);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.pkgCompletePurchase);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return PackagesMetanoBookingFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Reports the shared package product-type list, the same one that
		// PackagesBookingPaymentActivity reports.
		return ProductType.PRODUCTS_PACKAGE;
	}

}
