/*
 * String keys passed as Google Analytics event actions and labels by the hotel tracker.
 * SHOW_DISCOUNT_FILTER and SHOW_DISCOUNT_FILTER_VALUE hold the same text, so that event reports
 * the same string as both action and label.
 */
package com.ixnerex.hotels.analytics.google;

public class HotelGoogleAnalyticsConstants {

	public final static String CREATE = "create";
	public final static String CREATE_REVIEW = "review";

	public final static String SELECT_HEADER_DISCOUNT_FILTER = "selectHeaderDiscountFilter";
	public final static String SHOW_DISCOUNT_FILTER = "showDiscountFilter";
	public final static String SHOW_DISCOUNT_FILTER_VALUE = "showDiscountFilter";
	public final static String SELECT_FOOTER_DISCOUNT_FILTER = "selectFooterDiscountFilter";

	public final static String EXPAND_DESCRIPTION_VALUE = "description";
	public final static String EXPAND_ROOM_AVAILABILITIES_VALUE = "roomAvailabilities";

	public final static String CHANGE_BED_PREFERENCE = "changeBedPreference";

	public final static String RESULTS_SELECT_HOTEL = "select-hotel";
	public final static String DETAILS_BUY_HOTEL = "hotelDetailBuy";


}
