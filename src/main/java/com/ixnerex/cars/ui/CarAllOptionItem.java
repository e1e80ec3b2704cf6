/*
 * Fixed "All" entry of a multiple-choice list, with a caller-given label, no image and a check
 * flag that it only changes through setChecked or toggle. Nothing here unchecks the other items.
 */
package com.ixnerex.cars.ui;

/**
 * The "All" row the multiple choice dialog puts first: checked when no other item is.
 */
public class CarAllOptionItem implements CarMultipleChoiceItem {

	private static final long serialVersionUID = 1927406358787325962L;

	private String description;

	private boolean checked;

	public CarAllOptionItem(String description) {
		this.description = description;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getImageUrl() {
		// No image for this row, so callers must handle a null URL.
		return null;
	}

	@Override
	public boolean isAllItemsOption() {
		// Lets the dialog tell this row apart from the real choices without a type check.
		return true;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public void toggle() {
		checked = !checked;
	}
}
