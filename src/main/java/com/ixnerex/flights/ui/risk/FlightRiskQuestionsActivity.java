/*
 * Opens the flight risk-questions screen and supplies the flight-specific fragment and product
 * types to the shared risk-questions activity. The static launcher packs the search, availability,
 * prices, flight choices, payment and discount into Intent extras, which
 * FlightRiskQuestionsFragment reads back under the same keys.
 */
package com.ixnerex.flights.ui.risk;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.ui.risk.AbstractRiskQuestionsActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.booking.PriceInfo;

import java.io.Serializable;
import java.util.List;

public class FlightRiskQuestionsActivity extends AbstractRiskQuestionsActivity {
	
	
	/**
	 * Builds the launch Intent from the fragment's host activity but starts it through the
	 * fragment, so the result comes back to sourceFragment.onActivityResult with
	 * RISK_QUESTIONS_REQUEST_CODE.
	 */
	public static void startActivityForResult(Fragment sourceFragment, CurrentConfiguration currentConfiguration, FlightSearchBase flightSearch, BaseFlightAvailability flightAvailability, PriceInfo flightPriceInfo, List<RiskQuestion> riskQuestions, String sessionTicket, NormalizedPayment selectedNormalizedPayment, Integer outboundChoice, Integer inboundChoice, IDiscount discount) {
		Intent intent = new Intent(sourceFragment.getActivity(), FlightRiskQuestionsActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("flightSearchExtra", flightSearch);
		intent.putExtra("flightAvailability", flightAvailability);
		// List is not itself Serializable, so the cast picks the Serializable putExtra overload; a
		// list implementation that is not Serializable fails here with ClassCastException.
		intent.putExtra("riskQuestionsExtra", (Serializable) riskQuestions);
		intent.putExtra("sessionTicket", sessionTicket);
		intent.putExtra("selectedPayment", selectedNormalizedPayment);
		intent.putExtra("flightOutboundChoice", outboundChoice);
		intent.putExtra("flightInboundChoice", inboundChoice);
		intent.putExtra("flightPriceInfoExtra", flightPriceInfo);
		intent.putExtra("discount_extra", discount);
		sourceFragment.startActivityForResult(intent, RISK_QUESTIONS_REQUEST_CODE);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		// The base activity hosts this class as its content fragment.
		return FlightRiskQuestionsFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Ties the screen to the flight product group.
		return ProductType.PRODUCTS_FLIGHT;
	}

}
