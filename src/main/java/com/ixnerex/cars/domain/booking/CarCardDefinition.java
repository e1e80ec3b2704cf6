/*
 * Card data for a car booking, built on the shared checkout card and adding two plain string
 * fields. They start null and are filled only through their setters.
 */
package com.ixnerex.cars.domain.booking;

import com.ixnerex.checkout.v1.domain.CardDefinition;

/**
 * Card entered for a car booking; besides the common card data it keeps the card type and the
 * card company code of the payment picked.
 */
public class CarCardDefinition extends CardDefinition {

	private static final long serialVersionUID = -2306604418693883614L;

	/**
	 * Type of the card picked, kept as the raw string.
	 */
	private String cardType;

	private String companyCode;

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
}
