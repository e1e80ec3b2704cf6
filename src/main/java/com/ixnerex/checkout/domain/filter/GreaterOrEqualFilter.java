/*
 * Filter that passes an Integer context value when it is at least a single threshold.
 */
package com.ixnerex.checkout.domain.filter;

import com.jdroid.java.collections.Lists;

public class GreaterOrEqualFilter extends Filter {
	
	private static final long serialVersionUID = 2546662477634156917L;

	public GreaterOrEqualFilter(FilterType key, Integer value){
		super(key, Lists.newArrayList(value));
	}
	
	@Override
	protected boolean doApplies(Object value) {
		Integer filterValue = getFilterValue();
		// Example: a threshold of 3 passes 3 and 6 but not 2.
		return ((Integer) value).compareTo(filterValue) >= 0;
	}

	private Integer getFilterValue(){
		return (Integer) this.values.get(0);
	}
}
