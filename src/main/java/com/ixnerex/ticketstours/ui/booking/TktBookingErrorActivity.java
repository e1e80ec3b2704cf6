/*
 * Container activity that shows the shared BookingErrorFragment for tickets and tours bookings. It
 * is started with only the current configuration as an extra.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.ui.BookingErrorFragment;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class TktBookingErrorActivity extends DespegarFragmentContainerActivity {
	
	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, TktBookingErrorActivity.class);
		// The configuration is stored under the "currentConfiguration" key.
		intent.putExtra("currentConfiguration", currentConfiguration);
		context.startActivity(intent);
	}
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		// The hosted fragment comes from the checkout module, not from this package.
		return BookingErrorFragment.class;
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Returns null rather than an empty list.
		return null;
	}
}
