/*
 * Manual discount code entry with one button whose role switches between verify and modify.
 * Widgets and listeners are wired in onViewInflated. Pressing verify locks the field and button
 * and hands the trimmed code to the OnDiscountStateChangeListener, and the caller reports back
 * through showLoading, onValidationFinished or onValidationFinishFailed. After success the button
 * switches to modify, and pressing it runs unverifyDiscount, which restores the verify state and
 * notifies the listener. The view contributes nothing to booking validation: getValidableObject
 * returns null, and fillData and setEnabled do nothing.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.VoucherDefinition;
import com.ixnerex.checkout.v1.ui.validatable.AlwaysErrorValidator;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.MessageValidatorResolver;

public class BookingDiscountView extends BaseBookingView<VoucherDefinition> {

	/**
	 * Both handlers are kept as fields so the button can be switched between them without creating
	 * new ones.
	 */
	private View.OnClickListener onVerifyClickListener;
	private View.OnClickListener onModifyClickListener;
	private ManualDiscountInputView discountEditText;
	private Button verifyButton;
	private OnDiscountStateChangeListener onDiscountStateChangeListener;

	public BookingDiscountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BookingDiscountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookingDiscountView(Context context) {
		super(context);
	}

	/**
	 * Only one listener is held; a later call replaces it, and null silences both verify and
	 * modify callbacks.
	 */
	public void setOnDiscountVerificationClickListener(
			OnDiscountStateChangeListener onDiscountVerificationClickListener) {
		onDiscountStateChangeListener = onDiscountVerificationClickListener;
	}

	@Override
	protected void onViewInflated() {
		onVerifyClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both controls are disabled before the listener is told, so a second press cannot
				// send the same code again while verification runs.
				verifyButton.setEnabled(false);
				discountEditText.setEnabled(false);
				if (onDiscountStateChangeListener != null) {
					onDiscountStateChangeListener
							.onVerifyDiscount(discountEditText.getText()
									.toString().trim());
				}
			}
		};

		onModifyClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unverifyDiscount();
			}
		};

		verifyButton = (Button) findView(R.id.validateDiscountButton);
		discountEditText = (ManualDiscountInputView) findView(R.id.discountEditText);
		verifyButton.setOnClickListener(onVerifyClickListener);
		discountEditText.setRequired(false);

		discountEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button is enabled only when the trimmed text is non-empty; "   " keeps it
				// disabled.
				verifyButton.setEnabled(s.toString().trim().length() > 0);
			}
		});
		discountEditText.setOnToolTipClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast requires the hosting context to be a FragmentActivity.
				AlertDialogFragment.show((FragmentActivity) getContext(), 0,
						R.string.chkManualDiscountToolTipMessage,
						R.string.accept, true, true);
			}
		});
	}

	@Override
	public void fillData(VoucherDefinition definition) {
		// Nothing to do

	}

	@Override
	public VoucherDefinition getValidableObject() {
		return null;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_discount_view;
	}

	/**
	 * Validators are cleared before validate, so this run has nothing to fail and no earlier error
	 * stays on screen while loading.
	 */
	public void showLoading() {
		discountEditText.showLoading();
		discountEditText.clearValidators();
		discountEditText.validate();
	}

	/**
	 * On success the button takes the modify handler and label, and the field stays locked while
	 * it shows the given message.
	 */
	public void onValidationFinished(final String message) {
		verifyButton.setOnClickListener(onModifyClickListener);
		verifyButton.setEnabled(true);
		verifyButton.setText(R.string.chkModify);
		discountEditText.setEnabled(false);
		discountEditText.clearValidators();
		discountEditText.showValidInput(message);
		discountEditText.validate();
	}

	public void onValidationFinishFailed(final String message) {
		discountEditText.setEnabled(true);
		verifyButton.setEnabled(true);
		// The resolver returns the caller's message for every error code, and AlwaysErrorValidator
		// makes validate fail, so the field shows that message as its error. The field and button
		// are re-enabled so the code can be edited and retried.
		discountEditText
				.setMessageValidatorResolver(new MessageValidatorResolver() {

					@Override
					public String getMessage(IValidationErrorCode errorCode,
							String text) {
						return message;
					}
				});
		discountEditText.clearValidators();
		discountEditText.addValidator(new AlwaysErrorValidator());
		discountEditText.showInvalidInput();
		discountEditText.validate();
	}

	public Boolean hasPendingDiscountValidation() {
		return discountEditText.hasPendingValidation();
	}

	public interface OnDiscountStateChangeListener {

		public void onModifyDiscount();

		public void onVerifyDiscount(String discountCode);

	}

	/**
	 * super.setEnabled is not called, so enabling or disabling the form leaves the discount
	 * controls as verification set them.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Nothing to do
	}

	/**
	 * Also callable from outside. Validators and messages are cleared so an earlier success or
	 * error disappears, and then the listener hears onModifyDiscount.
	 */
	public void unverifyDiscount() {
		discountEditText.setEnabled(true);
		verifyButton.setText(R.string.verify);
		verifyButton.setOnClickListener(onVerifyClickListener);
		discountEditText.clearValidators();
		discountEditText.clearMessages();
		discountEditText.validate();
		if (onDiscountStateChangeListener != null) {
			onDiscountStateChangeListener.onModifyDiscount();
		}
	}
}
