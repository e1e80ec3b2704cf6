package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.ui.AbstractBookingActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.domain.FlightSearchBase;

import java.util.List;

public class FlightBookingActivity extends AbstractBookingActivity {

	/**
	 * Static initialization
	 * @param context , Caller context
	 * @param currentConfiguration, current configuration
	 * @param flightSearchBase, the flight search
	 * @param flightAvailabilityBase, the flight availability
	 * @param outboundChoice, selected outbound choice
	 * @param inboundChoice, selected inbound choice
	 * @param selectedItemIndex, selected item index
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration,
	        FlightSearchBase flightSearchBase, BaseFlightAvailability flightAvailabilityBase, Integer outboundChoice,
	        Integer inboundChoice, Integer selectedItemIndex) {
		Intent intent = new Intent(context, FlightBookingActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("flightSearchExtra", flightSearchBase);
		intent.putExtra("flightAvailability", flightAvailabilityBase);
		intent.putExtra("flightOutboundChoice", outboundChoice);
		intent.putExtra("flightInboundChoice", inboundChoice);
		intent.putExtra("selectedItemIndex", selectedItemIndex);
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return BookingFlightFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_FLIGHT;
	}
}
