/*
 * Holds a list of sorting options and a criteria string. setValues keeps only options whose value
 * and label are both non-blank. getSelectedSortingValue and hasSortingValues read that filtered
 * list, so they never see a blank option.
 */
package com.ixnerex.shopping.domain.sorting;

import com.ixnerex.commons.utils.StringUtils;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class Sorting {

	private List<SortingValue> values;
	private String criteria;

	/**
	 * @return the values
	 */
	public List<SortingValue> getValues() {
		return values;
	}

	/**
	 * @param values the values to set
	 */
	public void setValues(List<SortingValue> values) {
		if (values != null) {
			// Copies into a new list instead of keeping the caller's list; given three options
			// where one has a blank label, two are stored.
			List<SortingValue> validValues = Lists.newArrayList();
			for (SortingValue value : values) {
				if (StringUtils.isNotBlank(value.getValue()) && StringUtils.isNotBlank(value.getLabel())) {
					validValues.add(value);
				}
			}
			this.values = validValues;
		} else {
			this.values = null;
		}
	}

	/**
	 * @return the criteria
	 */
	public String getCriteria() {
		return criteria;
	}

	/**
	 * @param criteria the criteria to set
	 */
	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

	/**
	 * Returns the first option flagged as selected, or null when none is selected or no list is
	 * set.
	 */
	public SortingValue getSelectedSortingValue() {
		if (values != null) {
			for (SortingValue value : values) {
				if (value.isSelected()) {
					return value;
				}
			}
		}
		return null;
	}

	public boolean hasSortingValues() {
		return values != null && !values.isEmpty();
	}

	@Override
	public String toString() {
		return "Sorting [values=" + values + ", criteria=" + criteria + "]";
	}

}
