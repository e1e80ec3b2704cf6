/*
 * Holds only the transaction id of the cancelled reservation, filled in by the setter and null
 * until then.
 */
package com.ixnerex.account.domain.reservations.fulldetail.hotels;

import java.io.Serializable;

/**
 * The answer to a hotel reservation cancellation: the transaction that was cancelled.
 */
public class CancelReservationResponse implements Serializable {

	private static final long serialVersionUID = 7437208741592817353L;

	private String transactionId;

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
}
