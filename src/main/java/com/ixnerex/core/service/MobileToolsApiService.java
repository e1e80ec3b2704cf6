/*
 * Fetches app rating parameters, app status and the configuration for the current site from the
 * mobile tools server, each as a GET whose path is confite/mapi plus one final segment. All three
 * requests use the same 5000 connection and read timeout. Status and site configuration go through
 * the CoreCache.CONFIGURATION cache with a strategy the caller chooses, while rating parameters
 * are always requested directly. The site configuration is parsed from a JSON array and narrowed
 * to the one entry for the application's current site, which must pass validation or the call
 * throws. The server and mock settings come from the application context on each call.
 */
package com.ixnerex.core.service;

import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.ixnerex.core.cache.CoreCache;
import com.ixnerex.core.domain.configuration.AppStatus;
import com.ixnerex.core.domain.configuration.SiteConfiguration;
import com.ixnerex.core.domain.rating.AppRating;
import com.jdroid.java.exception.UnexpectedException;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.cache.CachingStrategy;
import com.jdroid.java.http.mock.AbstractMockHttpService;
import com.jdroid.java.http.mock.JsonMockHttpService;
import com.jdroid.java.http.parser.Parser;

import java.io.InputStream;
import java.util.List;

public class MobileToolsApiService extends DespegarAndroidApiService {
	
	private static final String CONFITE = "confite";
	private static final String MAPI = "mapi";
	private static final String RATERS = "raters";
	private static final String SITE_CONFIGURATIONS = "site-configurations";
	private static final String STATUS = "status";
	
	/**
	 * Passed to both the connection and the read timeout of every request this class builds.
	 */
	private static final Integer CONFITE_TIMEOUT = 5000;
	
	public AppRating getAppRatingParameters() {
		HttpService httpService = newGetService(CONFITE, MAPI, RATERS);
		httpService.setConnectionTimeout(CONFITE_TIMEOUT);
		httpService.setReadTimeout(CONFITE_TIMEOUT);
		// The rating request uses newGetService rather than newCachedGetService, so it never reads
		// from or writes to the configuration cache.
		return (AppRating)httpService.execute(new JsonObjectMapperParser(AppRating.class));
	}
	
	public AppStatus getAppStatus(CachingStrategy cachingStrategy) {
		// The null third argument is passed through unchanged to newCachedGetService; the caller's
		// strategy decides whether a cached status can be returned.
		HttpService httpService = newCachedGetService(CoreCache.CONFIGURATION, cachingStrategy, null, CONFITE, MAPI, STATUS);
		httpService.setConnectionTimeout(CONFITE_TIMEOUT);
		httpService.setReadTimeout(CONFITE_TIMEOUT);
		return (AppStatus)httpService.execute(new JsonObjectMapperParser(AppStatus.class));
	}
	
	public SiteConfiguration getSiteConfiguration(CachingStrategy cachingStrategy) {
		HttpService httpService = newCachedGetService(CoreCache.CONFIGURATION, cachingStrategy, null, CONFITE, MAPI, SITE_CONFIGURATIONS);
		httpService.setConnectionTimeout(CONFITE_TIMEOUT);
		httpService.setReadTimeout(CONFITE_TIMEOUT);
		// The site is read at call time, so a change of site in the application affects the next
		// call even when the cached response is reused, because the filtering happens in the
		// parser.
		String site = CoreAndroidApplication.get().getSite();
		SiteConfiguration siteConfiguration = (SiteConfiguration)httpService.execute(new SingleSiteConfigurationParser(site));
		return siteConfiguration;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.core.api.DespegarAndroidApiService#getAbstractMockHttpServiceInstance(java.lang.Object[])
	 */
	@Override
	protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... urlSegments) {
		// The mock sleep duration is read from the application context each time the mock asks for
		// it, not once when the mock is created.
		return new JsonMockHttpService(urlSegments) {
			
			@Override
			protected Integer getHttpMockSleepDuration(Object... urlSegments) {
				return CoreAndroidApplication.get().getAppContext().getHttpMockSleepDuration();
			}
		};
	}
	
	@Override
	protected Boolean isHttpMockEnabled() {
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
	}
	
	@Override
	protected Server getServer() {
		return CoreAndroidApplication.get().getAppContext().getMobileToolsApiServer();
	}
	
	
	/**
	 * Wraps a JSON array parser so a response listing many sites yields a single SiteConfiguration
	 * for the site given at construction, or an UnexpectedException.
	 */
	private class SingleSiteConfigurationParser implements Parser {
		
		private String site;
		private JsonArrayMapperParser jsonArrayMapperParser;
		
		public SingleSiteConfigurationParser(String site) {
			this.site = site;
			this.jsonArrayMapperParser = new JsonArrayMapperParser(SiteConfiguration.class);
		}
		
		/**
		 * {@inheritDoc}
		 * 
		 * @see com.jdroid.java.http.parser.Parser#parse(java.io.InputStream)
		 */
		@SuppressWarnings("unchecked")
		@Override
		public Object parse(InputStream inputStream) {
			// Both parse overloads follow the same steps: map the array, pick the matching entry,
			// then validate it, so a missing site and an invalid one both surface as exceptions
			// rather than as a null result.
			SiteConfiguration siteConfiguration = extractSiteConfiguration((List<SiteConfiguration>)jsonArrayMapperParser.parse(inputStream));
			throwExceptionIfNotValid(siteConfiguration);
			return siteConfiguration;
		}
		
		/**
		 * {@inheritDoc}
		 * 
		 * @see com.jdroid.java.http.parser.Parser#parse(java.lang.String)
		 */
		@SuppressWarnings("unchecked")
		@Override
		public Object parse(String string) {
			SiteConfiguration siteConfiguration = extractSiteConfiguration((List<SiteConfiguration>)jsonArrayMapperParser.parse(string));
			throwExceptionIfNotValid(siteConfiguration);
			return siteConfiguration;
		}
		
		/**
		 * Checks run in a fixed order and the first failure throws: no entry, then a null domain
		 * or blank media content, then no available products; each message carries the site so
		 * logs show which one failed.
		 */
		private void throwExceptionIfNotValid(SiteConfiguration siteConfiguration) {
			if (siteConfiguration == null) {
				throw new UnexpectedException(
						"The siteConfiguration is null for site=" + this.site);
			} else if (siteConfiguration.getDomain() == null || StringUtils.isBlank(siteConfiguration.getDomain().getMediaContent())){
				throw new UnexpectedException(
						"The siteConfiguration.getDomain().getMediaContent() is blank for site=" + this.site);
			} else if (siteConfiguration.hasAvailableProducts() == false) {
				throw new UnexpectedException(
						"The siteConfiguration does not have available products for site=" + this.site);
			}
		}
		
		/**
		 * Returns the first entry whose site equals the requested one using case-sensitive equals,
		 * so with site "ar" an entry for "AR" does not match; a null or empty list, or no match,
		 * yields null, which validation then rejects.
		 */
		private SiteConfiguration extractSiteConfiguration(List<SiteConfiguration> siteConfigurations) {
			if (siteConfigurations != null && siteConfigurations.isEmpty() == false) {
				for (SiteConfiguration siteConfiguration : siteConfigurations) {
					if (siteConfiguration.getSite().equals(site)) {
						return siteConfiguration;
					}
				}
			}
			return null;
		}
	}
	
}
