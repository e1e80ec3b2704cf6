/*
 * Maps checkout document kinds to and from a string value, which is simply the constant's name.
 * Lookups return null for blank or unmatched input.
 */
package com.ixnerex.account.domain.user;

import com.ixnerex.account.api.domain.user.ICheckoutDocumentType;
import com.ixnerex.commons.utils.StringUtils;

public enum CheckoutDocumentType implements ICheckoutDocumentType {

	LOCAL, PASSPORT;

	@Override
	public String getValue() {
		return this.name();
	}

	/**
	 * The match against name() is exact and case-sensitive, so "passport" gives null while
	 * "PASSPORT" gives PASSPORT.
	 */
	public static CheckoutDocumentType findByValue(String value) {
		if (StringUtils.isNotBlank(value)) {
			for (CheckoutDocumentType checkoutDocumentType : CheckoutDocumentType.values()) {
				if (checkoutDocumentType.name().equals(value)) {
					return checkoutDocumentType;
				}
			}
		}
		return null;
	}

	/**
	 * Converts any ICheckoutDocumentType implementation through its getValue string, and null
	 * input gives null.
	 */
	public static CheckoutDocumentType findByValue(ICheckoutDocumentType checkoutDocumentType) {
		return checkoutDocumentType != null ? CheckoutDocumentType.findByValue(checkoutDocumentType.getValue()) : null;
	}

	@Override
	public boolean isLocal() {
		return LOCAL.equals(this);
	}

	@Override
	public boolean isPassport() {
		return PASSPORT.equals(this);
	}

}
