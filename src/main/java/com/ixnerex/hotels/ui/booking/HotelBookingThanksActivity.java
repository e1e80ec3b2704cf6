/*
 * Opens the booking thank-you screen. start packs the search, booking response, availability,
 * fees, passenger names, price info, payment and discount into an intent, and the hosted
 * HotelBookingThanksFragment reads each one back under the same key. On creation the activity also
 * enables promotion loading for itself.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.MethodPaymentAdditionalWarning;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.HotelBookingResponse;
import com.ixnerex.hotels.domain.booking.PriceInfo;
import com.ixnerex.promotions.PromotionsApi;

import java.io.Serializable;
import java.util.List;

public class HotelBookingThanksActivity extends DespegarFragmentContainerActivity {

    public static void start(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, HotelBookingResponse booking, HotelAvailabilityDetailMapi hotelAvailabilityDetail,
            MethodPaymentAdditionalWarning hotelAditionalFees, List<String> passengerNames, PriceInfo priceInfo, NormalizedPayment selectedPayment, IDiscount appliedDiscount) {
        Intent intent = new Intent(context, HotelBookingThanksActivity.class);
        // Some keys are literals and some are the fragment's constants. Each must match the key
        // the fragment passes to getArgument, or the fragment will not find that value.
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("hotelSearchExtra", hotelSearch);
        intent.putExtra("booking", booking);
        intent.putExtra("hotelAvailabilityDetailExtra", hotelAvailabilityDetail);
        intent.putExtra(HotelBookingThanksFragment.HOTEL_ADITIONAL_FEES_EXTRA, hotelAditionalFees);
        // The cast selects the Serializable overload of putExtra, so the runtime list type must
        // itself be serializable.
        intent.putExtra(HotelBookingThanksFragment.PASSENGER_NAMES_EXTRA, (Serializable) passengerNames);
        intent.putExtra("hotelPriceInfo", priceInfo);
        intent.putExtra("selectedPayment", selectedPayment);
        intent.putExtra(HotelBookingThanksFragment.DISCOUNT_EXTRA, appliedDiscount);
        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HotelBookingThanksFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // No related product types are reported; this returns null rather than an empty list.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Promotion loading is enabled for this instance each time the activity is created.
        PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
    }

	@Override
	public boolean isInterruptibleForMaintenance() {
		// Both interruption checks answer false for this screen.
		return false;
	}

	@Override
	public boolean isInterruptibleForForceUpdate() {
		return false;
	}

}
