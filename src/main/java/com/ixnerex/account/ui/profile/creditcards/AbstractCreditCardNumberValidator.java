/*
 * Looks up the validation rule for the card picked in a spinner. It splits the selected option's
 * key into a company code and an optional bank code, then passes both with a fixed credit type to
 * the inherited three-argument getCreditCard.
 */
package com.ixnerex.account.ui.profile.creditcards;

import android.widget.Spinner;

import com.ixnerex.account.ui.validatable.AbstractCardNumberValidator;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.core.ui.validatable.AbstractOption;

import java.util.List;

public abstract class AbstractCreditCardNumberValidator extends AbstractCardNumberValidator {

	private static final String CARD_CODE_SEPARATOR = "_";
	
	private Spinner cardSpinner;
	
	public AbstractCreditCardNumberValidator(List<ICreditCardValidation> creditCards, Spinner cardSpinner) {
		super(creditCards, cardSpinner);
		this.cardSpinner = cardSpinner;
	}

	/**
	 * Returns null when no spinner was given. Otherwise the selected item must be an
	 * AbstractOption, and its key is parsed by the String overload.
	 */
	protected ICreditCardValidation getCreditCard() {
		ICreditCardValidation creditCard = null;
        
        if (cardSpinner != null) {
        	AbstractOption option = (AbstractOption) cardSpinner.getSelectedItem();
        	creditCard = getCreditCard(option.getKey());
        }

        return creditCard;
	}
	
	// The full code is either "company" or "company_bank"
	protected ICreditCardValidation getCreditCard(String fullCode) {
		fullCode = fullCode.trim();
    	String companyCode;
    	String bankCode;
		// Only the first separator splits the code, so "AB_CD_EF" gives company "AB" and bank
		// "CD_EF", while "AB" gives a null bank; fullCode must not be null.
		int sepIdx = fullCode.indexOf(CARD_CODE_SEPARATOR);
    	if (sepIdx == -1) {
    		companyCode = fullCode;
    		bankCode = null;
    	} else {
    		companyCode = fullCode.substring(0, sepIdx);
    		bankCode = fullCode.substring(sepIdx+1);
    	}
    	String creditType = "CREDIT";
    	return getCreditCard(companyCode, bankCode, creditType);
	}

}
