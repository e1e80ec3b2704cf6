/*
 * Password field whose inner text view switches between masked and visible input when an eye icon
 * is tapped. onViewInflated looks up the icon view. initAttrs loads both eye drawables, tints them
 * when an eye color is given, and then installs the click handler, so it must run after
 * onViewInflated has set the icon view. Each tap flips isHidden, swaps the input type and icon,
 * reports the new state to the analytics sender, and puts the cursor back.
 */
package com.ixnerex.core.ui.validatable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixnerex.android.core.R;
import com.ixnerex.core.CoreAndroidApplication;

public class ValidatableEditTextWithToggleMask extends ValidatableEditText {

	private ImageView toggleMaskEyeImageView;
	private Integer eyeColor;
	private Drawable hiddenEye;
	private Drawable visibleEye;
	/**
	 * Starts true so the field begins masked, matching the hidden-eye icon set in
	 * initPasswordView; each click inverts it before the input type is chosen.
	 */
	private boolean isHidden = true;
	/**
	 * Color value that means no eyeColor attribute was given; an eye color equal to it is never
	 * applied as a tint.
	 */
	private static final int DEF_VALUE = 0;

	public ValidatableEditTextWithToggleMask(Context context) {
		super(context);
	}

	public ValidatableEditTextWithToggleMask(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ValidatableEditTextWithToggleMask(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.validatable_edit_text_with_toggle_mask;
	}

	@Override
	protected void onViewInflated() {
		super.onViewInflated();
		toggleMaskEyeImageView = (ImageView) findView(R.id.toggleMaskEye);

	}

	private void initPasswordView() {
		toggleMaskEyeImageView.setImageDrawable(hiddenEye);
		toggleMaskEyeImageView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The selection is captured before the input type and typeface change so it can be
				// restored afterwards; -1 means no selection.
				int cusorPos = getInnerView().getSelectionStart();
				isHidden = !isHidden;
				
				if (isHidden) {
					getInnerView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					toggleMaskEyeImageView.setImageDrawable(hiddenEye);
				} else {
					getInnerView().setInputType(
					        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					toggleMaskEyeImageView.setImageDrawable(visibleEye);
				}
				
				// Passes true when the text is now shown, the inverse of isHidden.
				CoreAndroidApplication.get().getCoreAnalyticsSender().trackShowHidePassword(!isHidden);

				// Reset on every toggle because password input types can switch the view to a
				// monospace face.
				getInnerView().setTypeface(Typeface.SANS_SERIF);
				// A cursor at 4 returns to 4; with no selection (-1) and the text "secret" it
				// moves to the end, 6.
				getInnerView().setSelection(cusorPos == -1 ? getText().length() : cusorPos);
			}
		});
	}
	
	private Drawable tintDrawable(Drawable drawable, int color) {
      Drawable wrapDrawable = DrawableCompat.wrap(drawable);
      DrawableCompat.setTint(wrapDrawable, color);
      return wrapDrawable;
	}
	
	@Override
	protected void initAttrs(AttributeSet attrs) {
		super.initAttrs(attrs);
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ValidatableEditTextWithToggleMask);
		eyeColor = a.getColor(R.styleable.ValidatableEditTextWithToggleMask_eyeColor, DEF_VALUE);
		hiddenEye = ContextCompat.getDrawable(this.getContext(), R.drawable.hidden_password_eye);
		visibleEye = ContextCompat.getDrawable(this.getContext(), R.drawable.visible_password_eye);
		// DrawableCompat wraps the drawable so the tint applies on older API levels too.
		if (eyeColor != DEF_VALUE) {
			hiddenEye = tintDrawable(hiddenEye, eyeColor);
			visibleEye = tintDrawable(visibleEye, eyeColor);
		}
		a.recycle();
		// Runs after the drawables are loaded so the initial icon and both click branches have
		// their images.
		initPasswordView();
	}
}
