/*
 * Holds the response that opens a package checkout, bound from JSON: the input form, price,
 * tokenization keys, terms URL, id and card validations. It also carries three payment forms: a
 * single-payment set, plus primary and secondary sets for paying with two payments. The build
 * methods turn one chosen form into a list of NormalizedPaymentOption and return null when that
 * form is absent. getAllPaymentWithInterest merges the with-interest entries of all three forms,
 * and hasPaymentOptionWithInterest tests whether that merge is non-empty.
 */
package com.ixnerex.packages.domain.booking;

import com.ixnerex.checkout.v1.domain.CreditCardValidation;
import com.ixnerex.checkout.v1.domain.DefaultPaymentForm;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.packages.domain.PaymentPrice;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PackagesStartCheckoutResponse implements Serializable {

	private static final long serialVersionUID = -56856128780617707L;

	private PackagesInputDefinitionMetadata form;
	
	private DefaultPaymentForm payments;
	
	@JsonProperty("primary_payments")
	private DefaultPaymentForm primaryPayments;
	
	@JsonProperty("secondary_payments")
	private DefaultPaymentForm secondaryPayments;
	
	/**
	 * Stays false when the sign_in_required key is missing.
	 */
	@JsonProperty("sign_in_required")
	private boolean signInRequired = false;
	
	private PaymentPrice price;
	
	@JsonProperty("tokenization_keys")
	private List<TokenizationKey> tokenizationKeys;
	
	@JsonProperty("terms_and_conditions_url")
	private String termsAndConditionsUrl;
	
	private String id;
	
	/**
	 * Declared as a list of the interface; the setter's contentAs tells Jackson to build each
	 * element as CreditCardValidation.
	 */
	@JsonProperty("card_validations")
	private List<ICreditCardValidation> cardsValidations;
	
	
	public void setTokenizationKeys(List<TokenizationKey> tokenizationKeys) {
		this.tokenizationKeys = tokenizationKeys;
	}

	public List<TokenizationKey> getTokenizationKeys() {
		return tokenizationKeys;
	}

	public List<NormalizedPaymentOption> buildOnePaymentNormalizedPaymentOptions(){
		return this.buildNormalizedPaymentOptions(this.payments);
	}
	
	/**
	 * Builds options from the primary set of the two-payment mode and returns null when
	 * primaryPayments is unset.
	 */
	public List<NormalizedPaymentOption> buildRwoPaymentsPrimaryNormalizedPaymentOptions(){
		return this.buildNormalizedPaymentOptions(this.primaryPayments);
	}
	
	public List<NormalizedPaymentOption> buildTwoPaymentsSecondaryNormalizedPaymentsOptions(){
		return this.buildNormalizedPaymentOptions(this.secondaryPayments);
	}
	
	/**
	 * Shared by all three build methods; it passes null through instead of returning an empty
	 * list, so callers must check for null.
	 */
	private List<NormalizedPaymentOption> buildNormalizedPaymentOptions(DefaultPaymentForm payments){
		return payments != null ? payments.buildNormalizedPaymentOptions() : null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PackagesInputDefinitionMetadata getInputDefinition() {
		return this.form;
	}

	public void setForm(PackagesInputDefinitionMetadata form) {
		this.form = form;
	}
	
	/**
	 * Delegates to the form, so it throws NullPointerException when no form has been set.
	 */
	public boolean hasStates(){
		return this.form.hasState();
	}

	public DefaultPaymentForm getPayments() {
		return payments;
	}

	public void setPayments(DefaultPaymentForm payments) {
		this.payments = payments;
	}

	public PaymentPrice getPrice() {
		return price;
	}

	public void setPrice(PaymentPrice price) {
		this.price = price;
	}

	public void setPrimaryPayments(DefaultPaymentForm paymentOptions) {
		this.primaryPayments = paymentOptions;
	}

	public DefaultPaymentForm getPrimaryPayments() {
		return primaryPayments;
	}

	public void setSecondaryPayments(DefaultPaymentForm paymentOptions) {
		this.secondaryPayments = paymentOptions;
	}

	public DefaultPaymentForm getSecondaryPayments() {
		return secondaryPayments;
	}

	public void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
		this.termsAndConditionsUrl = termsAndConditionsUrl;
	}

	public String getTermsAndConditionsUrl() {
		return this.termsAndConditionsUrl;
	}

	public boolean isSignInRequired() {
		return signInRequired;
	}

	public void setSignInRequired(boolean signInRequired) {
		this.signInRequired = signInRequired;
	}
	
	public List<ICreditCardValidation> getCardsValidations() {
		return cardsValidations;
	}

	@JsonDeserialize(contentAs=CreditCardValidation.class)
	public void setCardsValidations(List<ICreditCardValidation> cardsValidations) {
		this.cardsValidations = cardsValidations;
	}
	
	
	/**
	 * Collects entries in the order single, primary, secondary, skipping any form or list that is
	 * null; the result is a new list that is empty when nothing applies.
	 */
	public List<PaymentMapi> getAllPaymentWithInterest(){
		List<PaymentMapi> paymentMapis = new ArrayList<PaymentMapi>();
		
		if(this.payments != null && this.payments.getWithInterest() != null){
			paymentMapis.addAll(this.payments.getWithInterest());
		}
		
		if(this.primaryPayments != null && this.primaryPayments.getWithInterest() != null){
			paymentMapis.addAll(this.primaryPayments.getWithInterest());
		}
		
		if(this.secondaryPayments != null && this.secondaryPayments.getWithInterest() != null){
			paymentMapis.addAll(this.secondaryPayments.getWithInterest());
		}
		
		return paymentMapis;
	}
	
	
	/**
	 * True when at least one of the three forms contributes a with-interest entry; building the
	 * merged list each call keeps it in step with later setter calls.
	 */
	public boolean hasPaymentOptionWithInterest(){
		return !getAllPaymentWithInterest().isEmpty();
	}
	

}
