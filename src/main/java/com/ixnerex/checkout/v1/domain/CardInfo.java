/*
 * Holds one payment card choice: a display name, card company, bank, a combined card code and a
 * card type. The full constructor derives the code and the type when they arrive blank. Equality
 * and hashing use the four code fields but not the description, which is the only thing toString
 * shows.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CardInfo implements Serializable {

	private static final long serialVersionUID = -6528998130540552925L;

	public static final String CREDIT_CARD_TYPE = "CREDIT";

	/**
	 * Bound to the JSON property name rather than cardDescription.
	 */
	@JsonProperty("name")
	private String cardDescription;
	private String cardCompanyCode;
	private String bankCode;
	private String cardCode;
	private String cardType;

	/**
	 * Leaves every field null; the code and type derivation in the full constructor does not run
	 * here.
	 */
	public CardInfo() {

	}

	public CardInfo(String cardCompanyCode, String bankCode, String cardDescription) {
		// Passes null code and type so the full constructor derives both.
		this(null, cardCompanyCode, bankCode, cardDescription, null);
	}

	public CardInfo(String cardCode, String cardCompanyCode, String bankCode, String cardDescription,
			String cardType) {
		this.cardDescription = cardDescription;
		this.cardCompanyCode = cardCompanyCode;
		this.bankCode = bankCode;

		// A blank code falls back to the company, an underscore and the bank: company A with bank
		// B gives A_B, and with a blank bank just A. A null company becomes the text null through
		// string concatenation.
		if (StringUtils.isNotBlank(cardCode)) {
			this.cardCode = cardCode;
		} else {
			this.cardCode = cardCompanyCode + (StringUtils.isNotBlank(bankCode) ? "_" + bankCode : "");
		}

		// A blank type defaults to CREDIT.
		if (StringUtils.isNotBlank(cardType)) {
			this.cardType = cardType;
		} else {
			this.cardType = CREDIT_CARD_TYPE;
		}

	}

	public String getCardDescription() {
		return cardDescription;
	}

	public void setCardDescription(String cardDescription) {
		this.cardDescription = cardDescription;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public String getCardCompanyCode() {
		return cardCompanyCode;
	}

	public void setCardCompanyCode(String cardCompanyCode) {
		this.cardCompanyCode = cardCompanyCode;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/**
	 * Uses the same four fields as equals and leaves out cardDescription, so two cards that differ
	 * only in name hash and compare equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((bankCode == null) ? 0 : bankCode.hashCode());
		result = prime * result + ((cardCode == null) ? 0 : cardCode.hashCode());
		result = prime * result + ((cardCompanyCode == null) ? 0 : cardCompanyCode.hashCode());
		result = prime * result + ((cardType == null) ? 0 : cardType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The getClass comparison means a subclass instance never equals a plain CardInfo, even
		// when the codes match.
		if (getClass() != obj.getClass())
			return false;
		CardInfo other = (CardInfo) obj;
		if (bankCode == null) {
			if (other.bankCode != null)
				return false;
		} else if (!bankCode.equals(other.bankCode))
			return false;
		if (cardCode == null) {
			if (other.cardCode != null)
				return false;
		} else if (!cardCode.equals(other.cardCode))
			return false;
		if (cardCompanyCode == null) {
			if (other.cardCompanyCode != null)
				return false;
		} else if (!cardCompanyCode.equals(other.cardCompanyCode))
			return false;
		if (cardType == null) {
			if (other.cardType != null)
				return false;
		} else if (!cardType.equals(other.cardType))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Returns null when no description has been set.
		return cardDescription;
	}

}
