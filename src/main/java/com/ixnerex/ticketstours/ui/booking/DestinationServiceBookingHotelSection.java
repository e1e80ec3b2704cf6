/*
 * Booking section where the traveller either enters hotel details or picks a no-hotel warning
 * option, and the two work as a radio pair. Both child views share one listener that leads to
 * updateChildStates, which sets one child checked and the other unchecked under a reentrancy flag.
 * That checked state then decides what validate and getValidableObject return: the hotel input's
 * own errors and data, or the base validation and a definition with a null name.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixnerex.checkout.v1.ui.BaseBookingView;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceHotelDefinition;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceHotelDefinitionMetadata;

import java.util.Set;

public class DestinationServiceBookingHotelSection extends BaseBookingView<DestinationServiceHotelDefinition> {

	private DestinationServiceHotelInputView hotelInputView;
	private DestinationServiceNoHotelWarningView noHotelWarningView;
	/**
	 * True only while updateChildStates changes the children, so check requests caused by those
	 * changes are ignored instead of recursing.
	 */
	private boolean checkChildInProgress = false;

	public DestinationServiceBookingHotelSection(Context context) {
		super(context);
		init(context);
	}

	public DestinationServiceBookingHotelSection(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DestinationServiceBookingHotelSection(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Side-by-side on 10-inch landscape screens, stacked otherwise.
		if (ScreenUtils.is10InchesLand()) {
			setOrientation(HORIZONTAL);
		} else {
			setOrientation(VERTICAL);
		}
		int padding = getResources().getDimensionPixelSize(R.dimen.chkBookingViewPadding);
		setPadding(padding, 0, padding, 0);

		hotelInputView = (DestinationServiceHotelInputView)findView(R.id.destinationServiceHotelInputView);
		noHotelWarningView = (DestinationServiceNoHotelWarningView)findView(R.id.destinationServiceNoHotelWarningView);
		// Starting state has the hotel input selected and the warning unselected;
		// updateChildStates always keeps the two opposite.
		hotelInputView.setChecked(true);
		noHotelWarningView.setChecked(false);

		OnHotelOptionCheckedChangeListener oncheckedListener = new OnHotelOptionCheckedChangeListener() {

			@Override
			public void onHotelOptionCheckedChange(View view, boolean checked) {
				onChildChangedCheckedRequest(view, checked);
			}
		};
		hotelInputView.setOnCheckedListener(oncheckedListener);
		noHotelWarningView.setOnCheckedListener(oncheckedListener);
	}

	private void onChildChangedCheckedRequest(View view, boolean checked) {
		if (!checkChildInProgress) {
			updateChildStates(view, checked);
		}
	}

	public void updateView(DestinationServiceHotelDefinitionMetadata inputDefinition) {
		// Only the name from the metadata reaches the input view.
		if (hotelInputView != null) {
			hotelInputView.updateView(inputDefinition.getName());
		}
	}

	@Override
	public void fillData(DestinationServiceHotelDefinition shd) {
		// A null definition or a blank name does not touch the input view, so a prefill without a
		// name keeps whatever is already entered.
		if (shd != null && StringUtils.isNotBlank(shd.getName())) {
			hotelInputView.setDestinationServiceHotelDefinition(shd);
		}
	}

	@Override
	public DestinationServiceHotelDefinition getValidableObject() {
		DestinationServiceHotelDefinition shd = null;
		// Example: with the no-hotel option chosen, the hotel input is unchecked, so a definition
		// built with a null name is returned instead of the entered data.
		if (hotelInputView != null && hotelInputView.isChecked()) {
			shd = hotelInputView.getDestinationServiceHotelDefinition();
		} else {
			shd = new DestinationServiceHotelDefinition(null);
		}
		return shd;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.tkt_booking_hotel_view;
	}

	@Override
	public Set<IValidationErrorCode> validate() {
		// The hotel input's errors count only while it is selected; otherwise the base validation
		// decides.
		if (hotelInputView != null && hotelInputView.isChecked()) {
			return hotelInputView.validate();
		} else {
			return super.validate();
		}
	}

	private void updateChildStates(View view, boolean checked) {
		checkChildInProgress = true;
		// Example: the warning view reports checked=true; the hotel input is not the source, so it
		// gets !true = false, and the warning gets true.
		hotelInputView.setChecked(hotelInputView == view ? checked : !checked);
		noHotelWarningView.setChecked(noHotelWarningView == view ? checked : !checked);
		checkChildInProgress = false;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Does not call super, so only the two children change enabled state, not the section
		// itself.
		hotelInputView.setEnabled(enabled);
		noHotelWarningView.setEnabled(enabled);
	}

}
