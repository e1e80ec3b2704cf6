/*
 * Matches a context String equal to any stored string ignoring case, so "abc" matches "ABC". An
 * empty list matches nothing, and a non-String context value throws ClassCastException.
 */
package com.ixnerex.checkout.domain.filter;

import java.util.List;

public class ContainsIgnoreCaseFilter extends Filter {

	private static final long serialVersionUID = -4141851854054553124L;
	
	public ContainsIgnoreCaseFilter(FilterType filterType, List<String> values) {
		super(filterType, values);
	}
	
	@Override
	protected boolean doApplies(Object contextValue) {
		for(String value : (List<String>) this.values) {
			if (value.equalsIgnoreCase((String) contextValue)) {
				return true;
			}
		}
		return false;
	}

}
