/*
 * Backs a spinner with a list of options, using the platform's simple item and drop-down layouts.
 */
package com.ixnerex.core.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixnerex.core.ui.validatable.AbstractOption;

import java.util.List;

/**
 * Spinner adapter over a list of options, each shown by its description.
 */
public class SimpleSpinnerAdapter<T extends AbstractOption> extends ArrayAdapter<T> {

	public SimpleSpinnerAdapter(Context context, List<T> options) {
		// ArrayAdapter puts each item's toString into the layout's text view, so the text shown
		// comes from how AbstractOption renders itself.
		super(context, android.R.layout.simple_spinner_item, options);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
