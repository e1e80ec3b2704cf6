/*
 * Screen that hosts BookingErrorFragment; start launches it with the current configuration
 * attached as an intent extra.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.ui.BookingErrorFragment;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class BookingErrorActivity extends DespegarFragmentContainerActivity {
	/**
	 * Static initialization
	 * @param context , Caller context
	 * @param currentConfiguration, any configuration needed
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		// The configuration is stored under the "currentConfiguration" extra key. startActivity is
		// called on the given context, and Android requires a new-task flag when that context is
		// not an activity.
		Intent intent = new Intent(context, BookingErrorActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return BookingErrorFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}

}
