/*
 * Represents a user email address with primary and verified flags and a sync status inherited from
 * SyncEntity. Instances built with the two-argument constructor, copies included, start as PENDING
 * so they get synced. The no-arg constructor keeps the inherited SYNCHRONIZED default. Equality
 * relies on Entity's equals plus a case-insensitive address match.
 */
package com.ixnerex.account.domain.user;

import com.ixnerex.account.api.domain.user.IEmail;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Email extends SyncEntity implements IEmail {

	private static final long serialVersionUID = -1435413771163614285L;

	private String email;
	@JsonProperty("is_primary")
	private Boolean primary = Boolean.FALSE;
	@JsonProperty("is_confirmed")
	private Boolean isVerified = Boolean.FALSE;
	/**
	 * Selection flag that is left out of copy, copyFrom and equals.
	 */
	private boolean selected;

	public Email() {
	}

	public Email(String email, Boolean isPrimary) {
		this.email = email;
		this.primary = isPrimary;
		setSyncStatus(SyncStatus.PENDING);
	}

	@Override
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Boolean isPrimary() {
		return primary;
	}

	public void setPrimary(Boolean primary) {
		this.primary = primary;
	}

	/**
	 * Case-insensitive match, and this email must be non-null.
	 */
	public boolean isSameAs(Email other) {
		return this.email.equalsIgnoreCase(other.email);
	}

	/**
	 * Copies only the address and the primary flag, so verified, selected and sync status stay as
	 * they are.
	 */
	public void copyFrom(Email email) {
		this.email = email.email;
		this.primary = email.primary;
	}

	/**
	 * The copy starts unverified and PENDING, because it goes through the two-argument
	 * constructor.
	 */
	public Email copy() {
		return new Email(email, primary);
	}

	public Boolean isVerified() {
		return isVerified;
	}

	public void setVerified(Boolean isVerified) {
		this.isVerified = isVerified;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((email == null) ? 0 : email.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (this == obj) {
			result = true;
		} else if (super.equals(obj)) {
			if (getClass() == obj.getClass()) {
				Email other = (Email)obj;
				result = this.isSameAs(other);
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return this.email + " is Primary: " + this.isPrimary() + " isVerify: " + isVerified;
	}
}
