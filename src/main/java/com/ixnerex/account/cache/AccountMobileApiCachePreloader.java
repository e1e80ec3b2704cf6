package com.ixnerex.account.cache;

import com.ixnerex.account.api.cross.AccountCrossMobileApiServer;
import com.ixnerex.core.cache.AbstractCachePreloader;
import com.ixnerex.core.cache.CoreCache;

/**
 * Account MobileApi cache preloader.
 * 
 */
public class AccountMobileApiCachePreloader extends AbstractCachePreloader {
	
	/** The Constant SOURCE_CACHE_DIR. */
	public static final String SOURCE_CACHE_DIR = "cache/account";
	
	/**
	 * Instantiates a new account mobile api cache preloader.
	 */
	public AccountMobileApiCachePreloader() {
		// Preloaded cache files are read from SOURCE_CACHE_DIR, and the PROD server is passed to
		// the base class.
		super(CoreCache.CONFIGURATION, SOURCE_CACHE_DIR, AccountCrossMobileApiServer.PROD);
	}
	
	@Override
	protected void addCacheFileMappings() {
		// "AR" is the default country when none is configured
		String appLanguage = getAppLanguage();
		String appCountry = getAppCountry("AR");
		
		// The cache file name is fixed, and only the request URL carries the resolved country and
		// language.
		addCacheFileMapping("document-types.cache", appendCountryAndLanguageParamsToUrl("mapi-cross/document-types",appCountry, appLanguage), true);
	}
	
}
