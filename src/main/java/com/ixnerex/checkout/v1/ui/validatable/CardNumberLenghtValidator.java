/*
 * Checks a card number's length against the length pattern of the card rule found by the shared
 * lookup.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import android.widget.Spinner;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class CardNumberLenghtValidator extends AbstractCardNumberValidator {

	public CardNumberLenghtValidator(List<ICreditCardValidation> creditCards, Spinner cardSpinner) {
		super(creditCards, cardSpinner);
	}

	public CardNumberLenghtValidator(List<ICreditCardValidation> creditCards, ICreditCard selectedCreditCard) {
		super(creditCards, selectedCreditCard);
	}

	@Override
	public List<IValidationErrorCode> validate(String cardNumber) {
		final ICreditCardValidation card = getCreditCard();

		// No matching rule means no check, so the number passes; String.matches needs the whole
		// number to fit the pattern, and a mismatch reports INVALID_LENGTH.
		if (card != null && !cardNumber.matches(card.getLengthRegex())) {
			return Lists.<IValidationErrorCode> newArrayList(ValidationErrorCode.INVALID_LENGTH);
		}
		return null;
	}

}
