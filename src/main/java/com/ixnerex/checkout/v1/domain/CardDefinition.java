/*
 * Holds a card as the checkout flow gathers it: number, expiry, security code, holder name, holder
 * document and gender, plus bank and card codes. All values are plain strings set through setters
 * and may be null. Nothing here checks format or length. CarCardDefinition extends it with a card
 * type and company code.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

/**
 * The card entered or picked at checkout, as the booking flows collect it before building the
 * request form.
 */
public class CardDefinition implements Serializable {

	private static final long serialVersionUID = 4462911503418562915L;

	/**
	 * Label of the card as shown to the user, separate from cardCode.
	 */
	private String description;
	private String number;
	/**
	 * Kept as typed text; no date format is enforced here.
	 */
	private String expiration;
	private String securityCode;
	private String ownerName;
	/**
	 * The holder's document; its equals and hashCode use both type and number.
	 */
	private DocumentDefinition ownerDocumentDefinition;
	private String ownerGender;
	private String bank;
	/**
	 * Card code and bank code are stored independently; nothing here checks that they belong to
	 * the same card.
	 */
	private String cardCode;
	private String bankCode;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getExpiration() {
		return expiration;
	}

	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}

	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public DocumentDefinition getOwnerDocumentDefinition() {
		return ownerDocumentDefinition;
	}

	public void setOwnerDocumentDefinition(DocumentDefinition ownerDocumentDefinition) {
		this.ownerDocumentDefinition = ownerDocumentDefinition;
	}

	public String getOwnerGender() {
		return ownerGender;
	}

	public void setOwnerGender(String ownerGender) {
		this.ownerGender = ownerGender;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

}
