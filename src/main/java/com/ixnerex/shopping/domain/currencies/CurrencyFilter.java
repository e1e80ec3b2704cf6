/*
 * Holds the currency options offered with a result set, plus the criteria string they are sent
 * under. It answers whether a selector is worth showing and which option is chosen.
 */
package com.ixnerex.shopping.domain.currencies;

import java.util.List;

public class CurrencyFilter {

	private List<CurrencyFilterValue> values;
	private String criteria;

	public List<CurrencyFilterValue> getValues() {
		return values;
	}

	public void setValues(List<CurrencyFilterValue> values) {
		this.values = values;
	}

	public String getCriteria() {
		return criteria;
	}

	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

	public boolean shouldShowCurrencyFilter() {
		// A selector is shown only with at least two options, since a single option offers no
		// choice.
		return values != null && values.size() > 1;
	}

	public boolean hasCurrencyFilterValues() {
		return values != null && !values.isEmpty();
	}

	public CurrencyFilterValue getSelectedCurrencyFilterValue() {
		// Returns the first selected value in list order, or null when the list is null or nothing
		// is selected.
		if (values != null) {
			for (CurrencyFilterValue value : values) {
				if (value.isSelected()) {
					return value;
				}
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return "CurrencyFilter [values=" + values + ", criteria=" + criteria + "]";
	}

}
