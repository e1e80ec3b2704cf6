/*
 * Adds a value setter to the discrete field metadata interface.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.checkout.v1.domain.IDiscreteFieldMetadata;

public interface IDiscreteFieldWritableMetadata extends IDiscreteFieldMetadata {
	
	public void setValue(String value);
}
