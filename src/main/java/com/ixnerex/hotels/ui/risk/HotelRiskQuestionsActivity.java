/*
 * Opens the hotel risk-questions screen for a result and tells the shared base activity which
 * fragment and product types to use. Callers go through startActivityForResult, which packs the
 * booking state into the intent; the hotel fragment later reads several of these values back by
 * the same key strings.
 */
package com.ixnerex.hotels.ui.risk;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.ui.risk.AbstractRiskQuestionsActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.PriceInfo;

import java.io.Serializable;
import java.util.List;

public class HotelRiskQuestionsActivity extends AbstractRiskQuestionsActivity {

	/**
	 * The result comes back to the calling fragment's onActivityResult under
	 * RISK_QUESTIONS_REQUEST_CODE, not to the activity that hosts it.
	 */
	public static void startActivityForResult(Fragment fragment, CurrentConfiguration currentConfiguration,
			HotelSearch hotelSearch, List<RiskQuestion> riskQuestions, String sesionTicket, String roomPackItemId,
			HotelAvailabilityDetailMapi hotel, PriceInfo priceInfo, NormalizedPayment selectedPayment,
			IDiscount discount) {
		Intent intent = new Intent(fragment.getActivity(), HotelRiskQuestionsActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		// The hotelSearch, availability, room pack id and price info keys must stay identical to
		// the strings HotelRiskQuestionsFragment passes to getArgument.
		intent.putExtra("hotelSearchExtra", hotelSearch);
		// The cast selects the Serializable overload of putExtra, so the list passed in must be
		// serializable at runtime.
		intent.putExtra("riskQuestionsExtra", (Serializable)riskQuestions);
		intent.putExtra("sessionTicket", sesionTicket);
		intent.putExtra("hotelAvailabilityDetailExtra", hotel);
		intent.putExtra("roomPackItemIdExtra", roomPackItemId);
		intent.putExtra("hotelPriceInfo", priceInfo);
		intent.putExtra("selectedPayment", selectedPayment);
		intent.putExtra("discount_extra", discount);
		fragment.startActivityForResult(intent, RISK_QUESTIONS_REQUEST_CODE);
	}
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return HotelRiskQuestionsFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_HOTEL;
	}
}
