/*
 * Hotel variant of the price alerts grid. It opens CreateHotelPriceAlertActivity under one request
 * code for both new and edited alerts, and tells the base grid to refresh when that screen returns
 * RESULT_OK. It also supplies the hotel item row type, built from the current configuration and
 * the currency list.
 */
package com.ixnerex.hotels.ui.pricealerts;

import android.app.Activity;
import android.content.Intent;

import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.ui.pricealerts.BasePriceAlertsGridFragment;
import com.jdroid.android.recycler.RecyclerViewType;

import java.util.List;

public class HotelPriceAlertsGridFragment extends BasePriceAlertsGridFragment {

	/**
	 * @see android.support.v4.app.Fragment#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base class sees every result first; the refresh below reacts only to the hotel alert
		// screen.
		super.onActivityResult(requestCode, resultCode, data);
		
		// The request code is shared by both the create and the update launch below, so either
		// result refreshes the list.
		if (requestCode == CreateHotelPriceAlertActivity.HOTEL_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE) {
			// A cancelled or failed edit leaves the list as it is.
			if (resultCode == Activity.RESULT_OK) {
				notifyOnUpdatePriceAlert();
			}
		}
	}

	@Override
	protected void startCreatePriceAlertActivity() {
		CreateHotelPriceAlertActivity.startForResult(this, getCurrentConfiguration(), CreateHotelPriceAlertActivity.HOTEL_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE);
	}
	
	@Override
	protected void startUpdatePriceAlertActivity(PriceAlert priceAlert) {
		CreateHotelPriceAlertActivity.startForResult(this, getCurrentConfiguration(), CreateHotelPriceAlertActivity.HOTEL_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE, priceAlert);
	}
	
	@Override
	protected RecyclerViewType createPriceAlertRecyclerViewType(List<ICurrency> currencies) {
		HotelPriceAlertItemRecyclerViewType hotelPriceAlertItemRecyclerViewType = new HotelPriceAlertItemRecyclerViewType(this, getCurrentConfiguration(), currencies);
		// Item events from each row are reported back to this fragment, which is registered as the
		// row listener.
		hotelPriceAlertItemRecyclerViewType.setPriceAlertItemRecyclerViewTypeListener(this);
		return hotelPriceAlertItemRecyclerViewType;
	}
}
