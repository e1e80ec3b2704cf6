/*
 * JSON model of a payment option's card with five string fields, turned into a CardInfo by
 * toCardInfo. Fields are null when the JSON lacks them.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

/**
 * Card of a payment option as received in JSON: company code (e.g. "VI"), bank code, the combined
 * code, name and card type.
 */
public class CardMapi implements Serializable {

	private static final long serialVersionUID = 6070451960466349402L;

	private String code;
	private String company;
	private String bank;
	private String name;
	private String type;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * A blank code is built from company and bank, and a blank type counts as credit (see
	 * CardInfo).
	 */
	public CardInfo toCardInfo() {
		// All five arguments are Strings, so their order here (code, company, bank, name, type)
		// must match the CardInfo constructor; a swap still compiles but stores values in the
		// wrong fields.
		return new CardInfo(code, company, bank, name, type);
	}

}
