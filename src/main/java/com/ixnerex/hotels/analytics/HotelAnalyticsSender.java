/*
 * Sends each hotel analytics event to the trackers given at construction. Every method wraps its
 * call in a TrackerRunnable whose track override forwards the same arguments to one tracker, then
 * hands that runnable to ExecutorUtils.execute, so the public method does not wait for trackers to
 * finish. Because the sender is itself a HotelAnalyticsTracker, callers can use it wherever a
 * single tracker is expected. No method transforms or validates its arguments, so null values
 * reach the trackers as given.
 */
package com.ixnerex.hotels.analytics;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.HotelBookingResponse;
import com.ixnerex.hotels.domain.booking.PriceInfo;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.jdroid.java.concurrent.ExecutorUtils;

import java.util.List;

public class HotelAnalyticsSender extends BaseAnalyticsSender<HotelAnalyticsTracker> implements HotelAnalyticsTracker {

	/**
	 * Trackers go to BaseAnalyticsSender as passed; calling with none compiles, and the base class
	 * then receives an empty array.
	 */
	public HotelAnalyticsSender(HotelAnalyticsTracker... trackers) {
		super(trackers);
	}

	@Override
	public void trackHotelHome(final CurrentConfiguration currentConfiguration) {
		// The parameter is final because the anonymous TrackerRunnable captures it; every method
		// below captures its arguments the same way.
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelHome(currentConfiguration);
			}

		});
	}

	/**
	 * The list and search are captured by reference, not copied, so changes made to them after
	 * this call but before the task runs are what the trackers see.
	 */
	@Override
	public void trackHotelResults(final CurrentConfiguration currentConfiguration, final HotelSearch hotelSearch, final Integer total,
			final List<HotelAvailabilityMapi> hotelAvailabilityByCities, final SearchType searchType) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelResults(currentConfiguration, hotelSearch, total, hotelAvailabilityByCities, searchType);
			}

		});
	}

	@Override
	public void trackHotelListResultsItemSelected(final CurrentConfiguration currentConfiguration, final HotelSearch hotelSearch, final String hotelId,
			final String positionRow) {
		// positionRow travels as the String it was received as; nothing here converts it to a
		// number.
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelListResultsItemSelected(currentConfiguration, hotelSearch, hotelId, positionRow);
			}

		});
	}

	@Override
	public void trackHotelDetails(final CurrentConfiguration currentConfiguration, final HotelSearch hotelSearch, final HotelAvailabilityDetailMapi hotelAvailability) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelDetails(currentConfiguration, hotelSearch, hotelAvailability);
			}

		});
	}

	@Override
	public void trackHotelCheckout(final CurrentConfiguration currentConfiguration, final HotelSearch hotelSearch, final HotelAvailabilityDetailMapi hotelAvailability,
			final PriceInfo price, final NormalizedPayment selectedPayment) {
		// Checkout and thanks carry the most arguments; all are captured at call time and
		// forwarded in the order the tracker interface declares.
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelCheckout(currentConfiguration, hotelSearch, hotelAvailability, price, selectedPayment);
			}

		});
	}

	@Override
	public void trackHotelThanks(final CurrentConfiguration currentConfiguration, final HotelSearch hotelSearch, final HotelAvailabilityDetailMapi hotelAvailability,
			final HotelBookingResponse booking, final PriceInfo price, final NormalizedPayment selectedPayment, final IDiscount discount) {
		// The discount is forwarded without inspection, including when the caller passes null.
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelThanks(currentConfiguration, hotelSearch, hotelAvailability, booking, price, selectedPayment, discount);
			}

		});
	}

	@Override
	public void trackPressBuy(final HotelSearch hotelSearch) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackPressBuy(hotelSearch);
			}

		});
	}

	@Override
	public void trackHotelPostReviewSent() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelPostReviewSent();
			}

		});
	}

	@Override
	public void trackHotelExpandDescription(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelExpandDescription(productType);
			}

		});
	}

	@Override
	public void trackHotelExpandRoomAvailabilities() {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelExpandRoomAvailabilities();
			}

		});
	}

	@Override
	public void trackHotelChangeBedPreference(final int bedPreferenceId) {
		// bedPreferenceId is a primitive int, so its value is fixed when the task is created,
		// unlike the captured object references above.
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelChangeBedPreference(bedPreferenceId);
			}

		});
	}

	/**
	 * Positions are forwarded unchanged.
	 */
	@Override
	public void trackHotelDetailBuy(final int roomPosition, final int roomAvailabilityPosition) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelDetailBuy(roomPosition, roomAvailabilityPosition);
			}

		});
	}

	@Override
	public void trackHotelShowDiscountsFilter() {
		// The three discount-filter events differ only in which tracker method they reach; header
		// and footer selections stay separate so trackers can tell where the filter was picked.
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelShowDiscountsFilter();
			}
		});
	}

	@Override
	public void trackHotelSelectHeaderDiscountFilter(final FacetValue filter) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelSelectHeaderDiscountFilter(filter);
			}
		});
	}

	@Override
	public void trackHotelSelectFooterDiscountFilter(final FacetValue filter) {
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(HotelAnalyticsTracker tracker) {
				tracker.trackHotelSelectFooterDiscountFilter(filter);
			}
		});
	}

}
