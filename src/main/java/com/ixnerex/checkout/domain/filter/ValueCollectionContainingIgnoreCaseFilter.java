/*
 * Filter that passes a set of strings from the context when any element equals its value, ignoring
 * case.
 */
package com.ixnerex.checkout.domain.filter;

import java.util.List;
import java.util.Set;

public class ValueCollectionContainingIgnoreCaseFilter extends Filter {

	private static final long serialVersionUID = -4141851854054553124L;

	public ValueCollectionContainingIgnoreCaseFilter(FilterType key, List<String> values) {
		super(key, values);
	}
	
	@Override
	protected boolean doApplies(Object values) {
		@SuppressWarnings("unchecked")
		Set<String> propertyValues = (Set<String>) values;
		// Only the first configured value is compared; for example, the set {"ar", "br"} with
		// value "BR" passes.
		String filterValue = getFilterValue();
		for(String each : propertyValues){
			if(each.equalsIgnoreCase(filterValue)){
				return true;
			}
		}
		return false;
	}
	
	private String getFilterValue(){
		return (String) this.values.get(0);
	}
}
