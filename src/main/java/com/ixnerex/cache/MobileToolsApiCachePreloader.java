/*
 * Preloader for the configuration cache that maps one site-configuration file per country, each
 * tied to the site-configurations endpoint with that country and the app language. In the decolar
 * app context only Brazil is mapped; otherwise every configurable country code gets its own file.
 */
package com.ixnerex.cache;

import com.ixnerex.AppLibApplication;
import com.ixnerex.core.api.MobileToolsApiServer;
import com.ixnerex.core.cache.AbstractCachePreloader;
import com.ixnerex.core.cache.CoreCache;
import com.ixnerex.core.domain.configuration.CountryType;

public class MobileToolsApiCachePreloader extends AbstractCachePreloader {

	private static final String MAPI_TOOLS_CONFIGURATION_CACHE_FILENAME_TEMPLATE = "mapi-tools-configuration-<SITE>.cache";
	private static final String SITE_PLACEHOLDER = "<SITE>";

	public MobileToolsApiCachePreloader() {
		// Registers three tools API servers: production, beta and RC.
		super(CoreCache.CONFIGURATION, "cache", MobileToolsApiServer.PROD, MobileToolsApiServer.BETA, MobileToolsApiServer.RC);
	}

	@Override
	protected void addCacheFileMappings() {
		String appLanguage = getAppLanguage();
		if (AppLibApplication.get().getAppContext().isDecolar()) {
			addCacheFileMappingForSiteConfiguration(CountryType.BRASIL.getCountryCode(), appLanguage);
		} else {
			// One mapping per country code, so each country's configuration lands in a distinct
			// file and none overwrites another.
			for (String countryCode : CountryType.getAllConfigurableCountryCodes()) {
				addCacheFileMappingForSiteConfiguration(countryCode, appLanguage);
			}
		}
	}

	private void addCacheFileMappingForSiteConfiguration(String countryCode, String language) {
		// The filename swaps <SITE> for the country code; for example "AR" gives
		// mapi-tools-configuration-AR.cache, and the same code is sent as the URL's country
		// parameter.
		addCacheFileMapping(MAPI_TOOLS_CONFIGURATION_CACHE_FILENAME_TEMPLATE.replace(SITE_PLACEHOLDER, countryCode), appendCountryAndLanguageParamsToUrl("confite/mapi/site-configurations", countryCode, language), true);
	}
}
