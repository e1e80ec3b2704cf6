/*
 * Sends the ticket-and-tour destination-service requests and turns each JSON reply into a domain
 * object. Availability lists and single-item detail use GET, starting a checkout uses POST, and
 * finishing a booking uses PATCH on bookings/{id}. Each method builds its request from the shared
 * path constants, adds tracking headers or cookies, runs it with a JsonObjectMapperParser for the
 * expected type, and returns the result. The target server is read from the module's app context.
 * When HTTP mocking is on, replies come from JSON mock files instead, and starting a booking maps
 * to a dedicated mock file.
 */
package com.ixnerex.ticketstours.api;

import com.ixnerex.checkout.v1.analytics.upa.UpaCheckoutHelper;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.TrackingExtra;
import com.ixnerex.core.analytics.upa.UPACookieHelper;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.ixnerex.core.api.NameValuePair;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceAvailabilityResponse;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.Modality;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingDefinition;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingResponse;
import com.ixnerex.ticketstours.domain.booking.StartDestinationServiceCheckoutData;
import com.ixnerex.ticketstours.domain.booking.StartDestinationServicesCheckoutResponse;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.mock.AbstractMockHttpService;
import com.jdroid.java.http.mock.JsonMockHttpService;
import com.jdroid.java.http.post.BodyEnclosingHttpService;

import java.util.List;

public class MobileDestinationServiceApiService extends DespegarAndroidApiService {
	
	private static final String AVAILABILITIES = "availabilities"; 
	private static final String BOOKINGS = "bookings"; 
	private static final String DETAIL = "detail";
	private static final String MAPI_DESTINATION_SERVICES = "mapi-destinationservices"; 

	/**
	 * Only the booking PATCH uses this, as its read timeout; the other calls keep the inherited
	 * default.
	 */
	private static final Integer BOOKING_TIMEOUT = 120000;

	public DestinationServiceAvailabilityResponse getDestinationServiceAvailability(String destination, List<NameValuePair> queryParameters) {
		// Path segments are mapi-destinationservices/availabilities; destination is always sent as
		// a query parameter.
		HttpService httpService = newGetService(MAPI_DESTINATION_SERVICES, AVAILABILITIES);
		httpService.addQueryParameter("destination", destination);
		// The caller's extra filters are appended after destination, so the request carries both.
		addQueryParameters(httpService, queryParameters);
		// The tracking cookie is attached before execute so it goes out with this request.
		UPACookieHelper.addCookieIfApplyTo(httpService);
		DestinationServiceAvailabilityResponse response = httpService.execute(new JsonObjectMapperParser<DestinationServiceAvailabilityResponse>(DestinationServiceAvailabilityResponse.class));
		return response;
	}
	
	public DestinationService getDestinationServiceDetail(DestinationServiceSearch destinationServiceSearch, Integer positionInResultsList) {
		
		// The selected service id becomes the third path segment, giving the detail URL for one
		// result.
		HttpService httpService = newGetService(MAPI_DESTINATION_SERVICES, AVAILABILITIES, destinationServiceSearch.getSelectedDestinationServiceId());
		// A null position skips the index header instead of sending the text "null".
		if (positionInResultsList != null) {
			httpService.addHeader(TrackingExtra.SELECTED_ITEM_INDEX.toString(), positionInResultsList.toString());
		}
		UPACookieHelper.addCookieIfApplyTo(httpService);
		
		DestinationService response = httpService.execute(new JsonObjectMapperParser<DestinationService>(DestinationService.class));
		return response;

	}
	
	@Override
	protected Server getServer() {
		// The server comes from the module's app context, which defaults to PROD.
		return TicketsToursAppModule.get().getTicketsToursAppContext().getTktApiServer();
		
	}
	
	@Override
	protected Boolean isHttpMockEnabled(){
		
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
		
	}
	
	public StartDestinationServicesCheckoutResponse startDestinationServiceCheckout(StartDestinationServiceCheckoutData startDestinationServiceCheckoutData, Modality modality){
		BodyEnclosingHttpService bodyEnclosingHttpService = newPostService(MAPI_DESTINATION_SERVICES, BOOKINGS);
		// The checkout data is marshalled to JSON as the POST body before the tracking headers are
		// added.
		bodyEnclosingHttpService.setBody(JsonMarshaller.marshall(startDestinationServiceCheckoutData));
		UPACookieHelper.addHeaderValueTo(bodyEnclosingHttpService, TrackingExtra.URL, UpaContext.get().getUpaUrl());
		// Both the modality and its duration must be non-null; the duration value is turned into
		// text with +"", so 3 becomes "3".
		if(modality!=null && modality.getDuration()!=null){ 
			UPACookieHelper.addHeaderValueTo(bodyEnclosingHttpService, TrackingExtra.DAYS, modality.getDuration().getValue()+"");
		}
		UPACookieHelper.addCookieIfApplyTo(bodyEnclosingHttpService);
		StartDestinationServicesCheckoutResponse startDestinationServicesCheckoutResponse = bodyEnclosingHttpService.execute(
			new JsonObjectMapperParser<StartDestinationServicesCheckoutResponse>(StartDestinationServicesCheckoutResponse.class));
		return startDestinationServicesCheckoutResponse;
	}
	
	public DestinationServiceBookingResponse bookDestinationService(String id, DestinationServiceBookingDefinition destinationServiceBookingDefinition) {
		BodyEnclosingHttpService bodyEnclosingHttpService = newPatchService(MAPI_DESTINATION_SERVICES, BOOKINGS, id);
		// This is null in production and when the preference is unset, blank or "NONE", so the
		// risk header is sent only for debug overrides.
		String forcedResponse =TicketsToursAppModule.get().getTicketsToursAppContext().getForcedRiskResponse();
		if (forcedResponse != null) {
			bodyEnclosingHttpService.addHeader("XDESP-RISK-RESULT", forcedResponse);
		}
		bodyEnclosingHttpService.setBody(JsonMarshaller.marshall(destinationServiceBookingDefinition));
		// Booking gets its own, longer read timeout; this is the only call here that changes it.
		bodyEnclosingHttpService.setReadTimeout(BOOKING_TIMEOUT);
		UPACookieHelper.addHeaderValueTo(bodyEnclosingHttpService, TrackingExtra.URL, UpaContext.get().getUpaUrl());
		UPACookieHelper.addCookieIfApplyTo(bodyEnclosingHttpService);
		// Only the booking request also carries the checkout user-info header.
		UpaCheckoutHelper.addCheckoutUserInfoHeader(bodyEnclosingHttpService);
		return bodyEnclosingHttpService.execute(new JsonObjectMapperParser<DestinationServiceBookingResponse>(DestinationServiceBookingResponse.class));
		
	}
	@Override
	protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... arguments) {
		// In mock mode this anonymous JSON mock serves replies in place of the real server.
		return new JsonMockHttpService(arguments) {
				
				protected Integer getHttpMockSleepDuration(Object... arguments){
					
					// Each mocked reply waits for the sleep duration configured in the app
					// context, to imitate network delay.
					return CoreAndroidApplication.get().getAppContext().getHttpMockSleepDuration();
				};
				
				@Override
				protected String generateMockFilePath(List<Object> allArguments) {
					
					String nameFile = super.generateMockFilePath(allArguments);
					
					// Starting a booking (two segments) is mocked with the force login response
					if (nameFile.contains("bookings") && allArguments.size() == 2) {					
						nameFile =  "mocks/json/mapi-destinationservices_bookings_force_login.json";
						return nameFile;
					}								
					return nameFile;
				}
							
				@Override
				protected String getSuffix(String path) {
					
									
					// Returns null for every path instead of using the parent's suffix.
					return null;
				}
	
		};  
   		
	}

}
