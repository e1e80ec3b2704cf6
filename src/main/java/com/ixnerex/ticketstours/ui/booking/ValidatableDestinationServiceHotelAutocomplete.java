/*
 * Validatable wrapper around the hotel autocomplete field, validated as a String. It supplies the
 * layout and inner-view id to the base class, narrows the inner view's type, and takes its
 * validated value from the field's text.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixnerex.core.ui.validatable.AbstractValidatableAutoComplete;
import com.ixnerex.ticketstours.R;

public class ValidatableDestinationServiceHotelAutocomplete extends AbstractValidatableAutoComplete<String> {

	public ValidatableDestinationServiceHotelAutocomplete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ValidatableDestinationServiceHotelAutocomplete(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ValidatableDestinationServiceHotelAutocomplete(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.tkt_validatable_destination_service_hotel_auto_complete;
	}

	@Override
	protected View findInnerView() {
		// The view with id editText in the layout must be a DestinationServiceHotelAutocomplete,
		// or the cast in getInnerView fails.
		return findViewById(R.id.editText);
	}

	@Override
	protected DestinationServiceHotelAutocomplete getInnerView() {
		return (DestinationServiceHotelAutocomplete) super.getInnerView();
	}

	@Override
	public String getValidableObject() {
		// The value checked by the validators is the field's text as the base class reads it.
		return getValidableObjectFromText();
	}
}
