/*
 * Turns hotel flow callbacks from HotelDefaultAnalyticsTracker into Google Analytics events, sent
 * through the AppModuleAnalyticsHelper given to the constructor. Search-scoped callbacks (results,
 * item selection, details, checkout, press buy, thanks) build a new custom-dimension map with
 * addDefaultHotelParameters, keyed by CoreCustomDimension names, and send it with the event.
 * Interaction callbacks (review, expand, bed preference, detail buy, discount filters) send only
 * an action and a label. trackHotelThanks also prices the booking in USD and sends a transaction
 * before its checkout event. Whether tracking is enabled is decided by the helper.
 */
package com.ixnerex.hotels.analytics.google;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.core.analytics.google.CoreGoogleAnalyticsHelper;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.analytics.HotelDefaultAnalyticsTracker;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.HotelBookingPriceCalculator;
import com.ixnerex.hotels.domain.booking.HotelBookingResponse;
import com.ixnerex.hotels.domain.booking.PriceInfo;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.collections.Maps;

import java.util.List;
import java.util.Map;

public class HotelGoogleAnalyticsTracker extends HotelDefaultAnalyticsTracker {

	private static final String NEARBY = "nearby";

	/**
	 * Every send and the enabled check go through this helper, which is set only in the
	 * constructor; a null helper makes the first call throw NullPointerException.
	 */
	private AppModuleAnalyticsHelper helper;

	public HotelGoogleAnalyticsTracker(AppModuleAnalyticsHelper helper) {
		super();
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}

	@Override
	public void trackHotelResults(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
			Integer amountOfResults, List<HotelAvailabilityMapi> hotelAvailabilities, SearchType searchType) {
		// A new map is built on each call, so dimensions from one event never carry over into
		// another.
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultHotelParameters(customDimensions, hotelSearch);
		// Both action and label are "search"; the result count, availabilities and search type
		// arguments are not reported.
		sendEvent("search", "search", customDimensions);
	}

	@Override
	public void trackHotelListResultsItemSelected(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
			String hotelId, String selectedPosition) {
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultHotelParameters(customDimensions, hotelSearch);
		// The hotel id is added on top of the three default dimensions, and the label is the
		// position string exactly as the caller passed it.
		customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.HOTEL_ID.name(), hotelId);
		sendEvent(HotelGoogleAnalyticsConstants.RESULTS_SELECT_HOTEL, selectedPosition, customDimensions);
	}

	@Override
	public void trackHotelDetails(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
			HotelAvailabilityDetailMapi hotel) {
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultHotelParameters(customDimensions, hotelSearch);
		sendEvent("showDetail", "showDetail", customDimensions);
	}

	@Override
	public void trackHotelCheckout(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
			HotelAvailabilityDetailMapi selectedHotel, PriceInfo priceInfo, NormalizedPayment selectedHotelPayment) {
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultHotelParameters(customDimensions, hotelSearch);
		sendEvent("showCheckout", "showCheckout", customDimensions);
	}

	@Override
	public void trackHotelThanks(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
			HotelAvailabilityDetailMapi hotelDetail, HotelBookingResponse bookingResponse, PriceInfo priceInfo,
			NormalizedPayment selectedPayment, IDiscount discount) {
		// The calculator takes the configuration, the chosen payment, the price info, the hotel's
		// selected currency and the search. The discount is set before the total is read below.
		HotelBookingPriceCalculator hotelBookingPriceCalculator = new HotelBookingPriceCalculator(currentConfiguration,
				selectedPayment, priceInfo, hotelDetail.getSelectedCurrency(), hotelSearch);
		hotelBookingPriceCalculator.setDiscount(discount);

		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultHotelParameters(customDimensions, hotelSearch);

		// The transaction is keyed by the booking's checkout id and valued at the USD total with
		// taxes. It is sent before the checkout event, and both calls receive the same map
		// instance.
		sendTransaction(bookingResponse.getCheckoutId(), HotelsAppModule.get(),
				hotelBookingPriceCalculator.getTotalPriceWithTaxesUSD(), customDimensions);

		sendEvent("checkout", "checkout", customDimensions);
	}

	@Override
	public void trackPressBuy(HotelSearch hotelSearch) {
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultHotelParameters(customDimensions, hotelSearch);
		sendEvent("pressBuy", "pressBuy", customDimensions);
	}

	@Override
	public void trackHotelPostReviewSent() {
		// Sent without custom dimensions, with action "create" and label "review".
		sendEvent(HotelGoogleAnalyticsConstants.CREATE, HotelGoogleAnalyticsConstants.CREATE_REVIEW);
	}

	@Override
	public void trackHotelExpandDescription(ProductType productType) {
		// productType is ignored. Both expand events share the action "expand" and differ only by
		// label.
		sendEvent("expand", HotelGoogleAnalyticsConstants.EXPAND_DESCRIPTION_VALUE);
	}

	@Override
	public void trackHotelExpandRoomAvailabilities() {
		sendEvent("expand", HotelGoogleAnalyticsConstants.EXPAND_ROOM_AVAILABILITIES_VALUE);
	}

	@Override
	public void trackHotelChangeBedPreference(int bedPreferenceId) {
		// The id becomes a decimal string label, so 3 is sent as "3".
		sendEvent(HotelGoogleAnalyticsConstants.CHANGE_BED_PREFERENCE, String.valueOf(bedPreferenceId));
	}

	@Override
	public void trackHotelDetailBuy(int roomPosition, int roomAvailabilityPosition) {
		// extraText is built on every call, even when roomPosition is 0 and the label is just "0".
		String extraText = String.valueOf(roomPosition) + "," + String.valueOf(roomAvailabilityPosition);
		// A room position of 0 (booking from the main price box, with no room chosen) is reported
		// as plain "0"; otherwise the label joins both values, e.g. 2 and 5 give "2,5".
		String eventLabel = roomPosition == 0 ? "0" : extraText;
		sendEvent(HotelGoogleAnalyticsConstants.DETAILS_BUY_HOTEL, eventLabel);
	}

	@Override
	public void trackHotelShowDiscountsFilter() {
		// This event uses the same string as both its action and its label.
		sendEvent(HotelGoogleAnalyticsConstants.SHOW_DISCOUNT_FILTER, HotelGoogleAnalyticsConstants.SHOW_DISCOUNT_FILTER_VALUE);
	}

	@Override
	public void trackHotelSelectHeaderDiscountFilter(FacetValue discountFilter) {
		// The label is the facet's value, and header and footer selections differ only in their
		// action. A null filter throws NullPointerException.
		sendEvent(HotelGoogleAnalyticsConstants.SELECT_HEADER_DISCOUNT_FILTER, discountFilter.getValue());
	}

	@Override
	public void trackHotelSelectFooterDiscountFilter(FacetValue discountFilter) {
		sendEvent(HotelGoogleAnalyticsConstants.SELECT_FOOTER_DISCOUNT_FILTER, discountFilter.getValue());
	}

	/**
	 * Adds three dimensions: anticipation, which the helper derives from the check-in date; the
	 * destination from getDestinationCity; and the search type's event name. When the search has
	 * no type, null is stored for the search type.
	 */
	private void addDefaultHotelParameters(Map<String, String> customDimensions, HotelSearch hotelSearch) {
		customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.ANTICIPATION.name(), helper.getAnticipation(hotelSearch.getCheckin()));
		customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.DESTINATION_CITY.name(), getDestinationCity(hotelSearch));
		customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.HOTEL_SEARCH_TYPE.name(), hotelSearch.getSearchType() != null ? hotelSearch.getSearchType().getEventName() : null);
	}

	/**
	 * Checks in this order: a location search gives "nearby"; an id search gives null; otherwise
	 * the destination city's code is used when a city is set. With no city but a non-null
	 * destination name, the destination id is reported. If neither is present, the result is null.
	 */
	private static String getDestinationCity(HotelSearch hotelSearch) {
		String destinationCity = null;
		if (hotelSearch.isLocationSearch()) {
			destinationCity = NEARBY;
		} else if (!hotelSearch.isIdSearch()) {
			if (hotelSearch.getDestinationCity() != null) {
				destinationCity = hotelSearch.getDestinationCity().getCode();
			} else if (hotelSearch.getDestinationName() != null) {
				destinationCity = hotelSearch.getDestinationId();
			}
		}
		return destinationCity;
	}

	/**
	 * The two-argument form passes null for both the third helper argument and the custom
	 * dimensions.
	 */
	private void sendEvent(String action, String label) {
		helper.sendEvent(action, label, null, null);
	}

	/**
	 * Same as the two-argument form, but forwards the dimension map.
	 */
	private void sendEvent(String action, String label, Map<String, String> customDimensions) {
		helper.sendEvent(action, label, null, customDimensions);
	}

	/**
	 * Forwards to the helper unchanged; trackHotelThanks is its only caller in this class.
	 */
	private void sendTransaction(String transactionId, AppModule appModule, Double cost, Map<String, String> customDimensions) {
		helper.sendTransaction(transactionId, appModule, cost, customDimensions);
	}
}
