/*
 * Text field that drops focus and hides the soft keyboard when the user presses Done on the
 * keyboard, or presses Back before the IME handles it; every constructor installs the same editor
 * listener.
 */
package com.ixnerex.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.AndroidUtils;

public class CurrencyValueEditText extends EditText {

	public CurrencyValueEditText(Context context) {
		super(context);
		init();
	}

	public CurrencyValueEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CurrencyValueEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		this.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					removeFocusFromEditText();
				}
				// Returns true for every editor action, so actions other than Done are consumed
				// too, without further handling.
				return true;
			}
		});
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is reported as handled here, so it only clears focus and hides the keyboard
			// instead of being passed on.
			removeFocusFromEditText();
			handled = true;
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	private void removeFocusFromEditText() {
		clearFocus();
		AndroidUtils.hideSoftInput(this);
	}
}
