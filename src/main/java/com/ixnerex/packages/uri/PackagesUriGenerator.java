/*
 * Builds the package-search URL in the same shape that PackageSearchUriHandler parses. The path
 * word depends on the country, and the "sem" origin segment is added only when asked for.
 */
package com.ixnerex.packages.uri;

import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.uri.UriGenerator;
import com.ixnerex.packages.domain.PackageSearch2;

public class PackagesUriGenerator extends UriGenerator {

	public static String getPackageSearchUrl(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch, boolean hasOriginPOA) {
		String path;
		if (CountryType.BRASIL.getCountryCode().equals(currentConfiguration.getCountryType().getCountryCode())) {
			path = PackageSearchUriHandler.PATH_SEARCH_PACKAGE[1];
		} else {
			path = PackageSearchUriHandler.PATH_SEARCH_PACKAGE[0];
		}
		String newHost = getUrlBaseWithCountry(currentConfiguration) + "/" + path + "/";
		if (hasOriginPOA) {
			// Example: base + "/pacotes/sem/POA/RIO" with an origin, or base + "/pacotes/RIO"
			// without one; the ids are appended as given, not uppercased.
			newHost = newHost + "sem/" + packageSearch.getFromId() + "/";
		}
		newHost = newHost + packageSearch.getDestinationId();
		
		return newHost;
	}
}
