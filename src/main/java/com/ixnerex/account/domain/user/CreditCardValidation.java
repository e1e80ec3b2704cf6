/*
 * Carries the validation rules for one card kind: identifying codes, a card type, three
 * regular-expression strings and the accepted number lengths. It is a plain value holder with
 * setters and does no matching against the regexes itself. equals and hashCode both use all seven
 * fields, so two instances with the same codes but different rules are not equal.
 */
package com.ixnerex.account.domain.user;

import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;

import java.util.ArrayList;
import java.util.List;

public class CreditCardValidation implements ICreditCardValidation {

	private static final long serialVersionUID = 1985929116755474653L;

	private String cardCode;
	private String bankCode;
	private String cardType;
	private String numberRegex;
	private String lengthRegex;
	private String codeRegex;
	/**
	 * Starts as an empty mutable list. The setter replaces the reference and can install null, and
	 * the getter returns the live list, so changes by callers affect equality and hash.
	 */
	private List<Integer> numberLenghts = new ArrayList<Integer>();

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

	@Override
	public List<Integer> getNumberLenghts() {
		return numberLenghts;
	}

	public void setNumberLenghts(List<Integer> numberLenghts) {
		this.numberLenghts = numberLenghts;
	}

	/**
	 * Folds each of the seven fields with multiplier 31, counting null as 0. Any field change,
	 * including list contents, changes the hash, so an instance must not be changed while held in
	 * a hash-based collection.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((bankCode == null) ? 0 : bankCode.hashCode());
		result = prime * result + ((cardCode == null) ? 0 : cardCode.hashCode());
		result = prime * result + ((cardType == null) ? 0 : cardType.hashCode());
		result = prime * result + ((codeRegex == null) ? 0 : codeRegex.hashCode());
		result = prime * result + ((lengthRegex == null) ? 0 : lengthRegex.hashCode());
		result = prime * result + ((numberLenghts == null) ? 0 : numberLenghts.hashCode());
		result = prime * result + ((numberRegex == null) ? 0 : numberRegex.hashCode());
		return result;
	}

	/**
	 * Accepts subclasses through instanceof. Fields are compared in the same order as in hashCode,
	 * two nulls count as equal, and the first mismatch ends the comparison with false.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = true;
		if (this == obj) {
			result = true;
		} else if (obj == null) {
			result = false;
		} else if (!(obj instanceof CreditCardValidation)) {
			result = false;
		} else {
			CreditCardValidation other = (CreditCardValidation)obj;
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
			if (cardType == null) {
				if (other.cardType != null)
					return false;
			} else if (!cardType.equals(other.cardType))
				return false;
			if (codeRegex == null) {
				if (other.codeRegex != null)
					return false;
			} else if (!codeRegex.equals(other.codeRegex))
				return false;
			if (lengthRegex == null) {
				if (other.lengthRegex != null)
					return false;
			} else if (!lengthRegex.equals(other.lengthRegex))
				return false;
			if (numberLenghts == null) {
				if (other.numberLenghts != null)
					return false;
			} else if (!numberLenghts.equals(other.numberLenghts))
				return false;
			if (numberRegex == null) {
				if (other.numberRegex != null)
					result = false;
			} else if (!numberRegex.equals(other.numberRegex))
				result = false;
		}
		return result;
	}

}
