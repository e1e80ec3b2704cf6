/*
 * Describes a document type: identifiers, description, country, a passport-code flag and its
 * checkout-side counterpart.
 */
package com.ixnerex.account.api.domain.user;

public interface IDocumentType {

	String getId();

	String getType();

	String getDescription();

	String getCountryCode();

	String getCode();

	Boolean hasPassportCode();

	ICheckoutDocumentType getCheckoutType();
}
