/*
 * Filter that passes a String context value when it matches any of its regular expressions.
 */
package com.ixnerex.checkout.domain.filter;

import java.util.List;

public class RegexFilter extends Filter {

	private static final long serialVersionUID = -382299288837239627L;

	public RegexFilter(FilterType key, List<String> regexes) {
		super(key, regexes);
	}
	
	@Override
	protected boolean doApplies(Object object) {
		String value = (String) object;
		for(Object each : this.values){
			String regex = (String) each;
			// String.matches needs the whole string to match: "ab.*" passes "abc" but not "b".
			if(value.matches(regex)){
				return true;
			}
		}
		return false;
	}
}
