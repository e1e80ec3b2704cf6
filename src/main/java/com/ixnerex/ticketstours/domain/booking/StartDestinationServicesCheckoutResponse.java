/*
 * Models the response that starts a destination service checkout: card validation rules, whether
 * sign-in is required, the terms link, a tokenization key, the cancellation policy, the price, an
 * id, the form metadata and the payment options. Jackson fills it through the JSON property names
 * on the fields. The two interest helpers read from the payment form, so payments must be set
 * before either is called.
 */
package com.ixnerex.ticketstours.domain.booking;

import com.ixnerex.checkout.v1.domain.CreditCardValidation;
import com.ixnerex.checkout.v1.domain.DefaultPaymentForm;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.ticketstours.domain.CancellationPolicy;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class StartDestinationServicesCheckoutResponse {

	@JsonProperty("card_validations")
	private List<ICreditCardValidation> cardsValidations;

	@JsonProperty("sign_in_required")
	private Boolean signInRequired = false;
		
	@JsonProperty("terms_and_conditions_url")
	private String termsAndConditionsUrl;

	@JsonProperty("tokenization_key")
	private TokenizationKey tokenizationKey;

	@JsonProperty("cancellation_policy")
	private CancellationPolicy cancellationPolicy;	
		
	private PriceInfo price;
	private String id;
	
	/**
	 * The form metadata arrives under the form key and is exposed as inputDefinition.
	 */
	@JsonProperty("form")
	private DestinationServiceInputDefinitionMetadata inputDefinition;
	private DefaultPaymentForm payments;

	public TokenizationKey getTokenizationKey() {
		return this.tokenizationKey;
	}
	
	public Boolean isSignInRequired() {
		return this.signInRequired;
	}

	public void setTokenizationKey(TokenizationKey tokenizationKey) {
		this.tokenizationKey = tokenizationKey;
	}

	public void setSignInRequired(boolean signInRequired) {
		this.signInRequired = signInRequired;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PriceInfo getPrice() {
		return this.price;
	}

	public void setPrice(PriceInfo price) {
		this.price = price;
	}

	public DefaultPaymentForm getPayments() {
		return this.payments;
	}

	public void setPayments(DefaultPaymentForm payments) {
		this.payments = payments;
	}
	
	public DestinationServiceInputDefinitionMetadata getInputDefinition() {
		return this.inputDefinition;
	}

	
	public void setInputDefinition(DestinationServiceInputDefinitionMetadata inputDefinition) {
		this.inputDefinition = inputDefinition;
	}
	
	public String getTermsAndConditionsUrl() {
		return this.termsAndConditionsUrl;
	}

	public void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
		this.termsAndConditionsUrl = termsAndConditionsUrl;
	}
	
	public CancellationPolicy getCancellationPolicy() {
		return this.cancellationPolicy;
	}

	public void setCancellationPolicy(CancellationPolicy cancellationPolicy) {
		this.cancellationPolicy = cancellationPolicy;
	}
	
	public List<ICreditCardValidation> getCardsValidations() {
		return this.cardsValidations;
	}

	/**
	 * Jackson builds each validation entry as CreditCardValidation.
	 */
	@JsonDeserialize(contentAs = CreditCardValidation.class)
	public void setCardsValidations(List<ICreditCardValidation> cardsValidations) {
		this.cardsValidations = cardsValidations;
	}

	public List<PaymentMapi> getAllPaymentWithInterest() {
		// Returns the payment form's with-interest list as is; payments must not be null.
		return this.payments.getWithInterest();
	}

	public boolean hasPaymentOptionWithInterest() {
		// Requires payments and its with-interest list to be non-null; an empty list gives false.
		return !this.getAllPaymentWithInterest().isEmpty();
	}
}
