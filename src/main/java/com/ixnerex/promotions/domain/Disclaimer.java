/*
 * Holds the title and message as plain strings. toString prints both in brackets, for example
 * "Disclaimer [title=Note, message=Read this]", and a field that was never set prints as null.
 */
package com.ixnerex.promotions.domain;

import java.io.Serializable;

/**
 * Text that a promotion shows once in a dialog: a title and a message.
 */
public class Disclaimer implements Serializable {

	private static final long serialVersionUID = -3146209558271880123L;

	private String title;

	private String message;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "Disclaimer [title=" + title + ", message=" + message + "]";
	}
}
