/*
 * Reports four flight events to Adjust through AdjustHelper: results, details, checkout and the
 * thanks page, while the other events keep the inherited empty bodies. Each handler reads the
 * origin id and first destination city id from the search, creates an event from the token that
 * FlightsAdjustEventName selects, adds string parameters, and sends it. Results produce two
 * events, a search event and a listing view; the thanks page adds the CRO id. Every event carries
 * PRODUCT set to Flight, and all but the search event also carry an fb_content_id built from the
 * site, origin and destination.
 */
package com.ixnerex.flights.analytics.adjust;

import com.adjust.sdk.AdjustEvent;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.flights.analytics.FlightsDefaultAnalyticsTracker;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.booking.PriceInfo;

/**
 * Tracking events in Adjust referring flight site is easy. You only need to iterate through all possible
 * events and instantiate an AdjustEvent with the corresponding token.
 * 
 * Moreover, you have to set three parameters:
 * - ORIGIN
 * - DESTINATION
 * - PRODUCT
 */
public class FlightsAdjustTracker extends FlightsDefaultAnalyticsTracker {
	
	/**
	 * Parameter key shared by every event; the other keys are written inline.
	 */
	private static final String ORIGIN = "ORIGIN";
	private static final String PRODUCT_VALUE = "Flight";
	
	/**
	 * Creating events, formatting dates, adding parameters, sending and the enabled check all go
	 * through this helper.
	 */
	private AdjustHelper helper;
	
	public FlightsAdjustTracker(AdjustHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public void trackFlightResults(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase, Integer flightCount, Integer pageNumber,
			SearchType searchType, ICurrency searchCurrency) {
		String origin = flightSearchBase.getFromId();
		String destination = flightSearchBase.getFirstDestinationCityId();
		// Search Event
		AdjustEvent searchEvent = helper.createAdjustEvent(FlightsAdjustEventName.EVENT_SEARCH_FLIGHT.getToken());
		// Both dates go through the helper's retargeting format, so their text depends on
		// AdjustHelper, not on this class.
		addParameter(searchEvent, "START_DATE", helper.formatAdJustRetargetingDate(flightSearchBase.getDepartureDate()));
		addParameter(searchEvent, "END_DATE", helper.formatAdJustRetargetingDate(flightSearchBase.getBackDate()));
		addParameter(searchEvent, ORIGIN, origin);
		addParameter(searchEvent, "DESTINATION", destination);
		addParameter(searchEvent, "PRODUCT", PRODUCT_VALUE);
		
		trackEvent(searchEvent);
		
		// Listing View Event
		AdjustEvent resultEvent = helper.createAdjustEvent(FlightsAdjustEventName.EVENT_LISTING_VIEW_FLIGHT.getToken());
		// The listing event is sent after the search event and reuses the same origin and
		// destination, so one results call always produces the two events in that order.
		addParameter(resultEvent, ORIGIN, origin);
		addParameter(resultEvent, "DESTINATION", destination);
		addParameter(resultEvent, "fb_content_type", "product");
		// The application's site code is read at tracking time; with site AR, origin BUE and
		// destination MIA the id is AR_BUE_MIA.
		addParameter(resultEvent, "fb_content_id",
			FlightsAdjustUtils.getFlightContentIds(CoreAndroidApplication.get().getSite(), origin, destination));
		addParameter(resultEvent, "PRODUCT", PRODUCT_VALUE);
		trackEvent(resultEvent);
	}
	
	@Override
	public void trackFlightDetails(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase,
			BaseFlightAvailability flightAvailabilityBase) {
		String origin = flightSearchBase.getFromId();
		String destination = flightSearchBase.getFirstDestinationCityId();
		AdjustEvent event = helper.createAdjustEvent(FlightsAdjustEventName.EVENT_PRODUCT_VIEW_FLIGHTS.getToken());
		addParameter(event, ORIGIN, origin);
		addParameter(event, "DESTINATION", destination);
		addParameter(event, "fb_content_type", "product");
		addParameter(event, "fb_content_id",
			FlightsAdjustUtils.getFlightContentIds(CoreAndroidApplication.get().getSite(), origin, destination));
		addParameter(event, "PRODUCT", PRODUCT_VALUE);
		trackEvent(event);
	}
	
	@Override
	public void trackFlightCheckout(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase,
			BaseFlightAvailability flightAvailabilityBase, Integer outboundChoice, Integer inboundChoice, NormalizedPayment normalizedPayment,
			PriceInfo priceInfo) {
		String origin = flightSearchBase.getFromId();
		String destination = flightSearchBase.getFirstDestinationCityId();
		AdjustEvent event = helper.createAdjustEvent(FlightsAdjustEventName.EVENT_VIEW_CART_FLIGHTS.getToken());
		addParameter(event, ORIGIN, origin);
		addParameter(event, "DESTINATION", destination);
		addParameter(event, "fb_content_type", "product");
		addParameter(event, "fb_content_id",
			FlightsAdjustUtils.getFlightContentIds(CoreAndroidApplication.get().getSite(), origin, destination));
		addParameter(event, "PRODUCT", PRODUCT_VALUE);
		trackEvent(event);
	}
	
	@Override
	public void trackFlightThanks(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase,
			BaseFlightAvailability flightAvailabilityBase, String idCro, Integer outboundChoice, Integer inboundChoice, IDiscount discount,
			NormalizedPayment selectedPayment, PriceInfo priceInfo) {
		String origin = flightSearchBase.getFromId();
		String destination = flightSearchBase.getFirstDestinationCityId();
		AdjustEvent event = helper.createAdjustEvent(FlightsAdjustEventName.EVENT_CONFIRMATION_FLIGHTS.getToken());
		addParameter(event, ORIGIN, origin);
		addParameter(event, "DESTINATION", destination);
		// Only the confirmation event carries CRO, taken directly from idCro.
		addParameter(event, "CRO", idCro);
		addParameter(event, "fb_content_type", "product");
		addParameter(event, "fb_content_id",
			FlightsAdjustUtils.getFlightContentIds(CoreAndroidApplication.get().getSite(), origin, destination));
		addParameter(event, "PRODUCT", PRODUCT_VALUE);
		trackEvent(event);
	}
	
	/**
	 * Every parameter, including a null origin or CRO, is passed to the helper, which decides how
	 * to handle it.
	 */
	private void addParameter(AdjustEvent event, String key, String value) {
		helper.addParameter(event, key, value);
	}
	
	private void trackEvent(AdjustEvent event) {
		helper.trackEvent(event);
	}
	
	/**
	 * @see com.ixnerex.flights.analytics.FlightsDefaultAnalyticsTracker#isEnabled()
	 */
	@Override
	public Boolean isEnabled() {
		// The decision is left entirely to the helper; this class never checks the flag itself
		// before creating events.
		return helper.isEnabled();
	}
	
	/**
	 * Each constant holds two Adjust event tokens, and the application context decides which of
	 * the two is used.
	 */
	public enum FlightsAdjustEventName {
		
		EVENT_CONFIRMATION_FLIGHTS("u2a74n", "8lke1i"),
		EVENT_LISTING_VIEW_FLIGHT("t92eqb", "3cl8tp"),
		EVENT_PRODUCT_VIEW_FLIGHTS("q4j9o0", "36hfcj"),
		EVENT_SEARCH_FLIGHT("1urqae", "1vheq6"),
		EVENT_VIEW_CART_FLIGHTS("2ncg0e", "dac2s9");
		
		private String despegarEventToken;
		private String decolarEventToken;
		
		private FlightsAdjustEventName(String despegarEventToken, String decolarEventToken) {
			this.despegarEventToken = despegarEventToken;
			this.decolarEventToken = decolarEventToken;
		}
		
		/**
		 * Picks the second token when the application context's flag check returns true, otherwise
		 * the first; the check runs on every call, so it follows the context at tracking time, not
		 * when the enum loads.
		 */
		public String getToken() {
			return CoreAndroidApplication.get().getAppContext().isDecolar() ? decolarEventToken : despegarEventToken;
		}
	}
}
