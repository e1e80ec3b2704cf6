/*
 * Enumerates the kinds of facet and carries their per-kind behaviour. That covers how values are
 * sorted, how the selection is summarised for display, which request parameters are emitted, and
 * whether selection is multiple or a range. Constants override only the methods that differ from
 * the defaults declared after them. Some constants accept alias strings, so findByNameOrAlias also
 * recognises those criteria names.
 */
package com.ixnerex.shopping.domain.filter;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.api.BasicNameValuePair;
import com.ixnerex.core.api.NameValuePair;
import com.ixnerex.shopping.R;
import com.jdroid.java.collections.Lists;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public enum FacetType {

	DISCRETE,
	DISCRETE_SIMPLE {
		@Override
		public boolean isMultipleSelection() {
			return false;
		}
	},
	RANGE {

		@Override
		public String getDisplayValue(Facet facet) {
			return facet.getSelectedMin() + "-" + facet.getSelectedMax();
		}

		@Override
		public void addParams(Facet facet, List<NameValuePair> params) {
			addRangeParams(facet, params);
		}

		@Override
		public boolean isRangeType() {
			return true;
		}

	},
	/**
	 * These aliases are criteria strings that also resolve to this type.
	 */
	PRICE_RANGE("subtotal_price_range", "total_price_range") {

		@Override
		public String getDisplayValue(Facet facet) {
			return facet.getSelectedMin() + "-" + facet.getSelectedMax();
		}

		@Override
		public void addParams(Facet facet, List<NameValuePair> params) {
			addRangeParams(facet, params);
		}

		@Override
		public boolean isRangeType() {
			return true;
		}
	},
	STARS {

		@Override
		public void sortValues(Facet facet) {
			if (facet.getValues() != null) {
				Collections.sort(facet.getValues(), new Comparator<FacetValue>() {

					@Override
					public int compare(FacetValue lhs, FacetValue rhs) {

						// Labels are compared as strings in reverse, so labels 3, 5, 4 sort as 5,
						// 4, 3; labels must be non-null.
						return rhs.getLabel().compareTo(lhs.getLabel());
					}
				});
			}

		}
	},
	STARS_SINGLE {
		@Override
		public void sortValues(Facet facet) {
			// Reuses the STARS ordering while allowing only a single selection.
			STARS.sortValues(facet);
		}

		@Override
		public boolean isMultipleSelection() {
			return false;
		}
	};

	private List<String> alias = Lists.newArrayList();

	/**
	 * Constants declared without arguments get an empty alias list.
	 */
	private FacetType(String... alias) {
		this.alias.addAll(Lists.newArrayList(alias));
	}

	public static FacetType findByNameOrAlias(String value) {

		FacetType byName = null;

		for (FacetType t : values()) {
			// Names match ignoring case, aliases only exactly; null matches nothing and the method
			// returns null.
			if (t.name().equalsIgnoreCase(value) || t.alias.contains(value)) {
				byName = t;
				break;
			}
		}
		return byName;
	}

	public void sortValues(Facet facet) {
		// Do nothing by default
	}

	public String getDisplayValue(Facet facet) {
		String displayValue = "";

		List<FacetValue> values = facet.getValues();
		// Returns an empty string when there are no values. Otherwise it returns the catch-all
		// label, the single checked label, or the localized filterMany text when several are
		// checked.
		if (values != null && !values.isEmpty() && values.get(0) != null) {

			if (facet.isDefaultFacetValueSelected()) {
				displayValue = LocalizationUtils.getString(R.string.indistinct);
			} else {

				List<FacetValue> checkedFacetValues = facet.getCheckedFacetValues();
				if (checkedFacetValues.size() == 1) {
					displayValue = checkedFacetValues.get(0).getLabel();
				} else {
					displayValue = LocalizationUtils.getString(R.string.filterMany);
				}
			}
		}

		return displayValue;
	}

	public void addParams(Facet facet, List<NameValuePair> params) {
		// Joins the selected values with commas: values a and b give a pair named by the criteria
		// with value a,b.
		params.add(new BasicNameValuePair(facet.getCriteria(), StringUtils.join(facet.getSelectedValues(), ",")));
	}

	public boolean isRangeType() {
		return false;
	}

	private static void addRangeParams(Facet facet, List<NameValuePair> params) {
		// Emits a parameter only when the selection differs from the limits: limits 0 to 1000 with
		// selection 100 to 1000 add 100-1000, and an untouched range adds nothing.
		if (facet.getSelectedMax() != facet.getMax() || facet.getSelectedMin() != facet.getMin()) {
			params.add(new BasicNameValuePair(facet.getCriteria(), facet.getSelectedMin() + "-" + facet.getSelectedMax()));
		}
	}

	public boolean isMultipleSelection() {
		return true;
	}

}
