/*
 * Handles the flight price-alert GCM key. It runs FlightPriceAlertCommand when a push arrives, and
 * later rebuilds the flight search from the stored entry's extras when that entry is clicked in
 * the list.
 */
package com.ixnerex.shopping.dpns;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.notifications.StorableNotification;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.shopping.R;

public class FlightPriceAlertMessage extends PriceAlertMessage {

	/**
	 * Message key this handler is registered to answer.
	 */
	public static final String FLIGHT_PRICE_ALERT_MESSAGE_KEY = "alert_match_flight";

	public FlightPriceAlertMessage() {
		super(new FlightPriceAlertCommand());
	}

	@Override
	protected Intent getNextActivityIntent(Context context, CurrentConfiguration configuration, StorableNotification notification) {
		Intent intent = null;
		if (FlightsApi.isAvailable()) {
			// Each extra is read with an empty-string default, unlike the push path, which passes
			// the intent's values as they are.
			intent = FlightsApi.get().createFlightSearchIntent(context, notification.getExtra(FlightPriceAlertCommand.ADULTS, ""), notification.getExtra(FlightPriceAlertCommand.INFANTS, ""), notification.getExtra(FlightPriceAlertCommand.MINORS, ""), notification.getExtra(FlightPriceAlertCommand.RETURN_DATE, ""), notification.getExtra(FlightPriceAlertCommand.DEPARTURE_DATE, ""), notification.getExtra(FlightPriceAlertCommand.FROM_CITY_IATA, ""), notification.getExtra(FlightPriceAlertCommand.TO_CITY_IATA, ""), notification.getExtra(FlightPriceAlertCommand.TO_CITY_ID, ""), configuration);
		}
		return intent;
	}

	@Override
	public String getMessageKey() {
		return FLIGHT_PRICE_ALERT_MESSAGE_KEY;
	}

	@Override
	public Integer getNotificationIconResId(StorableNotification notification){
		return R.drawable.shp_notifications_alert_flight;
	}

	@Override
	public boolean isNotificationSupported(StorableNotification notification) {
		// Claims only price-alert entries whose product is FLIGHT, so hotel alerts of the same
		// type are left to the hotel handler.
		return getNotificationType().equals(notification.getType()) && ProductType.FLIGHT.equals(notification.getProductType());
	}
}
