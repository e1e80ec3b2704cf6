/*
 * Form-side installment plan made by buildInstallment from an InstallmentDefinition. Four string
 * fields are copied, three of them sent under snake_case keys, and null fields are left out of the
 * JSON.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Installment plan as sent in the booking form; null fields are left out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DefaultInstallmentDefinition implements Serializable {

	private static final long serialVersionUID = 6969262393404606376L;

	/**
	 * Count of installments, passed along as text.
	 */
	private String quantity;
	@JsonProperty("card_code")
	private String cardCode;
	@JsonProperty("card_type")
	private String cardType;
	@JsonProperty("bank_code")
	private String bankCode;

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	/**
	 * Copies quantity, card code, card type and bank code only. The source's completeCardCode is
	 * not sent, so the company and bank go as separate card_code and bank_code values. The
	 * argument must not be null.
	 */
	public static DefaultInstallmentDefinition buildInstallment(InstallmentDefinition installmentDefinition) {
		DefaultInstallmentDefinition defaultInstallmentDefinition = new DefaultInstallmentDefinition();
		defaultInstallmentDefinition.setQuantity(installmentDefinition.getQuantity());
		defaultInstallmentDefinition.setCardCode(installmentDefinition.getCardCode());
		defaultInstallmentDefinition.setCardType(installmentDefinition.getCardType());
		defaultInstallmentDefinition.setBankCode(installmentDefinition.getBankCode());
		return defaultInstallmentDefinition;
	}

}
