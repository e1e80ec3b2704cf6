/*
 * Handles the hotel price-alert GCM key. It runs HotelPriceAlertCommand on receipt, and on a list
 * click rebuilds the hotel search from the stored extras.
 */
package com.ixnerex.shopping.dpns;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.notifications.StorableNotification;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.shopping.R;

public class HotelPriceAlertMessage extends PriceAlertMessage {

	/**
	 * Message key this handler is registered to answer.
	 */
	public static final String HOTEL_PRICE_ALERT_MESSAGE_KEY = "alert_match_hotel";

	public HotelPriceAlertMessage() {
		super(new HotelPriceAlertCommand());
	}

	@Override
	protected Intent getNextActivityIntent(Context context, CurrentConfiguration configuration, StorableNotification notification) {
		Intent intent = null;
		if (HotelsApi.isAvailable()) {
			// Extras are read with an empty-string default, in the same order
			// HotelPriceAlertCommand passes them.
			intent = HotelsApi.get().createHotelSearchIntent(context, notification.getExtra(HotelPriceAlertCommand.DISTRIBUTION, ""), notification.getExtra(HotelPriceAlertCommand.CHECKIN, ""), notification.getExtra(HotelPriceAlertCommand.CHECKOUT, ""), notification.getExtra(HotelPriceAlertCommand.HOTEL_ID, ""), configuration);
		}
		return intent;
	}

	@Override
	public String getMessageKey() {
		return HOTEL_PRICE_ALERT_MESSAGE_KEY;
	}

	@Override
	public Integer getNotificationIconResId(StorableNotification notification){
		return R.drawable.shp_notifications_alert_hotel;
	}

	@Override
	public boolean isNotificationSupported(StorableNotification notification) {
		// Claims only price-alert entries whose product is HOTEL.
		return getNotificationType().equals(notification.getType()) && ProductType.HOTEL.equals(notification.getProductType());
	}
}
