/*
 * Adds a date setter to the read-only date field metadata contract.
 */
package com.ixnerex.domain;

import com.ixnerex.checkout.v1.domain.IDateFieldMetadata;

import java.util.Date;

public interface IDateFieldWritableMetadata extends IDateFieldMetadata {

	public void setDate(Date date);
}
