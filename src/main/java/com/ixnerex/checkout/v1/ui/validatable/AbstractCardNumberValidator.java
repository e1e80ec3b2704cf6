/*
 * Finds the validation rule entry for a credit card so subclasses can test a number or code
 * against its patterns. The card comes from a spinner's current selection or from a fixed
 * ICreditCard, one per constructor; lookups compare card code, bank code and type ignoring case,
 * with "*" entries as the fallback.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import android.widget.Spinner;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;

import java.util.List;

public abstract class AbstractCardNumberValidator extends AbstractValidator<String> {
	
	protected static final String CREDIT = "CREDIT";

	protected List<ICreditCardValidation> creditCards;
	protected Spinner cardSpinner;
	protected ICreditCard selectedCreditCard;
	
	public AbstractCardNumberValidator(List<ICreditCardValidation> creditCards, Spinner cardSpinner) {
		this.creditCards = creditCards;
		this.cardSpinner = cardSpinner;
	}
	
	public AbstractCardNumberValidator(List<ICreditCardValidation> creditCards, ICreditCard selectedCreditCard) {
		this.creditCards = creditCards;
		this.selectedCreditCard = selectedCreditCard;
	}
	
	protected ICreditCardValidation getCreditCard(final ICreditCard creditCard) {
		return getCreditCard(creditCard.getCompanyCode(), creditCard.getBankCode(), creditCard.getCardType());
	}
	
	protected ICreditCardValidation getCreditCard(final CardInfo cardInfo) {
		return getCreditCard(cardInfo.getCardCompanyCode(), cardInfo.getBankCode(), cardInfo.getCardType());
	}

	/**
	 * A blank bank code or type becomes "*"; the card code is never wildcarded. Example: ("VI",
	 * "B1", "") tries ("VI", "B1", "*"), then ("VI", "*", "*"); a blank bank code tries only once.
	 * Null when nothing matches.
	 */
	protected ICreditCardValidation getCreditCard(String cardCode, String bankCode, String cardType) {
		if (StringUtils.isBlank(bankCode)) {
			bankCode = "*";
		}
		if (StringUtils.isBlank(cardType)) {
			cardType = "*";
		}
		ICreditCardValidation creditCard = findCreditCard(cardCode, bankCode, cardType);
		if (creditCard == null && !"*".equals(bankCode)) {
			creditCard = findCreditCard(cardCode, "*", cardType);
		}
		return creditCard;
	}
	
	/**
	 * Returns the first entry in list order whose three codes all match ignoring case, else null.
	 */
	private ICreditCardValidation findCreditCard(String cardCode, String bankCode, String cardType) {
		for (ICreditCardValidation each : this.creditCards) {
			if (each.getCardCode().equalsIgnoreCase(cardCode) && each.getBankCode().equalsIgnoreCase(bankCode) && each.getCardType().equalsIgnoreCase(cardType)) {
				return each;
			}
		}
		return null;
	}
	
	/**
	 * The spinner wins when both are set; with neither, null is returned and subclasses skip their
	 * check.
	 */
	protected ICreditCardValidation getCreditCard() {
		if (this.cardSpinner != null) {
			final NormalizedPayment payment = (NormalizedPayment) this.cardSpinner.getSelectedItem();
			return getCreditCard(payment.getCardInfo());
		}
		if (this.selectedCreditCard != null) {
			return getCreditCard(this.selectedCreditCard);
		}
		return null;
	}
	
}
