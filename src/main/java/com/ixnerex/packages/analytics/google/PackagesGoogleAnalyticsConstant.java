/*
 * Holds the action and label strings that the packages analytics tracker sends, plus the two flow
 * values its send wrappers pass as the event's first argument. Public values are either written
 * out or built by concatenating a private fragment such as flight-, rooms- or hot- with a suffix.
 * All of them are compile-time constants, so callers that import them statically get the joined
 * text inlined and must be recompiled after a change.
 */
package com.ixnerex.packages.analytics.google;

@SuppressWarnings("javadoc")
public class PackagesGoogleAnalyticsConstant {

	/**
	 * The flow that sendEventPackages passes for the search and detail events.
	 */
	public static final String PACKAGES_METANO_FLOW = "";

	/**
	 * The flow that sendEventCart passes for every cart event.
	 */
	public static final String PACKAGES_CART_FLOW = "v_h";

	// Non-prefix
	public static final String RESULTS_SELECT_HOTEL = "select-hotel";
	public static final String RESULTS_BACK = "search-hotel-back";
	public static final String RESULTS_ICON_MAPS = "view-hotel-map";
	public static final String RESULTS_PAGE = "search-page";
	public static final String RESULTS_NO_AVAILABILITY = "search-package-NoAvailability";
	public static final String RESULTS_SEARCH_CART = "search";
	public static final String RESULTS_NO_RESULTS_BACK = "search-hotel-noResults-back";
	public static final String RESULTS_NO_RESULTS = "search-hotel-noResults";
	public static final String MAPS_HOTEL_SELECTED = "view-map-hotelSelect";
	public static final String MAPS_HOTEL_INFO = "view-map-hotelInfo";
	public static final String HOT_LINK_SEE_MORE_REVIEW = "link-SeeMoreReviews";
	public static final String HOT_NO_AVAILABILITY = "detailHotel-NoAvailability";
	public static final String HOT_VIEW_MAP = "detailHotel-viewMap";

	/**
	 * Room selection sends this as the action and the row position as the label.
	 */
	public static final String ROOMS_SELECT_ROOM = "select-Room";
	public static final String ROOMS_PACKAGES_NO_AVAILABILITY = "rooms-package-NoAvailability";

	// Prefix
	private static final String FLIGHT = "flight-";
	/**
	 * Each FLIGHT-based value is the fragment plus its suffix; for example, FLIGHT + page gives
	 * flight-page.
	 */
	public static final String FLIGHT_NOT_AVAILABILITY_PACKAGES = FLIGHT + "package-NoAvailability";
	public static final String FLIGHT_CHANGE_FLIGHT = FLIGHT + "change-flightCluster";
	public static final String FLIGHT_SEE_RETURN = FLIGHT + "seeReturn";
	public static final String FLIGHT_SEE_DEPARTURE = FLIGHT + "seeDeparture";
	public static final String FLIGHT_PAGE = FLIGHT + "page";
	public static final String FLIGHT_SHOW_MORE_FLIGHT = FLIGHT + "showMore";
	/**
	 * Not built from FLIGHT, so editing that fragment leaves this value as select-flight.
	 */
	public static final String FLIGHT_SELECT_FLIGHT = "select-flight";

	/**
	 * Night changes send these as the action with the night count as the label.
	 */
	public static final String FLIGHT_HOTEL_NIGHT_MORE = FLIGHT + "hotel-night-more";
	public static final String FLIGHT_HOTEL_NIGHT_LESS = FLIGHT + "hotel-night-less";
	public static final String FLIGHT_STAY_MODIFIED_NOT_AVAILABILITY_HOTEL = FLIGHT + "hotel-NoAvailable-modified";

	private static final String MAPS = "view-map-";

	private static final String HOTEL = "hotel-";
	private static final String LINK_AMMENITIES = "link-Ammenities";
	private static final String ROOMS = "rooms-";
	/**
	 * The rooms and hot variants share fragments unevenly: HOT_LINK_AMMENITIES uses
	 * LINK_AMMENITIES, while this one repeats the text literally, so changing the fragment changes
	 * only the hot value.
	 */
	public static final String ROOMS_LINK_AMMENITIES = ROOMS + "link-Ammenities";
	/**
	 * Used by both photo events: ROOMS + this gives rooms-popupPhoto-Photo, and HOT + this gives
	 * hot-popupPhoto-Photo.
	 */
	private static final String POPUP_PHOTO_PHOTO = "popupPhoto-Photo";
	public static final String ROOMS_POPUP_PHOTO_PHOTO = ROOMS + POPUP_PHOTO_PHOTO;
	private static final String DESCRIPTION_HOTEL_COLLAPSE = "descriptionHotel-collapse";
	private static final String DESCRIPTION_HOTEL_EXPAND = "descriptionHotel-expand";
	public static final String ROOMS_DESCRIPTION_HOTEL_EXPAND = ROOMS + DESCRIPTION_HOTEL_EXPAND;
	public static final String ROOMS_DESCRIPTION_HOTEL_COLLAPSE = ROOMS + DESCRIPTION_HOTEL_COLLAPSE;

	private static final String DETAIL_HOTEL = "detailHotel-";
	/**
	 * The price box toggles have no prefix and are sent as both action and label.
	 */
	public static final String PRICEBOX_EXPAND = "pricebox-expand";
	public static final String PRICEBOX_COLLAPSE = "pricebox-collapse";

	/**
	 * The tracker's hotel detail photo, description and amenity actions use this prefix, while
	 * HOT_LINK_SEE_MORE_REVIEW, HOT_NO_AVAILABILITY and HOT_VIEW_MAP above are written out without
	 * it.
	 */
	private static final String HOT = "hot-";
	public static final String HOT_POPUP_PHOTO_PHOTO = HOT + POPUP_PHOTO_PHOTO;
	public static final String HOT_DESCRIPTION_HOTEL_EXPAND = HOT + DESCRIPTION_HOTEL_EXPAND;
	public static final String HOT_DESCRIPTION_HOTEL_COLLAPSE = HOT + DESCRIPTION_HOTEL_COLLAPSE;
	public static final String HOT_LINK_AMMENITIES = HOT + LINK_AMMENITIES;
	private static final String SEARCH = "search-";
	private static final String PACKAGE = "package-";
	private static final String NOT_AVAILABILITY = "NoAvailability";
	private static final String PAGE = "page";
	
}
