/*
 * Plain holder for a booking contact: an email, its confirmation copy, phone definitions and a
 * travel date, with no checks between them.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ContactDefinition implements Serializable {

	private static final long serialVersionUID = -4344002096941759578L;

	private String email;
	private String emailConfirm;
	private List<PhoneDefinition> phoneDefinitions;
	private Date travelDate;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public List<PhoneDefinition> getPhoneDefinitions() {
		return phoneDefinitions;
	}

	/**
	 * Stores the given list reference as is, so later changes made by the caller show through the
	 * getter.
	 */
	public void setPhoneDefinitions(List<PhoneDefinition> phoneDefitions) {
		this.phoneDefinitions = phoneDefitions;
	}

	public String getEmailConfirm() {
		return emailConfirm;
	}

	public void setEmailConfirm(String emailConfirm) {
		this.emailConfirm = emailConfirm;
	}

	public Date getTravelDate() {
		return travelDate;
	}

	public void setTravelDate(Date travelDate) {
		this.travelDate = travelDate;
	}

}
