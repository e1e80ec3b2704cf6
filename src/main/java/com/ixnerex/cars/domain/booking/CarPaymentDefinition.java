/*
 * Builds the payment part of a car booking from a checkout PaymentDefinition and an optional
 * payment id, and turns its card into DVaultCardData. Because of JsonInclude NON_NULL, any part
 * left unset (installment, card, invoice or billing address) is left out of the serialized JSON.
 * buildPayment fills each part only when its source is present. toDVaultCardData reads the card
 * field, which buildPayment fills from CarPaymentCardDefinition.buildCard.
 */
package com.ixnerex.cars.domain.booking;

import com.ixnerex.checkout.v1.domain.DVaultCardData;
import com.ixnerex.checkout.v1.domain.DefaultAddressDefinition;
import com.ixnerex.checkout.v1.domain.DefaultCardDefinition;
import com.ixnerex.checkout.v1.domain.DefaultInvoiceDefinition;
import com.ixnerex.checkout.v1.domain.PaymentDefinition;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CarPaymentDefinition implements Serializable {

    private static final long serialVersionUID = 5578732928607338698L;

    private CarInstallmentDefinition installment;
    private DefaultCardDefinition card;
    private DefaultInvoiceDefinition invoice;

    @JsonProperty("billing_address")
    private DefaultAddressDefinition billingAddress;

    public CarInstallmentDefinition getInstallment() {
        return installment;
    }

    public void setInstallment(CarInstallmentDefinition installment) {
        this.installment = installment;
    }

    public DefaultCardDefinition getCard() {
        return card;
    }

    public void setCard(DefaultCardDefinition card) {
        this.card = card;
    }

    public DefaultInvoiceDefinition getInvoice() {
        return invoice;
    }

    public void setInvoice(DefaultInvoiceDefinition invoice) {
        this.invoice = invoice;
    }

    public DefaultAddressDefinition getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(DefaultAddressDefinition billingAddress) {
        this.billingAddress = billingAddress;
    }

    /**
     * Returns null when both arguments are null. With paymentId "p1" and a null definition, the
     * result holds only an installment whose payment id is "p1" and whose card code is unset.
     */
    public static CarPaymentDefinition buildPayment(String paymentId, PaymentDefinition paymentDefinition) {
        CarPaymentDefinition carPaymentDefinition = null;

        if (paymentDefinition != null) {
            carPaymentDefinition = new CarPaymentDefinition();
            if (paymentDefinition.getCardDefinition() != null) {
                // The cast requires the checkout card definition to be a CarCardDefinition at
                // runtime; any other implementation throws ClassCastException here.
                carPaymentDefinition.setCard(CarPaymentCardDefinition.buildCard((CarCardDefinition)paymentDefinition.getCardDefinition()));
            }
            if (paymentDefinition.getInvoiceDefinition() != null) {
                carPaymentDefinition.setInvoice(DefaultInvoiceDefinition.buildInvoice(paymentDefinition.getInvoiceDefinition()));
            }
            if (paymentDefinition.getBillingAddressDefinition() != null) {
                carPaymentDefinition.setBillingAddress(DefaultAddressDefinition.buildAddress(paymentDefinition.getBillingAddressDefinition()));
            }
        }

        // A payment id alone is enough to create the result, so an installment can exist without
        // card, invoice or billing address.
        if (paymentId != null) {
            if (carPaymentDefinition == null) {
                carPaymentDefinition = new CarPaymentDefinition();
            }
            CarInstallmentDefinition installmentDefinition = new CarInstallmentDefinition();
            installmentDefinition.setPaymentId(paymentId);
            // The card code is copied from the original checkout card definition, not from the
            // converted card set above.
            if (paymentDefinition != null && paymentDefinition.getCardDefinition() != null) {
                installmentDefinition.setCardCode(paymentDefinition.getCardDefinition().getCardCode());
            }
            carPaymentDefinition.setInstallment(installmentDefinition);
        }

        return carPaymentDefinition;
    }

    /**
     * Requires a non-null argument whose card is a CarPaymentCardDefinition. A null card makes the
     * field reads below throw NullPointerException, and a card of another type fails the cast.
     */
    public static DVaultCardData toDVaultCardData(CarPaymentDefinition paymentDefinition) {
        CarPaymentCardDefinition cardDefinition = (CarPaymentCardDefinition)paymentDefinition.getCard();
        DVaultCardData dVaultCardData = new DVaultCardData();
        dVaultCardData.setNumber(cardDefinition.getNumber());
        dVaultCardData.setExpiration(cardDefinition.getExpiration());
        dVaultCardData.setSecurityCode(cardDefinition.getSecurityCode());
        dVaultCardData.setBank(cardDefinition.getBank());
        // Company code becomes the brand code and owner name becomes the holder name; the other
        // fields keep their names.
        dVaultCardData.setBrandCode(cardDefinition.getCompanyCode());
        dVaultCardData.setHolderName(cardDefinition.getOwnerName());
        return dVaultCardData;
    }

}
