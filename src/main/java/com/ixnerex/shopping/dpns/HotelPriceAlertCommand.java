/*
 * Hotel variant of the price-alert command: it reports the HOTEL product with hotel title and icon
 * resources, stores distribution, check-in, check-out and hotel id as extras, and builds a hotel
 * search intent only when the hotels module is available.
 */
package com.ixnerex.shopping.dpns;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.shopping.R;

import java.util.Map;

public class HotelPriceAlertCommand extends AbstractPriceAlertCommand {

	private static final long serialVersionUID = -392660677310233471L;

	/**
	 * These keys are shared with HotelPriceAlertMessage, which reads them back from the stored
	 * entry.
	 */
	protected static final String HOTEL_ID = "hotelId";
	protected static final String DISTRIBUTION = "distribution";
	protected static final String CHECKIN = "checkin";
	protected static final String CHECKOUT = "checkout";

	@Override
	protected ProductType getProductType(){
		return ProductType.HOTEL;
	}

	@Override
	protected int getContentTitleResourceId() {
		return R.string.shpHotelAlert;
	}

	@Override
	protected int getLargeIconResourceId() {
		return R.drawable.shp_notification_hotel;
	}

	@Override
	protected void populateExtrasForNotificationEntity(Intent pushNotificationIntent, Map<String, String> extras) {
		// All four values are stored, including null ones. The IATA codes are not stored here,
		// unlike in the flight variant.
		extras.put(HotelPriceAlertCommand.DISTRIBUTION, pushNotificationIntent.getStringExtra(HotelPriceAlertCommand.DISTRIBUTION));
		extras.put(HotelPriceAlertCommand.CHECKIN, pushNotificationIntent.getStringExtra(HotelPriceAlertCommand.CHECKIN));
		extras.put(HotelPriceAlertCommand.CHECKOUT, pushNotificationIntent.getStringExtra(HotelPriceAlertCommand.CHECKOUT));
		extras.put(HotelPriceAlertCommand.HOTEL_ID, pushNotificationIntent.getStringExtra(HotelPriceAlertCommand.HOTEL_ID));
	}

	@Override
	protected Intent createPriceAlertProductIntent(Context context, CurrentConfiguration configuration, Intent intent) {
		return getIntent(context, intent.getStringExtra(HotelPriceAlertCommand.DISTRIBUTION), intent.getStringExtra(HotelPriceAlertCommand.CHECKIN), intent.getStringExtra(HotelPriceAlertCommand.CHECKOUT), intent.getStringExtra(HotelPriceAlertCommand.HOTEL_ID), configuration);

	}

	/**
	 * Returns null when HotelsApi is unavailable, and then the notification has no content intent.
	 */
	private Intent getIntent(Context context, String distribution, String checkin, String checkout, String hotelId, CurrentConfiguration currentConfiguration) {
		Intent intent = null;
		if (HotelsApi.isAvailable()) {
			intent = HotelsApi.get().createHotelSearchIntent(context, distribution, checkin, checkout, hotelId, currentConfiguration);
		}
		return intent;
	}

	@Override
	protected String getDescription(String fromCityInfo, String toCityInfo, String currencyMask, String price) {
		// A null toCityInfo selects the by-hotel text, which names no city. When buildNotification
		// falls back to IATA codes, a null TO_CITY_IATA extra also selects it.
		if (toCityInfo != null) {
			// Search by city
			return LocalizationUtils.getString(R.string.shpPushHotelByCity, toCityInfo, currencyMask, price);
		} else {
			// Search by hotel oid
			return LocalizationUtils.getString(R.string.shpPushHotelByOid, currencyMask, price);
		}
	}
}
