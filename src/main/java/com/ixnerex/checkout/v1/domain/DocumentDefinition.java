/*
 * Identifies a document by a type and a number, both plain strings. It has blank checks for each,
 * and equals and hashCode depend on both fields, so instances work as keys in sets and maps.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.utils.StringUtils;

import java.io.Serializable;

/**
 * A document given at checkout: its checkout type and number. Two documents are equal when both
 * type and number are.
 */
public class DocumentDefinition implements Serializable {

	private static final long serialVersionUID = -5096131520466834785L;

	private String type;
	private String number;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * False for null, empty or whitespace-only types.
	 */
	public boolean hasType() {
		return StringUtils.isNotBlank(type);
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public boolean hasNumber() {
		return StringUtils.isNotBlank(number);
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal documents share a hash. A null field counts
		// as 0; for example, with both null the result is 31 * (31 * 1 + 0) + 0 = 961.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((number == null) ? 0 : number.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Requires the exact same class, so a subclass instance never equals a plain
		// DocumentDefinition, and the check stays symmetric.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		DocumentDefinition other = (DocumentDefinition)obj;
		// Nulls are compared safely, and two documents with both fields null are equal.
		return (number == null ? other.number == null : number.equals(other.number))
				&& (type == null ? other.type == null : type.equals(other.type));
	}

}
