/*
 * Describes the input form for a flight booking: payment, passengers, contact, messages and extra
 * fields. It is parsed by Jackson and exposed to the shared checkout code through the abstract
 * getters of AbstractBookingInputDefinitionMetadata. The payments object doubles as the payment
 * definition and supplies the invoice definition and voucher fields, so most derived queries go
 * through it. Helper queries read passenger validations for the full-name limit and scan messages
 * for a duplicated transaction. sanitize adjusts the invoice definition for one country.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractBookingInputDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractContactDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.DefaultBookingTextFieldMetaData;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.flights.domain.booking.Message;
import com.ixnerex.flights.domain.keeper.Validation.CrossSumValidation;
import com.ixnerex.flights.domain.keeper.Validation.KeeperValidation;
import com.ixnerex.flights.domain.keeper.Validation.KeeperValidationType;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class FlightInputDefinitionMetadata extends AbstractBookingInputDefinitionMetadata {

    private static final long serialVersionUID = 1704670510820923301L;

    private KeeperPaymentsMetadata payments;
    private KeeperPassengersMetadata passengers;
    private KeeperContactMetadata contact;
    private List<Message> messages;
    @JsonProperty("volaris_session_id")
    private DefaultBookingTextFieldMetaData volarisSessionId;
    private TokenizationKey tokenizationKey;

    public KeeperContactMetadata getContact() {
        return contact;
    }

    public KeeperPaymentsMetadata getPayments() {
        return payments;
    }

    public void setPayments(KeeperPaymentsMetadata payments) {
        this.payments = payments;
    }

    public void setPassengers(KeeperPassengersMetadata passengers) {
        this.passengers = passengers;
    }

    public KeeperPassengersMetadata getPassengers() {
        return passengers;
    }

    /**
     * Excluded from JSON; passengers must be set, since getPassengers is called on it without a
     * null check.
     */
    @JsonIgnore
    public List<AbstractPassengerDefinitionMetadata> getPassengerDefinitions() {
        return passengers.getPassengers();
    }

    public void setContact(KeeperContactMetadata contact) {
        this.contact = contact;
    }

    @Override
    @JsonIgnore
    public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
        return payments;
    }

    @Override
    @JsonIgnore
    public AbstractContactDefinitionMetadata getContactDefinition() {
        return contact;
    }

    @Override
    @JsonIgnore
    public AbstractInvoiceDefinitionMetadata getInvoiceDefinition() {
        // Unlike getVoucherDefinitions, this returns null instead of throwing when payments is
        // missing.
        return payments != null ? payments.getInvoiceDefinition() : null;
    }

    @Override
    @JsonIgnore
    public List<ITextFieldMetadata> getVoucherDefinitions() {
        return payments.getCoupons();
    }

    @Override
    @JsonIgnore
    public boolean hasState() {
        // Because && binds tighter than ||, this is true in two cases. Either the payment
        // definition has a state and a billing address without a country, or the invoice
        // definition has a state and an address without a country.
        return this.hasPaymentDefinition() && this.getPaymentDefinition().hasState() && this.getPaymentDefinition().hasBillingAddressDefinition() &&
               !this.getPaymentDefinition().getBillingAddressDefinition().hasCountry() || hasInvoiceDefinition() && this.getInvoiceDefinition().hasState() &&
               !this.getInvoiceDefinition().getAddressDefinition().hasCountry();
    }

    /**
     * Returns the max length of the first SUM_FIELDS validation on the first adult passenger. It
     * returns 0 when that passenger has no validations or none of that type. It needs at least one
     * adult, because get(0) on an empty list throws, and it casts the matching validation to
     * CrossSumValidation.
     */
    @JsonIgnore
    public int getFullNameMaxLength() {
        int fullNameMaxLength = 0;
        KeeperPassengerMetadata passengersMetadata = passengers.getAdults().get(0);
        if (passengersMetadata.getValidations() != null) {
            for (KeeperValidation keeperValidation : passengersMetadata.getValidations()) {
                if (KeeperValidationType.SUM_FIELDS.equals(keeperValidation.getValidationType())) {
                    fullNameMaxLength = ((CrossSumValidation)keeperValidation).getMaxLength();
                    break;
                }
            }
        }

        return fullNameMaxLength;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public void setVolarisSessionId(DefaultBookingTextFieldMetaData volarisSessionId) {
        this.volarisSessionId = volarisSessionId;
    }

    public DefaultBookingTextFieldMetaData getVolarisSessionId() {
        return volarisSessionId;
    }

    /**
     * True only when volarisSessionId exists and is marked required.
     */
    @JsonIgnore
    public boolean isGenerateVolarisSessionId() {
        return this.volarisSessionId != null && this.volarisSessionId.isRequired();
    }

    /**
     * Stops at the first message flagged as a duplicated transaction; a null or empty message list
     * gives false.
     */
    @JsonIgnore
    public boolean isDuplicatedReservation() {
        boolean duplicated = false;
        if (this.messages != null) {
            for (Message message : this.messages) {
                if (message.isDuplicatedTransaction()) {
                    duplicated = true;
                    break;
                }
            }
        }

        return duplicated;
    }

    /**
     * Acts only for the Argentina country code, compared ignoring case, and only when an invoice
     * definition exists. In that case it calls cloneAddressStreetToStreet on the invoice
     * definition. The cast assumes the invoice definition is a KeeperInvoiceMetadata.
     */
    @Override
    public void sanitize(String countryCode, ProductType productType) {
        if (CountryType.ARGENTINA.getCountryCode().equalsIgnoreCase(countryCode) && hasInvoiceDefinition()) {
            ((KeeperInvoiceMetadata)getInvoiceDefinition()).cloneAddressStreetToStreet();
        }
    }

    @JsonIgnore
    public TokenizationKey getTokenizationKey() {
        return tokenizationKey;
    }

    public void setTokenizationKey(TokenizationKey tokenizationKey) {
        this.tokenizationKey = tokenizationKey;
    }
}
