/*
 * Card payload with snake_case JSON keys, filled either from card form metadata or from a payment
 * definition. Both factories take the expiration as a hyphenated year-month string and split it
 * into month and year. The metadata path takes the bank from the card code suffix, and the payment
 * path takes it from the installment. A separate factory builds a DefaultCardDefinition that
 * carries a secure token and owner data instead of card details.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class DVaultCardData implements Serializable {

	@JsonProperty("brand_code")
	private String brandCode;
	
	private String number;
	
	@JsonProperty("expiration_month")
	private String expirationMonth;
	@JsonProperty("expiration_year")
	private String expirationYear;
	@JsonProperty("security_code")
	private String securityCode;
	private String bank;
	
	@JsonProperty("holder_name")
	private String holderName;		

	public DVaultCardData() {
		
	}
	
	public DVaultCardData(String brandCode, String number, String expirationMonth,
			String expirationYear, String securityCode, String bank,
			String holderName, String holderGender, String documentNumber) {
		this.brandCode = brandCode;
		this.number = number;
		this.expirationMonth = expirationMonth;
		this.expirationYear = expirationYear;
		this.securityCode = securityCode;
		this.bank = bank;
		this.holderName = holderName;
	}

	public String getBrandCode() {
		return brandCode;
	}

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}
	
	/**
	 * String.split drops trailing empty parts, so "VI_X" gives brand "VI" and bank "X", while "VI"
	 * or "VI_" sets only the brand. In that case bank keeps whatever value it had before. A null
	 * argument throws NullPointerException.
	 */
	public void splitAndSetBrandCodeAndBank(String brandCode) {
		String[] brandCodeParts = brandCode.split("_");
		this.brandCode = brandCodeParts[0];
		if (brandCodeParts.length > 1) {
			bank = brandCodeParts[1];
		}
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getExpirationMonth() {
		return expirationMonth;
	}

	public void setExpirationMonth(String expirationMonth) {
		this.expirationMonth = expirationMonth;
	}

	public String getExpirationYear() {
		return expirationYear;
	}

	public void setExpirationYear(String expirationYear) {
		this.expirationYear = expirationYear;
	}

	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getHolderName() {
		return holderName;
	}

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}
	
	/**
	 * Expects year first, then month, as in "YYYY-MM". Index 0 becomes the year and index 1 the
	 * month, and a third part such as a day is dropped. A string without "-" throws
	 * ArrayIndexOutOfBoundsException, and null throws NullPointerException.
	 */
	public void setExpiration(String expiration) {
		String[] dateParts = expiration.split("-");
		this.setExpirationMonth(dateParts[1]);
		this.setExpirationYear(dateParts[0]);
	}
	
	/**
	 * Unwraps a metadata field to its value and maps an absent field to null instead of throwing.
	 */
	private static String getValueFrom(IFieldMetadata field) {
		return field != null ? field.getValue() : null;
	}
	
	/**
	 * Card code and expiration must be present, because their values go through split, which
	 * throws on null. Bank is taken only from the suffix of the card code, and the metadata's own
	 * bank field is not read.
	 */
	public static DVaultCardData toDVaultCardData(AbstractCardDefinitionMetadata cardData) {
		DVaultCardData dVaultCardData = new DVaultCardData();
		dVaultCardData.splitAndSetBrandCodeAndBank(getValueFrom(cardData.getCardCode()));
		dVaultCardData.setNumber(getValueFrom(cardData.getNumber()));
		dVaultCardData.setExpiration(getValueFrom(cardData.getExpiration()));
		dVaultCardData.setSecurityCode(getValueFrom(cardData.getSecurityCode()));
		dVaultCardData.setHolderName(getValueFrom(cardData.getOwnerName()));
		return dVaultCardData;
	}
	
	/**
	 * Brand and bank come from the installment, not from the card. The card's expiration must be
	 * non-null for setExpiration to split it.
	 */
	public static DVaultCardData toDVaultCardData(final DefaultPaymentDefinition paymentDefinition) {
		final DefaultCardDefinition cardDefinition = paymentDefinition.getCard();
		DVaultCardData dVaultCardData = new DVaultCardData();
		dVaultCardData.setBrandCode(paymentDefinition.getInstallment().getCardCode());
		dVaultCardData.setNumber(cardDefinition.getNumber());
		dVaultCardData.setExpiration(cardDefinition.getExpiration());
		dVaultCardData.setSecurityCode(cardDefinition.getSecurityCode());
		dVaultCardData.setBank(paymentDefinition.getInstallment().getBankCode());
		dVaultCardData.setHolderName(cardDefinition.getOwnerName());
		return dVaultCardData;
	}	
	
	/**
	 * Copies only the token and owner data. Number, expiration and security code stay null, so
	 * DefaultCardDefinition's NON_NULL rule leaves them out of the JSON. The owner document is
	 * converted only when one is present.
	 */
	public static DefaultCardDefinition buildTokenizedCard(CardDefinition cardDefinition, String secureToken) {
		DefaultCardDefinition defaultCardDefinition = new DefaultCardDefinition();
		defaultCardDefinition.setToken(secureToken);
		defaultCardDefinition.setOwnerName(cardDefinition.getOwnerName());
		defaultCardDefinition.setOwnerGender(cardDefinition.getOwnerGender());
		if (cardDefinition.getOwnerDocumentDefinition() != null) {
			defaultCardDefinition.setOwnerDocument(DefaultDocumentDefinition.buildDocument(cardDefinition.getOwnerDocumentDefinition()));
		}
		return defaultCardDefinition;
	}	
	
}
