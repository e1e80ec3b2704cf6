/*
 * Represents one sort order in a choice dialog, titled by its label and typed as SORTING. equals
 * and hashCode use only value and type, so label and selected never affect identity, and the
 * tracking name is built from the same two fields.
 */
package com.ixnerex.shopping.domain.sorting;

import android.content.Context;

import com.ixnerex.commons.android.dialog.ChoiceItem;
import com.ixnerex.commons.android.dialog.ChoiceType;

/**
 * One sort order offered for a result list: the value and optional type sent as order_by and
 * order_type, its label and whether it is the current one. Two sort orders are the same when value
 * and type are.
 */
public class SortingValue implements ChoiceItem {

	private static final long serialVersionUID = -2040286296734264087L;

	private String value;
	private String label;
	private String type;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * The name analytics reports for this sort order, e.g. "price_asc".
	 */
	public String getTrackingName() {
		// A null type yields just the value, for example "relevance"; the underscore is added only
		// when a type is present.
		return type != null ? value + "_" + type : value;
	}

	@Override
	public String getTitle(Context context) {
		return label;
	}

	@Override
	public ChoiceType getChoiceType() {
		return ChoiceType.SORTING;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The usual 31-based combination of the two fields equals compares, with null counted as
		// 0, so equal objects always hash alike.
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Exact class match, so subclasses never compare equal to this class.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		SortingValue other = (SortingValue)obj;
		return (value == null ? other.value == null : value.equals(other.value))
				&& (type == null ? other.type == null : type.equals(other.type));
	}

	@Override
	public String toString() {
		return "SortingValue [value=" + value + ", label=" + label + ", type=" + type + ", selected=" + selected + "]";
	}

}
