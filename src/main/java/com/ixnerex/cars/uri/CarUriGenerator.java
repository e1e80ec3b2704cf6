/*
 * Builds car web URLs, the reverse of CarSearchWebUriHandler's parsing. When the search dates are
 * valid it writes the results path followed by the pick-up type, code and date and the drop-off
 * type, code and date. Otherwise it returns the country base URL, with the first search path
 * appended only when a code is missing.
 */
package com.ixnerex.cars.uri;

import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.util.CarDateUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.uri.UriGenerator;

public class CarUriGenerator extends UriGenerator {
	
    private static final String URL_SEPARATOR = "/";
	
	public static String getCarSearchUrl(CurrentConfiguration currentConfiguration, CarSearch carSearch) {
	    String result;
	    if (carSearch.areDatesValid(carSearch.getPickUpDate(), carSearch.getDropOffDate())) {
	        result = getUrlBaseWithCountry(currentConfiguration) + URL_SEPARATOR + CarSearchWebUriHandler.PATH_RESULTS_CARS + URL_SEPARATOR + getCarDetails(carSearch);
	    }else{
	        result = getCarStandarSearchUrl(currentConfiguration, carSearch);
	    }
		return result;
	}
	
	private static String getCarDetails(CarSearch carSearch) {
		// E.g. a CITY pick-up at MIA on the same place gives CITY/MIA/<pick-up
		// date>/CITY/MIA/<drop-off date>; the types are written through string concatenation.
		String carInfo = carSearch.getPickUpIataType() + URL_SEPARATOR + carSearch.getPickUpIataCode() + URL_SEPARATOR + CarDateUtils.formatCarUrlDate(carSearch.getPickUpDate()) + URL_SEPARATOR;
		
		if(carSearch.isDifferentDropOffLocationEnabled()){
			carInfo = carInfo + carSearch.getDropOffIataType() + URL_SEPARATOR + carSearch.getDropOffIataCode();
		}else{
			carInfo = carInfo + carSearch.getPickUpIataType() + URL_SEPARATOR + carSearch.getPickUpIataCode();
		}
		
		carInfo = carInfo + URL_SEPARATOR + CarDateUtils.formatCarUrlDate(carSearch.getDropOffDate());
		return carInfo;
	}
	
	public static String getCarStandarSearchUrl(CurrentConfiguration currentConfiguration, CarSearch carSearch) {
	    
	    String pickUpIataCode = carSearch.getPickUpIataCode();
	    String dropOffIataCode = carSearch.getDropOffIataCode();
	    String carDetails = "";
	    
	    // When both codes are present carDetails stays empty, so the URL is the base followed by a
	    // bare separator.
	    if(pickUpIataCode == null || dropOffIataCode == null) {
	        carDetails = CarSearchWebUriHandler.PATH_SEARCH_CARS[0];
	    }
	    
	    return getUrlBaseWithCountry(currentConfiguration) + URL_SEPARATOR + carDetails;
	}

}
