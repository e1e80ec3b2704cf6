/*
 * Holds the validation rules for one card, exposed through ICreditCardValidation. These are codes
 * identifying the card, bank and type, regexes for the number, its length and the security code,
 * and a list of allowed number lengths. Equality and hashing cover all seven fields, so two cards
 * match only when their rules are identical as well.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreditCard implements Serializable, ICreditCardValidation {

	private static final long serialVersionUID = 4565279031648054221L;

	private String cardCode;
	private String bankCode;
	private String cardType;
	private String numberRegex;
	private String lengthRegex;
	private String codeRegex;
	/**
	 * Starts as an empty list, so the getter returns a non-null list until a setter replaces it,
	 * possibly with null.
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

	/**
	 * Keeps the caller's list reference rather than a copy.
	 */
	public void setNumberLenghts(List<Integer> numberLenghts) {
		this.numberLenghts = numberLenghts;
	}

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

	@Override
    public boolean equals(Object obj) {
	    if (this == obj)
		    return true;
	    if (obj == null)
		    return false;
	    // Only another CreditCard can be equal; any other implementation of the interface is not.
	    if (!(obj instanceof  CreditCard ))
		    return false;
	    // A subclass instance also passes the instanceof check, so equality then rests on the
	    // seven fields alone.
	    CreditCard other = (CreditCard) obj;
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
	    // List equality is order-sensitive: lengths 16 and 19 do not equal 19 and 16, and a null
	    // list equals only another null list.
	    if (numberLenghts == null) {
		    if (other.numberLenghts != null)
			    return false;
	    } else if (!numberLenghts.equals(other.numberLenghts))
		    return false;
	    if (numberRegex == null) {
		    if (other.numberRegex != null)
			    return false;
	    } else if (!numberRegex.equals(other.numberRegex))
		    return false;
	    return true;
    }

}
