/*
 * Serializable pair of an option id and its text, set through the constructor or the setters.
 */
package com.ixnerex.checkout.v1.domain.risk;

import java.io.Serializable;

/**
 * An answer to a risk question: a chosen option (id and text) or typed text with no id.
 */
public class Answer implements Serializable {

	private static final long serialVersionUID = -7410850001286203785L;

	private String id;
	private String text;

	public Answer() {
	}

	public Answer(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * True for a typed answer, and also for a new Answer() whose id was never set.
	 */
	public boolean hasNullId() {
		return id == null;
	}

}
