/*
 * Builds a hotel reservation's full detail in two calls. It fetches the reservation with the
 * caller's caching strategy, then fetches its aftersale timeline, stamps the timeline with the
 * current time and attaches it to the reservation.
 */
package com.ixnerex.account.usecase.reservations.fulldetail.hotels;

import android.support.annotation.WorkerThread;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.reservations.fulldetail.IReservation;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.HotelReservation;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.TransactionTimeline;
import com.ixnerex.account.usecase.reservations.fulldetail.AbstractReservationDetailUseCase;
import com.jdroid.java.http.cache.CachingStrategy;

import java.util.Date;

/**
 * Retrieves the hotel reservation detail
 */
public class HotelReservationDetailUseCase extends AbstractReservationDetailUseCase {

	@Override
	@WorkerThread
	public IReservation getReservation(CachingStrategy strategy) {
		HotelReservation hotelReservation = AccountAppModule.get().getReservationApiService().getSelfserviceHotel(getTransactionId(),strategy);
		// The transaction code is passed as both of the first two arguments. NO_CACHE forces a
		// remote read of the timeline even when the reservation came from cache, and the product
		// type comes from the base class.
		TransactionTimeline transactionTimeline = AccountAppModule.get().getTransactionTimelineService().getAftersaleTransactionTimeline(hotelReservation.getTransactionCode(), hotelReservation.getTransactionCode(), CachingStrategy.NO_CACHE, getProductType());
		// The stamp records when this timeline was fetched, not when the reservation changed.
		transactionTimeline.setLastUpdateDate(new Date());
		hotelReservation.setTransactionTimeline(transactionTimeline);
		return hotelReservation;
	}

}
