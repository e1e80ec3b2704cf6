/*
 * Handles deep links whose path starts with an airline prefix and opens the flight search screen
 * with the airline description taken from the link. A link is accepted only when flights are
 * enabled in the current configuration. parseParameters reads the second path segment and strips
 * ".html" from it, and createStartIntent passes the result under "LandingAirlineDescription".
 */
package com.ixnerex.flights.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.uri.PathPrefixUriHandler;
import com.ixnerex.flights.ui.FlightSearchActivity;

import java.util.List;

public class AirlineUriHandler extends PathPrefixUriHandler<String> {

	private static final String HTML_SUFFIX = ".html";

	public static final String[] AIRlINES_PATHS = { "aerolineas", "companhiasaereas" };

	@Override
	public String[] getPathPrefixes() {
		return AIRlINES_PATHS;
	}

	@Override
	protected boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri data) {
		return currentConfiguration.isProductEnabled(ProductType.FLIGHT);
	}

	@Override
	protected String parseParameters(CurrentConfiguration currentConfiguration, Uri data) {
		List<String> pathSegments = data.getPathSegments();
		// For /aerolineas/foo.html the segments are ["aerolineas", "foo.html"], which yields
		// "foo". A link with only the prefix yields null, and null is then put in the bundle.
		boolean hasAirlineDescription = pathSegments.size() > 1;
		return hasAirlineDescription ? sanitizeAirlineDescriptionSuffix(pathSegments.get(1)) : null;
	}

	private String sanitizeAirlineDescriptionSuffix(String descriptionToSanitize) {
		// replace removes every occurrence of ".html", not only one at the end.
		return descriptionToSanitize.replace(HTML_SUFFIX, "");
	}

	@Override
	protected Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, String parameters) {
		Bundle airlineBundle = new Bundle();
		airlineBundle.putString("LandingAirlineDescription", parameters);
		return FlightSearchActivity.getStartIntent(context, currentConfiguration, airlineBundle, false);
	}
}
