/*
 * Represents one selectable currency in a choice dialog, showing its label as the title and
 * reporting the CURRENCY choice type. Identity rests on the code alone: equals and hashCode ignore
 * label and selected, so lists and sets treat two entries with the same code as one even if only
 * one is selected.
 */
package com.ixnerex.shopping.domain.currencies;

import android.content.Context;

import com.ixnerex.commons.android.dialog.ChoiceItem;
import com.ixnerex.commons.android.dialog.ChoiceType;

/**
 * One currency a result list can be shown in: the currency code sent as currency_code, its label
 * and whether it is the current one. Two are the same when their codes are.
 */
public class CurrencyFilterValue implements ChoiceItem {

	private static final long serialVersionUID = 5862779066203425916L;

	private String value;
	private String label;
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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String getTitle(Context context) {
		return label;
	}

	@Override
	public ChoiceType getChoiceType() {
		return ChoiceType.CURRENCY;
	}

	@Override
	public int hashCode() {
		// A null code hashes to 0, which agrees with equals treating two null codes as equal.
		return value == null ? 0 : value.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// getClass is used rather than instanceof, so a subclass instance never equals a
		// CurrencyFilterValue.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		CurrencyFilterValue other = (CurrencyFilterValue)obj;
		return value == null ? other.value == null : value.equals(other.value);
	}

	@Override
	public String toString() {
		return "CurrencyFilterValue [value=" + value + ", label=" + label + ", selected=" + selected + "]";
	}

}
