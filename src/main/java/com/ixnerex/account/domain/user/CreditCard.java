/*
 * Holds a stored payment card and derives display and matching data from it. The card code is kept
 * together with two parts split from it: a company code before the first underscore and a bank
 * code after it. Every path that changes the code goes through setCardCode, so the three stay
 * consistent. Identity for equals, hashCode and isSameAs rests on the card number. mergeFrom
 * overlays only non-empty incoming bank, expiry and owner values, while copyFrom overwrites every
 * field except selected.
 */
package com.ixnerex.account.domain.user;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.StringUtils;

public class CreditCard extends Entity implements ICreditCard {

	private static final long serialVersionUID = 808413199639901235L;

	private static final String CARD_CODE_SEPARATOR = "_";

	/**
	 * getCardType returns this for every instance.
	 */
	private static final String CREDIT = "CREDIT";

	private String cardNumber;
	private String cardCode;
	private String cardDescription;
	private String expireDate;
	private String bank;
	private String ownerName;
	private String ownerIdNumber;
	private String ownerIdType;
	private Gender ownerGender;
	private String bankCode;
	private String companyCode;
	/**
	 * Selection flag that is left out of equals, copy, copyFrom and mergeFrom.
	 */
	private boolean selected;

	public CreditCard() {

	}

	/**
	 * cardCode goes through setCardCode so companyCode and bankCode are filled in, while
	 * ownerGender is stored as given.
	 */
	public CreditCard(String cardNumber, String cardCode, String cardDescription, String expireDate, String bank,
			String ownerName, String ownerIdNumber, String ownerIdType, Gender ownerGender) {
		this.cardNumber = cardNumber;
		this.setCardCode(cardCode);
		this.cardDescription = cardDescription;
		this.expireDate = expireDate;
		this.bank = bank;
		this.ownerName = ownerName;
		this.ownerIdNumber = ownerIdNumber;
		this.ownerIdType = ownerIdType;
		this.ownerGender = ownerGender;
	}

	/**
	 * Copies from any ICreditCard and turns its gender into this module's Gender through
	 * findByInitial, which gives null when no initial matches.
	 */
	public CreditCard(ICreditCard creditCard) {
		this(creditCard.getCardNumber(), creditCard.getCardCode(), creditCard.getCardDescription(), creditCard
				.getExpireDate(), creditCard.getBank(), creditCard.getOwnerName(), creditCard.getOwnerIdNumber(),
				creditCard.getOwnerIdType(), Gender.findByInitial(creditCard.getOwnerGender()));
	}

	@Override
	public String getCardNumber() {
		return cardNumber;
	}

	/**
	 * Keeps the last four characters, turns every digit before them into X and adds a space, so
	 * 1234567890123456 becomes XXXXXXXXXXXX 3456. cardNumber must be non-null with at least four
	 * characters, or substring throws.
	 */
	@Override
	public String getCardNumberObfuscated() {
		int indexOfLastDigits = cardNumber.length();
		String lastDigits = cardNumber.substring(indexOfLastDigits - 4, indexOfLastDigits);
		return cardNumber.replaceAll("[0-9]", "X").substring(0, cardNumber.length() - 4) + " " + lastDigits;
	}

	/**
	 * Has the same four-character requirement as the masked form above.
	 */
	@Override
	public String getLastDigits() {
		int indexOfLastDigits = cardNumber.length();
		return cardNumber.substring(indexOfLastDigits - 4, indexOfLastDigits);
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	@Override
	public String getCardCode() {
		return cardCode;
	}

	/**
	 * Splits at the first separator: "AB_07" gives company "AB" and bank "07", "AB" gives company
	 * "AB" and bank null, and "A_B_C" gives "A" and "B_C". A null code clears both parts.
	 */
	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
		if (cardCode != null) {
			int index = cardCode.indexOf(CARD_CODE_SEPARATOR);
			if (index == -1) {
				this.companyCode = cardCode;
				this.bankCode = null;
			} else {
				this.companyCode = cardCode.substring(0, index);
				this.bankCode = cardCode.substring(index + 1);
			}
		} else {
			this.companyCode = null;
			this.bankCode = null;
		}
	}

	@Override
	public String getCardDescription() {
		return cardDescription;
	}

	@Override
	public void setCardDescription(String cardDescription) {
		this.cardDescription = cardDescription;
	}

	@Override
	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	@Override
	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	@Override
	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	@Override
	public String getOwnerIdNumber() {
		return ownerIdNumber;
	}

	@Override
	public void setOwnerIdNumber(String ownerIdNumber) {
		this.ownerIdNumber = ownerIdNumber;
	}

	@Override
	public String getOwnerIdType() {
		return ownerIdType;
	}

	public void setOwnerIdType(String ownerIdType) {
		this.ownerIdType = ownerIdType;
	}

	@Override
	public Gender getOwnerGender() {
		return ownerGender;
	}

	/**
	 * Any IGender is turned into Gender through its initial, and a null or unmatched value becomes
	 * null.
	 */
	public void setOwnerGender(IGender ownerGender) {
		this.ownerGender = Gender.findByInitial(ownerGender);
	}

	/**
	 * Compares card numbers exactly, and this card's number must be non-null.
	 */
	@Override
	public boolean isSameAs(ICreditCard other) {
		return cardNumber.equals(other.getCardNumber());
	}

	@Override
	public String getCompanyCode() {
		return companyCode;
	}

	@Override
	public String getBankCode() {
		return bankCode;
	}

	@Override
	public String getCardType() {
		return CREDIT;
	}

	/**
	 * Combines Entity's hash with cardNumber, matching equals, which also requires super.equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((cardNumber == null) ? 0 : cardNumber.hashCode());
		return result;
	}

	/**
	 * Equal only when Entity's equals accepts obj, the classes match exactly so subclasses never
	 * match, and the card numbers are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (this == obj) {
			result = true;
		} else if (super.equals(obj)) {
			if (getClass() == obj.getClass()) {
				CreditCard other = (CreditCard)obj;
				result = this.isSameAs(other);
			}
		}
		return result;
	}

	/**
	 * Card number and description are left untouched. Gender is replaced only when the incoming
	 * gender is non-null, and the card code only when the incoming code carries a bank part.
	 */
	@Override
	public void mergeFrom(ICreditCard newCreditCard) {
		bank = replaceIfNotBlankString(bank, newCreditCard.getBank());
		expireDate = replaceIfNotBlankString(expireDate, newCreditCard.getExpireDate());
		ownerIdNumber = replaceIfNotBlankString(ownerIdNumber, newCreditCard.getOwnerIdNumber());
		ownerIdType = replaceIfNotBlankString(ownerIdType, newCreditCard.getOwnerIdType());
		ownerName = replaceIfNotBlankString(ownerName, newCreditCard.getOwnerName());
		if (newCreditCard.getOwnerGender() != null) {
			ownerGender = Gender.findByInitial(newCreditCard.getOwnerGender());
		}
		if (newCreditCard.hasBankCode()) {
			// Set through setCardCode, so companyCode and bankCode are split again from the new
			// code.
			setCardCode(newCreditCard.getCardCode());
		}
	}

	/**
	 * Returns newString unless StringUtils.isEmpty reports it empty, in which case storedString is
	 * kept.
	 */
	private String replaceIfNotBlankString(String storedString, String newString) {
		return !StringUtils.isEmpty(newString) ? newString : storedString;
	}

	/**
	 * True when the code contains the underscore separator, meaning a bank part was split off.
	 * cardCode must be non-null here.
	 */
	@Override
	public boolean hasBankCode() {
		return cardCode.contains(CARD_CODE_SEPARATOR);
	}

	@Override
	public void copyFrom(ICreditCard creditCard) {
		cardNumber = creditCard.getCardNumber();
		// Set through setCardCode, so companyCode and bankCode are recomputed here.
		setCardCode(creditCard.getCardCode());
		expireDate = creditCard.getExpireDate();
		bank = creditCard.getBank();
		ownerName = creditCard.getOwnerName();
		ownerIdNumber = creditCard.getOwnerIdNumber();
		ownerIdType = creditCard.getOwnerIdType();
		ownerGender = Gender.findByInitial(creditCard.getOwnerGender());
		cardDescription = creditCard.getCardDescription();
	}

	/**
	 * The new instance goes through the full constructor, so the split codes are recomputed, and
	 * selected starts false.
	 */
	@Override
	public CreditCard copy() {
		return new CreditCard(cardNumber, cardCode, cardDescription, expireDate, bank, ownerName, ownerIdNumber,
				ownerIdType, ownerGender);
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Returns false when either document value is blank, and otherwise returns what isSameDocument
	 * reports.
	 */
	@Override
	public boolean isSameOwner(String documentType, String documentNumber, IGender gender) {
		boolean result = true;
		if (StringUtils.isBlank(documentType) || StringUtils.isBlank(documentNumber)) {
			result = false;
		} else {
			if (ownerGender == null || !ownerGender.equals(gender)) {
				if (!(isSameDocument(documentType, documentNumber))) {
					result = false;
				}
			} else {
				if (!(isSameDocument(documentType, documentNumber))) {
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Type and number both compare ignoring case, and a null stored value never matches.
	 */
	private boolean isSameDocument(String documentType, String documentNumber) {
		return ownerIdNumber != null && ownerIdNumber.equalsIgnoreCase(documentNumber) && ownerIdType != null
				&& ownerIdType.equalsIgnoreCase(documentType);
	}

}
