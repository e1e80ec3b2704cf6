/*
 * Flight version of the simple risk-questions fragment: it reads the flight booking data that
 * FlightRiskQuestionsActivity placed in its extras and builds a side panel with the price
 * breakdown, the total, the chosen flights and a discount banner. The shared base class drives the
 * question flow and calls back into this class for the send use case, the side view, buy tracking
 * and the product type. onCreate must run before onCreateRightSideView, because the side view
 * reads the fields that onCreate fills.
 */
package com.ixnerex.flights.ui.risk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.checkout.v1.ui.risk.AbstractSimpleRiskQuestionsFragment;
import com.ixnerex.checkout.v1.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.flights.R;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.booking.FlightBookingPriceCalculator;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.flights.ui.FlightDetailsContainerView;
import com.ixnerex.flights.ui.booking.FlightBookingPricesTotalView;
import com.ixnerex.flights.ui.booking.FlightBookingPricesView;
import com.ixnerex.flights.usecase.FlightSendRiskQuestionsUseCase;

public class FlightRiskQuestionsFragment extends AbstractSimpleRiskQuestionsFragment {
		
	private FlightSearchBase flightSearchBase;
	private BaseFlightAvailability flightAvailabilityBase;
	private PriceInfo flightPriceInfo;
	private Integer outboundChoice;
	private Integer inboundChoice;
	private FlightSendRiskQuestionsUseCase sendRiskQuestionsUseCase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the parsed arguments and the use case, with any request it
		// holds, across activity recreation such as rotation.
		setRetainInstance(true);
		
		// These keys must match the ones FlightRiskQuestionsActivity.startActivityForResult
		// writes.
		flightSearchBase = (FlightSearchBase) getArgument("flightSearchExtra");
		flightAvailabilityBase = (BaseFlightAvailability) getArgument("flightAvailability");
		flightPriceInfo = (PriceInfo) getArgument("flightPriceInfoExtra");
		
		// The outbound and inbound choices stay boxed Integers and go unchanged to
		// FlightDetailsContainerView.build.
		outboundChoice = (Integer) getArgument("flightOutboundChoice");
		inboundChoice = (Integer) getArgument("flightInboundChoice");

		// A single use case is created for each retained fragment and returned to the base class
		// by getSendRiskQuestionsUseCase.
		sendRiskQuestionsUseCase = new FlightSendRiskQuestionsUseCase();
	}

	@Override
	protected AbstractSimpleSendRiskQuestionsUseCase<?> getSendRiskQuestionsUseCase() {
		return sendRiskQuestionsUseCase;
	}

	@Override
	protected View onCreateRightSideView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's own root layout_* attributes are not applied;
		// the base class decides where the view goes.
		View rootView = inflater.inflate(R.layout.flg_flight_side_detail, null);

		// One calculator feeds the price list, the total view and the discount banner, so all
		// three work from the same price info, payment, currency and discount.
		FlightBookingPriceCalculator priceCalculator = new FlightBookingPriceCalculator(flightPriceInfo, getSelectedPayment(), flightAvailabilityBase.getCurrency(), getDiscount());

		FlightBookingPricesView flightBookingSummaryView = (FlightBookingPricesView) rootView.findViewById(R.id.flightBookingPrices);
		// The breakdown hides its own total because the separate total view below shows it.
		flightBookingSummaryView.setShowTotalPrice(false);
		flightBookingSummaryView.setContent(priceCalculator, getCurrentConfiguration().getCountryType(), getCurrentConfiguration());

		FlightBookingPricesTotalView flightTotalPriceView = (FlightBookingPricesTotalView) rootView.findViewById(R.id.flightBookingTotalPrice);
		flightTotalPriceView.setContent(priceCalculator);

		FlightDetailsContainerView flightDetailsContainerView = (FlightDetailsContainerView) rootView.findViewById(R.id.flightDetails);
		flightDetailsContainerView.build(flightSearchBase.getTripType(), flightAvailabilityBase, outboundChoice, inboundChoice, false, null);
		
		// The banner is given the price info's currency, while the calculator was built with the
		// availability's currency.
		loadDiscountBanner(rootView, priceCalculator, flightPriceInfo.getCurrency());
		
		return rootView;
	}

	@Override
	protected void trackPressBuy() {
		// Reports the buy press to analytics together with the flight search.
		FlightsAppModule.get().getAnalyticsSender().trackPressBuy(flightSearchBase);
	}

	@Override
	protected ProductType getProductType() {
		return ProductType.FLIGHT;
	}
	
}
