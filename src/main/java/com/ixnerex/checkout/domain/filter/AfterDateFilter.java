/*
 * Matches a context Date on or after the single stored date (compareTo >= 0). A context value that
 * is not a Date throws ClassCastException.
 */
package com.ixnerex.checkout.domain.filter;

import com.jdroid.java.collections.Lists;

import java.util.Date;

public class AfterDateFilter extends Filter {
	
	private static final long serialVersionUID = -7095228503260001184L;
	
	public AfterDateFilter(FilterType key, Date date) {
		super(key, Lists.newArrayList(date));
	}

	@Override
	protected boolean doApplies(Object contextValue) {
		return ((Date) contextValue).compareTo(getFilterValue()) >= 0; 
	}

	private Date getFilterValue() {
		return (Date) this.values.get(0);
	}

}
