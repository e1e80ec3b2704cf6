/*
 * Fetches and cancels hotel reservations through the account mobile API server chosen in
 * getServer. getSelfserviceHotel issues a GET on mapi-hotels/transactions/{transactionId}, which
 * may be answered from the RESERVATIONS cache depending on the caching strategy, then parses the
 * response and stamps the transaction id onto the reservation. sendCancelReservation issues a
 * DELETE on the same path with the hash as a query parameter. Each request builds its own
 * HttpService, so no state is shared between calls.
 */
package com.ixnerex.account.api.hotels;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.CancelReservationResponse;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.HotelReservation;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.SelfServiceHotelResponse;
import com.ixnerex.cache.DespegarCache;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.cache.CachingStrategy;

public class ReservationApiService extends DespegarAndroidApiService {

	private static final String MAPI_HOTELS = "mapi-hotels";
	private static final String TRANSACTIONS = "transactions";
	private static final String HASH = "hash";


	public HotelReservation getSelfserviceHotel(String transactionId, CachingStrategy cachingStrategy){
		
		HotelReservation hotelReservation = null;
		
		HttpService httpService = newCachedGetService(DespegarCache.RESERVATIONS, cachingStrategy, null, MAPI_HOTELS, TRANSACTIONS, transactionId);
		
		SelfServiceHotelResponse response = httpService.execute(new JsonObjectMapperParser<SelfServiceHotelResponse>(SelfServiceHotelResponse.class));
	
		// A null response leaves hotelReservation null, so in that case the method returns null.
		if(response != null){
			hotelReservation = response.getHotelReservation();
			// The reservation is given the same id that was used as the last URL segment of the
			// lookup.
			hotelReservation.setTransactionCode(transactionId);
		}

		return hotelReservation;
		
	}

	public CancelReservationResponse sendCancelReservation(final String idTransaction, String hash){

		HttpService httpService = newDeleteService(MAPI_HOTELS, TRANSACTIONS, idTransaction);

		// The hash is sent as the "hash" query parameter of the DELETE request for that
		// transaction.
		httpService.addQueryParameter(HASH, hash);
		
		CancelReservationResponse cancelReservationResponse = httpService.execute(new JsonObjectMapperParser<CancelReservationResponse>(CancelReservationResponse.class));

		return cancelReservationResponse; 
	}

	@Override
	protected Server getServer() {
		return AccountAppModule.get().getAccountAppContext().getAccountMobileApiServer();
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
	}
	
}
