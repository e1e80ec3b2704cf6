/*
 * Declares the packages analytics events as void callbacks layered on jdroid's
 * BaseAnalyticsTracker. PackagesAnalyticsSender fans each call out to registered implementations,
 * and PackagesDefaultAnalyticsTracker gives each event an empty body.
 */
package com.ixnerex.packages.analytics;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PaymentPrice;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;
import com.jdroid.java.analytics.BaseAnalyticsTracker;

/**
 * A method added here needs a forwarder in PackagesAnalyticsSender before that class compiles. It
 * also needs an empty override in PackagesDefaultAnalyticsTracker so that concrete subclasses keep
 * compiling without implementing it.
 */
public interface PackagesAnalyticsTracker extends BaseAnalyticsTracker {

	void trackPackageHome(CurrentConfiguration currentConfiguration);

	void trackPackageResults(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch);

	/**
	 * Implementations receive these six values exactly as passed. Nothing in the signature rules
	 * out nulls, so each implementation must cope with them itself.
	 */
	void trackPackageThanks(String suffix, CurrentConfiguration currentConfiguration, String idCro, PackageSearch2 packageSearch, PackagesBookingPriceCalculator priceCalculator,
			IDiscount discount);

	void trackPackageDetails(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch);

	void trackPackageCheckout(String suffix, CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch, PaymentPrice paymentPrice,
			NormalizedPayment selectedPayment);

	void trackPressBuy(String suffix, PackageSearch2 packageSearch);

	void trackCartPriceBoxCollapse();

	void trackCartPriceBoxExpand();

	void trackCartListResultsNoResultsBack();

	void trackCartListResultsBack();

	/**
	 * hotelId and positionRow are adjacent Strings, so a call that swaps them still compiles.
	 */
	void trackCartListResultsItemSelected(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch, String hotelId, String positionRow);

	void trackCartListResultsNoResultsDestination(String destination);

	void trackCartListResultsSearchCart(PackageSearch2 packageSearch);

	void trackCartListResultsIconMaps();

	void trackCartListResultsPage(String page);

	void trackCartListResultsPackagesNoAvailability();

	void trackCartMapsHotelInfo();

	void trackCartMapsHotelSelect();

	void trackCartHotelDetailLinkAmenities();

	void trackCartHotelDetailOpenReviews();

	void trackCartHotelDetailOpenMaps();

	void trackCartHotelDetailOpenPhotoGallery();

	void trackCartHotelDetailDescriptionCollapse();

	void trackCartHotelDetailDescriptionExpand();

	void trackCartHotelDetailErrorNoAvailabilityRooms();

	void trackCartHotelRoomsLinkAmenities();

	void trackCartHotelRoomsOpenPhotoGallery();

	void trackCartHotelRoomsSelectRoom(String positionRow);

	void trackCartHotelRoomsPackagesNoAvailability();

	void trackCartHotelRoomsDescriptionExpand();

	void trackCartHotelRoomsDescriptionCollapse();

	void trackCartFlightSelectFlight(String fromAndDestination, String positionRow);

	void trackCartFlightSeeInformationDeparture();

	void trackCartFlightSeeInformationReturn();

	void trackCartFlightShowMoreFlight();

	void trackCartFlightChangeFlight();

	void trackCartFlightNotAvailabilityFlight(String errorCode);

	void trackCartFlightStayModifiedNotAvailabilityHotel();

	/**
	 * Counts and pages are typed String, so callers format the numbers before calling and
	 * implementations receive text rather than integers.
	 */
	void trackCartFlightHotelNightMore(String count);

	void trackCartFlightHotelNightLess(String count);

	void trackCartFlightPage(String page);

	void trackCartHotel(PackageSearch2 search);

	void trackCartRoom(PackageSearch2 search);
}
