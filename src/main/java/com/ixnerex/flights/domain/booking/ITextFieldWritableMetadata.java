/*
 * Extends the text field metadata with a setter, so callers can assign the field's value.
 */
package com.ixnerex.flights.domain.booking;

import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;

/**
 * @see com.ixnerex.checkout.v1.domain.ITextFieldMetadata
 * 
 */
public interface ITextFieldWritableMetadata extends ITextFieldMetadata {

	public void setValue(String value);
}
