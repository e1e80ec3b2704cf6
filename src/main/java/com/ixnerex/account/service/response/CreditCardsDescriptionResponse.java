/*
 * Holds credit card descriptions; the list starts empty, so getCardDescriptions returns an empty
 * list rather than null until setConfiguration swaps in another list reference.
 */
package com.ixnerex.account.service.response;

import com.ixnerex.account.domain.user.CreditCardDescription;

import java.util.ArrayList;
import java.util.List;

public class CreditCardsDescriptionResponse {

	private List<CreditCardDescription> cardDescriptions = new ArrayList<CreditCardDescription>();

	public List<CreditCardDescription> getCardDescriptions() {
		return cardDescriptions;
	}

	public void setConfiguration(List<CreditCardDescription> cardDescriptions) {
		this.cardDescriptions = cardDescriptions;
	}
}
