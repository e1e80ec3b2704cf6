/*
 * Installment choice for a car payment, sent as JSON with only payment_id. The card code is
 * ignored by JSON, and NON_NULL drops a null payment id.
 */
package com.ixnerex.cars.domain.booking;

import com.ixnerex.checkout.v1.domain.InstallmentDefinition;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CarInstallmentDefinition implements Serializable {

    private static final long serialVersionUID = -4641092509521000326L;

    @JsonProperty("payment_id")
    private String paymentId;

    /**
     * Kept only on the Java side; never written to or read from JSON.
     */
    @JsonIgnore
    private String cardCode;

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    /**
     * Builds from an installment definition, which must be non-null. It copies the card code when
     * present, leaves it null otherwise, and sets the given payment id as is.
     */
    public static CarInstallmentDefinition buildInstallment(InstallmentDefinition installmentDefinition, String paymentId) {
        CarInstallmentDefinition carInstallmentDefinition = new CarInstallmentDefinition();
        if (installmentDefinition.getCardCode() != null) {
            carInstallmentDefinition.setCardCode(installmentDefinition.getCardCode());
        }
        carInstallmentDefinition.setPaymentId(paymentId);
        return carInstallmentDefinition;
    }
}
