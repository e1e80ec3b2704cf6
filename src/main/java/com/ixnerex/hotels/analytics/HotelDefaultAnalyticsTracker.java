/*
 * Gives every HotelAnalyticsTracker event an empty body, so a concrete tracker can extend this
 * class and override only the hotel events it records while the others are ignored. It adds no
 * state and no behaviour of its own.
 */
package com.ixnerex.hotels.analytics;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.HotelBookingResponse;
import com.ixnerex.hotels.domain.booking.PriceInfo;
import com.ixnerex.shopping.domain.filter.FacetValue;

import java.util.List;

/**
 * Declared abstract, so it is never instantiated directly; any methods of BaseAnalyticsTracker are
 * left to subclasses, since none are implemented here.
 */
public abstract class HotelDefaultAnalyticsTracker implements HotelAnalyticsTracker {

	@Override
	public void trackHotelHome(CurrentConfiguration currentConfiguration) {}

	/**
	 * Because the bodies are empty, a subclass that forgets an override drops that event without
	 * any error.
	 */
	@Override
	public void trackHotelResults(CurrentConfiguration currentConfiguration, HotelSearch search, Integer total, List<HotelAvailabilityMapi> hotelAvailabilityByCities, SearchType searchType) {}

	@Override
	public void trackHotelListResultsItemSelected(CurrentConfiguration currentConfiguration, HotelSearch search, String hotelId, String positionRow) {}

	@Override
	public void trackHotelDetails(CurrentConfiguration currentConfiguration, HotelSearch search, HotelAvailabilityDetailMapi hotelAvailability) {}

	@Override
	public void trackHotelCheckout(CurrentConfiguration currentConfiguration, HotelSearch search, HotelAvailabilityDetailMapi hotelAvailability, PriceInfo  price,
			NormalizedPayment selectedPayment) {}

	@Override
	public void trackHotelThanks(CurrentConfiguration currentConfiguration, HotelSearch search, HotelAvailabilityDetailMapi hotelAvailability, HotelBookingResponse booking,
			PriceInfo priceInfo, NormalizedPayment selectedHotelPayment, IDiscount discount) {}

	@Override
	public void trackPressBuy(HotelSearch search) {}

	@Override
	public void trackHotelPostReviewSent() {}

	@Override
	public void trackHotelExpandDescription(ProductType productType) {}

	@Override
	public void trackHotelExpandRoomAvailabilities() {}

	@Override
	public void trackHotelChangeBedPreference(int bedPreferenceId) {}

	/**
	 * A new event added to HotelAnalyticsTracker also needs an empty body here, or every subclass
	 * must implement it.
	 */
	@Override
	public void trackHotelDetailBuy(int roomPosition, int roomAvailabilityPosition) {}

	/**
	 * These no-ops mirror the three separate discount-filter events, so a subclass can track any
	 * one of them alone.
	 */
	@Override
	public void trackHotelShowDiscountsFilter() {}

	@Override
	public void trackHotelSelectHeaderDiscountFilter(FacetValue discount) {}

	@Override
	public void trackHotelSelectFooterDiscountFilter(FacetValue discount) {}

}
