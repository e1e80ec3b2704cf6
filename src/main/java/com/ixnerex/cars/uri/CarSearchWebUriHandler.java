/*
 * Handles car web URLs: it matches path prefixes, parses the path segments into CarParameters and
 * turns them into a start intent. A URL with more than seven segments whose third segment is city
 * or airport becomes a full CarSearch that opens CarListActivity. Other URLs with at least two
 * segments give a landing description that opens CarSearchActivity. URLs with one segment or none
 * give null, which opens a plain search.
 */
package com.ixnerex.cars.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixnerex.cars.domain.CarIataCodeType;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.CarSearchType;
import com.ixnerex.cars.ui.CarListActivity;
import com.ixnerex.cars.ui.CarSearchActivity;
import com.ixnerex.cars.util.CarDateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.uri.PathPrefixUriHandler;

import java.util.Arrays;
import java.util.List;

public class CarSearchWebUriHandler extends PathPrefixUriHandler<CarParameters> {
	
	public static final String[] PATH_SEARCH_CARS = { "autos", "carros" };
	public static final String PATH_RESULTS_CARS = "cars/shop";
    public static final String AIRPORT = "AIRPORT";
    public static final String CITY = "CITY";
    private static final String HTML_SUFFIX = ".html";
    
	@Override
	public String[] getPathPrefixes() {
		// The result is the search prefixes plus the results path: {"autos", "carros",
		// "cars/shop"}.
		String[] pathPrefixes = Arrays.copyOf(PATH_SEARCH_CARS, PATH_SEARCH_CARS.length + 1);
		pathPrefixes[pathPrefixes.length - 1] = PATH_RESULTS_CARS;
		return pathPrefixes;
	}
	
	@Override
	public CarParameters parseParameters(CurrentConfiguration currentConfiguration, Uri uri) {
		List<String> pathSegments = uri.getPathSegments();
		CarParameters carParameters = new CarParameters();
		if (pathSegments.size() > 1) {
			
			// The index is clamped so a two-segment path reads index 1. E.g. [autos, miami.html]
			// gives min(2, 1) = 1, and the description becomes "miami".
			String iataCodeType = pathSegments.get(Math.min(2, pathSegments.size() - 1));
			
			// A full search uses the layout written by CarUriGenerator: index 2 is the pick-up
			// type, 3 the code, 4 the start date, 5 the drop-off type, 6 the code and 7 the end
			// date; the type check ignores case.
			if (pathSegments.size() > 7 && (StringUtils.equal(iataCodeType.toLowerCase(), CITY.toLowerCase()) || StringUtils.equal(iataCodeType.toLowerCase(), AIRPORT.toLowerCase()))) {
				String uriIataType = pathSegments.get(2);
				// Codes are uppercased so the equality check below and the search both see the
				// same case.
				String uriIataCode = pathSegments.get(3).toUpperCase();
				
				String uriDropOffIatatype = pathSegments.get(5);
				String uridDropOffIataCode = pathSegments.get(6).toUpperCase();
				
				CarSearch carSearch = new CarSearch(currentConfiguration, CarSearchType.NORMAL_SEARCH_FROM_URL);
				
				carSearch.setPickUpIataType(getIataCodeType(uriIataType));
				
				String startDate = pathSegments.get(4);
				// A blank date segment leaves that date unset on the search.
				if (StringUtils.isNotBlank(startDate)) {
					carSearch.setPickUpDate(CarDateUtils.parseCarUrlDate(startDate));
				}
				
				String endDate = pathSegments.get(7);
				if (StringUtils.isNotBlank(endDate)) {
					carSearch.setDropOffDate(CarDateUtils.parseCarUrlDate(endDate));
				}
				
				carSearch.setPickUpIataCode(uriIataCode);
				// Drop-off counts as different only when the codes differ, e.g. MIA and MCO give
				// true, while MIA and MIA give false.
				carSearch.setDifferentDropOffLocationEnabled(!uriIataCode.equals(uridDropOffIataCode));
				carSearch.setDropOffIataCode(uridDropOffIataCode);
				carSearch.setDropOffIataType(getIataCodeType(uriDropOffIatatype));
				carParameters.setCarSearchParam(carSearch);
			} else {
				String carRentalDescription = sanitizeCarRentalDescriptionSuffix(iataCodeType);
				carParameters.setCarRentalDescriptionParam(carRentalDescription);
			}
		} else {
			// A null result tells createStartIntent to open the plain search screen.
			carParameters = null;
		}
		return carParameters;
	}
	
	@Override
	public boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri uri) {
		return currentConfiguration.isProductEnabled(ProductType.CAR);
	}
	
	public String sanitizeCarRentalDescriptionSuffix(String descriptionToSanitize) {
		// Removes every occurrence of ".html", not only a trailing one.
		return descriptionToSanitize.replace(HTML_SUFFIX, "");
	}
	
	@Override
	public Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, CarParameters uriParams) {
		Intent searchIntent;
		Bundle extras = new Bundle();
		if (uriParams == null) {
			searchIntent = CarSearchActivity.getStartIntent(context, currentConfiguration, null);
		} else {
			if (!uriParams.hasCarSearch()) {
				// The description reaches CarSearchActivity through the
				// "CarRentalLandingDescription" extra.
				extras.putString("CarRentalLandingDescription", uriParams.getCarRentalDescriptionParam());
				searchIntent = CarSearchActivity.getStartIntent(context, currentConfiguration, extras);
			} else {
				searchIntent = CarListActivity.getStartIntent(context, currentConfiguration, uriParams.getCarSearchParam());
			}
		}

        return searchIntent;
	}
	
	public CarIataCodeType getIataCodeType(String segmentCode) {
		// Only the first letter is checked: any segment starting with c or C gives CITY and
		// anything else gives AIRPORT; an empty segment makes substring throw.
		CarIataCodeType iataCodeType = segmentCode.substring(0, 1).equalsIgnoreCase("c") ? CarIataCodeType.findByName(CITY) : CarIataCodeType.findByName(AIRPORT);
		return iataCodeType; 
	}

}
