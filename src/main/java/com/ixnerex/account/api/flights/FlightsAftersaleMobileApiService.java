/*
 * Calls the flights after-sale API for one reservation: it reads the full flight detail, lists
 * special requests on a reserved flight, and adds a new special request. Every path starts with
 * mapi-flights/reservations/{transactionCode}/reserved-flights, and the special-request calls add
 * {reservedFlightId}/special-requests. Requests go to the server the account app context selects,
 * with mocking controlled by the app-wide flag. JSON responses are parsed into response wrappers
 * that each method unwraps before returning.
 */
package com.ixnerex.account.api.flights;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.reservations.fulldetail.flights.FlightFullDetailReservation;
import com.ixnerex.account.domain.reservations.specialrequests.flights.AddSpecialRequestDefinition;
import com.ixnerex.account.domain.reservations.specialrequests.flights.SpecialRequest;
import com.ixnerex.account.domain.reservations.specialrequests.flights.SpecialRequestResponse;
import com.ixnerex.account.service.response.FlightFullDetailReservationResponse;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.post.BodyEnclosingHttpService;

import java.util.List;

public class FlightsAftersaleMobileApiService extends DespegarAndroidApiService {

	private static final String MAPI_FLIGHTS = "mapi-flights";
	private static final String RESERVED_FLIGHTS = "reserved-flights";
	private static final String RESERVATIONS = "reservations";

	private static final String SPECIAL_REQUESTS = "special-requests";
	private static final String SOCIAL_ID = "social_id";

	@Override
	protected Server getServer() {
		return AccountAppModule.get().getAccountAppContext().getFlightsAftersaleMobileApiServer();
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
	}

	public FlightFullDetailReservation getFlightReservationDetail(String transactionCode, String socialId) {

		// Path segments are joined in the given order, so the transaction code sits between
		// reservations and reserved-flights.
		HttpService webservice = newGetService(MAPI_FLIGHTS, RESERVATIONS, transactionCode, RESERVED_FLIGHTS);
		// The social ID travels as a social_id request header, not as a path or query value.
		webservice.addHeader(SOCIAL_ID, socialId);

		FlightFullDetailReservationResponse response = webservice.execute(new JsonObjectMapperParser<FlightFullDetailReservationResponse>(FlightFullDetailReservationResponse.class));
		// A null parsed response gives null instead of an exception, so callers must handle a
		// missing reservation.
		return response != null ? response.getFlightReservation() : null;
	}

	public List<SpecialRequest> findSpecialRequests(String transactionCode, String reservedFlightId) {

		HttpService webservice = newGetService(MAPI_FLIGHTS, RESERVATIONS, transactionCode, RESERVED_FLIGHTS,
			reservedFlightId, SPECIAL_REQUESTS);

		// The endpoint answers with a JSON array of wrappers, each holding one special request.
		List<SpecialRequestResponse> specialRequestsResponse = webservice.execute(new JsonArrayMapperParser<SpecialRequestResponse>(SpecialRequestResponse.class));

		List<SpecialRequest> specialRequests = Lists.newArrayList();
		// Unwrapping keeps the server's order; an empty array yields an empty list.
		for (SpecialRequestResponse response : specialRequestsResponse) {
			specialRequests.add(response.getMySpecialRequest());
		}
		return specialRequests;
	}

	public void addSpecialRequest(String transactionCode, String reservedFlightId, AddSpecialRequestDefinition data) {

		// This is the same path as findSpecialRequests, but sent as a POST to create a request.
		BodyEnclosingHttpService webservice = newPostService(MAPI_FLIGHTS, RESERVATIONS, transactionCode,
			RESERVED_FLIGHTS, reservedFlightId, SPECIAL_REQUESTS);

		// The definition is marshalled to JSON and set as the body before execute sends it.
		webservice.setBody(JsonMarshaller.marshall(data));
		// The parsed SpecialRequestResponse is not returned, so the caller learns only whether the
		// call finished without throwing.
		webservice.execute(new JsonObjectMapperParser<SpecialRequestResponse>(SpecialRequestResponse.class));
	}
}
