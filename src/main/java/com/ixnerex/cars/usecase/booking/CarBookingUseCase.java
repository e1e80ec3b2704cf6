/*
 * Places the final car booking. innerExecute first checks debug constraints on the car definition.
 * It then builds a form with passengers, contact and payment from the input definition and adds
 * the checkout method id and an optional booking status. The result goes to bookCar with the
 * checkout id and the selected item id. If the payment has card data, that card is tokenized with
 * the DVault service, and a card built from the token replaces it in the form. The response is
 * kept for getResponse, and failures are reported to checkout analytics.
 */
package com.ixnerex.cars.usecase.booking;

import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.debug.CarDebugContext;
import com.ixnerex.cars.domain.booking.CarBookingDefinition;
import com.ixnerex.cars.domain.booking.CarBookingResponse;
import com.ixnerex.cars.domain.booking.CarDefinition;
import com.ixnerex.cars.domain.booking.CarFormDefinition;
import com.ixnerex.cars.domain.booking.CarPaymentDefinition;
import com.ixnerex.cars.domain.booking.CarWorkflowStatus;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.domain.DVaultCardData;
import com.ixnerex.checkout.v1.domain.DefaultContactDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPassengerDefinition;
import com.ixnerex.checkout.v1.domain.InputDefinition;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.usecase.AbstractBookingUseCase;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.jdroid.android.application.AppModule;

public class CarBookingUseCase extends AbstractBookingUseCase {

	private static final long serialVersionUID = -8429859174979048651L;

	private TokenizationKey tokenizationKey;
	private String secureToken;
	private CurrentConfiguration currentConfiguration;
	private String checkoutId;
	private CarDefinition carDefinition;
	private CarWorkflowStatus bookingStatus;

	// Response
	private CarBookingResponse response;

	public TokenizationKey getTokenizationKey() {
		return tokenizationKey;
	}

	public void setTokenizationKey(TokenizationKey tokenizationKey) {
		this.tokenizationKey = tokenizationKey;
	}

	public CurrentConfiguration getCurrentConfiguration() {
		return currentConfiguration;
	}

	public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}

	public CarBookingResponse getResponse() {
		return response;
	}

	public void setData(CarDefinition carDefinition) {
		this.carDefinition = carDefinition;
	}

	@Override
	protected void innerExecute() {
		CarDebugContext.validateDebugConstraints(carDefinition);

		CarFormDefinition carFormFilledData = buildCarFormDefinition(carDefinition);

		CarBookingDefinition carBookingDefinition = new CarBookingDefinition();
		carBookingDefinition.setForm(carFormFilledData);
		carBookingDefinition.setCheckoutMethodId(carDefinition.getCheckoutMethodId());
		// The booking status is optional and, when set, is sent as its toString value.
		if (bookingStatus != null) {
			carBookingDefinition.setBookingStatus(bookingStatus.toString());
		}

		// checkoutId and the definition must both be set before execution.
		response = CarAppModule.getMobileCarsApiService().bookCar(checkoutId, carDefinition.getSelectedItemId(), carBookingDefinition);

		if (!response.isResponseOK()) {
			CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(getAppModule(), response.getTrackingBookingStatus());
		}
	}

	private CarFormDefinition buildCarFormDefinition(CarDefinition carDefinition) {
		CarFormDefinition carFormDefinition = new CarFormDefinition();
		InputDefinition inputDefinition = carDefinition.getInputDefinition();

		carFormDefinition.setPassengers(DefaultPassengerDefinition.buildPassengers(inputDefinition.getPassengerDefinitions()));
		carFormDefinition.setContact(DefaultContactDefinition.buildContact(inputDefinition.getContactDefinition()));
		carFormDefinition.setPayment(buildPaymentDefiniton(carDefinition.getInputDefinition()));

		return carFormDefinition;
	}

	private CarPaymentDefinition buildPaymentDefiniton(InputDefinition inputDefinition) {
		// The payment id is read from the carDefinition field rather than from the parameter, so
		// setData must have been called.
		CarPaymentDefinition paymentDefinition = CarPaymentDefinition.buildPayment(carDefinition.getPaymentId(),
				inputDefinition.getPaymentDefinition());
		// Payments without a card skip tokenization and are sent as built.
		if (paymentDefinition.getCard() != null) {
			// A missing key throws the DVAULT_NO_TOKEN_KEY error before any tokenize call, so
			// execution stops before bookCar.
			if (tokenizationKey == null) {
				throw CheckoutErrorCode.DVAULT_NO_TOKEN_KEY.newErrorCodeException();
			}

			DVaultCardData dVaultCardData = CarPaymentDefinition.toDVaultCardData(paymentDefinition);
			// The returned token is kept in secureToken and used to build the tokenized card from
			// the card definition, replacing the raw card on the payment.
			secureToken = CheckoutAppModule.getDVaultApiService().tokenizeCard(tokenizationKey, dVaultCardData);
			paymentDefinition.setCard(DVaultCardData.buildTokenizedCard(inputDefinition.getPaymentDefinition().getCardDefinition(), secureToken));
		}

		return paymentDefinition;
	}

	public void setCheckoutId(String checkoutId) {
		this.checkoutId = checkoutId;
	}

	public void setBookingStatus(CarWorkflowStatus bookingStatus) {
		this.bookingStatus = bookingStatus;
	}

	@Override
	protected AppModule getAppModule() {
		return CarAppModule.get();
	}
}
