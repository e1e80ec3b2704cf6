/*
 * Fans each packages analytics event out to the PackagesAnalyticsTracker instances given at
 * construction. Every public method follows one pattern: it wraps the call in an anonymous
 * TrackerRunnable and hands that runnable to ExecutorUtils.execute rather than calling any tracker
 * inline. The runnable's track override forwards the same arguments, unchanged, to the tracker it
 * is given. BaseAnalyticsSender and its TrackerRunnable decide which trackers are visited and how,
 * so this class keeps no state of its own. Because it implements PackagesAnalyticsTracker itself,
 * callers can use one sender wherever a single tracker is expected.
 */
package com.ixnerex.packages.analytics;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PaymentPrice;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;
import com.jdroid.java.concurrent.ExecutorUtils;

/**
 * This is a concrete class implementing the interface, so every event added to
 * PackagesAnalyticsTracker needs a matching forwarder here before this compiles. Copy the existing
 * pattern of execute plus a TrackerRunnable override so the new event goes through the same
 * dispatch as the others.
 */
public class PackagesAnalyticsSender extends BaseAnalyticsSender<PackagesAnalyticsTracker> implements PackagesAnalyticsTracker {

	/**
	 * The varargs trackers go straight to BaseAnalyticsSender with no filtering here. With zero
	 * trackers, only the base class decides what a dispatch does.
	 */
	public PackagesAnalyticsSender(PackagesAnalyticsTracker... trackers) {
		super(trackers);
	}

	/**
	 * The parameter is final because the anonymous TrackerRunnable captures it. The runnable holds
	 * a reference to the same CurrentConfiguration object, not a copy. If ExecutorUtils runs it
	 * after this method returns and the caller has since changed that object, trackers see the
	 * later state.
	 */
	@Override
	public void trackPackageHome(final CurrentConfiguration currentConfiguration) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				// track is handed one PackagesAnalyticsTracker at a time and only forwards to it.
				// No argument is checked or transformed, so a null here reaches the tracker as
				// null.
				tracker.trackPackageHome(currentConfiguration);
			}
		});
	}

	@Override
	public void trackPackageResults(final CurrentConfiguration currentConfiguration, final PackageSearch2 packageSearch) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackPackageResults(currentConfiguration, packageSearch);
			}
		});
	}

	@Override
	public void trackPackageThanks(final String suffix, final CurrentConfiguration currentConfiguration, final String idCro, final PackageSearch2 packageSearch,
			final PackagesBookingPriceCalculator priceCalculator, final IDiscount discount) {
		// All six values are captured together in one runnable and passed on in the interface's
		// order. suffix and idCro are both String, so a call that swaps them still compiles, and
		// each tracker receives the swapped values without any error.
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackPackageThanks(suffix, currentConfiguration, idCro, packageSearch, priceCalculator, discount);
			}
		});
	}

	@Override
	public void trackPackageDetails(final CurrentConfiguration currentConfiguration, final PackageSearch2 packageSearch) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackPackageDetails(currentConfiguration, packageSearch);
			}
		});
	}

	@Override
	public void trackPackageCheckout(final String suffix, final CurrentConfiguration currentConfiguration, final PackageSearch2 packageSearch,
			final PaymentPrice paymentPrice, final NormalizedPayment selectedPayment) {
		// The PaymentPrice and the selected NormalizedPayment are forwarded as they are. Any
		// reading of prices or payment details happens inside the trackers, not in this sender.
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackPackageCheckout(suffix, currentConfiguration, packageSearch, paymentPrice, selectedPayment);
			}
		});
	}

	@Override
	public void trackPressBuy(final String suffix, final PackageSearch2 packageSearch) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackPressBuy(suffix, packageSearch);
			}
		});
	}

	/**
	 * The sender does not remember whether the price box is open. Each expand call produces its
	 * own event even if the box was already expanded, and the same holds for collapse below.
	 */
	@Override
	public void trackCartPriceBoxExpand() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartPriceBoxExpand();
			}
		});
	}

	@Override
	public void trackCartPriceBoxCollapse() {
		// Collapse is dispatched separately from expand, with nothing pairing them here. Trackers
		// see each event in the order the caller makes the calls, as far as ExecutorUtils
		// preserves that order.
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartPriceBoxCollapse();
			}
		});
	}

	@Override
	public void trackCartListResultsNoResultsBack() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartListResultsNoResultsBack();
			}
		});
	}

	@Override
	public void trackCartListResultsBack() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartListResultsBack();
			}
		});
	}

	/**
	 * hotelId and positionRow are adjacent String parameters, so swapping them at a call site
	 * compiles. Trackers would then receive the two values in each other's slots.
	 */
	@Override
	public void trackCartListResultsItemSelected(final CurrentConfiguration currentConfiguration, final PackageSearch2 packageSearch, final String hotelId,
			final String positionRow) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartListResultsItemSelected(currentConfiguration, packageSearch, hotelId, positionRow);
			}
		});
	}

	@Override
	public void trackCartListResultsNoResultsDestination(final String destination) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartListResultsNoResultsDestination(destination);
			}
		});
	}

	@Override
	public void trackCartListResultsSearchCart(final PackageSearch2 packageSearch) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartListResultsSearchCart(packageSearch);
			}
		});
	}

	@Override
	public void trackCartListResultsIconMaps() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartListResultsIconMaps();
			}
		});
	}

	/**
	 * page arrives already as a String, and no parsing or range check happens here, so an empty or
	 * non-numeric value passes straight through.
	 */
	@Override
	public void trackCartListResultsPage(final String page) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartListResultsPage(page);
			}
		});
	}

	@Override
	public void trackCartListResultsPackagesNoAvailability() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartListResultsPackagesNoAvailability();
			}
		});
	}

	@Override
	public void trackCartMapsHotelInfo() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartMapsHotelInfo();
			}
		});
	}

	@Override
	public void trackCartMapsHotelSelect() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartMapsHotelSelect();
			}
		});
	}

	@Override
	public void trackCartHotelDetailLinkAmenities() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartHotelDetailLinkAmenities();
			}
		});
	}

	@Override
	public void trackCartHotelDetailOpenReviews() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartHotelDetailOpenReviews();
			}
		});
	}

	@Override
	public void trackCartHotelDetailOpenMaps() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartHotelDetailOpenMaps();
			}
		});
	}

	@Override
	public void trackCartHotelDetailOpenPhotoGallery() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartHotelDetailOpenPhotoGallery();
			}
		});
	}

	@Override
	public void trackCartHotelDetailDescriptionExpand() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartHotelDetailDescriptionExpand();
			}
		});
	}

	@Override
	public void trackCartHotelDetailDescriptionCollapse() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartHotelDetailDescriptionCollapse();
			}
		});
	}

	@Override
	public void trackCartHotelDetailErrorNoAvailabilityRooms() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartHotelDetailErrorNoAvailabilityRooms();
			}
		});
	}

	@Override
	public void trackCartHotelRoomsLinkAmenities() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartHotelRoomsLinkAmenities();
			}
		});
	}

	@Override
	public void trackCartHotelRoomsOpenPhotoGallery() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartHotelRoomsOpenPhotoGallery();
			}
		});
	}

	@Override
	public void trackCartHotelRoomsSelectRoom(final String positionRow) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartHotelRoomsSelectRoom(positionRow);
			}
		});
	}

	@Override
	public void trackCartHotelRoomsPackagesNoAvailability() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartHotelRoomsPackagesNoAvailability();
			}
		});
	}

	@Override
	public void trackCartHotelRoomsDescriptionExpand() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartHotelRoomsDescriptionExpand();
			}
		});
	}

	@Override
	public void trackCartHotelRoomsDescriptionCollapse() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartHotelRoomsDescriptionCollapse();
			}
		});
	}

	/**
	 * fromAndDestination and positionRow are both String, so the compiler cannot catch a call that
	 * passes them in reverse order.
	 */
	@Override
	public void trackCartFlightSelectFlight(final String fromAndDestination, final String positionRow) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartFlightSelectFlight(fromAndDestination, positionRow);
			}
		});
	}

	@Override
	public void trackCartFlightShowMoreFlight() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartFlightShowMoreFlight();
			}
		});
	}

	@Override
	public void trackCartFlightSeeInformationDeparture() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartFlightSeeInformationDeparture();
			}
		});
	}

	@Override
	public void trackCartFlightSeeInformationReturn() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartFlightSeeInformationReturn();
			}
		});
	}

	@Override
	public void trackCartFlightChangeFlight() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartFlightChangeFlight();
			}
		});
	}

	@Override
	public void trackCartFlightNotAvailabilityFlight(final String errorCode) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartFlightNotAvailabilityFlight(errorCode);
			}
		});
	}

	@Override
	public void trackCartFlightStayModifiedNotAvailabilityHotel() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartFlightStayModifiedNotAvailabilityHotel();
			}
		});
	}

	/**
	 * count is forwarded as text. Nothing here parses it or checks that it is positive, so
	 * whatever string the caller built is what trackers record.
	 */
	@Override
	public void trackCartFlightHotelNightMore(final String count) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartFlightHotelNightMore(count);
			}
		});
	}

	@Override
	public void trackCartFlightHotelNightLess(final String count) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartFlightHotelNightLess(count);
			}
		});
	}

	@Override
	public void trackCartFlightPage(final String page) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartFlightPage(page);
			}
		});
	}

	/**
	 * Unlike the results, details and checkout events, this takes only the PackageSearch2, with no
	 * CurrentConfiguration. Trackers must work from the search object alone.
	 */
	@Override
	public void trackCartHotel(final PackageSearch2 search) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartHotel(search);
			}
		});
	}

	/**
	 * This is the last forwarder and mirrors trackCartHotel. A new event appended to the interface
	 * would follow this same shape.
	 */
	@Override
	public void trackCartRoom(final PackageSearch2 search) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(PackagesAnalyticsTracker tracker) {
				tracker.trackCartRoom(search);
			}
		});
	}
}
