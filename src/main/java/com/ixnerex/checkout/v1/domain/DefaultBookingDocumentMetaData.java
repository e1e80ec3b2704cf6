/*
 * Identity document form metadata that pairs a discrete type field with a text number field, set
 * through concrete classes and read through the metadata interfaces.
 */
package com.ixnerex.checkout.v1.domain;

public class DefaultBookingDocumentMetaData extends AbstractDocumentDefinitionMetadata {

	private static final long serialVersionUID = -7825361020997467637L;
	private DefaultBookingDiscreteFieldMetaData type;
	private DefaultBookingTextFieldMetaData number;

	public void setType(DefaultBookingDiscreteFieldMetaData type) {
		this.type = type;
	}

	public void setNumber(DefaultBookingTextFieldMetaData number) {
		this.number = number;
	}

	@Override
	public IDiscreteFieldMetadata getType() {
		return type;
	}

	@Override
	public ITextFieldMetadata getNumber() {
		return number;
	}

}
