/*
 * A CheckedTextView whose checked state also shows as strike-through text and as the platform's
 * checkbox on and off drawables, both set in setChecked.
 */
package com.ixnerex.travelkit.ui.myluggage;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * Luggage row text with a check mark; a checked item is also struck through, so packed items read
 * as done.
 */
public class CustomCheckedTextView extends CheckedTextView {

	public CustomCheckedTextView(Context context) {
		this(context, null);
	}

	public CustomCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A check mark already set from XML attributes is kept; only a view without one gets the
		// unchecked box.
		if (getCheckMarkDrawable() == null) {
			setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		if (checked) {
			// The flag is set and cleared bitwise, so any other paint flags keep their state.
			setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			setCheckMarkDrawable(android.R.drawable.checkbox_on_background);
		} else {
			setPaintFlags(getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
		}
	}
}
