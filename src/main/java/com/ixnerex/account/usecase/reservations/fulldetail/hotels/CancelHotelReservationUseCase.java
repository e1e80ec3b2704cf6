/*
 * Sends a hotel reservation cancellation for a transaction id and hash given through setters, and
 * keeps the API's reply for getResponse.
 */
package com.ixnerex.account.usecase.reservations.fulldetail.hotels;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.CancelReservationResponse;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

public class CancelHotelReservationUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 8193016836961327934L;

	private String hash;
	private String idTransaction;
	private CancelReservationResponse response;
	
	public CancelReservationResponse getResponse() {
		return response;
	}
	
	public void setHash(String hash) {
		this.hash = hash;
	}
	
	public void setIdTransaction(String idTransaction) {
		this.idTransaction = idTransaction;
	}
	
	@Override
	protected void doExecute() {
		// Both setters must be called before execution, since the values go to the service
		// unchecked; getResponse stays null until this call returns.
		response = AccountAppModule.get().getReservationApiService().sendCancelReservation(idTransaction, hash);
	}
}
