/*
 * Base rule that tests one FilterType's value from a FilterContext, with subclasses supplying
 * doApplies for a present, non-null value. applies treats a context lacking the type as failing,
 * while contextApplies treats it as passing. A present but null value fails either way.
 */
package com.ixnerex.checkout.domain.filter;

import android.support.annotation.NonNull;

import com.ixnerex.commons.repository.Entity;

import java.util.ArrayList;
import java.util.List;

public abstract class Filter extends Entity {
	
	private static final long serialVersionUID = 967945196081317564L;

	protected FilterType filterType;
	/**
	 * The constructor replaces this initial list with its argument, which is not checked for null.
	 * Subclass doApplies methods read the list directly.
	 */
	protected List<? extends Object> values = new ArrayList<Object>();
	
	public Filter(@NonNull FilterType filterType, List<? extends Object> values) {
		this.filterType = filterType;
		this.values = values;
	}
	
	public boolean applies(FilterContext filterContext) {
		return applies(filterContext, false);
	}

    public boolean contextApplies(FilterContext filterContext) {
        return applies(filterContext, true);
    }

    /**
     * For example, a context without PRODUCT_TYPES makes contextApplies true and applies false.
     */
    private boolean applies(FilterContext filterContext, boolean whenAbsent) {
        if (filterContext.contains(this.filterType)) {
            Object contextValue = filterContext.getContextValue(this.filterType);
            // use doApplies, if contextValue exist
            return (contextValue != null) ? doApplies(contextValue) : false;
        }
        // when inexistent
        return whenAbsent;
    }

	protected abstract boolean doApplies(Object contextValue);

	public void setValues(List<? extends Object> newValues) {
		values = newValues;
	}

    public FilterType getFilterType() {
        return filterType;
    }

	public List<? extends Object> getValues() {
		return values;
	}
}
