/*
 * Carries what is needed to start a flight checkout: the price, the payment options, the input
 * form definition, the terms and the risk-analysis providers, all mapped from JSON by Jackson.
 * Risk-analysis providers arrive as text descriptions, and their setter turns them into
 * KeeperRiskAnalysisProvider values. The terms object is exposed only through its commercial
 * policy text.
 */
package com.ixnerex.flights.domain.booking;

import com.ixnerex.checkout.v1.domain.DefaultPaymentForm;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.flights.domain.keeper.FlightInputDefinitionMetadata;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class StartFlightCheckoutResponse {

    private PriceInfo price;
    private DefaultPaymentForm payments;
    private FlightInputDefinitionMetadata form;
    @JsonProperty("terms_and_conditions")
    private TermsAndConditions termsAndConditions;
    @JsonProperty("location_requirement_message")
    private LocationRequirement locationRequirement;
    @JsonProperty("terms_and_conditions_url")
    private String termsAndConditionsUrl;
    @JsonProperty("risk_analysis_providers")
    private List<KeeperRiskAnalysisProvider> riskAnalysisProviders;
    /**
     * Defaults to false when the JSON has no sign_in_required value.
     */
    @JsonProperty("sign_in_required")
    private boolean signInRequired = false;
    @JsonProperty("tokenization_key")
    private TokenizationKey tokenizationKey;

    public PriceInfo getPrice() {
        return price;
    }

    public void setPrice(PriceInfo price) {
        this.price = price;
    }

    public DefaultPaymentForm getPayments() {
        return payments;
    }

    public void setPayments(DefaultPaymentForm payments) {
        this.payments = payments;
    }

    public FlightInputDefinitionMetadata getForm() {
        return form;
    }

    public void setForm(FlightInputDefinitionMetadata form) {
        this.form = form;
    }

    public void setTermsAndConditions(TermsAndConditions termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    /**
     * Returns null when no terms were set; otherwise returns the terms' commercial policy, which
     * is read from its fare property.
     */
    public String getCommercialPolicyDescription() {
        return termsAndConditions != null ? termsAndConditions.getCommercialPolicy() : null;
    }

    public void setLocationRequirement(LocationRequirement locationRequirement) {
        this.locationRequirement = locationRequirement;
    }

    public LocationRequirement getLocationRequirement() {
        return locationRequirement;
    }

    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    public List<KeeperRiskAnalysisProvider> getRiskAnalysisProviders() {
        return riskAnalysisProviders;
    }

    public TokenizationKey getTokenizationKey() {
        return tokenizationKey;
    }

    public boolean isSignInRequired() {
        return signInRequired;
    }

    public void setSignInRequired(boolean signInRequired) {
        this.signInRequired = signInRequired;
    }

    /**
     * Replaces the list with a new one built from the given descriptions. Each description is
     * looked up with findByDescription, and any without a match is skipped, so two descriptions of
     * which one is unknown yield a single provider. A null argument throws NullPointerException in
     * the loop, and an empty one leaves an empty list.
     */
    public void setRiskAnalysisProviders(List<String> riskAnalysisProviders) {
        this.riskAnalysisProviders = Lists.newArrayList();
        for (String riskProviderDescription : riskAnalysisProviders) {
            KeeperRiskAnalysisProvider riskProvider = KeeperRiskAnalysisProvider.findByDescription(riskProviderDescription);
            if (riskProvider != null) {
                this.riskAnalysisProviders.add(riskProvider);
            }
        }
    }

    /**
     * Delegates to payments without a null check, so payments must be set first.
     */
    public List<PaymentMapi> getAllPaymentWithInterest() {
        return payments.getWithInterest();
    }
}
