/*
 * Shares one required flag with every subclass. It is a primitive boolean, so it reads false
 * unless set.
 */
package com.ixnerex.flights.domain.keeper;

import java.io.Serializable;

/**
 * Base of the keeper form entries that group several fields; the group as a whole may be required.
 */
public abstract class AbstractKeeperGroupMetadata implements Serializable {

	private static final long serialVersionUID = 7146652066016883540L;

	private boolean required;

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
}
