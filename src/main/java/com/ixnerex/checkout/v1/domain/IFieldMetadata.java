/*
 * Serializable base contract for checkout field metadata: value, presence and required flag.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

public interface IFieldMetadata extends Serializable {

	String getValue();

	boolean hasValue();

	boolean isRequired();

	void setRequired(boolean required);
}
