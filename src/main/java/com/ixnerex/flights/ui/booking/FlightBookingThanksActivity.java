/*
 * Hosts FlightBookingThanksFragment as the flight booking confirmation screen and provides start,
 * which packs the booking data into intent extras for that fragment to read back as arguments. The
 * keys in start must match the names the fragment reads, some written as string literals and some
 * through the fragment's public constants. Promotion loading is enabled when the activity is
 * created, and the screen opts out of both maintenance and force-update interruptions.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.booking.LocationRequirement;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.promotions.PromotionsApi;

import java.util.List;

public class FlightBookingThanksActivity extends DespegarFragmentContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables promotion loading for this activity; the fragment later registers for the thanks
        // banner through the same promotions manager in onResume.
        PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return FlightBookingThanksFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // Returns null rather than an empty list, so callers of getRelatedProductTypes get no
        // product types from this screen.
        return null;
    }

    @Override
    public boolean isInterruptibleForMaintenance() {
        // Together with isInterruptibleForForceUpdate, returning false keeps the confirmation
        // screen from being interrupted once the booking is done.
        return false;
    }

    @Override
    public boolean isInterruptibleForForceUpdate() {
        return false;
    }

    /**
     * outboundChoice and inboundChoice are boxed so they can be null and are stored as
     * Serializable extras, while ticketed is stored as a primitive boolean that the fragment reads
     * back as a Boolean.
     */
    public static void start(Context context, CurrentConfiguration currentConfiguration, FlightSearchBase flightSearch, BaseFlightAvailability flightAvailabilityBase, PriceInfo priceInfo,
            String idCro, boolean ticketed, NormalizedPayment selectedPayment, Integer outboundChoice, Integer inboundChoice, String selectedMail,
            LocationRequirement locationRequerimentExtra, IDiscount discount) {
        Intent intent = new Intent(context, FlightBookingThanksActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("flightSearchExtra", flightSearch);
        intent.putExtra("flightAvailability", flightAvailabilityBase);
        intent.putExtra("flightPriceInfoExtra", priceInfo);
        intent.putExtra("idCro", idCro);
        intent.putExtra(FlightBookingThanksFragment.TICKETED_EXTRA, ticketed);
        intent.putExtra("selectedPayment", selectedPayment);
        intent.putExtra("flightOutboundChoice", outboundChoice);
        intent.putExtra("flightInboundChoice", inboundChoice);
        intent.putExtra(FlightBookingThanksFragment.MAIL_EXTRA, selectedMail);
        intent.putExtra(FlightBookingThanksFragment.LOCATION_REQUERIMENT_EXTRA, locationRequerimentExtra);
        intent.putExtra(FlightBookingThanksFragment.DISCOUNT_EXTRA, discount);

        context.startActivity(intent);
    }

}
