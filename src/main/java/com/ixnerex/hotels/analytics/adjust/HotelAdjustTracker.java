/*
 * Turns hotel funnel steps (search results, hotel detail, checkout and booking confirmation) into
 * Adjust events and sends them through the injected AdjustHelper. Each track method formats the
 * search's check-in and check-out dates with the helper, builds site-prefixed content ids via
 * HotelAdjustUtils, and creates an event from a token chosen by HotelAdjustEventName. It then
 * attaches the shared DESTINATION and PRODUCT parameters plus stage-specific ones, and only then
 * tracks the event. The helper is the only state the methods share, and isEnabled defers to it.
 */
package com.ixnerex.hotels.analytics.adjust;

import com.adjust.sdk.AdjustEvent;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.analytics.HotelDefaultAnalyticsTracker;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.HotelBookingResponse;
import com.ixnerex.hotels.domain.booking.PriceInfo;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class HotelAdjustTracker extends HotelDefaultAnalyticsTracker {

	private static final String HOTELS = "HOTELS";
	private static final String HOTEL_ID = "HOTEL_ID";
	private static final String PRODUCT_VALUE = "Hotel";
	
	/**
	 * Pairs each funnel event with two token strings; which one is sent is decided by getToken on
	 * each call, not when the constant is built.
	 */
	public enum HotelAdjustEventName {
		EVENT_CONFIRMATION_HOTELS("rmps6o", "pnuq03"),
		EVENT_LISTING_VIEW_HOTEL("3g9c7g", "4mykwx"),
		EVENT_PRODUCT_VIEW_HOTELS("lffd8p", "u2t962"),
		EVENT_SEARCH_HOTEL("ug81ev", "y42nmd"),
		EVENT_VIEW_CART_HOTELS("3bwgo7", "82w5o0");
		
		private String despegarEventToken;
		private String decolarEventToken;
		
		private HotelAdjustEventName(String despegarEventToken, String decolarEventToken) {
			this.despegarEventToken = despegarEventToken;
			this.decolarEventToken = decolarEventToken;
		}
		
		public String getToken() {
			// Reads the application context on every call, so the token follows the context's
			// isDecolar flag at tracking time: true returns decolarEventToken, false returns
			// despegarEventToken.
			return CoreAndroidApplication.get().getAppContext().isDecolar() ? decolarEventToken : despegarEventToken;
		}
	}

	/**
	 * Sole collaborator: every event is created, given parameters, date-formatted and sent through
	 * it, and its isEnabled answer becomes this tracker's.
	 */
	private AdjustHelper helper;

	public HotelAdjustTracker(AdjustHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}

	@Override
	public void trackHotelResults(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
			Integer hotelCount, List<HotelAvailabilityMapi> hotelAvailabilityByCities, SearchType searchType) {
		
		// Formatted once here and reused for the retargeting parameters of the listing event
		// further down.
		String checkin = helper.formatAdJustRetargetingDate(hotelSearch.getCheckin());
		String checkout = helper.formatAdJustRetargetingDate(hotelSearch.getCheckout());
		
		// Each results call sends two events in this order: the search event first, then the
		// listing view event.
		AdjustEvent searchEvent = helper.createAdjustEvent(HotelAdjustEventName.EVENT_SEARCH_HOTEL.getToken());
		addParameter(searchEvent, "START_DATE", checkin);
		addParameter(searchEvent, "END_DATE", checkout);
		addParameter(searchEvent, "DESTINATION", hotelSearch.getDestinationId());
		addParameter(searchEvent, "PRODUCT", PRODUCT_VALUE);
		trackEvent(searchEvent);
		
		
		// Appends a dash after every hotel id, so ids 12 and 34 give "12-34-" and an empty list
		// gives an empty string; unlike the content ids, this value is not capped.
		StringBuilder hotelIds = new StringBuilder();
		for (HotelAvailabilityMapi hotelAvailabilityMapi : hotelAvailabilityByCities) {
			hotelIds.append(hotelAvailabilityMapi.getHotel().getId());
			hotelIds.append("-");
		}
		
		// Applies only to the content id values, which are built from the list after Lists.trim
		// with this count; the HOTELS parameter above still carries every hotel.
		final int totalIdsToShow = 3;
		String contentIdsFormatted = HotelAdjustUtils.getHotelContentIdsAsFormattedString(CoreAndroidApplication.get().getSite(), hotelAvailabilityByCities, totalIdsToShow);
		List<String> contentIds = HotelAdjustUtils.getHotelContentIds(CoreAndroidApplication.get().getSite(), hotelAvailabilityByCities, totalIdsToShow);
		AdjustEvent resultEvent = helper.createAdjustEvent(HotelAdjustEventName.EVENT_LISTING_VIEW_HOTEL.getToken());
		addParameter(resultEvent, HOTELS, hotelIds.toString());
		addParameter(resultEvent, "fb_content_type", "product");
		addParameter(resultEvent, "fb_content_id", contentIdsFormatted);
		addParameter(resultEvent, "content_type", "product");
		addParameter(resultEvent, "content_id", contentIdsFormatted);
		addParameter(resultEvent, "DESTINATION", hotelSearch.getDestinationId());
		addParameter(resultEvent, "PRODUCT", PRODUCT_VALUE);
		// The helper receives the unquoted id list and the formatted dates, while content_id above
		// gets the bracketed, quoted string form.
		helper.addCriteoViewListingParameter(resultEvent, checkin, checkout, contentIds);
		trackEvent(resultEvent);
	}

	@Override
	public void trackHotelDetails(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, HotelAvailabilityDetailMapi hotelAvailability) {
		String checkin = helper.formatAdJustRetargetingDate(hotelSearch.getCheckin());
		String checkout = helper.formatAdJustRetargetingDate(hotelSearch.getCheckout());
		// The quoted form feeds the content_id parameters and the bare form feeds the helper's
		// product parameter; for example, site AR and hotel 7 give AR_7 wrapped in double quotes,
		// and plain AR_7.
		String contentIdFormatted = HotelAdjustUtils.getHotelContentIdAsFormattedString(CoreAndroidApplication.get().getSite(), hotelAvailability);
		String contentId = HotelAdjustUtils.getHotelContentId(CoreAndroidApplication.get().getSite(), hotelAvailability);
		
		AdjustEvent event = helper.createAdjustEvent(HotelAdjustEventName.EVENT_PRODUCT_VIEW_HOTELS.getToken());
		addParameter(event, HOTEL_ID, hotelAvailability.getHotel().getId());
		addParameter(event, "fb_content_type", "product");
		addParameter(event, "fb_content_id", contentIdFormatted);
		addParameter(event, "content_type", "product");
		addParameter(event, "content_id", contentIdFormatted);
		addParameter(event, "DESTINATION", hotelSearch.getDestinationId());
		addParameter(event, "PRODUCT", PRODUCT_VALUE);
		helper.addCriteoViewProductParameter(event, checkin, checkout, contentId);
		trackEvent(event);
	}

	@Override
	public void trackHotelCheckout(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
			HotelAvailabilityDetailMapi hotelAvailability, PriceInfo priceInfo, NormalizedPayment normalizedPayment) {
		String checkin = helper.formatAdJustRetargetingDate(hotelSearch.getCheckin());
		String checkout = helper.formatAdJustRetargetingDate(hotelSearch.getCheckout());
		String contentIdFormatted = HotelAdjustUtils.getHotelContentIdAsFormattedString(CoreAndroidApplication.get().getSite(), hotelAvailability);
		String contentId = HotelAdjustUtils.getHotelContentId(CoreAndroidApplication.get().getSite(), hotelAvailability);
		// Wraps the single id in a list because the helper's cart parameter takes a list of
		// product ids.
		List<String> productIds = Lists.newArrayList(contentId);
		
		AdjustEvent event = helper.createAdjustEvent(HotelAdjustEventName.EVENT_VIEW_CART_HOTELS.getToken());
		addParameter(event, HOTEL_ID, hotelAvailability.getHotel().getId());
		addParameter(event, "fb_content_type", "product");
		addParameter(event, "fb_content_id", contentIdFormatted);
		addParameter(event, "content_type", "product");
		addParameter(event, "content_id", contentIdFormatted);
		addParameter(event, "DESTINATION", hotelSearch.getDestinationId());
		addParameter(event, "PRODUCT", PRODUCT_VALUE);
		helper.addCriteoCartParameter(event, checkin, checkout, productIds);
		trackEvent(event);
	}

	@Override
	public void trackHotelThanks(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
			HotelAvailabilityDetailMapi hotelAvailability, HotelBookingResponse booking, PriceInfo priceInfo,
			NormalizedPayment selectedHotelPayment, IDiscount discount) {
		String checkin = helper.formatAdJustRetargetingDate(hotelSearch.getCheckin());
		String checkout = helper.formatAdJustRetargetingDate(hotelSearch.getCheckout());
		String contentIdFormatted = HotelAdjustUtils.getHotelContentIdAsFormattedString(CoreAndroidApplication.get().getSite(), hotelAvailability);
		String contentId = HotelAdjustUtils.getHotelContentId(CoreAndroidApplication.get().getSite(), hotelAvailability);
		List<String> productIds = Lists.newArrayList(contentId);
		
		AdjustEvent event = helper.createAdjustEvent(HotelAdjustEventName.EVENT_CONFIRMATION_HOTELS.getToken());
		addParameter(event, HOTEL_ID, hotelAvailability.getHotel().getId());
		// The booking's checkout id is sent both as CRO and to the helper's transaction
		// parameters, which ties the confirmation event to that booking.
		addParameter(event, "CRO", booking.getCheckoutId());
		addParameter(event, "fb_content_type", "product");
		addParameter(event, "fb_content_id", contentIdFormatted);
		addParameter(event, "content_type", "product");
		addParameter(event, "content_id", contentIdFormatted);
		addParameter(event, "DESTINATION", hotelSearch.getDestinationId());
		addParameter(event, "PRODUCT", PRODUCT_VALUE);
		helper.addCriteoTransactionConfirmedParameters(event, checkin, checkout, productIds, booking.getCheckoutId());
		trackEvent(event);
	}
	
	/**
	 * Thin delegates, so every parameter and every send goes through the helper.
	 */
	private void addParameter(AdjustEvent event, String key, String value) {
		helper.addParameter(event, key, value);
	}
	
	private void trackEvent(AdjustEvent event) {
		helper.trackEvent(event);
	}
}
