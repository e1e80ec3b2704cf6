/*
 * Fetches a flight reservation's full detail from the flights aftersale API on a worker thread,
 * using the transaction id and the social id that the base class's doExecute prepares.
 */
package com.ixnerex.account.usecase.reservations.fulldetail.flights;

import android.support.annotation.WorkerThread;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.reservations.fulldetail.AbstractFullDetailReservation;
import com.ixnerex.account.usecase.reservations.fulldetail.AbstractReservationDetailUseCase;
import com.jdroid.java.http.cache.CachingStrategy;

public class FlightFullDetailReservationUseCase extends AbstractReservationDetailUseCase {

	@Override
	@WorkerThread
	public AbstractFullDetailReservation getReservation(CachingStrategy strategy) {
		// The strategy argument is not passed to the service; the call uses only the transaction
		// id and the social id.
		AbstractFullDetailReservation flightFullDetail = AccountAppModule.get()
				.getFlightsAftersaleApiService()
				.getFlightReservationDetail(getTransactionId(), getSocialId());
		return flightFullDetail;
	}
}
