/*
 * Validatable wrapper around a FastCheckoutAutocomplete inflated from its own layout; it validates
 * the plain text the user typed. getLayoutResId supplies the layout and findInnerView locates the
 * editText inside it. getInnerView narrows the inherited view to FastCheckoutAutocomplete, and
 * that cast holds only if the layout's editText is of that type.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.ui.fastcheckout.FastCheckoutAutocomplete;
import com.ixnerex.core.ui.validatable.AbstractValidatableAutoComplete;

public class ValidatableFastCheckoutAutocomplete extends AbstractValidatableAutoComplete<String> {

    public ValidatableFastCheckoutAutocomplete(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public ValidatableFastCheckoutAutocomplete(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ValidatableFastCheckoutAutocomplete(final Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.validatable_fastcheckout_edit_text;
    }

    @Override
    protected View findInnerView() {
        return findViewById(R.id.editText);
    }

    @Override
    protected FastCheckoutAutocomplete getInnerView() {
        return (FastCheckoutAutocomplete) super.getInnerView();
    }

    @Override
    public String getValidableObject() {
        // The value to validate is read from the typed text, not from a selected suggestion.
        return getValidableObjectFromText();
    }

}
