/*
 * Shows how the penalty splits a hotel reservation's value, then lets the user keep the
 * reservation or confirm its cancellation. onCreate reads the reservation argument and creates a
 * single cancel use case. onViewCreated fills the amounts from the reservation's penalty and wires
 * the two buttons; the cancel button configures and executes that use case. onResume and onPause
 * register and unregister this fragment as its listener. Either outcome comes back through
 * onFinishUseCase or onFinishFailedUseCase, and both end in the dialog that showCancelMessage
 * builds.
 */
package com.ixnerex.account.ui.reservations.detail.hotels;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.HotelReservation;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.Penalty;
import com.ixnerex.account.usecase.reservations.fulldetail.hotels.CancelHotelReservationUseCase;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.core.util.CoreUtils;
import com.jdroid.java.exception.AbstractException;

/**
 * Representa la UI para la cancelación de una reserva de hotel
 */
public class HotelCancelReservationFragment extends AbstractFragment {

	/**
	 * Argument key for the reservation; it matches the extra name that
	 * HotelCancelReservationActivity.start uses.
	 */
	public static final String HOTEL_RESERVATION = "hotelReservation";

	private HotelReservation hotelReservation;
	private CancelHotelReservationUseCase myDespegarCancelHotelReservationUseCase;
	/**
	 * Set only on success, from the use case response, and then formatted into the confirmation
	 * message.
	 */
	private String transactionId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onViewCreated dereferences this reservation and its penalty without null checks, so the
		// argument must be present.
		this.hotelReservation = (HotelReservation)getArgument(HOTEL_RESERVATION);

		// One instance per fragment; the cancel button configures and executes it, and onResume
		// and onPause attach and detach it.
		this.myDespegarCancelHotelReservationUseCase = new CancelHotelReservationUseCase();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.acc_cancel_hotel_reservation_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		TextView reservationValue = (TextView)this.findView(R.id.reservationValue);
		TextView penaltyCancelation = (TextView)this.findView(R.id.penaltyCancelation);
		TextView totalAmount = (TextView)this.findView(R.id.totalAmount);
		TextView totalAmountLabel = (TextView)this.findView(R.id.totalAmountLabel);
		TextView reservationPenaltyMsg = (TextView)this.findView(R.id.reservationPenaltyMessage);
		// The penalty's currency mask prefixes all three amounts shown below.
		String currencyMask = hotelReservation.getPenalty().getCurrency().getMask();
		Button leftButton = (Button)this.findView(R.id.leftButton);
		Button rightButton = (Button)this.findView(R.id.rightButton);
		// Stays empty when the penalty type is none of CHARGE, NONE or PARTIAL, and then the total
		// shows only the mask and a space.
		String totalPrice = "";

		// CHARGE relabels the total and shows the charge. NONE turns the message green,
		// left-aligns it and shows the returned amount. PARTIAL keeps the default label and
		// message and also shows the returned amount.
		if (this.hotelReservation.getPenalty().getPenaltyType().equals(Penalty.PenaltyStatus.CHARGE)) {
			totalAmountLabel.setText(R.string.accHotelTotalChargeText);
			totalPrice = CoreUtils.truncateDecimal(this.hotelReservation.getPenalty().getCharge());
		} else if (this.hotelReservation.getPenalty().getPenaltyType().equals(Penalty.PenaltyStatus.NONE)) {
			reservationPenaltyMsg.setBackgroundResource(R.color.green);
			reservationPenaltyMsg.setText(R.string.accHotelReservationWithPenaltyMessageNone);
			reservationPenaltyMsg.setGravity(Gravity.LEFT);
			totalPrice = CoreUtils.truncateDecimal(this.hotelReservation.getPenalty().getReturnedReservation());
		} else if (this.hotelReservation.getPenalty().getPenaltyType().equals(Penalty.PenaltyStatus.PARTIAL)) {
			totalPrice = CoreUtils.truncateDecimal(this.hotelReservation.getPenalty().getReturnedReservation());
		}

		// Full value and penalty are shown for every penalty type, unlike the total.
		reservationValue.setText(currencyMask + " " + CoreUtils.truncateDecimal(this.hotelReservation	.getPenalty().getFullReservation().doubleValue()));
		penaltyCancelation.setText(currencyMask + " " + CoreUtils.truncateDecimal(this.hotelReservation.getPenalty().getPenaltyCharge().doubleValue()));
		totalAmount.setText(currencyMask	+ " " + totalPrice);

		leftButton.setText(R.string.accHotelButtonKeepReservation);
		rightButton.setText(R.string.accHotelButtonCancelReservation);

		leftButton.setTextSize(15);
		rightButton.setTextSize(15);

		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Keeping the reservation just closes the screen and never touches the use case.
				getActivity().finish();
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					// Hash and transaction code are set again on every click, then the same use
					// case instance is executed.
					myDespegarCancelHotelReservationUseCase.setHash(hotelReservation.getPenalty().getHash());
					myDespegarCancelHotelReservationUseCase.setIdTransaction(hotelReservation.getTransactionCode());
					executeUseCase(myDespegarCancelHotelReservationUseCase);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		this.onResumeUseCase(myDespegarCancelHotelReservationUseCase, this);
	}

	@Override
	public void onPause() {
		super.onPause();
		this.onPauseUseCase(myDespegarCancelHotelReservationUseCase, this);
	}

	/**
	 * Cuando termina el uso caso se debe mostrar al usuario mensaje informativo indicando el exito de la operacion.
	 */
	@Override
	public void onFinishUseCase() {
			this.executeOnUIThread(new Runnable() {
				public void run() {
					// The response is read inside the UI runnable, and its transaction id fills
					// the placeholder of the success string.
					transactionId = myDespegarCancelHotelReservationUseCase.getResponse().getTransactionId();
					showCancelMessage(R.string.accHotelReservationCancelled, transactionId);
					dismissLoading();
				}
		});
	}

	@Override
	public void onFinishFailedUseCase(AbstractException exception) {
		// The exception is not shown; the user gets the generic validation error, with no
		// transaction id.
		dismissLoadingOnUIThread();
		this.executeOnUIThread(new Runnable() {
			public void run() {
				showCancelMessage(R.string.accHotelCancelValidationGenericError, null);
			}
		});
	}

	/**
	 * Muestra al usuario por separado el numero de transaccion correspondiente a la cancelacion de la reserva.
	 */
	public void showCancelMessage(int message, String transactionId) {
		// The message resource is formatted with transactionId as its only argument, which is null
		// on the failure path.
		AlertDialogFragment.show(this, getString(R.string.accHotelCancelReservationWindowTitle), getString(message, transactionId), getString(R.string.close), null, true, true);
	}

}
