/*
 * Built from a mock header, it copies the header's name and values. Once set as a spinner's
 * selection listener, it records the picked option by its position.
 */
package com.ixnerex.flights.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.flights.api.CheckoutMockHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One checkout mock header offered in a spinner: its name, the values it accepts and the one
 * picked. As the spinner's selection listener it keeps the picked value itself.
 */
public class SpinnerChoiceItem implements Serializable, AdapterView.OnItemSelectedListener {

	private static final long serialVersionUID = 5310386744049542164L;

	private String name;

	private List<String> options;

	private String selectedOption;

	public SpinnerChoiceItem(CheckoutMockHeader checkoutMockHeader) {
		this.name = checkoutMockHeader.getHeader();
		// Copies the values, so later changes to the header's list do not alter the options.
		this.options = new ArrayList<String>(checkoutMockHeader.getValues());
	}

	public String getName() {
		return name;
	}

	public List<String> getOptions() {
		return options;
	}

	public String getSelectedOption() {
		return selectedOption;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes options directly, so the spinner's adapter must list exactly these
		// options in this order. For example, position 2 picks the third option.
		selectedOption = options.get(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Null means no choice, the same state as before the first selection.
		selectedOption = null;
	}
}
