/*
 * Builds and runs the cars mobile API calls: checkout start, availability search, rental lookup by
 * description and booking submission. Each call takes its server from the cars app context, puts
 * URL segments, query parameters, body and headers on a fresh HTTP service, then parses the JSON
 * reply into the matching domain type. When HTTP mocking is enabled in the app context, requests
 * go to a JSON mock service that can return a configured booking response.
 */
package com.ixnerex.cars.api;

import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarCategoryClusterResponse;
import com.ixnerex.cars.domain.CarRental;
import com.ixnerex.cars.domain.booking.CarBookingDefinition;
import com.ixnerex.cars.domain.booking.CarBookingResponse;
import com.ixnerex.cars.domain.booking.CarStartCheckoutData;
import com.ixnerex.cars.domain.booking.CarStartCheckoutResponse;
import com.ixnerex.checkout.v1.analytics.upa.UpaCheckoutHelper;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.TrackingExtra;
import com.ixnerex.core.analytics.upa.UPACookieHelper;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.mock.AbstractMockHttpService;
import com.jdroid.java.http.mock.JsonMockHttpService;
import com.jdroid.java.http.post.BodyEnclosingHttpService;

public class CarMobileApiService extends DespegarAndroidApiService {
	
    
    private static final String MAPI_CARS = "mapi-cars";
    private static final String BOOKINGS = "bookings";
    private static final String CAR_PROVIDER = "providers";
    private static final String DESCRIPTION = "description";
    private static final String AVAILABILITY = "availability";
    
    // Checkout
    private static final Integer BOOKING_TIMEOUT = 2 * 60 * 1000;
    /**
     * Path segment placed between the checkout id and the selected item id in the booking PATCH
     * URL.
     */
    private static final Object FORMS = "forms";

    
    @Override
    protected Server getServer() {
    	return CarAppModule.get().getCarAppContext().getCarMobileApiServer();
    }
    
    @Override
    protected Boolean isHttpMockEnabled() {
    	return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
    }
    
    /**
     * POSTs the marshalled checkout data to mapi-cars/bookings, with the checkout user info header
     * added by UpaCheckoutHelper, and parses the reply as CarStartCheckoutResponse.
     */
    public CarStartCheckoutResponse startCarCheckout(CarStartCheckoutData carStartCheckoutData) {
    	BodyEnclosingHttpService httpService = newPostService(MAPI_CARS, BOOKINGS);
        httpService.setBody(JsonMarshaller.marshall(carStartCheckoutData));
        UpaCheckoutHelper.addCheckoutUserInfoHeader(httpService);
        CarStartCheckoutResponse carStartCheckoutResponse = (CarStartCheckoutResponse)httpService.execute(new JsonObjectMapperParser<CarStartCheckoutResponse>(CarStartCheckoutResponse.class));
    	return carStartCheckoutResponse;
    }
    
    /**
     * GETs mapi-cars/availability; the boolean flags go out as airport_pickup and airport_dropoff,
     * and the date-time strings are sent exactly as given, so callers must already format them.
     */
    public CarCategoryClusterResponse getCarsAvailability(boolean pickUpIsAirport, String pickUpIATA, String pickUpDateTime, boolean dropOffIsAirport, String dropOffIATA, String dropOffDateTime) {
    	HttpService httpService = newGetService(MAPI_CARS, AVAILABILITY);
    	
    	httpService.addQueryParameter("airport_pickup", pickUpIsAirport);
    	httpService.addQueryParameter("pickup_date", pickUpDateTime);
    	httpService.addQueryParameter("pickup_iata", pickUpIATA);
    	httpService.addQueryParameter("airport_dropoff", dropOffIsAirport);
    	httpService.addQueryParameter("dropoff_date", dropOffDateTime);
    	httpService.addQueryParameter("dropoff_iata", dropOffIATA);
    	UPACookieHelper.addCookieIfApplyTo(httpService);
    	
    	return (CarCategoryClusterResponse)httpService.execute(new JsonObjectMapperParser<CarCategoryClusterResponse>(CarCategoryClusterResponse.class));
    }
    
    /**
     * Looks up a rental company through mapi-cars/providers with the description as the only query
     * parameter, passed unchanged.
     */
    public CarRental getCarRentalByDescription(String carRentalDescription) {
    	HttpService httpService = newGetService(MAPI_CARS, CAR_PROVIDER);
    	httpService.addQueryParameter(DESCRIPTION, carRentalDescription);
    	CarRental carRental = (CarRental)httpService.execute(new JsonObjectMapperParser<CarRental>(CarRental.class));
    	return carRental;
    }
    
    public CarBookingResponse bookCar(String checkoutId, String selectedItemId,
			CarBookingDefinition carBookingDefinition) {
    	// PATCH to mapi-cars/bookings/{checkoutId}/forms/{selectedItemId} with the marshalled
    	// booking definition as the body.
    	BodyEnclosingHttpService httpService = newPatchService(MAPI_CARS, BOOKINGS, checkoutId, FORMS, selectedItemId);
    	httpService.setBody(JsonMarshaller.marshall(carBookingDefinition));
        // BOOKING_TIMEOUT is 2 * 60 * 1000 = 120000, two minutes if the read timeout is in
        // milliseconds; no other call in this class sets a read timeout.
        httpService.setReadTimeout(BOOKING_TIMEOUT);
        
        // The XD-RiskStatus header is added only when the app context holds a non-null forced risk
        // response; otherwise the request carries no such header.
        String forcedRiskResponse = CarAppModule.get().getCarAppContext().getForcedRiskResponse();
        if (forcedRiskResponse != null) {
        	httpService.addHeader("XD-RiskStatus", forcedRiskResponse);
        }
        
        // The current UPA URL is attached under TrackingExtra.URL before the UPA cookie step runs.
        UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.URL, UpaContext.get().getUpaUrl());
        UPACookieHelper.addCookieIfApplyTo(httpService);
        
    	return (CarBookingResponse)httpService.execute(new JsonObjectMapperParser<CarBookingResponse>(CarBookingResponse.class));
    }
    
    @Override
    protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... urlSegments) {
    	// Both the mock sleep duration and the booking mock response are read from app context
    	// settings on each request.
    	return new JsonMockHttpService(urlSegments) {
    		
    		@Override
            protected Integer getHttpMockSleepDuration(Object... urlSegments) {
                return CoreAndroidApplication.get().getAppContext().getHttpMockSleepDuration();
            }
    		
    		@Override
    		protected String getSuffix(String path) {
    			
    			// Booking
    			if(path.contains("bookings_44550233_1_883511271")){
    				// Only paths containing the fixed booking segment get a suffix, taken from the
    				// configured booking mock response; every other path gets null.
    				return CarAppModule.get().getCarAppContext().getCarBookingMockResponse();
    			}
    			
    			return null;
    		}
    	};
    }
}
