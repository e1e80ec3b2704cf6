/*
 * Text input field whose validated value is the String that getValidableObjectFromText returns,
 * built from the validatable_edit_text layout.
 */
package com.ixnerex.core.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.android.core.R;

public class ValidatableEditText extends AbstractValidatableEditText<String> {

	public ValidatableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ValidatableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ValidatableEditText(Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.validatable_edit_text;
	}

	@Override
	public String getValidableObject() {
		return getValidableObjectFromText();
	}

}
