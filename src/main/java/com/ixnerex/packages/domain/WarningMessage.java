/*
 * Holds the notice's title and description as two plain strings with no checks. Either one stays
 * null when it is never set, so code that displays them should expect nulls.
 */
package com.ixnerex.packages.domain;

import java.io.Serializable;

/**
 * A notice that the cart hotel availability may carry, shown once as a dialog.
 */
public class WarningMessage implements Serializable {

	private static final long serialVersionUID = -8717950405426815380L;

	private String title;

	private String description;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
