/*
 * Form-side copy of a DocumentDefinition with the same type and number, made by buildDocument.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Document as sent in the booking form; null fields are left out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DefaultDocumentDefinition implements Serializable {

	private static final long serialVersionUID = -1893530917071858734L;

	private String type;
	private String number;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * The argument must not be null. DefaultPassengerDefinition checks for a null document before
	 * calling this, so a passenger without a document gets no document key.
	 */
	public static DefaultDocumentDefinition buildDocument(DocumentDefinition documentDefinition) {
		DefaultDocumentDefinition defaultDocumentDefinition = new DefaultDocumentDefinition();
		defaultDocumentDefinition.setType(documentDefinition.getType());
		defaultDocumentDefinition.setNumber(documentDefinition.getNumber());
		return defaultDocumentDefinition;
	}

}
