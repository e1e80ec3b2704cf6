/*
 * Abstract serializable option with a key and a description; toString returns the description, so
 * lists and adapters display it.
 */
package com.ixnerex.core.ui.validatable;

import java.io.Serializable;

public abstract class AbstractOption implements Serializable {

	private static final long serialVersionUID = 3822609914914786772L;

	public abstract String getKey();

	public abstract String getDescription();

	@Override
	public String toString() {
		return getDescription();
	}
}
