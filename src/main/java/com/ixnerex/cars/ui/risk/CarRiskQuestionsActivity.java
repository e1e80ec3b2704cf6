/*
 * Risk-questions screen for a car booking. The static start method packs the booking state into
 * intent extras and launches the screen for a result from the given fragment. The base activity
 * hosts the fragment named by getFragmentClass and uses getRelatedProductTypes to tie the screen
 * to car products.
 */
package com.ixnerex.cars.ui.risk;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.cars.ui.booking.CarBookingRiskQuestionsFragment;
import com.ixnerex.checkout.v1.domain.AbstractBillingAddressDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.ui.risk.AbstractRiskQuestionsActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.Country;

import java.io.Serializable;
import java.util.List;

public class CarRiskQuestionsActivity extends AbstractRiskQuestionsActivity {

    /**
     * Every extra key must match what the receiving side reads, spelling included, e.g.
     * "billingAddresMetadataExtra"; any value may be null and is then stored as a null extra.
     */
    public static void start(Fragment fragment, CurrentConfiguration currentConfiguration,
                                      CarSearch carSearch, CarProvider provider, CarOffice carOffice,
                                      CarRentable rentableCar, CarCategoryGroup categoryGroup,
                                      List<RiskQuestion> riskQuestions,
                                      AbstractBillingAddressDefinitionMetadata billingAddressDefinitionMetadata, List<Country> countries,
                                      String sessionTicket, NormalizedPayment selectedPayment, String selectedItemId, CarPriceInfo prepaymentPriceInfo, CarPriceInfo atDestinationPriceInfo) {
        Intent intent = new Intent(fragment.getActivity(), CarRiskQuestionsActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("carSearchExtra", carSearch);
        intent.putExtra("carProvider", provider);
        intent.putExtra("office", carOffice);
        intent.putExtra("rentableCar", rentableCar);
        intent.putExtra("categoryGroup", categoryGroup);
        // The lists are cast to Serializable to select that putExtra overload; the cast throws at
        // runtime if the list passed in is not Serializable.
        intent.putExtra("riskQuestionsExtra", (Serializable) riskQuestions);
        intent.putExtra("sessionTicket", sessionTicket);
        intent.putExtra("selectedPayment", selectedPayment);
        intent.putExtra("selectedItemId", selectedItemId);
        intent.putExtra("prepaymentPriceInfoExtra", prepaymentPriceInfo);
        intent.putExtra("atDestinationPriceInfoExtra", atDestinationPriceInfo);
        intent.putExtra("billingAddresMetadataExtra", billingAddressDefinitionMetadata);
        intent.putExtra("countriesExtra", (Serializable) countries);
        // Launching through the fragment sends the result back to that fragment's onActivityResult
        // with RISK_QUESTIONS_REQUEST_CODE.
        fragment.startActivityForResult(intent, RISK_QUESTIONS_REQUEST_CODE);
        
    }

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		// The base activity hosts this fragment class, which shows the car risk questions.
		return CarBookingRiskQuestionsFragment.class;
	}
	
	@Override
    public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_CAR;
	}
    
}
