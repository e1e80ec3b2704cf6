/*
 * Card payload sent with snake_case keys for the multi-word fields. NON_NULL inclusion means unset
 * fields never appear in the JSON, so a raw card omits token and a tokenized card omits number,
 * expiration and security code. Instances come from plain setters, from buildCard for raw data, or
 * from DVaultCardData.buildTokenizedCard for tokenized data.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class DefaultCardDefinition implements Serializable {

	private static final long serialVersionUID = 9010395814652375692L;

	private String number;
	private String expiration;
	@JsonProperty("security_code")
	private String securityCode;
	@JsonProperty("owner_name")
	private String ownerName;
	@JsonProperty("owner_document")
	private DefaultDocumentDefinition ownerDocument;
	@JsonProperty("owner_gender")
	private String ownerGender;
	/**
	 * Filled by buildCard from the source card's bank, and left null by buildTokenizedCard.
	 */
	private String bank;
	/**
	 * Set only by DVaultCardData.buildTokenizedCard, never by buildCard.
	 */
	private String token;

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

	public DefaultDocumentDefinition getOwnerDocument() {
		return ownerDocument;
	}

	public void setOwnerDocument(DefaultDocumentDefinition ownerDocument) {
		this.ownerDocument = ownerDocument;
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
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}


	/**
	 * Copies the raw card data but never the token, so the result serializes without a token key.
	 * The owner document is converted only when the source has one, and otherwise stays null and
	 * is omitted.
	 */
	public static DefaultCardDefinition buildCard(CardDefinition cardDefinition) {
		DefaultCardDefinition defaultCardDefinition = new DefaultCardDefinition();
		defaultCardDefinition.setNumber(cardDefinition.getNumber());
		defaultCardDefinition.setExpiration(cardDefinition.getExpiration());
		defaultCardDefinition.setSecurityCode(cardDefinition.getSecurityCode());
		defaultCardDefinition.setOwnerName(cardDefinition.getOwnerName());
		if (cardDefinition.getOwnerDocumentDefinition() != null) {
			defaultCardDefinition.setOwnerDocument(DefaultDocumentDefinition.buildDocument(cardDefinition.getOwnerDocumentDefinition()));
		}
		defaultCardDefinition.setOwnerGender(cardDefinition.getOwnerGender());
		defaultCardDefinition.setBank(cardDefinition.getBank());
		return defaultCardDefinition;
	}
}
