/*
 * Holds a name and a value that are fixed in the constructor and read through the NameValuePair
 * getters; neither is checked for null.
 */
package com.ixnerex.core.api;

/**
 * A name and a value, e.g. one query parameter of a request.
 */
public class BasicNameValuePair implements NameValuePair {

	private final String name;
	private final String value;

	public BasicNameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}
}
