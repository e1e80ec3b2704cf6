/*
 * Card payment data for a car booking that adds a company code to DefaultCardDefinition and is
 * built from a CarCardDefinition.
 */
package com.ixnerex.cars.domain.booking;

import com.ixnerex.checkout.v1.domain.DefaultCardDefinition;
import com.ixnerex.checkout.v1.domain.DefaultDocumentDefinition;

public class CarPaymentCardDefinition extends DefaultCardDefinition {

    /**
     * Not part of DefaultCardDefinition; buildCard sets it from the card's company code.
     */
    private String companyCode;

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    /**
     * Copies number, expiration, security code, owner name and gender, bank code into bank, and
     * company code. The owner document is converted with DefaultDocumentDefinition.buildDocument
     * only when present, so it stays unset otherwise.
     */
    public static CarPaymentCardDefinition buildCard(CarCardDefinition cardDefinition) {
        CarPaymentCardDefinition carPaymentCardDefinition = new CarPaymentCardDefinition();
        carPaymentCardDefinition.setNumber(cardDefinition.getNumber());
        carPaymentCardDefinition.setExpiration(cardDefinition.getExpiration());
        carPaymentCardDefinition.setSecurityCode(cardDefinition.getSecurityCode());
        carPaymentCardDefinition.setOwnerName(cardDefinition.getOwnerName());
        if (cardDefinition.getOwnerDocumentDefinition() != null) {
            carPaymentCardDefinition.setOwnerDocument(DefaultDocumentDefinition.buildDocument(cardDefinition.getOwnerDocumentDefinition()));
        }
        carPaymentCardDefinition.setOwnerGender(cardDefinition.getOwnerGender());
        carPaymentCardDefinition.setBank(cardDefinition.getBankCode());
        carPaymentCardDefinition.setCompanyCode(cardDefinition.getCompanyCode());
        return carPaymentCardDefinition;
    }
}
