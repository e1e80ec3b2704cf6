/*
 * Launches the destination-service risk-questions screen and supplies the shared risk-questions
 * base with its product types and fragment class. The static launcher packs the checkout state
 * into an Intent and starts the activity from a fragment, so the result comes back to that
 * fragment under RISK_QUESTIONS_REQUEST_CODE. DestinationServiceRiskQuestionsFragment reads
 * several of these extras back using the same key strings.
 */
package com.ixnerex.ticketstours.ui.risk;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.ui.risk.AbstractRiskQuestionsActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.booking.PriceInfo;

import java.io.Serializable;
import java.util.List;

public class DestinationServiceRiskQuestionsActivity extends AbstractRiskQuestionsActivity {

    /**
     * The fragment looks up "destinationService", "destinationSearch" and
     * "destinationServicePriceInfoExtra" by these exact strings, so a key renamed on only one side
     * breaks that lookup.
     */
    public static void startActivityForResult(Fragment fragment, CurrentConfiguration currentConfiguration, DestinationService destinationService,
            DestinationServiceSearch destinationSearch, List<RiskQuestion> riskQuestions, String sessionTicket, NormalizedPayment normalizedPayment,
            PriceInfo destinationServicePriceInfo) {

        Intent intent = new Intent(fragment.getActivity(), DestinationServiceRiskQuestionsActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("destinationService", destinationService);
        intent.putExtra("destinationSearch", destinationSearch);
        // The cast is needed because Intent has no List overload of putExtra; if the list's
        // runtime class is not Serializable, this line throws ClassCastException.
        intent.putExtra("riskQuestionsExtra", (Serializable)riskQuestions);
        intent.putExtra("sessionTicket", sessionTicket);
        intent.putExtra("selectedPayment", normalizedPayment);
        intent.putExtra("destinationServicePriceInfoExtra", destinationServicePriceInfo);
        // Starting from the fragment rather than from its activity sends the result to this
        // fragment's onActivityResult.
        fragment.startActivityForResult(intent, RISK_QUESTIONS_REQUEST_CODE);
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // Reports the destination-service product group as the products this screen belongs to.
        return ProductType.PRODUCTS_DESTINATION_SERVICE;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        // The fragment this activity shows; it must be able to read the extras packed by
        // startActivityForResult.
        return DestinationServiceRiskQuestionsFragment.class;
    }
}
