/*
 * Holds one value of a facet with its display label, result count and selection state. The count
 * is boxed so it can be null when none was given, and the class defines no equals or hashCode, so
 * two instances compare by identity only.
 */
package com.ixnerex.shopping.domain.filter;

import java.io.Serializable;

/**
 * One choice of a discrete facet: the value sent to the search, its label, how many results have
 * it and whether it is selected.
 */
public class FacetValue implements Serializable {

	private static final long serialVersionUID = -2406066419311262418L;

	private String value;
	private String label;
	private Integer count;
	private boolean selected;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		return "FacetValue [value=" + value + ", label=" + label + ", count=" + count + ", selected=" + selected + "]";
	}

}
