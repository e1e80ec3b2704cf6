/*
 * Describes a checkout-side document kind, whether it is local or a passport, and its value.
 */
package com.ixnerex.account.api.domain.user;

public interface ICheckoutDocumentType {

	boolean isLocal();

	boolean isPassport();

	String getValue();
	
}
