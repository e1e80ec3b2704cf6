/*
 * Holds one filter of a promotion as a serializable name plus its list of values, filled through
 * setters; the list is stored and returned as given, without copying.
 */
package com.ixnerex.promotions.service.response;

import java.io.Serializable;
import java.util.List;

/**
 * One filter of a promotion as the server sends it: the filter name and its values.
 */
public class FilterResponse implements Serializable {

	private static final long serialVersionUID = -2203318297385049117L;

	private String name;

	private List<String> values;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}
}
