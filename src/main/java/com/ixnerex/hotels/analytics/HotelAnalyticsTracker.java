/*
 * Declares the hotel analytics events, one method per user action from the hotel home through
 * results, details, checkout and the thanks screen, plus review, description, room, bed-preference
 * and discount-filter interactions. HotelAnalyticsSender implements it to pass events on to other
 * implementations, and HotelDefaultAnalyticsTracker gives every method an empty body.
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
import com.jdroid.java.analytics.BaseAnalyticsTracker;

import java.util.List;

public interface HotelAnalyticsTracker extends BaseAnalyticsTracker {

	public abstract void trackHotelHome(CurrentConfiguration currentConfiguration);

	/**
	 * total is a boxed Integer and can be null, unlike the primitive int positions used further
	 * down.
	 */
	public abstract void trackHotelResults(CurrentConfiguration currentConfiguration, HotelSearch search, Integer total, List<HotelAvailabilityMapi> availabilities,
			SearchType searchType);

	/**
	 * positionRow is a String, so implementations receive the row position in whatever text form
	 * the caller produced.
	 */
	public abstract void trackHotelListResultsItemSelected(CurrentConfiguration currentConfiguration, HotelSearch search, String hotelId, String positionRow);

	public abstract void trackHotelDetails(CurrentConfiguration currentConfiguration, HotelSearch search, HotelAvailabilityDetailMapi hotelAvailability);

	public abstract void trackHotelCheckout(CurrentConfiguration currentConfiguration, HotelSearch search, HotelAvailabilityDetailMapi hotelAvailability,
			PriceInfo  priceInfo, NormalizedPayment selectedHotelPayment);

	/**
	 * The thanks event repeats the checkout arguments and adds the booking response and the
	 * applied discount.
	 */
	public abstract void trackHotelThanks(CurrentConfiguration currentConfiguration, HotelSearch search, HotelAvailabilityDetailMapi hotelAvailability,
			HotelBookingResponse booking, PriceInfo priceInfo, NormalizedPayment selectedHotelPayment, IDiscount discount);

	public abstract void trackPressBuy(HotelSearch search);

	public abstract void trackHotelPostReviewSent();

	public abstract void trackHotelExpandDescription(ProductType productType);

	public abstract void trackHotelExpandRoomAvailabilities();

	public abstract void trackHotelChangeBedPreference(int bedPreferenceId);

	/**
	 * Both positions identify what the user bought on the details screen: the room and the
	 * availability within it.
	 */
	public abstract void trackHotelDetailBuy(int roomPosition, int roomAvailabilityPosition);

	public abstract void trackHotelShowDiscountsFilter();

	/**
	 * Header and footer selections use separate methods with the same FacetValue argument, so
	 * where the filter was chosen is known from the method alone.
	 */
	public abstract void trackHotelSelectHeaderDiscountFilter(FacetValue discount);

	public abstract void trackHotelSelectFooterDiscountFilter(FacetValue discount);

}
