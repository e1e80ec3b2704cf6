/*
 * Chosen installment plan held as five independent strings. buildInstallment in
 * DefaultInstallmentDefinition reads every field except completeCardCode.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

/**
 * The chosen payment plan: number of installments and the card it is paid with. The complete card
 * code joins company and bank (e.g. "VI_123"); the card code is the company alone.
 */
public class InstallmentDefinition implements Serializable {

	private static final long serialVersionUID = -2296434963542587740L;

	/**
	 * Count of installments kept as text, not parsed here.
	 */
	private String quantity;
	/**
	 * Set apart from cardCode and bankCode; nothing keeps it in step with them.
	 */
	private String completeCardCode;
	private String cardCode;
	private String cardType;
	private String bankCode;

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getCompleteCardCode() {
		return completeCardCode;
	}

	public void setCompleteCardCode(String completeCardCode) {
		this.completeCardCode = completeCardCode;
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

}
