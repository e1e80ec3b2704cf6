/*
 * Sends packages analytics events and one transaction through AppModuleAnalyticsHelper, with one
 * helper call per callback except thanks, which makes two. Search, details, checkout, press buy,
 * thanks and list item selection first fill a dimension map with anticipation, origin and
 * destination; every other callback passes null dimensions. All helper calls go through four
 * private wrappers: sendEventCart pins PACKAGES_CART_FLOW, sendEventPackages pins
 * PACKAGES_METANO_FLOW, sendEvent takes the caller's sufix, and sendTransaction adds the module.
 * Most cart callbacks reuse one constant as both action and label, while the others put a caller
 * value such as a page, row position, destination, night count or error code in the label.
 */
package com.ixnerex.packages.analytics.google;

import static com.ixnerex.packages.analytics.google.PackagesGoogleAnalyticsConstant.*;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.core.analytics.google.CoreGoogleAnalyticsHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.packages.analytics.PackagesDefaultAnalyticsTracker;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PaymentPrice;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;
import com.ixnerex.packages.util.PackageTrackingUtils;
import com.jdroid.java.collections.Maps;

import java.util.Map;

public class PackagesGoogleAnalyticsTracker extends PackagesDefaultAnalyticsTracker {

	/**
	 * Receives every event and the transaction; isEnabled reports its state.
	 */
	private AppModuleAnalyticsHelper helper;

	public PackagesGoogleAnalyticsTracker(AppModuleAnalyticsHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}

	/**
	 * Search event on PACKAGES_METANO_FLOW, with search as both action and label.
	 */
	@Override
	public void trackPackageResults(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch) {
		Map<String, String> dimensions = Maps.newHashMap();
		addDefaultPackageParameters(dimensions, packageSearch);
		sendEventPackages("search", "search", dimensions);
	}

	/**
	 * The transaction goes first, keyed by idCro with the USD total as revenue, then a checkout
	 * event under the caller's sufix. Both calls share one dimension map, so both carry the same
	 * three dimensions.
	 */
	@Override
	public void trackPackageThanks(String sufix, CurrentConfiguration currentConfiguration, String idCro, PackageSearch2 packageSearch, PackagesBookingPriceCalculator priceCalculator, IDiscount selectedDiscount) {
		Map<String, String> dimensions = Maps.newHashMap();
		addDefaultPackageParameters(dimensions, packageSearch);
		sendTransaction(idCro, priceCalculator.getTotalPriceUSD(), dimensions);
		sendEvent(sufix, "checkout", "checkout", dimensions);
	}

	/**
	 * Detail event on PACKAGES_METANO_FLOW, with showDetail as both action and label.
	 */
	@Override
	public void trackPackageDetails(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch) {
		Map<String, String> dimensions = Maps.newHashMap();
		addDefaultPackageParameters(dimensions, packageSearch);
		sendEventPackages("showDetail", "showDetail", dimensions);

	}

	/**
	 * Checkout view and press buy (below) use the caller's sufix as the flow rather than a fixed
	 * one.
	 */
	@Override
	public void trackPackageCheckout(String sufix, CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch, PaymentPrice paymentPrice, NormalizedPayment selectedPayment) {
		Map<String, String> dimensions = Maps.newHashMap();
		addDefaultPackageParameters(dimensions, packageSearch);
		sendEvent(sufix, "showCheckout", "showCheckout", dimensions);

	}

	@Override
	public void trackPressBuy(String sufix, PackageSearch2 packageSearch) {
		Map<String, String> dimensions = Maps.newHashMap();
		addDefaultPackageParameters(dimensions, packageSearch);
		sendEvent(sufix, "pressBuy", "pressBuy", dimensions);
	}

	/**
	 * Null dimensions: no search context is attached to the price box toggles.
	 */
	@Override
	public void trackCartPriceBoxExpand() {
		sendEventCart(PRICEBOX_EXPAND, PRICEBOX_EXPAND, null);
	}

	@Override
	public void trackCartPriceBoxCollapse() {
		sendEventCart(PRICEBOX_COLLAPSE, PRICEBOX_COLLAPSE, null);
	}

	@Override
	public void trackCartListResultsNoResultsBack() {
		sendEventCart(RESULTS_NO_RESULTS_BACK, RESULTS_NO_RESULTS_BACK, null);
	}

	@Override
	public void trackCartListResultsBack() {
		sendEventCart(RESULTS_BACK, RESULTS_BACK, null);
	}

	/**
	 * Adds HOTEL_ID after the three defaults, and the label is the row position rather than the
	 * hotel id.
	 */
	@Override
	public void trackCartListResultsItemSelected(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch, String hotelId, String positionRow) {
		Map<String, String> dimensions = Maps.newHashMap();
		addDefaultPackageParameters(dimensions, packageSearch);
		dimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.HOTEL_ID.name(), hotelId);
		sendEventCart(RESULTS_SELECT_HOTEL, positionRow, dimensions);
	}

	/**
	 * The label is the destination text, and the action stays fixed.
	 */
	@Override
	public void trackCartListResultsNoResultsDestination(String destination) {
		sendEventCart(RESULTS_NO_RESULTS, destination, null);
	}

	/**
	 * Puts the route and dates in the label instead of in dimensions, using exact check-in and
	 * exact checkout. For origin BUE and destination MIA, the label starts "o-BUE | d-MIA | p-"
	 * and is followed by the two formatted dates.
	 */
	@Override
	public void trackCartListResultsSearchCart(PackageSearch2 packageSearch) {
		String info = "o-" + packageSearch.getFromId() + " | d-" + packageSearch.getDestinationId() + " | p-" + CoreDateUtils.formatInfoLabel(packageSearch.getExactCheckin()) + " | r-" + CoreDateUtils.formatInfoLabel(packageSearch.getExactCheckout());
		sendEventCart(RESULTS_SEARCH_CART, info, null);
	}

	@Override
	public void trackCartListResultsIconMaps() {
		sendEventCart(RESULTS_ICON_MAPS, RESULTS_ICON_MAPS, null);
	}

	/**
	 * The label is the page value as passed; trackCartFlightPage follows the same pattern.
	 */
	@Override
	public void trackCartListResultsPage(String page) {
		sendEventCart(RESULTS_PAGE, page, null);
	}

	@Override
	public void trackCartListResultsPackagesNoAvailability() {
		sendEventCart(RESULTS_NO_AVAILABILITY, RESULTS_NO_AVAILABILITY, null);
	}

	@Override
	public void trackCartMapsHotelInfo() {
		sendEventCart(MAPS_HOTEL_INFO, MAPS_HOTEL_INFO, null);
	}

	@Override
	public void trackCartMapsHotelSelect() {
		sendEventCart(MAPS_HOTEL_SELECTED, MAPS_HOTEL_SELECTED, null);
	}

	@Override
	public void trackCartHotelDetailLinkAmenities() {
		sendEventCart(HOT_LINK_AMMENITIES, HOT_LINK_AMMENITIES, null);
	}

	@Override
	public void trackCartHotelDetailOpenReviews() {
		sendEventCart(HOT_LINK_SEE_MORE_REVIEW, HOT_LINK_SEE_MORE_REVIEW, null);
	}

	@Override
	public void trackCartHotelDetailOpenMaps() {
		sendEventCart(HOT_VIEW_MAP, HOT_VIEW_MAP, null);
	}

	@Override
	public void trackCartHotelDetailOpenPhotoGallery() {
		sendEventCart(HOT_POPUP_PHOTO_PHOTO, HOT_POPUP_PHOTO_PHOTO, null);
	}

	@Override
	public void trackCartHotelDetailDescriptionExpand() {
		sendEventCart(HOT_DESCRIPTION_HOTEL_EXPAND, HOT_DESCRIPTION_HOTEL_EXPAND, null);
	}

	@Override
	public void trackCartHotelDetailDescriptionCollapse() {
		sendEventCart(HOT_DESCRIPTION_HOTEL_COLLAPSE, HOT_DESCRIPTION_HOTEL_COLLAPSE, null);
	}

	@Override
	public void trackCartHotelDetailErrorNoAvailabilityRooms() {
		sendEventCart(HOT_NO_AVAILABILITY, HOT_NO_AVAILABILITY, null);
	}

	@Override
	public void trackCartHotelRoomsLinkAmenities() {
		sendEventCart(ROOMS_LINK_AMMENITIES, ROOMS_LINK_AMMENITIES, null);
	}

	@Override
	public void trackCartHotelRoomsOpenPhotoGallery() {
		sendEventCart(ROOMS_POPUP_PHOTO_PHOTO, ROOMS_POPUP_PHOTO_PHOTO, null);
	}

	/**
	 * The label is the row position; the action stays fixed.
	 */
	@Override
	public void trackCartHotelRoomsSelectRoom(String positionRow) {
		sendEventCart(ROOMS_SELECT_ROOM, positionRow, null);
	}

	@Override
	public void trackCartHotelRoomsPackagesNoAvailability() {
		sendEventCart(ROOMS_PACKAGES_NO_AVAILABILITY, ROOMS_PACKAGES_NO_AVAILABILITY, null);
	}

	@Override
	public void trackCartHotelRoomsDescriptionExpand() {
		sendEventCart(ROOMS_DESCRIPTION_HOTEL_EXPAND, ROOMS_DESCRIPTION_HOTEL_EXPAND, null);
	}

	@Override
	public void trackCartHotelRoomsDescriptionCollapse() {
		sendEventCart(ROOMS_DESCRIPTION_HOTEL_COLLAPSE, ROOMS_DESCRIPTION_HOTEL_COLLAPSE, null);
	}

	@Override
	public void trackCartFlightSelectFlight(String fromAndDestination, String positionRow) {
		// Label joins route and position, e.g. "BUE_MIA | 3".
		sendEventCart(FLIGHT_SELECT_FLIGHT, fromAndDestination + " | " + positionRow, null);
	}

	@Override
	public void trackCartFlightShowMoreFlight() {
		sendEventCart(FLIGHT_SHOW_MORE_FLIGHT, FLIGHT_SHOW_MORE_FLIGHT, null);
	}

	@Override
	public void trackCartFlightSeeInformationDeparture() {
		sendEventCart(FLIGHT_SEE_DEPARTURE, FLIGHT_SEE_DEPARTURE, null);
	}

	@Override
	public void trackCartFlightSeeInformationReturn() {
		sendEventCart(FLIGHT_SEE_RETURN, FLIGHT_SEE_RETURN, null);
	}

	@Override
	public void trackCartFlightChangeFlight() {
		sendEventCart(FLIGHT_CHANGE_FLIGHT, FLIGHT_CHANGE_FLIGHT, null);
	}

	/**
	 * The error code is the label, so each code is reported separately under one action.
	 */
	@Override
	public void trackCartFlightNotAvailabilityFlight(String errorCode) {
		sendEventCart(FLIGHT_NOT_AVAILABILITY_PACKAGES, errorCode, null);
	}

	@Override
	public void trackCartFlightStayModifiedNotAvailabilityHotel() {
		sendEventCart(FLIGHT_STAY_MODIFIED_NOT_AVAILABILITY_HOTEL, FLIGHT_STAY_MODIFIED_NOT_AVAILABILITY_HOTEL, null);
	}

	/**
	 * The night count string is the label for both the more and less actions.
	 */
	@Override
	public void trackCartFlightHotelNightMore(String nights) {
		sendEventCart(FLIGHT_HOTEL_NIGHT_MORE, nights, null);
	}

	@Override
	public void trackCartFlightHotelNightLess(String nights) {
		sendEventCart(FLIGHT_HOTEL_NIGHT_LESS, nights, null);
	}

	@Override
	public void trackCartFlightPage(String page) {
		sendEventCart(FLIGHT_PAGE, page, null);
	}

	/**
	 * Keys are the name() of CoreCustomDimension constants, and the anticipation value comes from
	 * PackageTrackingUtils. Callers that add extra keys, such as HOTEL_ID, do so after this call.
	 */
	private void addDefaultPackageParameters(Map<String, String> dimensions, PackageSearch2 packageSearch) {
		dimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.ANTICIPATION.name(), PackageTrackingUtils.getPackageAnticipation(packageSearch));
		dimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.ORIGIN_CITY.name(), packageSearch.getFromId());
		dimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.DESTINATION_CITY.name(), packageSearch.getDestinationId());
	}

	/**
	 * The flow comes from the caller; the helper's fourth argument is always null here.
	 */
	private void sendEvent(String sufix, String action, String label, Map<String, String> dimensions) {
		helper.sendEvent(sufix, action, label, null, dimensions);
	}

	/**
	 * Fixed cart flow, used by every trackCart callback.
	 */
	private void sendEventCart(String action, String label, Map<String, String> dimensions) {
		helper.sendEvent(PACKAGES_CART_FLOW, action, label, null, dimensions);
	}

	/**
	 * Fixed PACKAGES_METANO_FLOW, used only by the search and detail events.
	 */
	private void sendEventPackages(String action, String label, Map<String, String> dimensions) {
		helper.sendEvent(PACKAGES_METANO_FLOW, action, label, null, dimensions);
	}

	/**
	 * Revenue is passed through as given, and the module comes from PackagesAppModule.get() at
	 * call time.
	 */
	private void sendTransaction(String transactionIdentifier, Double revenue, Map<String, String> dimensions) {
		helper.sendTransaction(transactionIdentifier, PackagesAppModule.get(), revenue, dimensions);
	}
}
