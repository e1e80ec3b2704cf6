/*
 * Compound view that pairs a radio button with a required, validatable hotel-name autocomplete.
 * Checking the radio enables the field; unchecking disables it and clears its errors. Every state
 * change is reported to an OnHotelOptionCheckedChangeListener, so a parent can coordinate this
 * view with the no-hotel option. updateView applies metadata to the field: a regex validator, an
 * initial value and a suggestion adapter. The entered name is read back as a
 * DestinationServiceHotelDefinition.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.ixnerex.checkout.v1.ui.validatable.RegexStringValidator;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.booking.BookingAutocompleteMetaData;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceHotelDefinition;

import java.util.Set;

public class DestinationServiceHotelInputView extends LinearLayout implements Checkable {

	private ValidatableDestinationServiceHotelAutocomplete hotelNameEditText;
	private RadioButton hotelNameOption;
	private OnHotelOptionCheckedChangeListener onCheckedListener;

	public DestinationServiceHotelInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DestinationServiceHotelInputView(Context context) {
		super(context);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates straight into this layout; the field and radio must then be found in the
		// inflated tree by the ids used below.
		View view = inflater.inflate(R.layout.tkt_hotel_input_view, this, true);
		this.setOrientation(LinearLayout.VERTICAL);
		hotelNameEditText = (ValidatableDestinationServiceHotelAutocomplete) view.findViewById(R.id.hotelNameEditText);
		hotelNameEditText.setRequired(true);
		hotelNameOption = (RadioButton) view.findViewById(R.id.hotelNameOption);
		hotelNameOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Radio changes are routed through setChecked, so the field's enabled state, its
				// errors and the listener follow the radio. The radio's setChecked with an
				// unchanged value does not fire this listener again, so the calls do not loop.
				DestinationServiceHotelInputView.this.setChecked(isChecked);
			}
		});
	}

	public DestinationServiceHotelDefinition getDestinationServiceHotelDefinition() {
		// Blank or whitespace-only text gives null; any other text becomes a definition holding
		// the text exactly as typed, untrimmed.
		return StringUtils.isNotBlank(hotelNameEditText.getText().toString()) ? new DestinationServiceHotelDefinition(hotelNameEditText.getText().toString()) : null;
	}

	public void setDestinationServiceHotelDefinition(DestinationServiceHotelDefinition definition) {
		// Dereferences the definition, so callers must pass a non-null one.
		hotelNameEditText.setText(definition.getName());
	}

	public Set<IValidationErrorCode> validate() {
		return hotelNameEditText.validate();
	}

	public void clearErrors() {
		hotelNameEditText.clearErrors();
	}

	public void updateView(BookingAutocompleteMetaData nameMetadata) {
		// Adds a validator on every call, so calling updateView twice leaves two regex validators
		// on the field.
		hotelNameEditText.addValidator(new RegexStringValidator(nameMetadata.getRegexValidations()));
		if (nameMetadata.hasValue()) {
			hotelNameEditText.setText(nameMetadata.getValue());
		}
		if (nameMetadata.hasOptions()) {
			hotelNameEditText.setAdapter(new DestinationServiceHotelAdapter(getContext(), nameMetadata.getOptions()));
		}
	}

	@Override
	public void setChecked(boolean checked) {
		hotelNameOption.setChecked(checked);
		hotelNameEditText.setEnabled(checked);
		// A disabled, unchecked field should not keep showing an earlier validation error.
		if (!checked) {
			hotelNameEditText.clearErrors();
		}
		// Notifies on every call, including those that come from the radio's own change listener.
		notifyCheckedChange(checked);
	}

	private void notifyCheckedChange(boolean checked) {
		if (onCheckedListener != null) {
			onCheckedListener.onHotelOptionCheckedChange(this, checked);
		}
	}

	@Override
	public boolean isChecked() {
		return hotelNameOption.isChecked();
	}

	@Override
	public void toggle() {
		// The radio's change listener already routes through setChecked, which notifies too, so a
		// listener can receive the new state from both paths.
		hotelNameOption.toggle();
		notifyCheckedChange(isChecked());
	}

	public OnHotelOptionCheckedChangeListener getOnCheckedListener() {
		return onCheckedListener;
	}

	public void setOnCheckedListener(OnHotelOptionCheckedChangeListener onCheckedListener) {
		this.onCheckedListener = onCheckedListener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Enables or disables both children only; super.setEnabled is not called, so this layout's
		// own enabled flag is left unchanged.
		hotelNameEditText.setEnabled(enabled);
		hotelNameOption.setEnabled(enabled);
	}
}
