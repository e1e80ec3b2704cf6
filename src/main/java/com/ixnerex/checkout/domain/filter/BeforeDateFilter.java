/*
 * Matches a context Date on or before the single stored date (compareTo <= 0). For example, a
 * stored 23:59:59 accepts any earlier time that day.
 */
package com.ixnerex.checkout.domain.filter;

import com.jdroid.java.collections.Lists;

import java.util.Date;

public class BeforeDateFilter extends Filter {

	private static final long serialVersionUID = 7733795119226119519L;

	public BeforeDateFilter(FilterType key, Date date) {
		super(key, Lists.newArrayList(date));
	}

	@Override
	protected boolean doApplies(Object contextValue) {
		return ((Date) contextValue).compareTo(getFilterValue()) <= 0; 
	}

	private Date getFilterValue() {
		return (Date) this.values.get(0);
	}

}
