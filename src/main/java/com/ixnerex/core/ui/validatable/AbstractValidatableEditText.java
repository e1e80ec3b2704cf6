/*
 * Validatable view around the EditText with the editText id. Layout attributes are copied onto
 * that inner field, and the typed text is read back trimmed, or as null when blank. Revalidation
 * runs when focus leaves the field with different text and when setText changes the value. A
 * wrapper installed as the inner field's focus listener does the focus check and then forwards the
 * event to any listener set on this view. getInnerView is narrowed to EditText, so layouts used by
 * subclasses must provide one under that id.
 */
package com.ixnerex.core.ui.validatable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.utils.StringUtils;

public abstract class AbstractValidatableEditText<T> extends AbstractSimpleValidatableView<T> {

	private OnFocusChangeListenerWrapper onFocusChangeListenerWrapper = new OnFocusChangeListenerWrapper();

	public AbstractValidatableEditText(Context context) {
		super(context);
	}

	public AbstractValidatableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstractValidatableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initAttrs(AttributeSet attrs) {
		// Attributes come from the ValidatableEditText styleable and are applied straight to the
		// inner field, so the inner view must already exist here; the TypedArray is recycled at
		// the end.
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ValidatableEditText);

		int maxLength = attributes.getInt(R.styleable.ValidatableEditText_android_maxLength, 0);
		// A maxLength of 0 is the default when the attribute is absent and leaves the filters
		// untouched. For example, maxLength=10 installs a single LengthFilter of 10, which
		// replaces any filters set earlier.
		if (maxLength != 0) {
			getInnerView().setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}

		// Without an inputType attribute the field falls back to plain text.
		getInnerView().setInputType(attributes.getInt(R.styleable.ValidatableEditText_android_inputType,
			InputType.TYPE_CLASS_TEXT));

		ColorStateList colorStateList = attributes
			.getColorStateList(R.styleable.ValidatableEditText_android_textColor);
		if (colorStateList != null) {
			getInnerView().setTextColor(colorStateList);
		}

		getInnerView().setImeOptions(
			attributes.getInt(R.styleable.ValidatableEditText_android_imeOptions, EditorInfo.IME_NULL));

		getInnerView().setHint(attributes.getString(R.styleable.ValidatableEditText_android_hint));

		colorStateList = attributes.getColorStateList(R.styleable.ValidatableEditText_android_textColorHint);
		if (colorStateList != null) {
			getInnerView().setHintTextColor(colorStateList);
		} else {
			// Without a textColorHint attribute the hint uses the grey5 color resource.
			getInnerView().setHintTextColor(getContext().getResources().getColor(R.color.grey5));
		}

		// Only a left drawable is taken from the attributes; the top, right and bottom compound
		// drawables are cleared.
		getInnerView().setCompoundDrawablesWithIntrinsicBounds(
			attributes.getDrawable(R.styleable.ValidatableEditText_android_drawableLeft), null, null, null);

		getInnerView().setCompoundDrawablePadding(
			attributes.getDimensionPixelSize(R.styleable.ValidatableEditText_android_drawablePadding, 0));

		getInnerView().setTypeface(Typeface.SANS_SERIF);

		int pixelsTextSize = attributes.getDimensionPixelSize(R.styleable.ValidatableEditText_android_textSize, 0);
		// The dimension is already in pixels, so it is applied in px units to avoid a second
		// scaling; a value of 0 or a missing attribute keeps the default size.
		if (pixelsTextSize > 0) {
			getInnerView().setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelsTextSize);
		}

		int minEms = attributes.getInt(R.styleable.ValidatableEditText_android_minEms, 0);

		if (minEms != 0) {
			getInnerView().setMinEms(minEms);
		}

		attributes.recycle();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The shared wrapper instance is installed, so a listener stored earlier through
		// setOnFocusChangeListener is still called once attached.
		getInnerView().setOnFocusChangeListener(onFocusChangeListenerWrapper);
	}

	/**
	 * Records the text when the field gains focus and revalidates on focus loss if the text
	 * changed. It then always calls the delegate listener, if one is set.
	 */
	protected class OnFocusChangeListenerWrapper implements OnFocusChangeListener {

		private String previousValue = null;
		private OnFocusChangeListener onFocusChangeListener;

		public OnFocusChangeListenerWrapper(OnFocusChangeListener onfocusChangeListener) {
			onFocusChangeListener = onfocusChangeListener;
		}

		public OnFocusChangeListenerWrapper() {
			this(null);
		}

		public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
			this.onFocusChangeListener = onFocusChangeListener;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			TextView textView = (TextView)v;
			if (hasFocus) {
				previousValue = textView.getText().toString();
			} else {
				String newValue = textView.getText().toString();
				// A null previousValue means no focus gain was recorded, so a change cannot be
				// ruled out and revalidation runs.
				if ((previousValue == null) || (!previousValue.equals(newValue))) {
					revalidateForChange();
				}
			}

			if (onFocusChangeListener != null) {
				onFocusChangeListener.onFocusChange(v, hasFocus);
			}
		}
	}

	private Spanned makeItalic(String text) {
		return StringUtils.isNotBlank(text) ? Html.fromHtml("<i>" + text + "</i>") : null;
	}

	public String getValidableObjectFromText() {
		// For example, "  abc " gives "abc", while "   " or "" gives null.
		String value = getInnerView().getText().toString().trim();
		if (!StringUtils.isNotBlank(value)) {
			value = null;
		}
		return value;
	}

	public void setText(String newValue) {
		// The comparison uses the current validatable object's text rather than the field's text.
		// With an object, any different new text revalidates; with no object, only non-blank text
		// does. For example, a null object with "" skips revalidation, while a null object with
		// "x" revalidates.
		String previousValue = getTextFromValidatableObject();

		getInnerView().setText(newValue);
		if (((previousValue != null) && !previousValue.equals(newValue))
				|| ((previousValue == null) && StringUtils.isNotBlank(newValue))) {
			revalidateForChange();
		}
	}

	public void setHint(int resId) {
		getInnerView().setHint(resId);
	}

	/**
	 * setText compares against this value; subclasses override it when the object's display text
	 * is not its toString.
	 */
	protected String getTextFromValidatableObject() {
		T validatableObject = getValidableObject();
		return (validatableObject) == null ? null : validatableObject.toString();
	}

	public String getText() {
		return getInnerView().getText().toString();
	}

	public void setImeOptions(int imeOptions) {
		getInnerView().setImeOptions(imeOptions);
	}

	@Override
	protected View findInnerView() {
		return findViewById(R.id.editText);
	}

	@Override
	protected EditText getInnerView() {
		return (EditText)super.getInnerView();
	}

	@Override
	protected boolean isValidatableObjectEmpty() {
		// Empty means a null object or, for String values, a blank one; objects of other types
		// count as empty only when null.
		T validableObject = getValidableObject();
		return (validableObject == null) || ((validableObject instanceof String) && StringUtils.isBlank((String)validableObject));
	}

	@Override
	public void setEnabled(boolean enable) {
		// Only the inner field is toggled; super.setEnabled is not called here, so this view's own
		// enabled state stays as it was.
		getInnerView().setEnabled(enable);
	}

	public void addTextChangedListener(TextWatcher textWatcher) {
		getInnerView().addTextChangedListener(textWatcher);
	}

	public void setTypeface(Typeface tf) {
		getInnerView().setTypeface(tf);
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
		// Nothing is registered on this view itself. The listener is kept in the wrapper and
		// called after the wrapper's change check on the inner field.
		onFocusChangeListenerWrapper.setOnFocusChangeListener(onFocusChangeListener);
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
		getInnerView().setOnEditorActionListener(listener);
	}
}
