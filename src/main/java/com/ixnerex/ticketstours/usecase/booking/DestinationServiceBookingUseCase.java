/*
 * Books a destination service by sending a form, built from the user's input, together with the
 * ticket held in the data. When the checkout-validation flag is on, bookings are first limited to
 * a fixed set of contact emails. Callers must set data, the destination service and a tokenization
 * key before execution. Form building tokenizes the card through the DVault service, so that call
 * happens before the booking request, and a missing key throws DVAULT_NO_TOKEN_KEY before either.
 * A response that is not OK does not throw: it is reported to checkout analytics and left in
 * response for the caller to inspect.
 */
package com.ixnerex.ticketstours.usecase.booking;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.domain.DVaultCardData;
import com.ixnerex.checkout.v1.domain.DefaultContactDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPassengerDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPaymentDefinition;
import com.ixnerex.checkout.v1.domain.InputDefinition;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.usecase.AbstractBookingUseCase;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingDefinition;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingResponse;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceDefinition;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceFormDefinition;
import com.ixnerex.ticketstours.ui.booking.DestinationServiceInputDefinition;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class DestinationServiceBookingUseCase extends AbstractBookingUseCase {

	private static final long serialVersionUID = 795729019060776385L;

	private DestinationService destinationService;
	private DestinationServiceDefinition data;
	private DestinationServiceBookingResponse response;
	private TokenizationKey tokenizationKey;
	/**
	 * Holds the card token from the last tokenization; it is reused when building the tokenized
	 * card.
	 */
	private String secureToken;


	@Override
	protected void innerExecute() {
		if(TicketsToursAppModule.get().getTicketsToursAppContext().isTicketsToursCheckoutValidationsEnabled()) {
			// With checkout validations enabled, only these test contact emails may book
			String email = this.data.getInputDefinition().getContactDefinition().getEmail();
			List<String> allowedEmails = Lists.newArrayList("tester1@mail.example", "tester2@mail.example", "tester3@mail.example", "tester4@mail.example", "tester5@mail.example", "tester6@mail.example", "tester7@mail.example");
			// A null email also fails this check, because the list holds no null, so it throws as
			// well.
			if(!allowedEmails.contains(email)) {
				throw CheckoutErrorCode.TEST_INVALID_CONTACT_EMAIL.newErrorCodeException();
			}
		}

		DestinationServiceBookingDefinition destinationServiceBookingDefinition = new DestinationServiceBookingDefinition();
		// Building the form runs the card tokenization, so if tokenizing throws, no booking
		// request is sent.
		destinationServiceBookingDefinition.setForm(buildDestinationServiceFormDefinition(this.data));

		this.response = TicketsToursAppModule.getMobileDestinationServiceApiService().bookDestinationService(this.data.getTicket(), destinationServiceBookingDefinition);

		// Failures are tracked with the response's booking status, and innerExecute then returns
		// normally.
		if (!this.response.isResponseOK()) {
			CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(getAppModule(), this.response.getTrackingBookingStatus());
		}
	}

	/**
	 * Fills the passengers, contact, tokenized payment and hotel from the input definition. The
	 * hotel definition is passed through unchanged, and the type comes from destinationService,
	 * which must therefore be set.
	 */
	private DestinationServiceFormDefinition buildDestinationServiceFormDefinition(DestinationServiceDefinition data) {
		DestinationServiceFormDefinition destinationServiceFormDefinition = new DestinationServiceFormDefinition();
		DestinationServiceInputDefinition destinationServiceInputDefinition = data.getInputDefinition();
		destinationServiceFormDefinition.setPassengers(DefaultPassengerDefinition.buildPassengers(destinationServiceInputDefinition.getPassengerDefinitions()));
		destinationServiceFormDefinition.setContact(DefaultContactDefinition.buildContact(destinationServiceInputDefinition.getContactDefinition()));
		destinationServiceFormDefinition.setPayment(buildPaymentDefinition(destinationServiceInputDefinition));
		destinationServiceFormDefinition.setHotel(destinationServiceInputDefinition.getHotelDefinition());
		destinationServiceFormDefinition.setType(this.destinationService.getTypeName());
		return destinationServiceFormDefinition;
	}

	private DefaultPaymentDefinition buildPaymentDefinition(InputDefinition inputDefinition) {

		// This check comes before any card data is built, so a missing key stops the whole
		// booking.
		if (this.tokenizationKey == null) {
			throw CheckoutErrorCode.DVAULT_NO_TOKEN_KEY.newErrorCodeException();
		}

		DefaultPaymentDefinition paymentDefinition = DefaultPaymentDefinition.buildPayment(inputDefinition.getPaymentDefinition());
		// The plain payment definition is converted into DVault card data, which is sent to be
		// tokenized.
		DVaultCardData dVaultCardData = DVaultCardData.toDVaultCardData(paymentDefinition);
		this.secureToken = CheckoutAppModule.getDVaultApiService().tokenizeCard(this.tokenizationKey, dVaultCardData);
		// The card is rebuilt from the original card definition plus the token, and it replaces
		// the card set by buildPayment.
		paymentDefinition.setCard(DVaultCardData.buildTokenizedCard(inputDefinition.getPaymentDefinition().getCardDefinition(), this.secureToken));

		return paymentDefinition;
	}

	public void setData(DestinationServiceDefinition data) {
		this.data = data;
	}

	public void setDestinationService(DestinationService destinationService) {
		this.destinationService = destinationService;
	}

	public DestinationServiceBookingResponse getResponse() {
		return this.response;
	}

	@Override
	protected AppModule getAppModule() {
		return TicketsToursAppModule.get();
	}

	public TokenizationKey getTokenizationKey() {
		return this.tokenizationKey;
	}

	public void setTokenizationKey(TokenizationKey tokenizationKey) {
		this.tokenizationKey = tokenizationKey;
	}
}
