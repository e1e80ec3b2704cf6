/*
 * Shows the package booking error screen: start passes only the current configuration, and the
 * activity hosts PackagesBookingErrorFragment.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class PackagesBookingErrorActivity extends DespegarFragmentContainerActivity {

	public static void start(Context ctx, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(ctx, PackagesBookingErrorActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		ctx.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return PackagesBookingErrorFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Unlike the other package booking activities, this one reports no related product types;
		// callers receive null, not an empty list.
		return null;
	}

}
