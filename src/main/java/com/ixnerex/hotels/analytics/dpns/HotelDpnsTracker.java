/*
 * Reports confirmed hotel bookings to the injected DpnsHelper by registering the booking's
 * checkout id under ProductType.HOTEL. Only the confirmation hook and isEnabled are overridden, so
 * other tracking calls keep the HotelDefaultAnalyticsTracker behaviour, and enablement is whatever
 * the helper reports.
 */
package com.ixnerex.hotels.analytics.dpns;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.analytics.dpns.DpnsHelper;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.analytics.HotelDefaultAnalyticsTracker;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.HotelBookingResponse;
import com.ixnerex.hotels.domain.booking.PriceInfo;

public class HotelDpnsTracker extends HotelDefaultAnalyticsTracker {
	
	private DpnsHelper helper;

	public HotelDpnsTracker(DpnsHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}

	@Override
	public void trackHotelThanks(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
			HotelAvailabilityDetailMapi hotelAvailability,
			HotelBookingResponse booking, PriceInfo priceInfo,
			NormalizedPayment selectedHotelPayment, IDiscount discount) {
		// Uses the booking's checkout id, the same value the Adjust tracker sends as CRO, so both
		// trackers identify the booking alike.
		helper.registerBooking(booking.getCheckoutId(), ProductType.HOTEL);
	}

}
