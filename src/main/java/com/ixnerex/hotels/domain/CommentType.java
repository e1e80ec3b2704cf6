/*
 * Maps each comment kind to the text that is sent; GOOD sends "good".
 */
package com.ixnerex.hotels.domain;

/**
 * Kind of a review comment, as sent in the comment's "type" field.
 */
public enum CommentType {

	GOOD("good");

	private String type;

	CommentType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
