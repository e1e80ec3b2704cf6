/*
 * Base for card-number validators that look up the validation rule for a card code, issuer and
 * card type in a given list of ICreditCardValidation entries. Subclasses are built either with a
 * Spinner or with an already selected ICreditCard. They call getCreditCard, which turns a blank
 * issuer or type into the "*" wildcard, tries an exact match, then retries with a wildcard issuer.
 */
package com.ixnerex.account.ui.validatable;

import android.widget.Spinner;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;

import java.util.List;

public abstract class AbstractCardNumberValidator extends AbstractValidator<String> {
    
    protected static final String CREDIT = "CREDIT";
    
    protected List<ICreditCardValidation> creditCards;
    
    protected Spinner cardSpinner;
    
    protected ICreditCard selectedCreditCard;
    
    /**
     * Each constructor sets only one of cardSpinner or selectedCreditCard, so the other stays
     * null.
     */
    public AbstractCardNumberValidator(List<ICreditCardValidation> creditCards, Spinner cardSpinner) {
        super();
        this.creditCards = creditCards;
        this.cardSpinner = cardSpinner;
    }
    
    public AbstractCardNumberValidator(List<ICreditCardValidation> creditCards, ICreditCard selectedCreditCard) {
        super();
        this.creditCards = creditCards;
        this.selectedCreditCard = selectedCreditCard;
    }
    
    protected ICreditCardValidation getCreditCard(final String cardCode, String issuerCode, String cardType) {
        
        // "*" matches any issuer or card type
        issuerCode = StringUtils.isBlank(issuerCode) ? "*" : issuerCode;
        cardType = StringUtils.isBlank(cardType) ? "*" : cardType;
        
        ICreditCardValidation result = findCreditCard(cardCode, issuerCode, cardType);
        // The second pass runs only when the issuer was not already "*". For example, code VI with
        // issuer 123 and no rule for 123 falls back to the VI rule with issuer "*". The card type
        // is never widened.
        if ((result == null) && (!"*".equals(issuerCode))) {
            result = findCreditCard(cardCode, "*", cardType);
        }
        
        return result;
    }
    
    private ICreditCardValidation findCreditCard(String cardCode, String issuerCode, String cardType) {
        for (ICreditCardValidation iCreditCardValidation : this.creditCards) {
            // The match ignores case and the first matching entry wins, with null when none
            // matches. Each entry needs non-null code, bank code and type, because
            // equalsIgnoreCase is called on them.
            if (iCreditCardValidation.getCardCode().equalsIgnoreCase(cardCode)
                    && iCreditCardValidation.getBankCode().equalsIgnoreCase(issuerCode)
                    && iCreditCardValidation.getCardType().equalsIgnoreCase(cardType)) {
                return iCreditCardValidation;
            }
        }
        return null;
    }
}
