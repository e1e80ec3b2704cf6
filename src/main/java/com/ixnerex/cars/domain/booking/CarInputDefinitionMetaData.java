/*
 * Car checkout input metadata, filled from JSON, that answers the generic booking-form queries of
 * AbstractBookingInputDefinitionMetadata. Passengers and contact are returned as stored. Payment
 * and invoice metadata come from the checkout method option whose id was set with
 * setSelectedCheckoutMethodId. That id must be set before the payment or invoice definitions are
 * requested, or both return null.
 */
package com.ixnerex.cars.domain.booking;

import com.ixnerex.checkout.v1.domain.AbstractBookingInputDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractContactDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.CheckoutMethodData;
import com.ixnerex.checkout.v1.domain.DefaultContactMetaData;
import com.ixnerex.checkout.v1.domain.DefaultPassengerMetaData;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.jdroid.java.collections.Lists;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarInputDefinitionMetaData extends AbstractBookingInputDefinitionMetadata {

    private List<AbstractPassengerDefinitionMetadata> passengers;

    private DefaultContactMetaData contact;

    /**
     * Options keyed by checkout method id; the setter takes a LinkedHashMap, so the options keep
     * their insertion order.
     */
    @JsonProperty("checkout_method_options")
    private Map<String, CheckoutMethodData> checkoutMethodMap;

    /**
     * Kept out of JSON; it only selects which option supplies the payment and invoice data.
     */
    @JsonIgnore
    private String selectedCheckoutMethodId;

    /**
     * Elements are built as DefaultPassengerMetaData when read from JSON, though the list is typed
     * to the abstract passenger metadata.
     */
    @JsonDeserialize(contentAs = DefaultPassengerMetaData.class)
    public void setPassengers(List<AbstractPassengerDefinitionMetadata> passengers) {
        this.passengers = passengers;
    }

    public void setContact(DefaultContactMetaData contact) {
        this.contact = contact;
    }

    public void setCheckoutMethodMap(LinkedHashMap<String, CheckoutMethodData> checkoutMethodMap) {
        this.checkoutMethodMap = checkoutMethodMap;
    }

    public List<AbstractPassengerDefinitionMetadata> getPassengerDefinitions() {
        return passengers;
    }

    @Override
    public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
        CheckoutMethodData checkoutMethodData = getSelectedCheckoutMethodData();
        return checkoutMethodData != null ? checkoutMethodData.getPayment() : null;
    }

    @Override
    public AbstractContactDefinitionMetadata getContactDefinition() {
        return contact;
    }

    @Override
    public AbstractInvoiceDefinitionMetadata getInvoiceDefinition() {
        CheckoutMethodData checkoutMethodData = getSelectedCheckoutMethodData();
        return checkoutMethodData != null ? checkoutMethodData.getInvoiceDefinition() : null;
    }

    /**
     * No voucher fields are offered; always returns null.
     */
    @Override
    public List<ITextFieldMetadata> getVoucherDefinitions() {
        return null;
    }

    /**
     * The first passenger entry stands for the driver; null when the list is null or empty.
     * Ignored by JSON, so it is not read as a property.
     */
    @JsonIgnore
    public AbstractPassengerDefinitionMetadata getCarDriverDefinition() {
        return !Lists.isNullOrEmpty(passengers) ? passengers.get(0) : null;
    }

    public void setSelectedCheckoutMethodId(String selectedCheckoutMethodId) {
        this.selectedCheckoutMethodId = selectedCheckoutMethodId;
    }

    /**
     * Null when the map is missing or has no entry for the selected id.
     */
    private CheckoutMethodData getSelectedCheckoutMethodData() {
        return checkoutMethodMap != null ? checkoutMethodMap.get(selectedCheckoutMethodId) : null;
    }

}
