/*
 * Confirmation screen after a destination service booking. start packs the configuration, search,
 * service, price info, idCro string, selected payment and main traveller into an Intent, and the
 * inherited container activity hosts the thanks fragment named here. The screen declares itself
 * not interruptible for maintenance or force update and returns null for its related product
 * types.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.booking.PriceInfo;

import java.util.List;

public class DestinationServiceBookingThanksActivity extends DespegarFragmentContainerActivity {

	/**
	 * Unlike the booking launcher, this one takes any Context; the extra keys are string literals
	 * that the reading side must match, and the search goes under a different key than in the
	 * booking screen's Intent.
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration, DestinationServiceSearch destinationServiceSearch, DestinationService destinationService, PriceInfo priceInfo, String idCro, NormalizedPayment selectedPayment, ITraveller mainTraveller) {
		Intent intent = new Intent(context, DestinationServiceBookingThanksActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("idCro", idCro);
		intent.putExtra("destinationSearch", destinationServiceSearch);
		intent.putExtra("destinationServiceExtra", destinationService);
		intent.putExtra("selectedPayment", selectedPayment);
		intent.putExtra("destinationServicePriceInfoExtra", priceInfo);
		intent.putExtra("destinationServiceMainTravellerExtra", mainTraveller);
		context.startActivity(intent);
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Returns null, not an empty list.
		return null;
	}

	@Override
	public boolean isInterruptibleForMaintenance() {
		return false;
	}

	@Override
	public boolean isInterruptibleForForceUpdate() {
		return false;
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return DestinationServiceBookingThanksFragment.class;
	}

}
