/*
 * Autocomplete text field whose suggestion list opens on a tap and filters even with empty text,
 * so every suggestion can be shown before the user types; all three constructors run the same
 * setup.
 */
package com.ixnerex.checkout.v1.ui.fastcheckout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

public class FastCheckoutAutocomplete extends AutoCompleteTextView {

	public FastCheckoutAutocomplete(Context context) {
		super(context);
		init();
	}

	public FastCheckoutAutocomplete(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FastCheckoutAutocomplete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void forceDropDown() {
		setThreshold(0);
		// Runs a filter pass on the current text with keycode 0 to refresh the suggestions on
		// demand.
		performFiltering(getText().toString(), 0);
	}

	@Override
	public boolean enoughToFilter() {
		return true;
	}

	private void init() {
		setImeOptions(EditorInfo.IME_ACTION_NEXT);
		setThreshold(0);
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isPopupShowing()) {
					showDropDown();
				}
			}
		});
	}

}
