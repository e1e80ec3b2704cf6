/*
 * Holds only a comment string. Unlike most models here, it does not implement Serializable.
 */
package com.ixnerex.hotels.domain.booking;

/**
 * Additional data of a hotel booking form; its comment is sent as given.
 */
public class AdditionalDataDefinition {

	private String comment;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
