/*
 * Holds the validation rules for one card code and bank pair: a card type plus regexes for the
 * number, its length and the security code. Jackson reads and writes the fields under snake_case
 * keys. Equality and hashing both use the same six fields, so instances behave consistently as
 * keys in hash-based collections.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.io.Serializable;
import java.util.List;

/**
 * The naming strategy maps each property to lower case with underscores, so numberRegex travels as
 * number_regex and cardCode as card_code.
 */
@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class CreditCardValidation implements Serializable, ICreditCardValidation {

	private String cardCode;
	private String bankCode;
	private String cardType;
	private String numberRegex;
	private String lengthRegex;
	private String codeRegex;

	@Override
	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	@Override
	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	@Override
	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	@Override
	public String getNumberRegex() {
		return numberRegex;
	}

	public void setNumberRegex(String numberRegex) {
		this.numberRegex = numberRegex;
	}

	@Override
	public String getLengthRegex() {
		return lengthRegex;
	}

	public void setLengthRegex(String lengthRegex) {
		this.lengthRegex = lengthRegex;
	}

	@Override
	public String getCodeRegex() {
		return codeRegex;
	}

	public void setCodeRegex(String codeRegex) {
		this.codeRegex = codeRegex;
	}

	/**
	 * This type stores no list of lengths and returns null, so length rules here are carried only
	 * by lengthRegex.
	 */
	@Override
	public List<Integer> getNumberLenghts() {
		return null;
	}

	/**
	 * Every field is compared with null-safe, case-sensitive equals. Two nulls count as equal,
	 * while a null against a value does not.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// The getClass comparison means an instance of a subclass never equals an instance of this
		// class, even with identical fields.
		if (o == null || getClass() != o.getClass()) return false;

		CreditCardValidation that = (CreditCardValidation)o;

		if (cardCode != null ? !cardCode.equals(that.cardCode) : that.cardCode != null) return false;
		if (bankCode != null ? !bankCode.equals(that.bankCode) : that.bankCode != null) return false;
		if (cardType != null ? !cardType.equals(that.cardType) : that.cardType != null) return false;
		if (numberRegex != null ? !numberRegex.equals(that.numberRegex) : that.numberRegex != null) return false;
		if (lengthRegex != null ? !lengthRegex.equals(that.lengthRegex) : that.lengthRegex != null) return false;
		return !(codeRegex != null ? !codeRegex.equals(that.codeRegex) : that.codeRegex != null);

	}

	/**
	 * The same six fields are combined in the same order as in equals, so equal objects get equal
	 * hashes. Each null contributes 0, and the running value is multiplied by 31 before each field
	 * is added.
	 */
	@Override
	public int hashCode() {
		int result = cardCode != null ? cardCode.hashCode() : 0;
		result = 31 * result + (bankCode != null ? bankCode.hashCode() : 0);
		result = 31 * result + (cardType != null ? cardType.hashCode() : 0);
		result = 31 * result + (numberRegex != null ? numberRegex.hashCode() : 0);
		result = 31 * result + (lengthRegex != null ? lengthRegex.hashCode() : 0);
		result = 31 * result + (codeRegex != null ? codeRegex.hashCode() : 0);
		return result;
	}
}
