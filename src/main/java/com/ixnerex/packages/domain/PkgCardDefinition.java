/*
 * Extends the default card definition with the card's leading digits, sent under the JSON key bin.
 * It also builds a card that carries a token in place of the full number.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.checkout.v1.domain.CardDefinition;
import com.ixnerex.checkout.v1.domain.DefaultCardDefinition;
import com.ixnerex.checkout.v1.domain.DefaultDocumentDefinition;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PkgCardDefinition extends DefaultCardDefinition {
    @JsonProperty("bin")
    private String firstSixDigits;

    public String getFirstSixDigits() {
        return firstSixDigits;
    }

    public void setFirstSixDigits(String firstSixDigits) {
        this.firstSixDigits = firstSixDigits;
    }

    /**
     * Copies the owner gender, owner name and bank, stores secureToken as the token and keeps only
     * the first six characters of the number; the full number is not copied. The number must have
     * at least six characters, or substring throws. Example: a 16-digit number keeps its first 6
     * digits. The owner document is converted through DefaultDocumentDefinition.buildDocument only
     * when present and is otherwise left unset.
     */
    public static PkgCardDefinition buildTokenizedCard(final CardDefinition cardDefinition, final String secureToken) {

        PkgCardDefinition packagesCardDefinition = new PkgCardDefinition();

        packagesCardDefinition.setToken(secureToken);
        packagesCardDefinition.setOwnerGender(cardDefinition.getOwnerGender());
        packagesCardDefinition.setFirstSixDigits(cardDefinition.getNumber().substring(0, 6));
        packagesCardDefinition.setOwnerName(cardDefinition.getOwnerName());
        packagesCardDefinition.setBank(cardDefinition.getBank());
        if (cardDefinition.getOwnerDocumentDefinition() != null) {
            packagesCardDefinition.setOwnerDocument(DefaultDocumentDefinition.buildDocument(cardDefinition.getOwnerDocumentDefinition()));
        }

        return packagesCardDefinition;
    }
}
