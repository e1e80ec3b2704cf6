/*
 * Prepares every mobile API request in two stages of the HTTP service lifecycle. At init it sets
 * the user agent, the site and language query parameters and SSL. Before execution it adds a fixed
 * key header, the UPA id, no-cache, the client info JSON and, if a subclass supplies one,
 * X-Version. Each class in the hierarchy has its own static singleton, and subclasses change
 * behaviour only through getXVersionValue or by adding headers after super.beforeExecute.
 */
package com.ixnerex.core.service.mobile;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.service.AbstractApiHeadersAppender;
import com.ixnerex.core.service.UserAgentGenerator;
import com.jdroid.java.http.HttpResponseWrapper;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.utils.EncryptionUtils;

public class MobileApiHeadersAppender extends AbstractApiHeadersAppender {
	
	private static final String CACHE_CONTROL = "Cache-Control";
	private static final String CLIENT_INFO_HEADER = "X-clientInfo";
	public static final String UPA_ID_HEADER = "X-UpaId";
	
	private static final String X_VERSION = "X-Version";
	
	private static final String DATE_HEADER = EncryptionUtils.decodeFromBase64("WC1BcGlLZXk=");
	private static final String DATE_HEADER_VALUE = EncryptionUtils
			.decodeFromBase64("NDI1MTBjMThkZTY3NDc4YTlhNTE2YTcyMWJhNzE3YWU=");
	
	private static final MobileApiHeadersAppender INSTANCE = new MobileApiHeadersAppender();
	/**
	 * Client info JSON cached on the singleton after the first request, so later changes to device
	 * or carrier data are not sent until the process restarts; each subclass instance keeps its
	 * own copy.
	 */
	private String clientInfo;
	
	public static MobileApiHeadersAppender get() {
		return INSTANCE;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.core.service.AbstractApiHeadersAppender#onInit(com.jdroid.java.http.HttpService)
	 */
	@Override
	public void onInit(HttpService httpService) {
		super.onInit(httpService);
		
		// With a site, both the user agent and the uppercased site parameter are set, so "ar" is
		// sent as site=AR.
		String countyCode = CoreAndroidApplication.get().getSite();
		if (countyCode != null) {
			httpService.setUserAgent(UserAgentGenerator.buildUserAgentParameters(countyCode));
			httpService.addQueryParameter("site", countyCode.toUpperCase());
		} else {
			// With no site the user agent is not set; URLs containing /vegas/ or
			// /push-notifications/users get no site parameter, and every other URL gets site=AR,
			// with a warning logged unless it is one of the three listed paths, so a null site on
			// /travellerskit/countries silently sends AR.
			String url = httpService.getUrl();
			if (!url.contains("/vegas/") && !url.contains("/push-notifications/users")) {
				if (!url.contains("/mapi-cross/document-types") && !url.contains("/travellerskit/currencies")
						&& !url.contains("/travellerskit/countries")) {
					CoreAndroidApplication.get().getExceptionHandler()
							.logWarningException("Site is null when executing the request: " + httpService.getUrl()
									+ ". Setting site: ar.");
				}
				httpService.addQueryParameter("site", "AR");
			}
		}
		
		httpService.addQueryParameter("language", CoreAndroidApplication.get().getLanguage());
		httpService.setSsl(true);
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.core.service.AbstractApiHeadersAppender#beforeExecute(com.jdroid.java.http.HttpService)
	 */
	@Override
	public void beforeExecute(HttpService httpService) {
		super.beforeExecute(httpService);
		
		addDate(httpService);
		
		try {
			String upaTrackerId = UpaContext.get().getUpaTrackerId();
			if (upaTrackerId != null) {
				httpService.addHeader(UPA_ID_HEADER, upaTrackerId);
			}
		} catch (Exception e) {
			AbstractApplication.get().getExceptionHandler().logHandledException(e);
		}
		
		httpService.addHeader(CACHE_CONTROL, "no-cache");

		// Built on first use rather than in the constructor, which delays reading device data
		// until a request actually runs.
		if (this.clientInfo == null) {
			this.clientInfo = JsonMarshaller.marshall(new ClientInfo());
		}
		httpService.addHeader(CLIENT_INFO_HEADER, this.clientInfo);

		// X-Version is added only when a subclass returns a value and the request has not already
		// set that header, so a value set explicitly on the service wins.
		if (getXVersionValue() != null && httpService.getHeaderValue(X_VERSION) == null) {
			httpService.addHeader(X_VERSION, getXVersionValue());
		}
	}
	
	/**
	 * Static so the same fixed header can be added to a service without going through this
	 * appender's lifecycle.
	 */
	public static void addDate(HttpService httpService) {
		httpService.addHeader(DATE_HEADER, DATE_HEADER_VALUE);
	}
	
	/**
	 * Does not call super, so this class and its subclasses do nothing with responses.
	 */
	@Override
	public void afterExecute(HttpService httpService, HttpResponseWrapper httpResponseWrapper) {}

	protected String getXVersionValue() {
		return null;
	}
	
}
