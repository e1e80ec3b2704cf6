/*
 * Holds two values that setters can change and compares pairs by content, keeping equals and
 * hashCode consistent.
 */
package com.ixnerex.core.util;

import java.io.Serializable;

/**
 * Two values, equal to another pair holding equal values (so it can key a map).
 */
public class Pair<A, B> implements Serializable {

	private static final long serialVersionUID = -2870912618417733427L;

	private A first;
	private B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public void setFirst(A first) {
		this.first = first;
	}

	public void setSecond(B second) {
		this.second = second;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Pair)) {
			return false;
		}
		Pair<?, ?> other = (Pair<?, ?>)obj;
		// Null matches only null in the same position. Type arguments are erased, so only the held
		// values decide equality.
		return (first == null ? other.first == null : first.equals(other.first))
				&& (second == null ? other.second == null : second.equals(other.second));
	}

	@Override
	public int hashCode() {
		int result = first != null ? first.hashCode() : 0;
		// Example: hashes 1 and 2 give 31*1+2 = 33. A setter call changes the hash, so a pair must
		// not change while it keys a map.
		return 31 * result + (second != null ? second.hashCode() : 0);
	}
}
