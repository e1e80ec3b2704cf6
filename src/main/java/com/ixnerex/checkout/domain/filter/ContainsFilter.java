/*
 * Matches when the context value equals one of the stored values, using List.contains. The
 * single-value constructor wraps its argument, such as a Boolean flag, in a one-item list.
 */
package com.ixnerex.checkout.domain.filter;

import com.jdroid.java.collections.Lists;

import java.util.List;

public class ContainsFilter extends Filter {

	private static final long serialVersionUID = 5679041680546678572L;

	public ContainsFilter(FilterType key, Object value) {
		super(key, Lists.newArrayList(value));
	}

	public ContainsFilter(FilterType key, List<? extends Object> values) {
		super(key, values);
	}

	@Override
	protected boolean doApplies(Object contextValue) {
		return this.values.contains(contextValue);
	}

}
