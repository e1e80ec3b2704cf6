/*
 * Plain holder of a requirement's title, description and message list, filled by setters and read
 * through getters.
 */
package com.ixnerex.flights.domain.booking;

import java.io.Serializable;
import java.util.List;

/**
 * Entry requirements of the destination (visas, documents) shown before and after the booking: a
 * title, a description and a list of messages.
 */
public class LocationRequirement implements Serializable {

	private static final long serialVersionUID = 2143838823536418416L;

	private String title;

	private String description;

	/**
	 * Returned as stored, without a copy, so a caller that changes the list changes this
	 * requirement. Null when never set.
	 */
	private List<String> messages;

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

	public List<String> getMessages() {
		return messages;
	}

	public void setMessages(List<String> messages) {
		this.messages = messages;
	}
}
