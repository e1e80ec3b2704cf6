/*
 * Books a package in three steps: optional test validations of the input, building a booking
 * definition from the passengers, contact and tokenized payments, and posting it under the
 * checkout id. Each payment's card data is tokenized through the DVault API service with its
 * matching tokenization key before it goes into the form. setData and the tokenization keys must
 * therefore be set before execution. A response that is not ok is tracked as a checkout error and
 * kept in response rather than thrown.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.domain.CardDefinition;
import com.ixnerex.checkout.v1.domain.DVaultCardData;
import com.ixnerex.checkout.v1.domain.DefaultContactDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPassengerDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPaymentDefinition;
import com.ixnerex.checkout.v1.domain.InputDefinition;
import com.ixnerex.checkout.v1.domain.PassengerDefinition;
import com.ixnerex.checkout.v1.domain.PaymentDefinition;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.usecase.AbstractBookingUseCase;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackagesBookingDefinition;
import com.ixnerex.packages.domain.PackagesBookingResponse;
import com.ixnerex.packages.domain.PackagesDefinition;
import com.ixnerex.packages.domain.PackagesFormDefinition;
import com.ixnerex.packages.domain.PkgCardDefinition;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class PackagesBookingUseCase extends AbstractBookingUseCase {

	private static final long serialVersionUID = 876135371918858685L;

	private PackagesBookingResponse response;
	private PackagesDefinition packagesDefinition;

	private TokenizationKey primaryTokenizationKey;
	private TokenizationKey secondaryTokenizationKey;

	/**
	 * Holds the token from the latest tokenizeCard call. When a secondary payment exists it ends
	 * up holding the secondary token, because the primary payment is built first.
	 */
	private String secureToken;

	@Override
	protected void innerExecute() {

		// Test-only validations of the passenger, card and contact data
		if (PackagesAppModule.get().getPackagesAppContext().isPackagesCheckoutValidationsEnabled()) {

			// Only the first passenger is checked, and both names are compared ignoring case. An
			// empty passenger list skips this check.
			if (!packagesDefinition.getInputDefinition().getPassengerDefinitions().isEmpty()) {
				PassengerDefinition passengerDefinition = packagesDefinition.getInputDefinition().getPassengerDefinitions().get(0);
				if (!passengerDefinition.getFirstName().equalsIgnoreCase("test") || !passengerDefinition.getLastName().equalsIgnoreCase("booking")) {
					throw CheckoutErrorCode.TEST_INVALID_PASSENGER_NAME.newErrorCodeException();
				}
			}

			CardDefinition cardDefinition = packagesDefinition.getInputDefinition().getPaymentDefinition().getCardDefinition();
			// The card checks run only when a card definition exists, and each one is skipped when
			// its value is null.
			if (cardDefinition != null) {
				String number = cardDefinition.getNumber();
				if (number != null && !number.equalsIgnoreCase("4242424242424242")) {
					throw CheckoutErrorCode.TEST_INVALID_CARD_NUMBER.newErrorCodeException();
				}

				String cardCode = cardDefinition.getCardCode();
				if (cardCode != null && !cardCode.equalsIgnoreCase("VISA")) {
					throw CheckoutErrorCode.TEST_INVALID_CARD_TYPE.newErrorCodeException();
				}
			}

			String email = packagesDefinition.getInputDefinition().getContactDefinition().getEmail();
			// List.contains compares with equals, so unlike the checks above the email must match
			// exactly, including case.
			List<String> emails = Lists.newArrayList("qa.tester@mail.example");
			if (!emails.contains(email)) {
				throw CheckoutErrorCode.TEST_INVALID_CONTACT_EMAIL.newErrorCodeException();
			}
		}

		PackagesBookingDefinition packagesBookingDefinition = buildPackagesBookingDefinition(packagesDefinition);

		// The booking is posted under the checkout id, while the product id travels inside the
		// definition as the trip id.
		response = PackagesAppModule.getPackagesApiService().bookPackage(packagesDefinition.getCheckoutId(), packagesBookingDefinition);

		// Failure is only reported to analytics. Callers inspect getResponse to see the outcome.
		if (!response.isResponseOk()) {
			CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(getAppModule(), response.getTrackingBookingStatus());
		}
	}

	/**
	 * Passengers, contact and payments are converted with the checkout module's builders. The
	 * primary payment is built before the secondary one, and either can throw before any booking
	 * request is sent.
	 */
	private PackagesBookingDefinition buildPackagesBookingDefinition(PackagesDefinition packagesDefinition) {
		PackagesBookingDefinition packagesBookingDefinition = new PackagesBookingDefinition();

		InputDefinition inputDefinition = packagesDefinition.getInputDefinition();
		PackagesFormDefinition form = new PackagesFormDefinition();
		form.setPassengers(DefaultPassengerDefinition.buildPassengers(packagesDefinition.getInputDefinition().getPassengerDefinitions()));
		form.setContact(DefaultContactDefinition.buildContact(packagesDefinition.getInputDefinition().getContactDefinition()));
		form.setPrimaryPayment(buildPrimaryPayment(inputDefinition));
		form.setSecondaryPayment(buildSecondaryPayment(inputDefinition));
		packagesBookingDefinition.setForm(form);
		packagesBookingDefinition.setTripId(packagesDefinition.getProductId());

		return packagesBookingDefinition;
	}

	public void setData(PackagesDefinition packagesDefinition) {
		this.packagesDefinition = packagesDefinition;
	}

	public PackagesBookingResponse getResponse() {
		return response;
	}

	@Override
	protected AppModule getAppModule() {
		return PackagesAppModule.get();
	}

	public TokenizationKey getPrimaryTokenizationKey() {
		return primaryTokenizationKey;
	}

	public TokenizationKey getSecondaryTokenizationKey() {
		return secondaryTokenizationKey;
	}

	public void setPrimaryTokenizationKey(TokenizationKey primaryTokenizationKey) {
		this.primaryTokenizationKey = primaryTokenizationKey;
	}

	public void setSecondaryTokenizationKey(TokenizationKey secondaryTokenizationKey) {
		this.secondaryTokenizationKey = secondaryTokenizationKey;
	}

	private DefaultPaymentDefinition buildPrimaryPayment(InputDefinition inputDefinition) {
		return buildPaymentDefinition(inputDefinition.getPaymentDefinition(), this.primaryTokenizationKey);
	}

	/**
	 * Null when the input has no secondary payment definition, so the secondary tokenization key
	 * is required only when a secondary payment exists.
	 */
	private DefaultPaymentDefinition buildSecondaryPayment(InputDefinition inputDefinition) {
		return inputDefinition.getSecondaryPaymentDefinition() != null
				? buildPaymentDefinition(inputDefinition.getSecondaryPaymentDefinition(), this.secondaryTokenizationKey)
				: null;
	}

	private DefaultPaymentDefinition buildPaymentDefinition(PaymentDefinition pDefinition, TokenizationKey tokenizationKey) {
		// A missing key raises DVAULT_NO_TOKEN_KEY before any card data is sent for tokenization.
		if (tokenizationKey == null) {
			throw CheckoutErrorCode.DVAULT_NO_TOKEN_KEY.newErrorCodeException();
		}

		DefaultPaymentDefinition paymentDefinition = DefaultPaymentDefinition.buildPayment(pDefinition);
		DVaultCardData dVaultCardData = DVaultCardData.toDVaultCardData(paymentDefinition);

		this.secureToken = CheckoutAppModule.getDVaultApiService().tokenizeCard(tokenizationKey, dVaultCardData);

		// The card placed in the payment is rebuilt from the original card definition plus the
		// secure token.
		paymentDefinition.setCard(PkgCardDefinition.buildTokenizedCard(pDefinition.getCardDefinition(), this.secureToken));
		return paymentDefinition;
	}
}
