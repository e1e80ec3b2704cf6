/*
 * Holds the checkout form definition for a hotel booking as read from JSON: passenger field rules,
 * a contact definition and a map of checkout methods, each with its own payment, invoice and
 * voucher definitions. The payment, invoice and voucher getters all resolve through the one
 * checkout method whose key was last given to setSelectedCheckoutMethodId, so they return null
 * until that id matches a map key. sanitize and the two hasXForAnyCheckoutMethod checks instead
 * walk every checkout method in the map, so they need the map to be filled first.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.v1.domain.AbstractBookingInputDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractContactDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.CheckoutMethodData;
import com.ixnerex.checkout.v1.domain.DefaultContactMetaData;
import com.ixnerex.checkout.v1.domain.DefaultInvoiceMetaData;
import com.ixnerex.checkout.v1.domain.DefaultPassengerMetaData;
import com.ixnerex.checkout.v1.domain.DefaultPaymentMetaData;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.core.domain.ProductType;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HotelInputDefinitionMetadata extends AbstractBookingInputDefinitionMetadata {

    private static final long serialVersionUID = 1704670510820923301L;
    
    private List<AbstractPassengerDefinitionMetadata> passengers;
    private DefaultContactMetaData contact;
    /**
     * Filled from the JSON key checkout_method. The setter takes a LinkedHashMap, so iteration
     * over the methods follows insertion order.
     */
    @JsonProperty(value = "checkout_method")
    private Map<String, CheckoutMethodData> checkoutMethodMap;
    /**
     * Kept out of JSON mapping. It is the key looked up in checkoutMethodMap, so an id absent from
     * the map makes every per-method getter return null.
     */
    @JsonIgnore
    private String selectCheckoutMethodId;
    
    
    /**
     * Jackson builds each element as DefaultPassengerMetaData even though the list is typed by the
     * abstract class, and getFullNameMaxLength relies on this when it casts.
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
    
    /**
     * Example: with methods card and cash and cash selected, this returns the payment of cash. A
     * selected method with no payment yields null.
     */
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
    public DefaultInvoiceMetaData getInvoiceDefinition() {
        CheckoutMethodData checkoutMethodData = getSelectedCheckoutMethodData();
        return checkoutMethodData != null ? getInvoiceDefinition(checkoutMethodData) : null;
    }

    @Override
    public List<ITextFieldMetadata> getVoucherDefinitions() {
        CheckoutMethodData checkoutMethodData = getSelectedCheckoutMethodData();
        return checkoutMethodData != null ? checkoutMethodData.getVouchers() : null;
    }
    
    /**
     * Sanitizes the contact email rules once, then the invoice definition of every checkout
     * method, not only the selected one. A method without payment hands a null invoice definition
     * on.
     */
    @Override
    public void sanitize(String countryIsoCode, ProductType productType) {
        sanitizeContactEmailValidations();
        for (CheckoutMethodData checkoutMethodData : checkoutMethodMap.values()) {
            sanitizeInvoiceDefinition(countryIsoCode, getInvoiceDefinition(checkoutMethodData));
        }
    }

    /**
     * Reads the limit from the first passenger only. An empty list throws
     * IndexOutOfBoundsException, and a first element that is not a DefaultPassengerMetaData throws
     * ClassCastException.
     */
    public int getFullNameMaxLength() {
        return ((DefaultPassengerMetaData) passengers.get(0)).getFullNameMaxLength();
    }
    
    public void setSelectedCheckoutMethodId(String selectCheckoutMethodId) {
        this.selectCheckoutMethodId = selectCheckoutMethodId;
    }

    public String getSelectedCheckoutMethodId() {
        return selectCheckoutMethodId;
    }
    
    public boolean hasVoucherDefinitionForAnyCheckoutMethod() {
        for (CheckoutMethodData checkoutMethodData : checkoutMethodMap.values()) {
            List<ITextFieldMetadata> voucherDefinitions = checkoutMethodData.getVouchers();
            if (voucherDefinitions != null && !voucherDefinitions.isEmpty()) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * hasPayment is checked first, so getPayment is never dereferenced for a method that has no
     * payment.
     */
    public boolean hasStateForAnyCheckoutMethod() {
        for (CheckoutMethodData checkoutMethodData : checkoutMethodMap.values()) {
            if (checkoutMethodData.hasPayment() && checkoutMethodData.getPayment().hasState()) {
                return true;
            }
        }
        
        return false;
    }
    
    private void sanitizeInvoiceDefinition(String countryISO, DefaultInvoiceMetaData invoiceDefinition) {
        sanitizeEmailValidations(invoiceDefinition);
    }

    private CheckoutMethodData getSelectedCheckoutMethodData() {
        return checkoutMethodMap.get(selectCheckoutMethodId);
    }
    
    /**
     * Null-safe step from a checkout method to its invoice definition, shared by
     * getInvoiceDefinition and sanitize.
     */
    private DefaultInvoiceMetaData getInvoiceDefinition(CheckoutMethodData checkoutMethodData) {
        DefaultPaymentMetaData payment = checkoutMethodData.getPayment();
        return payment != null ? payment.getInvoiceDefinition() : null;
    }
    
}
