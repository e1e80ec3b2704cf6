/*
 * Fills in the destination-service variant of the simple risk-questions screen. onCreate reads the
 * price info and the search from the arguments and creates the use case that sends the answers.
 * The base class then uses the overrides to get that use case, the right-side summary view, the
 * buy tracking and the product type. The side view builds one price calculator from the selected
 * payment and the price info, and the itemized price list and the total view both use it.
 */
package com.ixnerex.ticketstours.ui.risk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.checkout.v1.ui.risk.AbstractSimpleRiskQuestionsFragment;
import com.ixnerex.checkout.v1.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingPriceCalculator;
import com.ixnerex.ticketstours.domain.booking.PriceInfo;
import com.ixnerex.ticketstours.ui.DestinationServiceChktDetailView;
import com.ixnerex.ticketstours.ui.booking.DestinationServiceBookingPricesTotalView;
import com.ixnerex.ticketstours.ui.booking.DestinationServiceBookingPricesView;
import com.ixnerex.ticketstours.usecase.DestinationServiceSendRiskQuestionsUseCase;

public class DestinationServiceRiskQuestionsFragment extends AbstractSimpleRiskQuestionsFragment {

    /**
     * Set in onCreate, so it must be read before onCreateRightSideView builds the price calculator
     * from it.
     */
    private PriceInfo priceInfo;
    private DestinationServiceSearch destinationServiceSearch;
    private DestinationServiceSendRiskQuestionsUseCase sendRiskQuestionsUseCase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this fragment instance, together with its fields and use case, across activity
        // recreation such as rotation, instead of building a new one.
        this.setRetainInstance(true);
        // The key must match the extra name used by
        // DestinationServiceRiskQuestionsActivity.startActivityForResult.
        this.priceInfo = getArgument("destinationServicePriceInfoExtra");
        this.destinationServiceSearch = getArgument("destinationSearch");
        // Because the instance is retained, this single use case object survives activity
        // recreation and is the one the base class gets back from getSendRiskQuestionsUseCase.
        this.sendRiskQuestionsUseCase = new DestinationServiceSendRiskQuestionsUseCase();
    }

    @Override
    protected AbstractSimpleSendRiskQuestionsUseCase<?> getSendRiskQuestionsUseCase() {
        return sendRiskQuestionsUseCase;
    }

    @Override
    protected View onCreateRightSideView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means the layout params on the layout's root are not
        // applied here, so the caller decides how the returned view is placed.
        View sideDetailView = inflater.inflate(R.layout.tkt_destination_service_side_detail, null);
        DestinationService destinationService = getArgument("destinationService");
        // One calculator is shared by the price list and the total view, so both work from the
        // same payment and price info.
        DestinationServiceBookingPriceCalculator destinationServiceBookingPriceCalculator = new DestinationServiceBookingPriceCalculator(getSelectedPayment(), priceInfo);

        DestinationServiceBookingPricesView destinationServiceBookingPricesView = (DestinationServiceBookingPricesView)sideDetailView.findViewById(R.id.destinationServiceBookingPrices);
        // The list leaves out its own total because the separate total view below shows it.
        destinationServiceBookingPricesView.setShowTotalPrice(false);
        destinationServiceBookingPricesView.setContent(destinationServiceBookingPriceCalculator, getCurrentConfiguration().getCountryType(), getCurrentConfiguration());
        DestinationServiceBookingPricesTotalView destinationServiceBookingTotalViewResumePrice = (DestinationServiceBookingPricesTotalView)sideDetailView.findViewById(R.id.destinationServiceBookingTotalPrice);
        destinationServiceBookingTotalViewResumePrice.setContent(destinationServiceBookingPriceCalculator);

        DestinationServiceChktDetailView destinationServiceChktDetailView = (DestinationServiceChktDetailView)sideDetailView.findViewById(R.id.destinationServicePurchaseDetail);
        // The service image is shown only when ScreenUtils.is10InchesLand() returns true.
        destinationServiceChktDetailView.setShouldShowDestinationServiceImage(ScreenUtils.is10InchesLand());
        destinationServiceChktDetailView.updateView(destinationService, destinationServiceSearch, getCurrentConfiguration());

        return sideDetailView;
    }

    @Override
    protected void trackPressBuy() {
        // Uses the search read in onCreate, so the event describes the search that led to this
        // booking.
        TicketsToursAppModule.get().getAnalyticsSender().trackPressBuy(destinationServiceSearch);
    }

    @Override
    protected ProductType getProductType() {
        return ProductType.DESTINATION_SERVICE;
    }
}
