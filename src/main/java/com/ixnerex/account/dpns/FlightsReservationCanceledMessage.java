package com.ixnerex.account.dpns;

/**
 * This message is sent when a reservation is canceled.
 */
public class FlightsReservationCanceledMessage extends FlightsReservationMessage {

	/**
	 * Message key that routes incoming pushes to this message.
	 */
	public static final String RESERVATION_CANCELED_MESSAGE_KEY = "reservation_canceled";

	public FlightsReservationCanceledMessage() {
		super(new FlightReservationCanceledCommand());
	}

	@Override
	public String getMessageKey() {
		return RESERVATION_CANCELED_MESSAGE_KEY;
	}

}
