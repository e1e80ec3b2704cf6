/*
 * Compound view for the "no hotel" choice: a radio button plus a warning message that is shown
 * only while the radio is checked. Checked-state changes from the radio, setChecked or toggle are
 * reported to an OnHotelOptionCheckedChangeListener, matching the hotel input view, so a parent
 * can keep the two options exclusive.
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

import com.ixnerex.ticketstours.R;

public class DestinationServiceNoHotelWarningView extends LinearLayout implements Checkable {

	private RadioButton noHotelOption;
	private View noHotelWarningMessage;
	private OnHotelOptionCheckedChangeListener onCheckedListener;

	public DestinationServiceNoHotelWarningView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DestinationServiceNoHotelWarningView(Context context) {
		super(context);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.tkt_no_hotel_warning_view, this, true);
		noHotelOption = (RadioButton) view.findViewById(R.id.noHotelOption);
		noHotelWarningMessage = view.findViewById(R.id.noHotelWarningMessage);
		noHotelOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Sends radio changes through setChecked so the warning's visibility and the
				// listener stay in step with the radio.
				DestinationServiceNoHotelWarningView.this.setChecked(isChecked);
			}
		});
		this.setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public void setChecked(boolean checked) {
		noHotelOption.setChecked(checked);
		// GONE rather than INVISIBLE, so the hidden warning takes no layout space.
		noHotelWarningMessage.setVisibility(checked ? View.VISIBLE : View.GONE);
		notifyCheckedChange(checked);
	}

	private void notifyCheckedChange(boolean checked) {
		if (onCheckedListener != null) {
			onCheckedListener.onHotelOptionCheckedChange(this, checked);
		}
	}

	@Override
	public boolean isChecked() {
		return noHotelOption.isChecked();
	}

	@Override
	public void toggle() {
		noHotelOption.toggle();
		// The radio's listener also calls setChecked, which notifies as well, so a listener may
		// see the new state twice.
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
		// Only the radio is enabled or disabled; the warning message and this layout's own enabled
		// flag are left as they are.
		noHotelOption.setEnabled(enabled);
	}
}
