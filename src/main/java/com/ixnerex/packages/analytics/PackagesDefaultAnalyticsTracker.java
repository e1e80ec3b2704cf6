/*
 * Supplies an empty body for every PackagesAnalyticsTracker event. A concrete tracker extends this
 * and overrides only the events it reports; any event it does not override is accepted and
 * discarded. The class is abstract, so it is always used through a subclass. It implements nothing
 * from BaseAnalyticsTracker, leaving any members that interface declares to those subclasses.
 */
package com.ixnerex.packages.analytics;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PaymentPrice;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;

/**
 * Because the class is abstract, the compiler does not complain if an interface method lacks a
 * body here. The gap would surface only as a compile error in each concrete subclass, so add an
 * empty override whenever PackagesAnalyticsTracker gains a method.
 */
public abstract class PackagesDefaultAnalyticsTracker implements PackagesAnalyticsTracker {

	@Override
	public void trackPackageHome(CurrentConfiguration currentConfiguration) {
		
	}

	@Override
	public void trackPackageResults(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch) {
		
	}

	/**
	 * The empty body ignores all six arguments, so null values cause no failure unless a subclass
	 * override reads them.
	 */
	@Override
	public void trackPackageThanks(String suffix, CurrentConfiguration currentConfiguration, String idCro, PackageSearch2 packageSearch,
			PackagesBookingPriceCalculator priceCalculator, IDiscount discount) {
		
	}

	@Override
	public void trackPackageDetails(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch) {
		
	}

	@Override
	public void trackPackageCheckout(String suffix, CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch, PaymentPrice paymentPrice,
			NormalizedPayment selectedPayment) {
		
	}

	@Override
	public void trackPressBuy(String suffix, PackageSearch2 packageSearch) {
		
	}

	/**
	 * Collapse and expand each default to doing nothing. A subclass that overrides only one of the
	 * pair reports that event and silently drops the other.
	 */
	@Override
	public void trackCartPriceBoxCollapse() {
	}

	@Override
	public void trackCartPriceBoxExpand() {
	}

	@Override
	public void trackCartListResultsNoResultsBack() {
	}

	@Override
	public void trackCartListResultsBack() {
	}

	@Override
	public void trackCartListResultsItemSelected(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch, String hotelId, String positionRow) {
		
	}

	@Override
	public void trackCartListResultsNoResultsDestination(String destination) {
		
	}

	@Override
	public void trackCartListResultsSearchCart(PackageSearch2 packageSearch) {
		
	}

	@Override
	public void trackCartListResultsIconMaps() {
	}

	@Override
	public void trackCartListResultsPackagesNoAvailability() {
		
	}

	@Override
	public void trackCartListResultsPage(String page) {
		
	}

	@Override
	public void trackCartMapsHotelInfo() {
		
	}

	@Override
	public void trackCartMapsHotelSelect() {
		
	}

	@Override
	public void trackCartHotelDetailLinkAmenities() {
		
	}

	@Override
	public void trackCartHotelDetailOpenReviews() {
		
	}

	@Override
	public void trackCartHotelDetailOpenMaps() {
		
	}

	@Override
	public void trackCartHotelDetailOpenPhotoGallery() {
		
	}

	@Override
	public void trackCartHotelDetailDescriptionCollapse() {
		
	}

	@Override
	public void trackCartHotelDetailDescriptionExpand() {
		
	}

	@Override
	public void trackCartHotelDetailErrorNoAvailabilityRooms() {
		
	}

	@Override
	public void trackCartHotelRoomsLinkAmenities() {
		
	}

	@Override
	public void trackCartHotelRoomsOpenPhotoGallery() {
		
	}

	/**
	 * positionRow is ignored here. A subclass that reports it receives the text exactly as the
	 * sender forwarded it.
	 */
	@Override
	public void trackCartHotelRoomsSelectRoom(String positionRow) {
		
	}

	@Override
	public void trackCartHotelRoomsPackagesNoAvailability() {
		
	}

	@Override
	public void trackCartHotelRoomsDescriptionExpand() {
		
	}

	@Override
	public void trackCartHotelRoomsDescriptionCollapse() {
		
	}

	@Override
	public void trackCartFlightSelectFlight(String fromAndDestination, String positionRow) {
		
	}

	@Override
	public void trackCartFlightSeeInformationDeparture() {
		
	}

	@Override
	public void trackCartFlightSeeInformationReturn() {
		
	}

	@Override
	public void trackCartFlightShowMoreFlight() {
		
	}

	@Override
	public void trackCartFlightChangeFlight() {
		
	}

	@Override
	public void trackCartFlightNotAvailabilityFlight(String errorCode) {
		
	}

	@Override
	public void trackCartFlightStayModifiedNotAvailabilityHotel() {
		
	}

	@Override
	public void trackCartFlightHotelNightMore(String count) {
		
	}

	/**
	 * Like the matching "more" event, this keeps count as unparsed text and does nothing with it
	 * unless overridden.
	 */
	@Override
	public void trackCartFlightHotelNightLess(String count) {
		
	}

	@Override
	public void trackCartFlightPage(String page) {
		
	}

	@Override
	public void trackCartHotel(PackageSearch2 search) {
		
	}

	/**
	 * This is the last default. Like every method above, it returns immediately and keeps no
	 * state, so calling it any number of times has no effect.
	 */
	@Override
	public void trackCartRoom(PackageSearch2 search) {
		
	}

}
