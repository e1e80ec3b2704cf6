/*
 * Payment warning with a title and a list of message lines. The list is stored as given, with no
 * copy or default, so it may be null.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A warning shown with the payment methods (e.g. fees paid at the hotel): a title and its lines.
 */
public class MethodPaymentAdditionalWarning implements Serializable {

	private static final long serialVersionUID = -2458117604016453170L;

	private String title;
	private List<String> messages;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getMessages() {
		return messages;
	}

	public void setMessages(List<String> messages) {
		this.messages = messages;
	}

}
