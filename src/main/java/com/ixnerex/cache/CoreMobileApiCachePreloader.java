/*
 * Preloader for the configuration cache that maps two local files, currencies.cache and
 * countries.cache, to cross API endpoints qualified by the app's country and language.
 */
package com.ixnerex.cache;

import com.ixnerex.core.api.MobileCrossApiServer;
import com.ixnerex.core.cache.AbstractCachePreloader;
import com.ixnerex.core.cache.CoreCache;

public class CoreMobileApiCachePreloader extends AbstractCachePreloader {

	public CoreMobileApiCachePreloader() {
		// Only the production cross API server is passed, while the tools preloader also passes
		// beta and RC.
		super(CoreCache.CONFIGURATION, "cache", MobileCrossApiServer.PROD);
	}

	@Override
	protected void addCacheFileMappings() {

		String appLanguage = getAppLanguage();
		String appCountry = getAppCountry("AR");

		// Configuration
		addCacheFileMapping("currencies.cache", appendCountryAndLanguageParamsToUrl("mapi-cross/travellerskit/currencies", appCountry, appLanguage), true);
		addCacheFileMapping("countries.cache", appendCountryAndLanguageParamsToUrl("mapi-cross/travellerskit/countries", appCountry, appLanguage), true);
	}
}
