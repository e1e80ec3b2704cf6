/*
 * Holds a list response's paging numbers. Only total can be read back; offset and limit appear
 * only in toString.
 */
package com.ixnerex.core.domain.commons;

import java.io.Serializable;

/**
 * The page of a list response: the offset of its first item, the page size and the total of items.
 */
public class Paging implements Serializable {

	private static final long serialVersionUID = 6022283458315866011L;

	private int offset;
	private int limit;
	private int total;

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public String toString() {
		// For example: Paging [offset=0, limit=20, total=57].
		return "Paging [offset=" + offset + ", limit=" + limit + ", total=" + total + "]";
	}
}
