/*
 * Text input for a manual discount code, with a progress bar, a valid icon and message, and an
 * optional tooltip button. Callers switch it between loading, valid and neutral states. The child
 * views are looked up once the layout is inflated, and the state methods assume that has already
 * happened.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.core.ui.validatable.ValidatableEditText;

public class ManualDiscountInputView extends ValidatableEditText {
	
	private ImageView toolTip;
	private ImageView validIcon;
	private TextView validMessage;
	private ProgressBar loadingBar;

	public ManualDiscountInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ManualDiscountInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ManualDiscountInputView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.validatable_edittext_with_progressbar;
	}

	@Override
	protected void onViewInflated() {
		super.onViewInflated();

		validIcon = findView(R.id.validIcon);
		loadingBar = findView(R.id.loadingProgressBar);
		validMessage = findView(R.id.validInputMessage);
		toolTip = findView(R.id.toolTipButton);
	}

	public void showLoading() {
		loadingBar.setVisibility(View.VISIBLE);
		validIcon.setVisibility(View.INVISIBLE);
		validMessage.setVisibility(View.GONE);
	}

	public void showValidInput(String message) {
		loadingBar.setVisibility(View.INVISIBLE);
		validIcon.setVisibility(View.VISIBLE);
		validMessage.setText(message);
		validMessage.setVisibility(View.VISIBLE);
	}

	/**
	 * Leaves exactly the same visibilities as clearMessages.
	 */
	public void showInvalidInput() {
		loadingBar.setVisibility(View.INVISIBLE);
		validIcon.setVisibility(View.INVISIBLE);
		validMessage.setVisibility(View.GONE);
	}

	public void clearMessages() {
		loadingBar.setVisibility(View.INVISIBLE);
		validIcon.setVisibility(View.INVISIBLE);
		validMessage.setVisibility(View.GONE);
	}
	
	public Boolean hasPendingValidation(){
		// Pending means there is text but the valid icon is not showing. On non-empty text this
		// returns true after showLoading, showInvalidInput or clearMessages, and false after
		// showValidInput.
		return getInnerView().getText().length() > 0 && validIcon.getVisibility() != View.VISIBLE;
	}
	
	public void setOnToolTipClickListener(View.OnClickListener onToolTipClickListener) {
		if (toolTip!= null) {
			toolTip.setOnClickListener(onToolTipClickListener);
			// Passing null detaches the listener and hides the button; a layout without the button
			// ignores the call.
			toolTip.setVisibility((onToolTipClickListener != null) ? View.VISIBLE : View.GONE);
		}
	}
}
