/*
 * Autocomplete text field that lists its suggestions even with no text typed. Clicking the field
 * opens the dropdown, and the keyboard action moves focus to the next field.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

public class DestinationServiceHotelAutocomplete extends AutoCompleteTextView {

	public DestinationServiceHotelAutocomplete(Context context) {
		super(context);
		init();
	}

	public DestinationServiceHotelAutocomplete(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DestinationServiceHotelAutocomplete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void forceDropDown() {
		// Resets the threshold to zero, then filters on the current text, which may be empty.
		setThreshold(0);
		performFiltering(getText().toString(), 0);
	}

	@Override
	public boolean enoughToFilter() {
		// Always true, so filtering runs for any text length, including none.
		return true;
	}

	private void init() {
		setImeOptions(EditorInfo.IME_ACTION_NEXT);
		setThreshold(0);
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calls showDropDown only when the popup is closed.
				if (!isPopupShowing()) {
					showDropDown();
				}
			}
		});
	}
}
