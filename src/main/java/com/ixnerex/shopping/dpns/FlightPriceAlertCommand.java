/*
 * Flight variant of the price-alert command: it reports the FLIGHT product with flight title and
 * icon resources, stores passenger counts, dates, IATA codes and destination id as extras, and
 * builds a flight search intent only when the flights module is available.
 */
package com.ixnerex.shopping.dpns;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.shopping.R;

import java.util.Map;

public class FlightPriceAlertCommand extends AbstractPriceAlertCommand {

	protected static final long serialVersionUID = 6026987501005287556L;

	/**
	 * These keys are shared with FlightPriceAlertMessage, which reads the same extras back from
	 * the stored entry.
	 */
	protected static final String ADULTS = "adults";
	protected static final String INFANTS = "infants";
	protected static final String MINORS = "minors";
	protected static final String DEPARTURE_DATE = "departureDate";
	protected static final String RETURN_DATE = "returnDate";
	protected static final String TO_CITY_ID = "toCityId";

	@Override
	protected ProductType getProductType() {
		return ProductType.FLIGHT;
	}

	@Override
	protected int getContentTitleResourceId() {
		return R.string.shpFlightAlert;
	}

	@Override
	protected int getLargeIconResourceId() {
		return R.drawable.shp_notification_flight;
	}

	@Override
	protected void populateExtrasForNotificationEntity(Intent pushNotificationIntent, Map<String, String> extras) {
		// Extras for future searches
		extras.put(ADULTS, pushNotificationIntent.getStringExtra(ADULTS));
		// Values are stored even when the push lacks them, so the map may hold null values.
		extras.put(INFANTS, pushNotificationIntent.getStringExtra(INFANTS));
		extras.put(MINORS, pushNotificationIntent.getStringExtra(MINORS));
		extras.put(DEPARTURE_DATE, pushNotificationIntent.getStringExtra(DEPARTURE_DATE));
		// The return date is optional and is stored only when present.
		String returnDate = pushNotificationIntent.getStringExtra(RETURN_DATE);
		if (returnDate != null) {
			extras.put(RETURN_DATE, returnDate);
		}
		extras.put(FROM_CITY_IATA, pushNotificationIntent.getStringExtra(FROM_CITY_IATA));
		extras.put(TO_CITY_IATA, pushNotificationIntent.getStringExtra(TO_CITY_IATA));
		extras.put(TO_CITY_ID, pushNotificationIntent.getStringExtra(TO_CITY_ID));
	}

	@Override
	protected Intent createPriceAlertProductIntent(Context context, CurrentConfiguration currentConfiguration, Intent intent) {
		return getIntent(context, intent.getStringExtra(ADULTS), intent.getStringExtra(INFANTS), intent.getStringExtra(MINORS), intent.getStringExtra(RETURN_DATE), intent.getStringExtra(DEPARTURE_DATE), intent.getStringExtra(FROM_CITY_IATA), intent.getStringExtra(TO_CITY_IATA), intent.getStringExtra(TO_CITY_ID), currentConfiguration);
	}

	/**
	 * Returns null when FlightsApi is unavailable, so the notification is posted with no content
	 * intent. The return date goes before the departure date here, in the same order
	 * FlightPriceAlertMessage uses.
	 */
	private Intent getIntent(Context context, String adults, String infants, String minors, String returnDate, String departureDate, String fromCityIATA, String toCityIATA, String toCityId, CurrentConfiguration configuration) {
		Intent intent = null;
		if (FlightsApi.isAvailable()) {
			intent = FlightsApi.get().createFlightSearchIntent(context, adults, infants, minors, returnDate, departureDate, fromCityIATA, toCityIATA, toCityId, configuration);
		}
		return intent;
	}
	
	@Override
	protected String getDescription(String fromCityInfo, String toCityInfo, String currencyMask, String price) {
		// The format receives origin, destination, currency mask and price in that order.
		return LocalizationUtils.getString(R.string.shpPushFlight, fromCityInfo, toCityInfo, currencyMask, price);
	}

}
