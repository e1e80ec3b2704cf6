/*
 * Wraps one value of type T in an Entity, so that it can be stored as a row with an id and,
 * through Entity, a parent id.
 */
package com.ixnerex.commons.repository.sqlite;

import com.ixnerex.commons.repository.Entity;

/**
 * A single value stored as a row of its own (see {@link GenericValueEntityRepository}), optionally
 * as a child of the object whose id is its parent id.
 */
public class GenericValueEntity<T> extends Entity {

	private static final long serialVersionUID = -4567311958402418937L;

	private T value;

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}
}
