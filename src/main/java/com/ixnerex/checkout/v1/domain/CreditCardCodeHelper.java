/*
 * Splits a card identifier on "_" into a card code and an optional bank code, and compares two
 * identifiers case-insensitively, so that for example "VI" and "VI_X" share the card code "VI".
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.utils.StringUtils;

import java.util.List;

/**
 * Representa un helper para unificar tarjeta de tarjetas que tienen cardType + Bank.
 * 
 */
public class CreditCardCodeHelper {
	
	private String cardCode;
	private String bankCode;
	
	/**
	 * The first element becomes the card code. The second, if present, becomes the bank code. Any
	 * further elements are ignored.
	 */
	public CreditCardCodeHelper(String card){
		List<String> cardCodeSplitted = (List) StringUtils.splitToCollection(card, "_");
		this.cardCode = cardCodeSplitted.get(0);
		if(cardCodeSplitted.size() > 1){
			this.bankCode = cardCodeSplitted.get(1);
		}
	}
	
	/**
	 * With no bank code on this side, only card codes are compared, so "VI" matches "VI_X".
	 * Otherwise both parts must match, and "VI_X" does not match "VI" because
	 * equalsIgnoreCase(null) is false.
	 */
	public boolean isSame(CreditCardCodeHelper selectedCard){
		return StringUtils.isBlank(this.bankCode) ? this.cardCode.equalsIgnoreCase(selectedCard.cardCode):
				 (this.cardCode.equalsIgnoreCase(selectedCard.cardCode) && this.bankCode.equalsIgnoreCase(selectedCard.bankCode));
	}

	public String getCardCode() {
		return cardCode;
	}


	public String getBankCode() {
		return bankCode;
	}
}
