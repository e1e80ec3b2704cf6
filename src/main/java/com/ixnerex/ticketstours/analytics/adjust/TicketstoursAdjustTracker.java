/*
 * Reports the destination-service flow to Adjust. Each overridden track method asks the shared
 * AdjustHelper to create an event from a token resolved by the nested enum, attaches string
 * parameters, and hands the event back to the helper to be tracked. The parameters are the city
 * code, a fixed product label, and, on later steps, the selected service id and the checkout id.
 * The helper passed to the constructor does all Adjust work and also decides isEnabled.
 */
package com.ixnerex.ticketstours.analytics.adjust;

import com.adjust.sdk.AdjustEvent;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.ticketstours.analytics.TicketstoursDefaultAnalyticsTracker;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingPriceCalculator;

public class TicketstoursAdjustTracker extends TicketstoursDefaultAnalyticsTracker {

	/**
	 * Fixed value sent under the "PRODUCT" key on every event built here, so all of them carry the
	 * same product label.
	 */
	private static final String PRODUCT_DESTINATION_SERVICES = "DestinationServices";
	private static final String PRODUCT_ID = "PRODUCT_ID";
	private AdjustHelper helper;

	public TicketstoursAdjustTracker(AdjustHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}

	@Override
	public void trackDestinationServicesResults(DestinationServiceSearch destinationServiceSearch) {
		// One results call emits two events, search first and then listing view, each with the
		// same DESTINATION and PRODUCT parameters.
		AdjustEvent searchEvent = helper.createAdjustEvent(TicketstoursAdjustEventName.EVENT_SEARCH_DESTINATION_SERVICE.getToken());
		addParameter(searchEvent, "DESTINATION", destinationServiceSearch.getCity().getCode());
		addParameter(searchEvent, "PRODUCT", PRODUCT_DESTINATION_SERVICES);
		trackEvent(searchEvent);

		AdjustEvent resultEvent = helper.createAdjustEvent(TicketstoursAdjustEventName.EVENT_LISTING_VIEW_DESTINATION_SERVICE.getToken());
		addParameter(resultEvent, "DESTINATION", destinationServiceSearch.getCity().getCode());
		addParameter(resultEvent, "PRODUCT", PRODUCT_DESTINATION_SERVICES);
		trackEvent(resultEvent);
	}

	@Override
	public void trackDestinationServicesDetails(DestinationServiceSearch destinationServiceSearch) {
		AdjustEvent adjustEvent = helper.createAdjustEvent(TicketstoursAdjustEventName.EVENT_PRODUCT_VIEW_DESTINATION_SERVICE.getToken());
		// From the details step onward, events also carry the selected service id under
		// PRODUCT_ID, read from the same search object.
		addParameter(adjustEvent, PRODUCT_ID, destinationServiceSearch.getSelectedDestinationServiceId());
		addParameter(adjustEvent, "DESTINATION", destinationServiceSearch.getCity().getCode());
		addParameter(adjustEvent, "PRODUCT", PRODUCT_DESTINATION_SERVICES);
		trackEvent(adjustEvent);
	}

	@Override
	public void trackDestinationServicesCheckout(DestinationServiceSearch destinationServiceSearch) {
		AdjustEvent adjustEvent = helper.createAdjustEvent(TicketstoursAdjustEventName.EVENT_VIEW_CART_DESTINATION_SERVICE.getToken());
		addParameter(adjustEvent, PRODUCT_ID, destinationServiceSearch.getSelectedDestinationServiceId());
		addParameter(adjustEvent, "DESTINATION", destinationServiceSearch.getCity().getCode());
		addParameter(adjustEvent, "PRODUCT", PRODUCT_DESTINATION_SERVICES);
		trackEvent(adjustEvent);
	}

	@Override
	public void trackDestinationServicesThanks(String idCro, DestinationServiceSearch destinationServiceSearch, DestinationService destinationService,
			DestinationServiceBookingPriceCalculator priceCalculator) {
		AdjustEvent adjustEvent = helper.createAdjustEvent(TicketstoursAdjustEventName.EVENT_CONFIRMATION_DESTINATION_SERVICE.getToken());
		// The checkout id is passed through unchanged as the "CRO" parameter, next to the same
		// keys the earlier steps send.
		addParameter(adjustEvent, "CRO", idCro);
		addParameter(adjustEvent, PRODUCT_ID, destinationServiceSearch.getSelectedDestinationServiceId());
		addParameter(adjustEvent, "DESTINATION", destinationServiceSearch.getCity().getCode());
		addParameter(adjustEvent, "PRODUCT", PRODUCT_DESTINATION_SERVICES);

		trackEvent(adjustEvent);
	}

	/**
	 * Thin wrapper, so every parameter goes through the helper rather than being set on the event
	 * directly.
	 */
	private void addParameter(AdjustEvent adjustEvent, String key, String value) {
		helper.addParameter(adjustEvent, key, value);
	}

	private void trackEvent(AdjustEvent adjustEvent) {
		helper.trackEvent(adjustEvent);
	}

	public enum TicketstoursAdjustEventName {

		/**
		 * Each constant holds two tokens: the first is returned by default, the second when the
		 * app context reports isDecolar().
		 */
		EVENT_LISTING_VIEW_DESTINATION_SERVICE("8t0k44", "pger6o"), EVENT_PRODUCT_VIEW_DESTINATION_SERVICE("ho9b36", "hgpcsl"), EVENT_VIEW_CART_DESTINATION_SERVICE("i5ybre",
				"9r3e8w"), EVENT_CONFIRMATION_DESTINATION_SERVICE("6i8xjt", "e3dyrw"), EVENT_SEARCH_DESTINATION_SERVICE("4d4ojd", "dj6hdj");

		private String despegarEventToken;
		private String decolarEventToken;

		private TicketstoursAdjustEventName(String despegarEventToken, String decolarEventToken) {
			this.despegarEventToken = despegarEventToken;
			this.decolarEventToken = decolarEventToken;
		}

		/**
		 * Resolved on every call from the application singleton rather than stored, so the token
		 * follows the app context at the moment an event is created.
		 */
		public String getToken() {
			if (CoreAndroidApplication.get().getAppContext().isDecolar()) {
				return decolarEventToken;
			} else {
				return despegarEventToken;
			}
		}
	}
}
