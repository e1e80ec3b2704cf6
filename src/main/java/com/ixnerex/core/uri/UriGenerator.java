/*
 * Builds the web base address for the configured country from fixed string parts. It picks one of
 * four layouts, depending on which country set holds the configuration's country type.
 */
package com.ixnerex.core.uri;

import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.EnumSet;

public class UriGenerator {
	
	protected static final String URL_DECOLAR = "travel-shop-br.";
	protected static final String URL_DESPEGAR = "travel-shop.";
	protected static final String URL_COM = "com";
	protected static final String URL_WWWW = "http://www.";
	
	protected static final String i1 = "/i1";

	/**
	 * Countries whose lowercased code is placed directly before the final .example label, right
	 * after the shop label.
	 */
	private static EnumSet<CountryType> topLevelDomainCountries =
			EnumSet.of(CountryType.CHILE, CountryType.GUATEMALA, CountryType.HONDURAS);
	
	/**
	 * Countries whose lowercased code is placed as a subdomain in front of the shop label.
	 */
	private static EnumSet<CountryType> subdomainCountries =
			EnumSet.of(CountryType.ESPANIA, CountryType.ESTADOS_UNIDOS);

	@Deprecated
	public static String getCountryParameter(CurrentConfiguration currentConfiguration) {
		// Appends the country code as given, without lowercasing it.
		return "?mcountry=" + currentConfiguration.getCountryType().getCountryCode();
	}

	public static String getUrlBaseWithCountry(CurrentConfiguration currentConfiguration) {
		String countryCode = currentConfiguration.getCountryType().getCountryCode().toLowerCase();
		if (topLevelDomainCountries.contains(currentConfiguration.getCountryType())) {
			return URL_WWWW + URL_DESPEGAR + countryCode + ".example";
		} else if (subdomainCountries.contains(currentConfiguration.getCountryType())) {
			return URL_WWWW + countryCode + "." + URL_DESPEGAR + URL_COM + ".example";
		} else if (CountryType.BRASIL.getCountryCode().equals(currentConfiguration.getCountryType().getCountryCode())) {
			return URL_WWWW + URL_DECOLAR + URL_COM + ".example";
		} else {
			// Any other country puts its code after the com label, just before .example.
			return URL_WWWW + URL_DESPEGAR + URL_COM + "." + countryCode + ".example";
		}
	}

}
