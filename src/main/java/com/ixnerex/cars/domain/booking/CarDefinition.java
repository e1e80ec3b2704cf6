package com.ixnerex.cars.domain.booking;

import com.ixnerex.checkout.v1.domain.InputDefinition;
import com.ixnerex.checkout.v1.domain.TokenizationKey;

import java.io.Serializable;

/**
 * Payment and checkout-method choices for a car booking; the tokenization key can be set but has
 * no getter.
 */
public class CarDefinition implements Serializable {

    private static final long serialVersionUID = -3456178434241806968L;

    private String paymentId;

    private String selectedItemId;

    private InputDefinition inputDefinition;

    private String checkoutMethodId;

    private TokenizationKey tokenizationKey;

    /**
     * @return the paymentId
     */
    public String getPaymentId() {
        return paymentId;
    }

    /**
     * @param paymentId
     *            the paymentId to set
     */
    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    /**
     * @return the selectedItemId
     */
    public String getSelectedItemId() {
        return selectedItemId;
    }

    /**
     * @param selectedItemId
     *            the selectedItemId to set
     */
    public void setSelectedItemId(String selectedItemId) {
        this.selectedItemId = selectedItemId;
    }

    /**
     * @return the inputDefinition
     */
    public InputDefinition getInputDefinition() {
        return inputDefinition;
    }

    /**
     * @param inputDefinition
     *            the inputDefinition to set
     */
    public void setInputDefinition(InputDefinition inputDefinition) {
        this.inputDefinition = inputDefinition;
    }

    /**
     * @return the checkoutMethodId
     */
    public String getCheckoutMethodId() {
        return checkoutMethodId;
    }

    /**
     * @param checkoutMethodId
     *            the checkoutMethodId to set
     */
    public void setCheckoutMethodId(String checkoutMethodId) {
        this.checkoutMethodId = checkoutMethodId;
    }

    public void setTokenizationKey(TokenizationKey tokenizationKey) {
        this.tokenizationKey = tokenizationKey;
    }

}
