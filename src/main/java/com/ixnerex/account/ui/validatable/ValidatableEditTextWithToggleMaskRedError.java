/*
 * Validatable edit text with a toggleable mask that shows its errors with the account module's
 * red-background error layout. Its three constructors mirror the standard view constructors used
 * from code and from layout inflation.
 */
package com.ixnerex.account.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.account.R;
import com.ixnerex.core.ui.validatable.ValidatableEditTextWithToggleMask;

public class ValidatableEditTextWithToggleMaskRedError extends ValidatableEditTextWithToggleMask {

	public ValidatableEditTextWithToggleMaskRedError(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ValidatableEditTextWithToggleMaskRedError(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ValidatableEditTextWithToggleMaskRedError(Context context) {
		super(context);
	}

	/**
	 * @see com.ixnerex.core.ui.validatable.ValidatableEditTextWithToggleMask#getErrorTextViewResId()
	 */
	@Override
	protected int getErrorTextViewResId() {
		// This is the same layout as ValidatableEditTextRedError uses, so both field kinds show
		// errors alike.
		return R.layout.acc_validatable_red_background_error;
	}
	
}
