/*
 * Flight version of the price-alert grid. Creating and editing an alert both open the same
 * activity with one shared request code. When that activity returns RESULT_OK,
 * notifyOnUpdatePriceAlert is called; cancelled results and other request codes only reach the
 * superclass.
 */
package com.ixnerex.flights.ui.pricealerts;

import android.app.Activity;
import android.content.Intent;

import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.ui.pricealerts.BasePriceAlertsGridFragment;
import com.jdroid.android.recycler.RecyclerViewType;

import java.util.List;

public class FlightPriceAlertsGridFragment extends BasePriceAlertsGridFragment {

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// One request code serves both create and edit, so this single check covers both paths.
		if (requestCode == CreateFlightPriceAlertActivity.FLIGHT_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			notifyOnUpdatePriceAlert();
		}
	}
	
	@Override
	protected void startCreatePriceAlertActivity() {
		CreateFlightPriceAlertActivity.startForResult(this, getCurrentConfiguration(), CreateFlightPriceAlertActivity.FLIGHT_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE);
	}

	@Override
	protected void startUpdatePriceAlertActivity(PriceAlert priceAlert) {
		CreateFlightPriceAlertActivity.startForResult(this, getCurrentConfiguration(), CreateFlightPriceAlertActivity.FLIGHT_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE, priceAlert);
	}
	
	@Override
	protected RecyclerViewType createPriceAlertRecyclerViewType(List<ICurrency> currencies) {
		FlightPriceAlertItemRecyclerViewType recyclerViewType = new FlightPriceAlertItemRecyclerViewType(this, getCurrentConfiguration(), currencies);
		// The fragment registers itself as the listener for events from the alert rows.
		recyclerViewType.setPriceAlertItemRecyclerViewTypeListener(this);
		return recyclerViewType;
	}
}
