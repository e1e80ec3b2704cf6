/*
 * Reservation states used by the summary, each carrying Android resource ids for its label, its
 * background color and one icon for hotels and one for flights. Raw state names from data become
 * constants through findByStateName, and getProductStateIconId picks the icon that matches a
 * product type.
 */
package com.ixnerex.account.domain.reservations.shortdetail;

import com.ixnerex.account.R;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.core.domain.ProductType;

public enum ShortDetailReservationState {

	EMITTED(R.string.accReservationEmitted, R.color.accBkgGreenReservationState, R.drawable.acc_hotel_medium_green, R.drawable.acc_flight_medium_green),
	IN_PROCESS(R.string.accReservationInProcess, R.color.yellow, R.drawable.acc_hotel_medium_yellow, R.drawable.acc_flight_medium_yellow),
	CANCELLED(R.string.accReservationCanceled, R.color.accBkgRedReservationState, R.drawable.acc_hotel_medium_red, R.drawable.acc_flight_medium_red);

	private int	descriptionId;
	private int	backgroundResId;
	private int	hotelResId;
	private int	flightResId;

	private ShortDetailReservationState(int descriptionId, int backgroundResId, int hotelResId, int flightResId) {
		this.descriptionId = descriptionId;
		this.backgroundResId = backgroundResId;
		this.hotelResId = hotelResId;
		this.flightResId = flightResId;
	}

	public int getDescriptionId() {
		return this.descriptionId;
	}

	public int getBackgroundResId() {
		return this.backgroundResId;
	}

	/**
	 * HOTEL and FLIGHT map to their own icons; any other type returns 0 after a warning is logged
	 * through the application's exception handler. A null productType throws NullPointerException
	 * at the switch.
	 */
	public int getProductStateIconId(ProductType productType) {
		int resId;
		switch (productType) {
			case HOTEL:
				resId = this.hotelResId;
				break;
			case FLIGHT:
				resId = this.flightResId;
				break;
			default:
				resId = 0;
				AbstractApplication.get()
						.getExceptionHandler()
						.logWarningException("The Product Type [" + productType.name() + "] dont have a Reservation State Representation");
		}
		return resId;
	}

	/**
	 * Matches constant names ignoring case, so "emitted" and "EMITTED" both give EMITTED. A null
	 * or unknown name returns null and logs a warning instead of failing.
	 */
	public static ShortDetailReservationState findByStateName(String stateName) {
		ShortDetailReservationState socialReservationState = null;
		for (ShortDetailReservationState each : ShortDetailReservationState.values()) {
			if (each.name().equalsIgnoreCase(stateName)) {
				socialReservationState = each;
				break;
			}
		}
		if (socialReservationState == null) {
			AbstractApplication.get()
					.getExceptionHandler()
					.logWarningException("The ShortDetailReservationState [" + stateName + "] searched by findByStateName is unknown");
		}
		return socialReservationState;
	}
}
