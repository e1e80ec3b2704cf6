package com.ixnerex.account.dpns;

/**
 * This message is sent when a reservation is issued.
 */
public class FlightsReservationIssuedMessage extends FlightsReservationMessage {

    /**
     * Message key that routes incoming pushes to this message.
     */
    public static final String RESERVATION_ISSUED_MESSAGE_KEY = "reservation_issued";

    public FlightsReservationIssuedMessage() {
	super(new FlightReservationIssuedCommand());
    }

    @Override
    public String getMessageKey() {
	return RESERVATION_ISSUED_MESSAGE_KEY;
    }

}
