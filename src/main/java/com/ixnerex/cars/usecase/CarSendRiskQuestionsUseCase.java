/*
 * Sends risk question answers for a car booking. It builds a booking definition whose form carries
 * only the answers and the billing address. The definition goes to bookCar with the session ticket
 * and the selected car id, and the response is kept for getRiskResponse. A response that is not OK
 * is reported to checkout analytics under the car module. Set the car id and billing address
 * before execution.
 */
package com.ixnerex.cars.usecase;

import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.booking.CarBookingDefinition;
import com.ixnerex.cars.domain.booking.CarBookingResponse;
import com.ixnerex.cars.domain.booking.CarFormDefinition;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.AddressDefinition;
import com.ixnerex.checkout.v1.domain.DefaultAnswerDefinition;
import com.ixnerex.checkout.v1.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.jdroid.android.application.AppModule;

public class CarSendRiskQuestionsUseCase extends AbstractSimpleSendRiskQuestionsUseCase<CarBookingResponse> {

	private AddressDefinition billingAddressDefinition;
	private String selectedCarId;

	private CarBookingResponse response;

	@Override
	public CarBookingResponse getRiskResponse() {
		return response;
	}

	@Override
	protected void innerExecute() {

		CarBookingDefinition carBookingDefinition = new CarBookingDefinition();

		CarFormDefinition carFormDefinition = new CarFormDefinition();
		// Answers come from the inherited getRiskQuestions and are converted by
		// DefaultAnswerDefinition.buildAnswers.
		carFormDefinition.setRiskQuestionAnswers(DefaultAnswerDefinition.buildAnswers(getRiskQuestions()));
		carFormDefinition.setBillingAddress(billingAddressDefinition);
		carBookingDefinition.setForm(carFormDefinition);

		// The session ticket goes in the first argument of bookCar, where CarBookingUseCase passes
		// its checkout id.
		response = CarAppModule.getMobileCarsApiService().bookCar(getSessionTicket(), selectedCarId, carBookingDefinition);

		if (!response.isResponseOK()) {
			CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(getAppModule(), response.getTrackingBookingStatus());
		}
	}

	public void setSelectedCarId(String selectedCarId) {
		this.selectedCarId = selectedCarId;
	}

	public void setBillingAddressDefinition(AddressDefinition billingAddressDefinition) {
		this.billingAddressDefinition = billingAddressDefinition;
	}

	@Override
	protected AppModule getAppModule() {
		return CarAppModule.get();
	}
}
