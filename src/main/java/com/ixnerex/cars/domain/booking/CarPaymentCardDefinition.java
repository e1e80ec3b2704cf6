package com.ixnerex.cars.domain.booking;

import com.ixnerex.checkout.v1.domain.DefaultCardDefinition;
import com.ixnerex.checkout.v1.domain.DefaultDocumentDefinition;

public class CarPaymentCardDefinition extends DefaultCardDefinition {

    private String companyCode;

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    /**
     * Copies the card fields one by one; the owner document is converted only when present and
     * stays null otherwise.
     */
    public static CarPaymentCardDefinition buildCard(CarCardDefinition cardDefinition) {
        CarPaymentCardDefinition packagesCardDefinition = new CarPaymentCardDefinition();
        packagesCardDefinition.setNumber(cardDefinition.getNumber());
        packagesCardDefinition.setExpiration(cardDefinition.getExpiration());
        packagesCardDefinition.setSecurityCode(cardDefinition.getSecurityCode());
        packagesCardDefinition.setOwnerName(cardDefinition.getOwnerName());
        if (cardDefinition.getOwnerDocumentDefinition() != null) {
            packagesCardDefinition.setOwnerDocument(DefaultDocumentDefinition.buildDocument(cardDefinition.getOwnerDocumentDefinition()));
        }
        packagesCardDefinition.setOwnerGender(cardDefinition.getOwnerGender());
        // The card's bank code is stored through setBank.
        packagesCardDefinition.setBank(cardDefinition.getBankCode());
        packagesCardDefinition.setCompanyCode(cardDefinition.getCompanyCode());
        return packagesCardDefinition;
    }
}
