/*
 * Fixed list of supported countries. Each one carries a two-letter country code, a tracking name,
 * a site domain suffix and an API key. Lookups by code and the list of configurable countries are
 * built by looping over values(), so declaration order sets the order of the results.
 */
package com.ixnerex.core.domain.configuration;

import com.jdroid.java.collections.Lists;

import java.util.List;

public enum CountryType {

	/**
	 * Constructor arguments are, in order, country code, tracking name, domain suffix and API key.
	 */
	ARGENTINA("AR", "Argentina", "ar.travelsite.example", "API_KEY_AR"), 
	BOLIVIA("BO", "Bolivia", "bo.travelsite.example", "API_KEY_BO"), 
	BRASIL("BR", "Brasil", "br.travelsite.example", "API_KEY_BR"), 
	CHILE("CL", "Chile", "cl.travelsite.example", "API_KEY_CL"), 
	COLOMBIA("CO", "Colombia", "co.travelsite.example", "API_KEY_CO"), 
	COSTA_RICA("CR", "Costa Rica", "cr.travelsite.example", "API_KEY_CR"), 
	ECUADOR("EC", "Ecuador", "ec.travelsite.example", "API_KEY_EC"), 
	EL_SALVADOR("SV", "El Salvador", "sv.travelsite.example", "API_KEY_SV"), 
	ESTADOS_UNIDOS("US", "USA", "us.travelsite.example", "API_KEY_US"),
        ESPANIA("ES", "España", "es.travelsite.example", "API_KEY_ES"), 
	GUATEMALA("GT", "Guatemala", "gt.travelsite.example", "API_KEY_GT"), 
	HONDURAS("HN", "Honduras", "hn.travelsite.example", "API_KEY_HN"), 
	MEXICO("MX", "Mexico", "mx.travelsite.example", "API_KEY_MX"), 
	NICARAGUA("NI", "Nicaragua", "ni.travelsite.example", "API_KEY_NI"), 
	PANAMA("PA", "Panama", "pa.travelsite.example", "API_KEY_PA"), 
	PARAGUAY("PY", "Paraguay", "py.travelsite.example", "API_KEY_PY"), 
	PERU("PE", "Peru", "pe.travelsite.example", "API_KEY_PE"), 
	PUERTO_RICO("PR", "Puerto Rico", "pr.travelsite.example", "API_KEY_PR"), 
	REPUBLICA_DOMINICANA("DO", "Republica Dominicana", "do.travelsite.example", "API_KEY_DO"), 
	URUGUAY("UY", "Uruguay", "uy.travelsite.example", "API_KEY_UY"), 
	VENEZUELA("VE", "Venezuela", "ve.travelsite.example", "API_KEY_VE");

	private String siteDomainPostFix;
	private String countryCode;
	private String trackingName;
	private String apiKey;

	/**
	 * The parameter order differs from the order the fields are declared in, so new constants must
	 * follow the argument order shown above.
	 */
	private CountryType(String countryCode, String trackingName, String siteDomainPostFix, String apiKey) {
		this.countryCode = countryCode;
		this.trackingName = trackingName;
		this.siteDomainPostFix = siteDomainPostFix;
		this.apiKey = apiKey;
	}

	public String getApiKey() {
		return this.apiKey;
	}

	/**
	 * Exact, case-sensitive match: "ar" or null finds nothing and returns null.
	 */
	public static CountryType findByCountryCode(String countryCode) {
		CountryType result = null;
		for (CountryType each: values()) {
			if (each.countryCode.equals(countryCode)) {
				result = each;
				break;
			}
		}
		return result;
	}

	/**
	 * Keeps declaration order; with the constants as listed, every country but BRASIL is included.
	 */
	public static List<CountryType> getAllConfigurableCountryTypes() {
		List<CountryType> countryTypes = Lists.newArrayList();
		for (CountryType countryType : CountryType.values()) {
			if (countryType.isConfigurable()) {
				countryTypes.add(countryType);
			}
		}
		return countryTypes;
	}

	/**
	 * Same filter and order as above, mapped to the two-letter codes.
	 */
	public static List<String> getAllConfigurableCountryCodes() {
		List<String> countryCodes = Lists.newArrayList();
		for (CountryType countryType : getAllConfigurableCountryTypes()) {
			countryCodes.add(countryType.getCountryCode());
		}
		return countryCodes;
	}

	/**
	 * BRASIL is always excluded. Any other country counts only when both its code and its key are
	 * non-null, which holds for every constant as declared.
	 */
	public Boolean isConfigurable() {
		return !this.equals(BRASIL) ? this.countryCode != null && this.apiKey != null : false;
	}

	public String getCountryCode() {
		return this.countryCode;
	}

	public String getTrackingName() {
		return this.trackingName;
	}

	public String getSiteDomainPostFix() {
		return this.siteDomainPostFix;
	}

}
