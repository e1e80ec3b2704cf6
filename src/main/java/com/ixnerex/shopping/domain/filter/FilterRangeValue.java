/*
 * Holds the lower and upper bound of a range facet as boxed integers, so either can be null;
 * nothing here checks that min does not exceed max.
 */
package com.ixnerex.shopping.domain.filter;

import java.io.Serializable;

/**
 * Bounds of a range facet; either bound may be missing.
 */
public class FilterRangeValue implements Serializable {

	private static final long serialVersionUID = 7106327016232342565L;

	private Integer min;
	private Integer max;

	public Integer getMin() {
		return min;
	}

	public void setMin(Integer min) {
		this.min = min;
	}

	public Integer getMax() {
		return max;
	}

	public void setMax(Integer max) {
		this.max = max;
	}

	@Override
	public String toString() {
		return "FilterRangeValue [min=" + min + ", max=" + max + "]";
	}

}
