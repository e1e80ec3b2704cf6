/*
 * Sends the risk-question answers by booking the service under the session ticket, using a form
 * that carries only those answers. The API response is kept for the base class to read through
 * getRiskResponse. When the response is not OK, a checkout error is tracked with the response's
 * tracking status.
 */
package com.ixnerex.ticketstours.usecase;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.DefaultAnswerDefinition;
import com.ixnerex.checkout.v1.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingDefinition;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingResponse;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceFormDefinition;
import com.jdroid.android.application.AppModule;

import java.util.List;

public class DestinationServiceSendRiskQuestionsUseCase extends AbstractSimpleSendRiskQuestionsUseCase<DestinationServiceBookingResponse> {

    private static final long serialVersionUID = 2615220972131864793L;

    /**
     * Null until innerExecute has finished the booking call.
     */
    private DestinationServiceBookingResponse response;

    @Override
    public DestinationServiceBookingResponse getRiskResponse() {
        return response;
    }

    @Override
    protected void innerExecute() {
        // Turns the questions, in their answered state, into the answer objects the booking form
        // expects.
        List<DefaultAnswerDefinition> answers = DefaultAnswerDefinition.buildAnswers(getRiskQuestions());

        DestinationServiceBookingDefinition destinationServiceBookingDefinition = new DestinationServiceBookingDefinition();
        // Only the risk answers are set on the form; the other booking and form fields stay at
        // their defaults.
        DestinationServiceFormDefinition destinationServiceFormDefinition = new DestinationServiceFormDefinition();
        destinationServiceFormDefinition.setRiskAnswers(answers);
        destinationServiceBookingDefinition.setForm(destinationServiceFormDefinition);

        response = TicketsToursAppModule.getMobileDestinationServiceApiService().bookDestinationService(getSessionTicket(), destinationServiceBookingDefinition);

        // The response is kept even when it is not OK, so the caller can still inspect its status.
        if (!response.isResponseOK()) {
            CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(getAppModule(), response.getTrackingBookingStatus());
        }
    }

    @Override
    protected AppModule getAppModule() {
        // The tickets-and-tours module is the app module passed to the checkout error tracking.
        return TicketsToursAppModule.get();
    }
}
