/*
 * Response to starting a car checkout. It holds the booking id, the offered car offices, the input
 * form definition, sign-in and card-validation data, and a tokenization key. setCarOffices numbers
 * each office, and setInputDefinition sets the form's selected checkout method from the first
 * office. Only setInputDefinition does this, so the form must be set after the offices. If the
 * form is set first, the selection stays unset. Several helpers read the first office, or its
 * first rentable car, as representative of the whole response.
 */
package com.ixnerex.cars.domain.booking;

import com.ixnerex.cars.domain.CarAgePolicy;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.CreditCard;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.core.domain.currency.ICurrency;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarStartCheckoutResponse implements Serializable {

    private static final long serialVersionUID = 2488717829969201947L;

    private String id;

    @JsonProperty(value = "terms_and_conditions_url")
    private String termsAndConditionsUrl;

    @JsonProperty(value = "items")
    private List<CarOffice> carOffices;

    @JsonProperty(value = "form")
    private CarInputDefinitionMetaData inputDefinition;

    /**
     * Defaults to false, so a response without sign_in_required reports false rather than null.
     */
    @JsonProperty(value = "sign_in_required")
    private Boolean signInRequired = Boolean.FALSE;

    @JsonProperty("card_validations_v1_format")
    private List<ICreditCardValidation> creditCardsV1Format;

    @JsonProperty(value = "tokenization_key")
    private TokenizationKey tokenizationKey;

    public TokenizationKey getTokenizationKey() {
        return tokenizationKey;
    }

    public void setTokenizationKey(TokenizationKey tokenizationKey) {
        this.tokenizationKey = tokenizationKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CarInputDefinitionMetaData getInputDefinition() {
        return inputDefinition;
    }

    public void setInputDefinition(CarInputDefinitionMetaData inputDefinition) {
        this.inputDefinition = inputDefinition;
        initSelectedCheckoutMethod();
    }

    public List<CarOffice> getCarOffices() {
        return carOffices;
    }

    /**
     * Numbers offices from 1 in list order: a list of three gets 1, 2 and 3. The offices
     * themselves are changed, not copied.
     */
    public void setCarOffices(List<CarOffice> carOffices) {
        this.carOffices = carOffices;
        if (carOffices != null) {
            for (int i = 0, size = carOffices.size(); i < size; i++) {
                carOffices.get(i).setNumber(i + 1);
            }
        }
    }

    private void initSelectedCheckoutMethod() {
        // Does nothing when there are no offices or no form, which is why setting the form before
        // the offices leaves the selection unset.
        if (!Lists.isNullOrEmpty(this.carOffices) && this.inputDefinition != null) {
            inputDefinition.setSelectedCheckoutMethodId(this.carOffices.get(0).getDefaultCheckoutMethodId());
        }
    }

    public ICurrency getDefaultCurrency() {
        // Returns null when the office list is null or empty; otherwise returns the first office's
        // currency.
        return !Lists.isNullOrEmpty(this.carOffices) ? this.carOffices.get(0).getDefaultCurrency() : null;
    }

    /**
     * Requires inputDefinition to be set, or a NullPointerException is thrown;
     * getCardriverDefinition below has the same requirement.
     */
    public Boolean hasVoucherDefinition() {
        return inputDefinition.hasVoucherDefinition();
    }

    public AbstractPassengerDefinitionMetadata getCardriverDefinition() {
        return inputDefinition.getCarDriverDefinition();
    }

    /**
     * Reads the age policy of the first car of the first office, so both lists must be non-empty.
     */
    public CarAgePolicy getAgePolicy() {
        return carOffices.get(0).getRentableCars().get(0).getCarAgePolicy();
    }

    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    public void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
        this.termsAndConditionsUrl = termsAndConditionsUrl;
    }

    public Boolean getSignInRequired() {
        return signInRequired;
    }

    public void setSignInRequired(Boolean signInRequired) {
        this.signInRequired = signInRequired;
    }

    public List<ICreditCardValidation> getCreditCardsV1Format() {
        return creditCardsV1Format;
    }

    /**
     * The elements are declared as an interface, so this tells Jackson to build each one as a
     * CreditCard.
     */
    @JsonDeserialize(contentAs = CreditCard.class)
    public void setCreditCardsV1Format(List<ICreditCardValidation> creditCardsV1Format) {
        this.creditCardsV1Format = creditCardsV1Format;
    }

    /**
     * Flattens payments with interest across every rentable car of every office, in list order,
     * and keeps duplicates. carOffices must be non-null.
     */
    public List<PaymentMapi> getAllPaymentWithInterest() {
        List<PaymentMapi> paymentMapis = new ArrayList<PaymentMapi>();
        for (CarOffice carOffice : carOffices) {
            for (CarRentable carRentable : carOffice.getRentableCars()) {
                paymentMapis.addAll(carRentable.getAllPaymentWithInterest());
            }
        }
        return paymentMapis;
    }
}
